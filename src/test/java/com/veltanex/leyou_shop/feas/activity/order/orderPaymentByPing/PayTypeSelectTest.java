/*
 * Tests of the pay-type screens, driven through AppRun against the app's answering server:
 * PayTypeSelectActivity for a brand order, PlatPayTypeSelectActivity for a PLAT order, and
 * PlatQrPayActivity for QR payment. A payment is confirmed by tapping a type and the confirm
 * button; the Ping++ PaymentActivity the app then starts is run by payWithPingpp, whose result
 * flows back into the calling screen. Server answers are overridden one request at a time with
 * answerOnce, so each override must be queued before the screen that makes that request is opened.
 * Request counts taken with sent before an action show whether that action reached the server.
 */
package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import static com.veltanex.leyou_shop.feas.run.AppRun.clickPayType;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.pingplusplus.android.PaymentActivity;
import com.pingplusplus.android.Pingpp;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

/** Choosing a pay type for a brand order, a PLAT order, and paying by QR. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeSelectTest {

    /**
     * Both fields are set fresh in setUp before every test; server is the same instance AppRun
     * serves requests from, so answerOnce on it shapes the screens' next answers.
     */
    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the Ping++ screen the app started for a result and hands its answer back; returns the charge it was given. */
    private String payWithPingpp(Activity activity) {
        // The app must already have started the payment for a result; this takes the latest such
        // intent, so it is read right after the confirm tap.
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        String charge = started.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        // Setting up PaymentActivity runs its whole flow; its outcome is the one queued with
        // Pingpp.setNextResultForTest beforehand, and with nothing queued the Alipay case ends as
        // a cancel.
        ActivityController<PaymentActivity> pay = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup();
        ShadowActivity shadowPay = shadowOf(pay.get());
        // Feeding the payment's code and intent back to the calling screen runs its result
        // handling; settle then lets its toasts, requests and navigation finish before the caller
        // asserts.
        shadowOf(activity).receiveResult(started.intent, shadowPay.getResultCode(), shadowPay.getResultIntent());
        AppRun.settle();
        return charge;
    }

    /**
     * Opens the brand pay screen for order 5004 with whatever pay-type answer is queued; with none
     * queued the default gives three online types and a total of 108.00.
     */
    private PayTypeSelectActivity openBrandOrder() {
        Intent intent = new Intent(app, PayTypeSelectActivity.class);
        // the seeded order awaiting payment (5004, DD20240602001, ¥108.00)
        intent.putExtra(PayTypeSelectActivity.ORDER_ID, "5004");
        return AppRun.start(PayTypeSelectActivity.class, intent);
    }

    /** The Ping++ channel of a charge. */
    private static String channel(String charge) {
        // Parses the charge JSON and reads its "channel" member as a string, such as "wx" or
        // "alipay".
        return new com.google.gson.JsonParser().parse(charge).getAsJsonObject().get("channel").getAsString();
    }

    @Test
    public void brandOrderIsChargedOnTheChannelChosenAndOnlyASuccessMovesOn() throws Exception {
        // The count taken before opening lets the later comparison show that confirming with no
        // type chosen sent no confirm request.
        int before = sent("api/cola/app/order/confirmOrderPayTypePingPayBrand");
        PayTypeSelectActivity activity = openBrandOrder();
        ListView list = activity.findViewById(R.id.nlv_pay_types_online);
        // Rows map to channels as the later steps show: row 0 charges on "wx", row 1 on "alipay".
        assertEquals(3, list.getAdapter().getCount());
        // the time left to the order's own deadline (within the day)
        String payLeft = ((TextView) activity.findViewById(R.id.finish_time)).getText().toString();
        assertTrue(payLeft, AppRun.leftToDeadline(payLeft, "orders", "id", "5004"));
        assertEquals("支付金额：¥108.00", ((TextView) activity.findViewById(R.id.tv_pay_amount)).getText().toString());

        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals("请选择支付方式", toast());
        assertEquals(before, sent("api/cola/app/order/confirmOrderPayTypePingPayBrand"));

        // Alipay: the charge is the order's, on Alipay; the payment app's cancel keeps the user here
        clickPayType(activity, R.id.nlv_pay_types_online, 1);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        // The charge is read from the intent the app built, so its order number and amount prove
        // the app charged this order and not a default.
        String charge = payWithPingpp(activity);
        assertTrue(charge, charge.contains("\"orderNo\":\"DD20240602001\"") && charge.contains("\"amount\":\"108.00\""));
        assertEquals("alipay", channel(charge));
        assertEquals("支付已取消", toast());
        assertTrue(!activity.isFinishing());

        // WeChat, paid: the result of the paid order
        clickPayType(activity, R.id.nlv_pay_types_online, 0);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        // The success result must be queued before payWithPingpp sets the payment screen up, or it
        // would be read as the earlier cancel.
        Pingpp.setNextResultForTest("success", "", "");
        assertEquals("wx", channel(payWithPingpp(activity)));
        Intent next = AppRun.nextStarted();
        assertEquals("com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity", next.getComponent().getClassName());
        assertEquals("5004", next.getStringExtra("orderId"));
        assertTrue(activity.isFinishing());

        // the server's codes route: no account yet opens the account opening; an expired order closes
        server.answerOnce("api/cola/app/order/getPayTypeConPingPayBrand",
                "{\"code\":4000,\"message\":\"未开户\",\"data\":{\"bizUserId\":\"BIZ9\"}}");
        // Opened after the 4000 answer is queued, the screen reads it on load and starts account
        // opening with the bizUserId passed under that extra key.
        openBrandOrder();
        assertEquals("BIZ9", AppRun.nextStarted().getStringExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID"));
        server.answerOnce("api/cola/app/order/getPayTypeConPingPayBrand", "{\"code\":1814000,\"message\":\"订单已失效\"}");
        // The 1814000 answer closes the screen right away, so the returned activity is already
        // finishing and its message is toasted.
        assertTrue(openBrandOrder().isFinishing());
        assertEquals("订单已失效", toast());
    }

    /** The order's pay types with the account's balance. */
    private PayTypeSelectActivity openBrandOrderWithBalance(String total, String balance) {
        // The answer replaces only the next pay-type request, giving the total and balance as
        // strings and a single WEIXIN type.
        server.answerOnce("api/cola/app/order/getPayTypeConPingPayBrand", "{\"data\":{\"paySource\":\"PINGPAY\",\"total\":\"" + total
                + "\",\"balance\":\"" + balance + "\",\"remainingTime\":\"600000\",\"payTypeList\":[{\"key\":\"WEIXIN\",\"value\":\"微信支付\"}]}}");
        return openBrandOrder();
    }

    @Test
    public void balanceTakenOffShowsTheRestInYuanAndFen() throws Exception {
        // The balance comes off the total: 108.10 less 100.00 leaves 8.10, shown with both
        // decimals kept.
        PayTypeSelectActivity activity = openBrandOrderWithBalance("108.10", "100.00");
        assertEquals("支付金额：¥8.10", ((TextView) activity.findViewById(R.id.tv_pay_amount)).getText().toString());
    }

    @Test
    public void enoughBalanceUncheckedStillAsksForAPayType() throws Exception {
        int before = sent("api/cola/app/order/confirmOrderPayTypePingPayBrand");
        PayTypeSelectActivity activity = openBrandOrderWithBalance("50.00", "100.00");
        // After tapping the balance row while no online type is chosen, confirming still toasts
        // for a pay type and sends no confirm request.
        AppRun.click(activity, R.id.balance_type);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals("请选择支付方式", toast());
        assertEquals(before, sent("api/cola/app/order/confirmOrderPayTypePingPayBrand"));
    }

    private Intent platQrPayment() {
        Intent intent = new Intent(app, PlatPayTypeSelectActivity.class);
        intent.putExtra("ord_id", "5004");
        PlatPayTypeSelectActivity activity = AppRun.start(PlatPayTypeSelectActivity.class, intent);
        // Shared by two tests: picks the WeChat row, switches to QR payment, confirms, and returns
        // the intent the screen started next.
        clickPayType(activity, R.id.nlv_pay_types_online, 0);
        AppRun.click(activity, R.id.btn_qr_pay);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        return AppRun.nextStarted();
    }

    @Test
    public void platOrderPaysOnlineOnTheChannelChosenOrHandsItsQrCodeOn() throws Exception {
        Intent intent = new Intent(app, PlatPayTypeSelectActivity.class);
        intent.putExtra("ord_id", "5004");
        PlatPayTypeSelectActivity activity = AppRun.start(PlatPayTypeSelectActivity.class, intent);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals("请选择支付方式", toast());
        clickPayType(activity, R.id.nlv_pay_types_online, 1);
        AppRun.click(activity, R.id.btn_online_pay);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals("alipay", channel(payWithPingpp(activity)));
        assertTrue(!activity.isFinishing());

        Intent qr = platQrPayment();
        assertEquals(PlatQrPayActivity.class.getName(), qr.getComponent().getClassName());
        // The confirm request carries isQrCode "1" when the QR button was chosen, and the QR
        // screen gets the code and the order id.
        assertEquals("1", AppRun.last("api/cola/app/order/confirmOrderPayTypePingPayBrand").field("isQrCode"));
        assertEquals("weixin://wxpay/bizpayurl?pr=DD20240602001", qr.getStringExtra(PlatQrPayActivity.QR_CODE));
        assertEquals("5004", qr.getStringExtra("ord_id"));

        // With paySource YUNST and no types, the PLAT screen hands the same ord_id on to
        // PayTypeSelectActivity and finishes itself.
        server.answerOnce("api/cola/app/order/getPayTypeConPingPayBrand", "{\"data\":{\"paySource\":\"YUNST\",\"payTypeList\":[]}}");
        activity = AppRun.start(PlatPayTypeSelectActivity.class, intent);
        Intent handed = AppRun.nextStarted();
        assertEquals(PayTypeSelectActivity.class.getName(), handed.getComponent().getClassName());
        assertEquals("5004", handed.getStringExtra("ord_id"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void qrPaymentWaitsWhileUnpaidAndMovesOnOncePaid() throws Exception {
        PlatQrPayActivity qrScreen = AppRun.start(PlatQrPayActivity.class, platQrPayment());
        // The count is taken before settling, so growth shows the QR screen polls again on its own
        // while the default answer reports the order unpaid.
        int polls = sent("api/cola/app/order/queryOrderPayStatusBrand");
        AppRun.settle();
        // unpaid: it keeps asking, with no failure shown
        assertTrue(sent("api/cola/app/order/queryOrderPayStatusBrand") > polls);
        assertTrue(!"订单提交失败".equals(toast()) && !qrScreen.isFinishing());

        // A single STATUS "1" answer is enough: the next poll sees it paid, opens the success
        // screen and finishes the QR screen.
        server.answerOnce("api/cola/app/order/queryOrderPayStatusBrand", "{\"data\":{\"STATUS\":\"1\"}}");
        AppRun.settle();
        assertEquals("com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity",
                AppRun.nextStarted().getComponent().getClassName());
        assertTrue(qrScreen.isFinishing());
    }
}
