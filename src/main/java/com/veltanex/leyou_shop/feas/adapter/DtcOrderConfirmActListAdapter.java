package com.veltanex.leyou_shop.feas.adapter;

import android.app.Activity;

import com.veltanex.leyou_shop.feas.network.response.DtcOrderSettleRespEntity;

import java.util.List;

/**
 * Discount activities of an order whose goods receipt is being confirmed: the same rows as on
 * order submission (activity name and deducted amount).
 */
public class DtcOrderConfirmActListAdapter extends DtcOrderSubActListAdapter {

    public DtcOrderConfirmActListAdapter(Activity context, List<DtcOrderSettleRespEntity.DataBean.OrderItemListBean> items) {
        super(context, items);
    }
}
