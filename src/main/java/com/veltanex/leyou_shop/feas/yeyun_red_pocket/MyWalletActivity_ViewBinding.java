/*
 * Connects MyWalletActivity's four view fields to views found by id under a root view, and sets
 * them back to null on unbind.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.view.View;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.viewlib.NumberRunningTextView;
import com.veltanex.leyou_shop.feas.R;

public class MyWalletActivity_ViewBinding implements Unbinder {
  private MyWalletActivity target;

  public MyWalletActivity_ViewBinding(MyWalletActivity target) {
    // The one-argument form uses the window's decor view as the root, so it searches the whole
    // activity layout.
    this(target, target.getWindow().getDecorView());
  }

  public MyWalletActivity_ViewBinding(MyWalletActivity target, View source) {
    this.target = target;

    // findRequiredViewAsType throws if the id is absent or the view is not of the given type; the
    // quoted field name goes into that error message.
    target.tvCashOut = Utils.findRequiredViewAsType(source, R.id.tv_cash_out, "field 'tvCashOut'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", NumberRunningTextView.class);
    target.tvBankCardManage = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_manage, "field 'tvBankCardManage'", TextView.class);
    target.tvCashOutLog = Utils.findRequiredViewAsType(source, R.id.tv_cash_out_log, "field 'tvCashOutLog'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWalletActivity target = this.target;
    // Because target is cleared on the first call, a second unbind throws instead of clearing the
    // fields again.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.tvCashOut = null;
    target.tvAmount = null;
    target.tvBankCardManage = null;
    target.tvCashOutLog = null;
  }
}
