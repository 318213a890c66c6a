/*
 * Binds each SkuVoListBean of an order-submission goods list to a row with image, name, quantity
 * and prices. Which prices show depends on activityNum. With no activity, only invoicePrice fills
 * the main price view and the second price view is hidden. With an activity, actualPrice fills the
 * main view and invoicePrice goes into the second view, styled by UiUtils.setTextViewMiddleLine.
 * An empty price string clears its view instead of being passed to PriceTool.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleRespEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.PriceTool;
import com.veltanex.leyou_shop.feas.util.UiUtils;

public class DsdOrderSubGoodsListAdapter extends BaseQuickAdapter<NewDsdOrderSettleRespEntity.DataBean.SkuVoListBean, BaseViewHolder> {

    private Context mContext;

    public DsdOrderSubGoodsListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_goods_list_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, NewDsdOrderSettleRespEntity.DataBean.SkuVoListBean item) {

        ImageView img = helper.getView(R.id.list_item_product_img);
        TextView tvName = helper.getView(R.id.list_item_product_sp_name);
        TextView tvPrice = helper.getView(R.id.list_item_product_sp_price);
        TextView tvMiddlePrice = helper.getView(R.id.list_item_product_sp_price_middle_line);
        TextView tvNum = helper.getView(R.id.list_item_product_sp_num);

        PicassoUtils.loadImg(item.skuImage, img);
        tvName.setText(item.skuName);

        //无活动时只显示原价
        if (TextUtils.isEmpty(item.activityNum)) {
            // An empty invoicePrice blanks the view, so a recycled row drops its old price.
            if (TextUtils.isEmpty(item.invoicePrice)) {
                tvPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.invoicePrice, tvPrice);
            }

            // Visibility is set in both branches because a recycled row may come from the other
            // case.
            tvMiddlePrice.setVisibility(View.GONE);
        } else {
            //显示划线价
            if (TextUtils.isEmpty(item.actualPrice)) {
                tvPrice.setText("");
            } else {
                PriceTool.scaleFormat(item.actualPrice, tvPrice);
            }

            if (TextUtils.isEmpty(item.invoicePrice)) {
                tvMiddlePrice.setText("");
            } else {
                UiUtils.setTextViewMiddleLine(tvMiddlePrice);
                PriceTool.scaleFormat(item.invoicePrice, tvMiddlePrice);
            }

            tvMiddlePrice.setVisibility(View.VISIBLE);
        }
        // The quantity shows as x plus amount, for example x2 for an amount of 2.
        tvNum.setText("x" + item.amount);
    }
}
