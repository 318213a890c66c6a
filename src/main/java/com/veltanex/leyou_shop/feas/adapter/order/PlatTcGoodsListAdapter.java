/*
 * Binds the activity goods of an order confirmation into rows that show image, title and a price
 * line of unit price times count equals total, with the total colored red. The total is not
 * computed from price and count; it is taken from goodsMoney and formatted by PriceTool, so each
 * part of the line shows what the entry holds.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.PlatOrderConfirmRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class PlatTcGoodsListAdapter extends BaseQuickAdapter<PlatOrderConfirmRespEntity.DataBean.ActivityGoodsListBean, BaseViewHolder> {
    private Context mContext;

    public PlatTcGoodsListAdapter(Context mContext) {
        super(R.layout.items_plat_tc_goods_layout);
        this.mContext=mContext;
    }

    @Override
    protected void convert(BaseViewHolder helper, PlatOrderConfirmRespEntity.DataBean.ActivityGoodsListBean item) {
        // The holder is rebuilt on every bind, which repeats the findViewById lookups.
        ViewHolder holder = new ViewHolder(helper.itemView);
        holder.name.setText(item.goodsTitle);
        // Example: goodsPrice 10, goodsCount 3 and goodsMoney 30 give "¥10x3=¥" followed by
        // PriceTool's formatting of 30. The three values are not checked against each other.
        String proPrice = "¥" + item.goodsPrice + "x" + item.goodsCount
                + "=¥" + PriceTool.format(item.goodsMoney);
        holder.price.setText(proPrice);
        PicassoUtils.loadImg(item.goodsImg, holder.imageView);

        UiUtils.textSpanColor(holder.price, proPrice, ContextCompat.getColor(mContext, R.color.comment_text_color_red),
                proPrice.lastIndexOf("=") + 1);
    }

    class ViewHolder extends RecyclerView.ViewHolder {
        ImageView imageView;//商品图片
        TextView name;//商品名称
        TextView price;//商品价格
        public ViewHolder(View itemView) {
            super(itemView);
            imageView = itemView.findViewById(R.id.list_item_fill_order_icon);
            name = itemView.findViewById(R.id.list_item_fill_order_name);
            price = itemView.findViewById(R.id.list_item_fill_order_price);
        }
    }
}
