/*
 * Only inflates the search layout; any other behaviour comes from BaseHttpActivity.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import android.os.Bundle;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;

public class OrderMergeForDiscountSearchActivity extends BaseHttpActivity {
  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_merge_for_discount_search);
  }
}
