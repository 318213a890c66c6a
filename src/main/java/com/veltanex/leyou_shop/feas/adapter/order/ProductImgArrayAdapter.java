package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/**
 * Product pictures of an order row, given as a list of picture URLs.
 */
public class ProductImgArrayAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> result;

    public ProductImgArrayAdapter(Context mContext, List<String> result) {
        this.mContext = mContext;
        this.result = result;
    }

    @Override
    public int getCount() {
        // An order row shows at most three pictures; the row's more-arrow stands for the rest.
        return result.size() > 3 ? 3 : result.size();
    }

    @Override
    public Object getItem(int i) {
        return result.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public View getView(int i, View view, ViewGroup viewGroup) {
        ViewHolder holder;
        if (view == null) {
            view = View.inflate(mContext, R.layout.list_item_product_img, null);
            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }
        PicassoUtils.loadImg(result.get(i), holder.productImg);
        return view;
    }

    public class ViewHolder {

        public ImageView productImg;

        public ViewHolder(View view) {
            productImg = (ImageView) view.findViewById(R.id.product_img);
        }
    }
}
