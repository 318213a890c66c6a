package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;

/**
 * Free gifts of an order whose goods receipt is being confirmed: the same rows as on order
 * submission (image, name, quantity, low-stock tip).
 */
public class DtcOrderConfirmFreeGoodsListAdapter extends DtcOrderSubFreeGoodsListAdapter {

    public DtcOrderConfirmFreeGoodsListAdapter(Context context) {
        super(context);
    }
}
