package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;

/**
 * Free coupons of an order whose goods receipt is being confirmed: the same rows as on order
 * submission.
 */
public class DtcOrderConfirmFreeCouponListAdapter extends DtcOrderSubFreeCouponListAdapter {

    public DtcOrderConfirmFreeCouponListAdapter(Context context) {
        super(context);
    }
}
