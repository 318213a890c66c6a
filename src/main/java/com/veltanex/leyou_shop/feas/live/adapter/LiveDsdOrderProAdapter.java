/*
 * Binds the SKUs of an order-confirmation response into items_live_order_pro_layout rows, showing
 * each SKU's name and its amount with a unit.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveOrderConfirmEntity;

public class LiveDsdOrderProAdapter extends BaseQuickAdapter<LiveOrderConfirmEntity.LiveOrderConfirm.ProductInfo.SkuInfo,
        BaseViewHolder> {

    public LiveDsdOrderProAdapter() {
        super(R.layout.items_live_order_pro_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveOrderConfirmEntity.LiveOrderConfirm.ProductInfo.SkuInfo proList) {
        helper.setText(R.id.list_item_pro_name, proList.skuName);
        // Appends the unit "箱" to the amount; for example, skuAmt "3" is displayed as "3箱".
        helper.setText(R.id.list_item_pro_count, proList.skuAmt + "箱");
    }
}
