/*
 * Supplies the product thumbnails for an order, showing at most the first three image URLs and
 * loading each into a recycled ImageView through a Picasso helper.
 */
package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

import java.util.List;

/**
 * @Description:商品列表的gridadapter
 */

public class ProductImgKlhAdapter extends BaseAdapter {

    private Context mContext;
    private List<String> result;

    public ProductImgKlhAdapter(Context mContext, List<String> result) {
        this.mContext = mContext;
        this.result = result;
    }

    @Override
    public int getCount() {
        // Caps the count at three, so five URLs show 3 cells while two URLs show 2.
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
        // A view is inflated only when none is recycled; its holder is kept in the tag so later
        // calls skip findViewById.
        if (view == null) {
            view = View.inflate(mContext, R.layout.list_item_product_img, null);

            holder = new ViewHolder(view);
            view.setTag(holder);
        } else {
            holder = (ViewHolder) view.getTag();
        }

        // Recycled views get their image reloaded for the new position.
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
