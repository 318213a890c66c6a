/*
 * Binds AdviceList recommendations into item_cola_pro_rec_layout rows via BaseQuickAdapter's
 * convert callback; each row shows the group name, the spec text, a formatted price and the
 * picture loaded through PicassoUtils.
 */
package com.veltanex.leyou_shop.feas.adapter.product;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.AdviceListEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;

public class ColaProRecommendAdapter extends BaseQuickAdapter<AdviceListEntity.AdviceList, BaseViewHolder> {


    private Context mContext;

    public ColaProRecommendAdapter(Context mContext) {
        super(R.layout.item_cola_pro_rec_layout);
        this.mContext = mContext;
    }


    @Override
    protected void convert(BaseViewHolder helper, AdviceListEntity.AdviceList item) {
        // A new ViewHolder wraps the bound row each time, repeating its four findViewById calls on
        // every bind.
        ViewHolder viewHolder = new ViewHolder(helper.itemView);
        viewHolder.groupTitle.setText(item.groupName);
        viewHolder.groupPrice.setText(item.price);
        viewHolder.groupSpec.setText(item.spec);
        // An empty or null price leaves the price view blank; otherwise PriceTool.scaleFormat
        // receives both the price string and the view, replacing the unformatted text set a few
        // lines earlier.
        if (TextUtils.isEmpty(item.price)) {
            viewHolder.groupPrice.setText("");
        } else {
            PriceTool.scaleFormat(item.price, viewHolder.groupPrice);
        }



        PicassoUtils.loadImg(item.picture, viewHolder.productPic);
    }

    /**
     * Holds the image and the three text views found by id in the row layout.
     */
    static class ViewHolder extends RecyclerView.ViewHolder {
        ImageView productPic;
        TextView groupTitle, groupPrice,groupSpec;


        public ViewHolder(View itemView) {
            super(itemView);
            productPic = (ImageView) itemView.findViewById(R.id.list_item_product_img);
            groupTitle = (TextView) itemView.findViewById(R.id.list_item_product_group_title);
            groupPrice = (TextView) itemView.findViewById(R.id.list_item_product_group_price);
            groupSpec = (TextView) itemView.findViewById(R.id.list_item_product_group_spec);
        }
    }
}
