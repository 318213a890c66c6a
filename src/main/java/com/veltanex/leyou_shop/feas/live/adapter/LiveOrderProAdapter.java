/*
 * Binds the SKUs of a created live order into items_live_order_pro_layout rows, showing each SKU's
 * name and its amount with a unit.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveCreateOrderEntity;

public class LiveOrderProAdapter extends BaseQuickAdapter<LiveCreateOrderEntity.LiveOrderData.ProList.LiveOrderSku,
        BaseViewHolder> {

    public LiveOrderProAdapter() {
        super(R.layout.items_live_order_pro_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveCreateOrderEntity.LiveOrderData.ProList.LiveOrderSku proList) {
        helper.setText(R.id.list_item_pro_name, proList.name);
        // Appends "箱" to the amount, so an amt of 2 is displayed as "2箱".
        helper.setText(R.id.list_item_pro_count, proList.amt + "箱");
    }
}
