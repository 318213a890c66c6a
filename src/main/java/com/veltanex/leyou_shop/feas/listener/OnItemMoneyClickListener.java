package com.veltanex.leyou_shop.feas.listener;

/**
 * Check taps on a shopping cart row, so the totals get computed again.
 */
public interface OnItemMoneyClickListener {

    void onItemClick(int position, String type);
}
