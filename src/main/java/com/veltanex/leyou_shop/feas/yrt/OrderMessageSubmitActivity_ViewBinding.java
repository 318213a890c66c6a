/*
 * Connects the activity's annotated view fields to real views. The constructor looks up each id in
 * a source view, checks its type and assigns it, and unbind clears those fields again. The
 * one-argument constructor uses the window's decor view as the source, so it only works after
 * setContentView has inflated the layout.
 */
package com.veltanex.leyou_shop.feas.yrt;

import android.view.View;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_shop.feas.R;

public class OrderMessageSubmitActivity_ViewBinding implements Unbinder {
  /**
   * Kept until unbind sets it to null, which lets a second unbind be detected.
   */
  private OrderMessageSubmitActivity target;

  public OrderMessageSubmitActivity_ViewBinding(OrderMessageSubmitActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  public OrderMessageSubmitActivity_ViewBinding(OrderMessageSubmitActivity target, View source) {
    this.target = target;

    // Each lookup throws if the id is missing from source or the view is not the expected class,
    // and the quoted field name appears in that error.
    target.tvName = Utils.findRequiredViewAsType(source, R.id.tv_consignee_name, "field 'tvName'", TextView.class);
    target.tvPhone = Utils.findRequiredViewAsType(source, R.id.tv_consignee_phone, "field 'tvPhone'", TextView.class);
    target.tvAddress = Utils.findRequiredViewAsType(source, R.id.tv_consignee_address, "field 'tvAddress'", TextView.class);
    target.lvActivityGoodsList = Utils.findRequiredViewAsType(source, R.id.activity_order_message_submit_activity_goods_list, "field 'lvActivityGoodsList'", ListView.class);
    target.lvGoodsList = Utils.findRequiredViewAsType(source, R.id.activity_order_message_submit_goods_list, "field 'lvGoodsList'", ListView.class);
    target.tvDjq = Utils.findRequiredViewAsType(source, R.id.tv_djq_plat_status, "field 'tvDjq'", TextView.class);
    target.tvCpq = Utils.findRequiredViewAsType(source, R.id.tv_cpq_plat_status, "field 'tvCpq'", TextView.class);
    target.etRemark = Utils.findRequiredViewAsType(source, R.id.et_remark_plat, "field 'etRemark'", EditText.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.activity_order_message_submit_price, "field 'tvPrice'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.activity_order_message_submit, "field 'tvSubmit'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderMessageSubmitActivity target = this.target;
    // A repeated unbind finds target already null and throws.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Nulling each bound field drops the activity's references to its views.
    target.tvName = null;
    target.tvPhone = null;
    target.tvAddress = null;
    target.lvActivityGoodsList = null;
    target.lvGoodsList = null;
    target.tvDjq = null;
    target.tvCpq = null;
    target.etRemark = null;
    target.tvPrice = null;
    target.tvSubmit = null;
  }
}
