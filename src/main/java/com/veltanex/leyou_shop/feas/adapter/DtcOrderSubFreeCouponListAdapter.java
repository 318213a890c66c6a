/*
 * Binds each order item to a row of item_dsd_order_sub_free_coupon_list_layout and writes skuName
 * into the coupon description text. The coupon time text receives the same fixed string for every
 * row and takes nothing from the item.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;

public class DtcOrderSubFreeCouponListAdapter extends BaseQuickAdapter<DtcOrderSettleRespEntity.DataBean.OrderItemListBean, BaseViewHolder> {
    private Context mContext;

    public DtcOrderSubFreeCouponListAdapter(Context context) {
        super(R.layout.item_dsd_order_sub_free_coupon_list_layout);
        mContext = context;
    }

    @Override
    protected void convert(BaseViewHolder helper, DtcOrderSettleRespEntity.DataBean.OrderItemListBean item) {
        helper.setText(R.id.tv_coupon_desc,item.skuName);
        helper.setText(R.id.tv_coupon_time,"{item.time}");

    }
}
