package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.popup;
import static com.veltanex.leyou_shop.feas.run.AppRun.rowText;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.custom_view.VerifyCodeView;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet (WAL) jobs of the TongLian wallet screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TongLianWalletJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "tl1001");
    }

    /** WAL-08: the TongLian wallet home shows the balances and bind state; its entries open their screens. */
    @Test
    public void walletHomeShowsBalancesAndOpensItsEntries() throws Exception {
        TongLianWalletActivity home = AppRun.start(TongLianWalletActivity.class, new Intent(app, TongLianWalletActivity.class));
        assertEquals("¥200.00", text(home, R.id.tv_can_cashout_amount));
        assertEquals("冻结金额：¥0.00", text(home, R.id.tv_freeze_amount));
        assertEquals("不可提现金额：¥68.50", text(home, R.id.tv_cashout_unable_amount));
        assertEquals("已绑定", text(home, R.id.tv_bind_status));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_child_account_manage).getVisibility());

        AppRun.click(home, R.id.tv_bills);
        assertEquals(TongLianWalletBillsActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(home, R.id.ll_pay_pwd);
        Intent pwd = AppRun.nextStarted();
        assertEquals(TongLianWalletPasswordSetActivity.class.getName(), pwd.getComponent().getClassName());
        assertEquals("TongLianWalletPasswordSet_TYPE_FIRST", pwd.getStringExtra("type"));
        AppRun.click(home, R.id.ll_phone);
        assertEquals("TongLianWalletPhone_TYPE_VALUE_UNBIND", AppRun.nextStarted().getStringExtra("type"));
    }

    /** WAL-05 / WAL-27: the bills list shows the seeded bills; the detail follows the bill tapped. */
    @Test
    public void billsListOpensABillDetail() throws Exception {
        TongLianWalletBillsActivity bills = AppRun.start(TongLianWalletBillsActivity.class, new Intent(app, TongLianWalletBillsActivity.class));
        ListView list = bills.findViewById(R.id.lv_bills);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("货款收款", rowText(list, 0, R.id.tv_transaction_type));
        assertEquals("¥52.00", rowText(list, 0, R.id.tv_amount));

        list.performItemClick(null, 1, 1);
        Activity detail = AppRun.follow(bills);
        assertEquals(TongLianBillsDetailActivity.class, detail.getClass());
        assertEquals("提现", text(detail, R.id.action_bar_title));
        assertEquals("中国工商银行(1234)", text(detail, R.id.tv_store_name));
        assertEquals("-100.00元", text(detail, R.id.tv_money));
        assertEquals("交易成功", text(detail, R.id.tv_trade_status));

        list.performItemClick(null, 0, 0);
        detail = AppRun.follow(bills);
        assertEquals("鑫源便利店", text(detail, R.id.tv_store_name));
        assertEquals("52.00元", text(detail, R.id.tv_money));
    }

    /** WAL-05: the small-change bills list and the detail of the row tapped. */
    @Test
    public void smallChangeBillsShowTheirRowsAndDetail() throws Exception {
        SmallChangeWalletBillsActivity bills = AppRun.start(SmallChangeWalletBillsActivity.class, new Intent(app, SmallChangeWalletBillsActivity.class));
        ListView list = bills.findViewById(R.id.lv_bills);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("充值", rowText(list, 0, R.id.tv_transaction_type));
        assertEquals("¥100.00", rowText(list, 0, R.id.tv_amount));

        list.performItemClick(null, 1, 1);
        Activity detail = AppRun.follow(bills);
        assertEquals(SmallChangeWalletBillDetailActivity.class, detail.getClass());
        assertEquals("提现", text(detail, R.id.tv_title));
        assertEquals("处理中", text(detail, R.id.tv_bill_status));
        assertEquals("TX202405010002", text(detail, R.id.tv_biz_order_no));
    }

    /** WAL-06: withdraw to the first bound card with the SMS code, then the success page. */
    @Test
    public void cashOutWithSmsCodeReachesTheSuccessPage() throws Exception {
        Intent intent = new Intent(app, TonglianWalletCashoutActivity.class)
                .putExtra("tx_amount", "200.0").putExtra("tx_amount_can_not", "68.50");
        TonglianWalletCashoutActivity cashout = AppRun.start(TonglianWalletCashoutActivity.class, intent);
        assertEquals("中国工商银行(1234)", text(cashout, R.id.tv_bank_name));

        AppRun.click(cashout, R.id.tv_cash_out);
        assertEquals("请输入提现金额", toast());
        AppRun.type(cashout, R.id.et_cash_out_amount, "300");
        assertEquals(View.VISIBLE, cashout.findViewById(R.id.excess_alert).getVisibility());
        assertTrue(!cashout.findViewById(R.id.tv_cash_out).isEnabled());

        AppRun.type(cashout, R.id.et_cash_out_amount, "50");
        AppRun.click(cashout, R.id.tv_cash_out);
        assertTrue(sent("api/cola/app/pay/jzb/yunst/order/apply/withdraw") > 0);
        VerifyCodeView code = popup(cashout).findViewById(R.id.verify_code_view);
        ((EditText) code.getChildAt(1)).setText("123456");
        AppRun.settle();
        Activity success = AppRun.follow(cashout);
        assertEquals(TongLianCashoutSuccessActivity.class, success.getClass());
        assertTrue(sent("api/cola/app/pay/jzb/yunst/order/apply/payByBackSMS") > 0);
    }

    /** WAL-26: recharge: an amount is needed; the pay-type page lists the cards, new card, WeChat and Alipay. */
    @Test
    public void rechargeListsThePayTypes() throws Exception {
        TongLianWalletRechargeActivity recharge = AppRun.start(TongLianWalletRechargeActivity.class,
                new Intent(app, TongLianWalletRechargeActivity.class).putExtra("amount", 268.5d));
        assertEquals("当前余额¥268.50", text(recharge, R.id.tv_balance));
        AppRun.click(recharge, R.id.tv_next_step);
        assertEquals("请输入充值金额", toast());

        AppRun.type(recharge, R.id.et_recharge_amount, "10");
        AppRun.click(recharge, R.id.tv_next_step);
        Activity payTypes = AppRun.follow(recharge);
        assertEquals(PayTypeSelectWalletDeposit.class, payTypes.getClass());
        ListView list = payTypes.findViewById(R.id.lv_pay_type_list);
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("使用新卡支付", rowText(list, 2, R.id.tv_pay_type));
        assertEquals("微信支付", rowText(list, 3, R.id.tv_pay_type));
        assertEquals("支付宝", rowText(list, 4, R.id.tv_pay_type));

        AppRun.click(payTypes, R.id.tv_pay_confirm);
        assertEquals("请选择支付方式", toast());
        // WeChat: the order is placed for the amount typed, in cents, and the mini-program's pay info is read
        list.performItemClick(null, 3, 3);
        AppRun.click(payTypes, R.id.tv_pay_confirm);
        StandInServer.Request deposit = last("api/cola/app/pay/jzb/yunst/order/apply/deposit");
        assertEquals("1000", deposit.field("amount"));
        assertEquals("WEIXIN", deposit.field("payMode"));
        assertTrue(!payTypes.isFinishing());
    }
}
