/*
 * Binds the wallet screen's views into the fields of a MyWalletYeYunActivity, and later clears
 * them. The one-argument constructor uses the activity's window decor view as the root. The
 * two-argument one looks up each view by id under the given root and casts it to the field's type.
 * unbind sets every field to null, so the activity no longer holds the views.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.Unbinder;
import butterknife.internal.Utils;

import com.chaychan.viewlib.NumberRunningTextView;
import com.veltanex.leyou_shop.feas.R;

public class MyWalletYeYunActivity_ViewBinding implements Unbinder {
  private MyWalletYeYunActivity target;

  /**
   * Searching from the decor view covers the whole window, so the activity's content view must
   * already be set before this runs.
   */
  public MyWalletYeYunActivity_ViewBinding(MyWalletYeYunActivity target) {
    this(target, target.getWindow().getDecorView());
  }

  /**
   * Each lookup is required: a missing id or a view of the wrong class fails here, and the quoted
   * field name appears in that error.
   */
  public MyWalletYeYunActivity_ViewBinding(MyWalletYeYunActivity target, View source) {
    this.target = target;

    target.llCashOut = Utils.findRequiredViewAsType(source, R.id.ll_cashout, "field 'llCashOut'", LinearLayout.class);
    target.tvCashOut = Utils.findRequiredViewAsType(source, R.id.tv_cash_out, "field 'tvCashOut'", TextView.class);
    target.tvAmount = Utils.findRequiredViewAsType(source, R.id.tv_amount, "field 'tvAmount'", NumberRunningTextView.class);
    target.tvBankCardManage = Utils.findRequiredViewAsType(source, R.id.tv_bank_card_manage, "field 'tvBankCardManage'", TextView.class);
    target.tvCashOutLog = Utils.findRequiredViewAsType(source, R.id.tv_cash_out_log, "field 'tvCashOutLog'", TextView.class);
    target.tvExpireMoneyIn30Days = Utils.findRequiredViewAsType(source, R.id.tv_expire_money_in_30_days, "field 'tvExpireMoneyIn30Days'", TextView.class);
    target.tvAlreadyExpiredMoney = Utils.findRequiredViewAsType(source, R.id.tv_already_expired_money, "field 'tvAlreadyExpiredMoney'", TextView.class);
    target.tvGoToSign = Utils.findRequiredViewAsType(source, R.id.tv_go_to_sign, "field 'tvGoToSign'", TextView.class);
    target.tvAlert = Utils.findRequiredViewAsType(source, R.id.tv_cash_out_alert, "field 'tvAlert'", TextView.class);
  }

  @Override
  public void unbind() {
    MyWalletYeYunActivity target = this.target;
    // A second unbind is refused, because the first call sets target to null before it clears the
    // fields.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    target.llCashOut = null;
    target.tvCashOut = null;
    target.tvAmount = null;
    target.tvBankCardManage = null;
    target.tvCashOutLog = null;
    target.tvExpireMoneyIn30Days = null;
    target.tvAlreadyExpiredMoney = null;
    target.tvGoToSign = null;
    target.tvAlert = null;
  }
}
