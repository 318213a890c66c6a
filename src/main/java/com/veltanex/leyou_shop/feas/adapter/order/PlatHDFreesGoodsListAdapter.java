/*
 * Lists the gift goods attached to a platform activity order, one row per gift. Each row shows the
 * gift's title, its image and a count line made of "x", the gift quantity, a space and the unit,
 * for example "x2 box". No price is computed here: the price view is looked up but never filled.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderConfirmRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class PlatHDFreesGoodsListAdapter extends BaseQuickAdapter<PlatOrderConfirmRespEntity.DataBean.ActivityGiftGoodsListBean, BaseViewHolder> {

    /**
     * Stored but not read anywhere in this adapter.
     */
    private Context mContext;
    public PlatHDFreesGoodsListAdapter(Context context) {
        super(R.layout.items_plat_hd_frees_goods_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatOrderConfirmRespEntity.DataBean.ActivityGiftGoodsListBean item) {
        // A fresh holder wraps the item view on every bind, so all four lookups run for each row.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.goodsTitle);
        PicassoUtils.loadImg(item.goodsImg, holder.imageView);
        // String concatenation prints null fields as "null", so a gift with no unit renders as "x2
        // null".
        holder.tvCount.setText("x" + item.giftNum + " " + item.giftUnit);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;
        TextView name;
        TextView price;
        TextView tvCount;

        public ViewHolder(View itemView) {
            super(itemView);
            // The ids are shared with the fill-order row layout, so
            // items_plat_hd_frees_goods_layout must declare these same ids.
            imageView = (ImageView) itemView.findViewById(R.id.list_item_fill_order_icon);
            name = (TextView) itemView.findViewById(R.id.list_item_fill_order_name);
            price = (TextView) itemView.findViewById(R.id.list_item_fill_order_price);
            tvCount = (TextView) itemView.findViewById(R.id.list_item_fill_order_stock);
        }
    }
}
