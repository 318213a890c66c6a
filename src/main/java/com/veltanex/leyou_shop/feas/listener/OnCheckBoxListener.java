package com.veltanex.leyou_shop.feas.listener;

/**
 * Check box taps on a shopping cart row.
 */
public interface OnCheckBoxListener {

    void onCheckBoxClick(boolean isCheck, int groupPosition, int childPosition);
}
