/*
 * Binds each OrderItemListBean of a free-coupon list to a row whose description is the SKU name.
 * BaseQuickAdapter inflates item_dsd_order_sub_free_coupon_list_layout and recycles the rows.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;

public class DsdOrderSubFreeCouponListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {

    private Context mContext;

    public DsdOrderSubFreeCouponListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_free_coupon_list_layout);
        this.mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        helper.setText(R.id.tv_coupon_desc, item.skuName);
        // The time text is always blanked, so nothing from the layout or from a recycled row shows
        // there.
        helper.setText(R.id.tv_coupon_time, "");
    }
}
