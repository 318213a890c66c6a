/*
 * Binds the six @BindView fields of OrderMessageActivity to their views by id and sets them back
 * to null on unbind.
 */
package com.veltanex.leyou_shop.feas.yrt;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.veltanex.leyou_shop.feas.R;

public class OrderMessageActivity_ViewBinding implements Unbinder {
  private OrderMessageActivity target;

  public OrderMessageActivity_ViewBinding(OrderMessageActivity target) {
    // The one-argument form looks up views under the window's decor view.
    this(target, target.getWindow().getDecorView());
  }

  public OrderMessageActivity_ViewBinding(OrderMessageActivity target, View source) {
    this.target = target;

    // If a view is missing or has the wrong type, findRequiredViewAsType throws an error that
    // names the field given in the string.
    target.lvActivityGoodsList = Utils.findRequiredViewAsType(source, R.id.activity_order_message_activity_goods_list, "field 'lvActivityGoodsList'", ListView.class);
    target.lvGoodsList = Utils.findRequiredViewAsType(source, R.id.activity_order_message_goods_list, "field 'lvGoodsList'", ListView.class);
    target.tvPrice = Utils.findRequiredViewAsType(source, R.id.activity_order_message_price, "field 'tvPrice'", TextView.class);
    target.tvSubmit = Utils.findRequiredViewAsType(source, R.id.activity_order_message_submit, "field 'tvSubmit'", TextView.class);
    target.llData = Utils.findRequiredViewAsType(source, R.id.activity_order_message_data, "field 'llData'", LinearLayout.class);
    target.tvNoData = Utils.findRequiredViewAsType(source, R.id.activity_order_message_nodata, "field 'tvNoData'", TextView.class);
  }

  @Override
  public void unbind() {
    OrderMessageActivity target = this.target;
    // Calling unbind a second time throws, because target has already been cleared.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.lvActivityGoodsList = null;
    target.lvGoodsList = null;
    target.tvPrice = null;
    target.tvSubmit = null;
    target.llData = null;
    target.tvNoData = null;
  }
}
