/*
 * Drives the TongLian and 零钱 wallet screens under Robolectric for a shop whose member id is
 * already stored, so no opening flow is needed. Each test starts a screen with a built Intent and
 * acts on it through AppRun. It then checks the texts shown, list rows, toasts, the next started
 * Intent and the fields of the request last sent to an API path. Balances move across tests of the
 * same server state: a cash-out or recharge is checked again by opening the 零钱 wallet and its
 * bills afterwards. answerOnce is used to make one server check fail.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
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
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.wallet.upgrade.SmallChangeWalletActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet jobs of the TongLian wallet screens, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TongLianWalletJobsTest {

    private Context app;

    @Before
    public void setUp() {
        // Called for the side effect of making the server ready. Only the last test needs it
        // again, to replace a reply.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
        // Storing a member id makes the wallet screens act as for an opened account. Each call
        // then carries u1001, C100001 and tl1001.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "tl1001");
    }

    /** The TongLian wallet home shows the balances and an unbound phone; cash-out waits until the phone is bound there. */
    @Test
    public void walletHomeGoesOnToCashOutOnceThePhoneIsBound() throws Exception {
        TongLianWalletActivity home = AppRun.start(TongLianWalletActivity.class, new Intent(app, TongLianWalletActivity.class));
        // Both values come from the server: 200 can be cashed out and none is frozen, formatted
        // with two decimals.
        assertEquals("¥200.00", text(home, R.id.tv_can_cashout_amount));
        assertEquals("冻结金额：¥0.00", text(home, R.id.tv_freeze_amount));
        assertEquals("未绑定", text(home, R.id.tv_bind_status));
        assertEquals(View.VISIBLE, home.findViewById(R.id.ll_child_account_manage).getVisibility());
        // While the phone shows as unbound, cash-out is refused with a toast and starts nothing.
        // The null from nextStarted confirms that no screen was opened.
        AppRun.click(home, R.id.tv_cashout);
        assertEquals("请先绑定手机号", toast());
        assertEquals(null, AppRun.nextStarted());

        AppRun.click(home, R.id.ll_phone);
        Activity bind = AppRun.follow(home);
        // The phone row opens the shared phone screen in bind mode, marked by this type extra
        // rather than by a separate activity class.
        assertEquals("TongLianWalletPhone_TYPE_VALUE_BIND", bind.getIntent().getStringExtra("type"));
        AppRun.type(bind, R.id.et_phone_bind_phone, "13900000002");
        AppRun.type(bind, R.id.et_phone_bind_captha, "123456");
        AppRun.click(bind, R.id.tv_confirm_bind_or_unbind);
        // With the phone now bound, the same button starts the cash-out screen. It carries the
        // cashable amount as the string 200.0, the double value of 200, not the ¥-formatted text.
        AppRun.click(home, R.id.tv_cashout);
        Intent cashout = AppRun.nextStarted();
        assertEquals(TonglianWalletCashoutActivity.class.getName(), cashout.getComponent().getClassName());
        assertEquals("200.0", cashout.getStringExtra("tx_amount"));
        // The home is started again to show that the bound state comes back from the server, not
        // from the earlier instance.
        home = AppRun.start(TongLianWalletActivity.class, new Intent(app, TongLianWalletActivity.class));
        assertEquals("已绑定", text(home, R.id.tv_bind_status));

        AppRun.click(home, R.id.tv_bills);
        assertEquals(TongLianWalletBillsActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(home, R.id.ll_pay_pwd);
        Intent pwd = AppRun.nextStarted();
        assertEquals(TongLianWalletPasswordSetActivity.class.getName(), pwd.getComponent().getClassName());
        // No pay password exists for this member yet, so the password row opens the set screen in
        // first-time mode.
        assertEquals("TongLianWalletPasswordSet_TYPE_FIRST", pwd.getStringExtra("type"));
    }

    /** The bills of the month; the detail follows the bill tapped, and a linked order opens its own order page. */
    @Test
    public void billsListOpensABillDetailAndItsOrders() throws Exception {
        TongLianWalletBillsActivity bills = AppRun.start(TongLianWalletBillsActivity.class, new Intent(app, TongLianWalletBillsActivity.class));
        // The list request asks for the current month, formatted yyyy-MM from the device clock, so
        // the expected value is built the same way when the test runs.
        assertEquals(new java.text.SimpleDateFormat("yyyy-MM").format(new java.util.Date()), last("api/cola/app/pay/jzb/yunst/bill/new/list").field("yearMonth"));
        ListView list = bills.findViewById(R.id.lv_bills);
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("货款收款", rowText(list, 0, R.id.tv_transaction_type));
        assertEquals("¥52.00", rowText(list, 0, R.id.tv_amount));

        // The second row is a withdrawal, so its detail shows the card as bank plus last four
        // digits and the amount negative, -100.00元.
        list.performItemClick(null, 1, 1);
        Activity detail = AppRun.follow(bills);
        assertEquals(TongLianBillsDetailActivity.class, detail.getClass());
        assertEquals("提现", text(detail, R.id.action_bar_title));
        assertEquals("中国工商银行(1234)", text(detail, R.id.tv_store_name));
        assertEquals("-100.00元", text(detail, R.id.tv_money));

        list.performItemClick(null, 0, 0);
        detail = AppRun.follow(bills);
        assertEquals("鑫源便利店", text(detail, R.id.tv_store_name));
        assertEquals("52.00元", text(detail, R.id.tv_money));
        // The order links are only found after a layout pass. Two of them are expected, one per
        // order linked to the 52.00 payment.
        AppRun.layOut(AppRun.root(detail));
        java.util.List<View> orders = AppRun.views(AppRun.root(detail), R.id.tv_to_order_detail);
        assertEquals(AppRun.screen(detail), 2, orders.size());
        // Each link opens the page for its own kind of order. Order 5001 goes to
        // OrderDetailActivity, and order lo2 to the live order page, both passed as the id extra.
        AppRun.tap(orders.get(0));
        Intent cola = AppRun.nextStarted();
        assertEquals(com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity.class.getName(), cola.getComponent().getClassName());
        assertEquals("5001", cola.getStringExtra("id"));
        AppRun.tap(orders.get(1));
        Intent live = AppRun.nextStarted();
        assertEquals(com.veltanex.leyou_shop.feas.live.activity.LiveDsdOrderDetailActivity.class.getName(), live.getComponent().getClassName());
        assertEquals("lo2", live.getStringExtra("id"));
    }

    /** The 零钱 bills of the month, those of the type picked, none of another month; the detail of the row tapped. */
    @Test
    public void smallChangeBillsFollowTheTypeAndMonthPicked() throws Exception {
        SmallChangeWalletBillsActivity bills = AppRun.start(SmallChangeWalletBillsActivity.class, new Intent(app, SmallChangeWalletBillsActivity.class));
        ListView list = bills.findViewById(R.id.lv_bills);
        // Three bills of the month are shown unfiltered, with the recharge of 100 in row 1.
        assertEquals(3, list.getAdapter().getCount());
        assertEquals("充值", rowText(list, 1, R.id.tv_transaction_type));
        assertEquals("¥100.00", rowText(list, 1, R.id.tv_amount));

        AppRun.click(bills, R.id.tv_transaction_type);
        // Picking row 1 of the type list keeps only the recharge, so the single remaining row is
        // the ¥100.00 one.
        AppRun.pick(1);
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("¥100.00", rowText(list, 0, R.id.tv_amount));
        AppRun.click(bills, R.id.tv_transaction_type);
        // Row 3 of the type list is the withdrawal type, as the header text shows. It leaves one
        // bill, whose detail is still processing.
        AppRun.pick(3);
        assertEquals("提现", text(bills, R.id.tv_transaction_type));
        assertEquals(1, list.getAdapter().getCount());
        list.performItemClick(null, 0, 0);
        Activity detail = AppRun.follow(bills);
        assertEquals(SmallChangeWalletBillDetailActivity.class, detail.getClass());
        assertEquals("提现", text(detail, R.id.tv_title));
        assertEquals("处理中", text(detail, R.id.tv_bill_status));
        assertEquals("TX202405010002", text(detail, R.id.tv_biz_order_no));

        AppRun.click(bills, R.id.tv_transaction_gap_time);
        // A month picked from row 98 of the month list has no bills, so the list empties while the
        // type filter stays as it was.
        AppRun.pick(98);
        assertEquals(0, list.getAdapter().getCount());
    }

    /** 50 withdrawn to the first bound card with the SMS code (a wrong one refused): the success page, then the 零钱 balance and its bills show it. */
    @Test
    public void cashOutTakesTheAmountOffTheBalance() throws Exception {
        Intent intent = new Intent(app, TonglianWalletCashoutActivity.class)
                .putExtra("tx_amount", "200.0").putExtra("tx_amount_can_not", "0.00");
        TonglianWalletCashoutActivity cashout = AppRun.start(TonglianWalletCashoutActivity.class, intent);
        assertEquals("中国工商银行(1234)", text(cashout, R.id.tv_bank_name));
        AppRun.click(cashout, R.id.tv_cash_out);
        assertEquals("请输入提现金额", toast());
        AppRun.type(cashout, R.id.et_cash_out_amount, "300");
        // Typing 300, above the 200 available, shows the excess alert and disables the button. No
        // request can be made for more than the balance.
        assertEquals(View.VISIBLE, cashout.findViewById(R.id.excess_alert).getVisibility());
        assertTrue(!cashout.findViewById(R.id.tv_cash_out).isEnabled());

        AppRun.type(cashout, R.id.et_cash_out_amount, "50");
        AppRun.click(cashout, R.id.tv_cash_out);
        // The SMS code 000000 is refused with a toast and no success page is started. The second
        // attempt with 123456 goes through.
        AppRun.smsCode(cashout, "000000");
        assertEquals("验证码错误", toast());
        assertEquals(null, AppRun.nextStarted());
        AppRun.click(cashout, R.id.tv_cash_out);
        AppRun.smsCode(cashout, "123456");
        Activity success = AppRun.follow(cashout);
        assertEquals(TongLianCashoutSuccessActivity.class, success.getClass());
        // The order number sent with the SMS payment starts with TX, like the withdrawal bill
        // shown in the small change test.
        String orderNo = last("api/cola/app/pay/jzb/yunst/order/apply/payByBackSMS").field("bizOrderNo");
        assertTrue(orderNo, orderNo.startsWith("TX"));

        SmallChangeWalletActivity wallet = AppRun.start(SmallChangeWalletActivity.class, new Intent(app, SmallChangeWalletActivity.class));
        // 200 minus the 50 withdrawn leaves ¥150.00. The newest bill row shows the same withdrawal
        // as ¥-50.00 with the balance left after it.
        assertEquals("¥150.00", text(wallet, R.id.tv_small_change_amount));
        SmallChangeWalletBillsActivity bills = AppRun.start(SmallChangeWalletBillsActivity.class, new Intent(app, SmallChangeWalletBillsActivity.class));
        ListView list = bills.findViewById(R.id.lv_bills);
        assertEquals("¥-50.00", rowText(list, 0, R.id.tv_amount));
        assertEquals("账户余额150.00元", rowText(list, 0, R.id.tv_amount_yu_e));
    }

    /** Recharge: an amount is needed; the pay-type page lists the cards, new card, WeChat and Alipay; a card pays by the SMS code (a wrong one is refused) and the amount reaches 零钱. */
    @Test
    public void rechargeByCardPaysTheAmountTypedWithTheSmsCode() throws Exception {
        TongLianWalletRechargeActivity recharge = AppRun.start(TongLianWalletRechargeActivity.class,
                new Intent(app, TongLianWalletRechargeActivity.class).putExtra("amount", 200d));
        // The current balance shown comes from the amount extra, 200d.
        assertEquals("当前余额¥200.00", text(recharge, R.id.tv_balance));
        AppRun.click(recharge, R.id.tv_next_step);
        assertEquals("请输入充值金额", toast());

        AppRun.type(recharge, R.id.et_recharge_amount, "12.5");
        AppRun.click(recharge, R.id.tv_next_step);
        Activity payTypes = AppRun.follow(recharge);
        assertEquals(PayTypeSelectWalletDeposit.class, payTypes.getClass());
        ListView list = payTypes.findViewById(R.id.lv_pay_type_list);
        // Five rows: two bound cards at rows 0 and 1, then new card, WeChat and Alipay at rows 2
        // to 4.
        assertEquals(5, list.getAdapter().getCount());
        assertEquals("使用新卡支付", rowText(list, 2, R.id.tv_pay_type));
        assertEquals("微信支付", rowText(list, 3, R.id.tv_pay_type));
        assertEquals("支付宝", rowText(list, 4, R.id.tv_pay_type));

        AppRun.click(payTypes, R.id.tv_pay_confirm);
        assertEquals("请选择支付方式", toast());
        list.performItemClick(null, 0, 0);
        AppRun.click(payTypes, R.id.tv_pay_confirm);
        StandInServer.Request deposit = last("api/cola/app/pay/jzb/yunst/order/apply/deposit");
        // The 12.5 typed is sent in hundredths, 12.5 × 100 = 1250, and tapping the first card row
        // selects the quick card pay mode.
        assertEquals("1250", deposit.field("amount"));
        assertEquals("QUICKPAY_VSP", deposit.field("payMode"));
        AppRun.smsCode(payTypes, "000000");
        assertEquals("验证码错误", toast());
        assertEquals(null, AppRun.nextStarted());

        AppRun.click(payTypes, R.id.tv_pay_confirm);
        AppRun.smsCode(payTypes, "123456");
        Activity done = AppRun.follow(payTypes);
        assertEquals(SuccessPageCustomTextActivity.class, done.getClass());
        // After the correct code, the success page opens and the pay-type page finishes. The 零钱
        // balance grows from 200 to 212.50.
        assertTrue(payTypes.isFinishing());
        SmallChangeWalletActivity wallet = AppRun.start(SmallChangeWalletActivity.class, new Intent(app, SmallChangeWalletActivity.class));
        assertEquals("¥212.50", text(wallet, R.id.tv_small_change_amount));

        // the activity wallet offered is the asking account's: 02, with none, is not offered 01's
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1002");
        recharge = AppRun.start(TongLianWalletRechargeActivity.class, new Intent(app, TongLianWalletRechargeActivity.class).putExtra("amount", 200d));
        AppRun.type(recharge, R.id.et_recharge_amount, "1");
        AppRun.click(recharge, R.id.tv_next_step);
        assertEquals(View.GONE, AppRun.follow(recharge).findViewById(R.id.ll_act_wallet_pay).getVisibility());
    }

    /** A failed WeChat check still lists the cards, the new card and Alipay to pay with. */
    @Test
    public void payTypesListWhenTheWeChatCheckFails() throws Exception {
        // Only the next WeChat support check is refused. The list drops the WeChat row, going from
        // five rows to four, so Alipay moves up to row 3.
        AppRun.server().answerOnce("api/cola/app/pay/jzb/yunst/payMember/way/supportWeiXin", "{\"code\":1,\"message\":\"系统繁忙\"}");
        TongLianWalletRechargeActivity recharge = AppRun.start(TongLianWalletRechargeActivity.class,
                new Intent(app, TongLianWalletRechargeActivity.class).putExtra("amount", 200d));
        AppRun.type(recharge, R.id.et_recharge_amount, "12.5");
        AppRun.click(recharge, R.id.tv_next_step);
        ListView list = AppRun.follow(recharge).findViewById(R.id.lv_pay_type_list);
        assertEquals(4, list.getAdapter().getCount());
        assertEquals("支付宝", rowText(list, 3, R.id.tv_pay_type));
    }
}
