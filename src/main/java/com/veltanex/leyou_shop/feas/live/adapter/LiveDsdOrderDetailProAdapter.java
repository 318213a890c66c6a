/*
 * Binds the product lines of an order-detail response into items_live_order_pro_layout rows,
 * showing each product's name and amount.
 */
package com.veltanex.leyou_shop.feas.live.adapter;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.LiveDsdOrderDetailEntity;

public class LiveDsdOrderDetailProAdapter extends BaseQuickAdapter<LiveDsdOrderDetailEntity.LiveDsdOrderDetail.OrderProData.OrderProList,
        BaseViewHolder> {

    public LiveDsdOrderDetailProAdapter() {
        super(R.layout.items_live_order_pro_layout);
    }

    @Override
    protected void convert(BaseViewHolder helper, LiveDsdOrderDetailEntity.LiveDsdOrderDetail.OrderProData.OrderProList proList) {
        helper.setText(R.id.list_item_pro_name, proList.proName);
        // proAmt is shown exactly as received, with no unit appended, unlike the adapters that add
        // "箱".
        helper.setText(R.id.list_item_pro_count, proList.proAmt);
    }
}
