/*
 * Renders each product line of a flash-sale order being settled, showing the product image, its
 * name, and its price prefixed with "¥". It uses one fixed row layout.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.widget.ImageView;

import androidx.annotation.NonNull;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleCreateOrderEntity;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;

public class FlashSaleSettleAdapter extends BaseQuickAdapter<FlashSaleCreateOrderEntity.OrderData.ProList, BaseViewHolder> {

    public FlashSaleSettleAdapter() {
        super(R.layout.item_flash_sale_settle);
    }

    @Override
    protected void convert(@NonNull BaseViewHolder helper, FlashSaleCreateOrderEntity.OrderData.ProList item) {
        ImageView image = helper.getView(R.id.iv_order_pro_icon);
        PicassoUtils.loadImg(item.picture, image);
        helper.setText(R.id.tv_order_pro_name, item.skuName);
        helper.setText(R.id.tv_order_pro_price, "¥" + item.price);
    }
}
