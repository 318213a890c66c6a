/*
 * Robolectric tests of the pay-type screens, for a DTC or new-DSD order and for a platform L3
 * order. Each test logs in as the order's shop and starts the screen with the order id, amount and
 * delivering flag. It then picks a row of the online pay-type list and confirms, and checks the
 * request fields recorded, the SMS-code step, the next started intent and the order's status on
 * its detail screen. The shared helper replays the return from an outside payment app: on resume
 * the screen checks the payment status and, while unpaid, stays open for another method.
 */
package com.veltanex.leyou_shop.feas.activity.dtc;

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

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderDetailNewDsdActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.net.URLDecoder;

/** Paying a DTC / new-DSD order (the shop's own cards, its SMS code) and an L3 platform order. */
@RunWith(RobolectricTestRunner.class)
public class DtcPayJobsTest {

    /**
     * Kept as a string and compared with the class name in the next started intent's component.
     */
    private static final String DSD_SUCCESS = "com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD";

    private Context app;
    /**
     * Taken before each test; its recorded requests are what AppRun.last and sent read back.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** A seeded order: the DTC one awaiting payment (¥100.00), or the platform one (¥104.00). */
    private Intent dtcOrder(Class<?> screen, String delivering) {
        // The screen class alone picks the seeded order: the platform one for the L3 screen,
        // otherwise the DTC one.
        boolean plat = screen == DtcPlatL3PayTypeSelectActivity.class;
        Intent intent = new Intent(app, screen);
        intent.putExtra("ord_id", plat ? "PS20240601001" : "DTC20240603001");
        intent.putExtra("order_info", plat ? "104.00" : "100.00");
        // Passed through as given: "1" on the DTC screen, "2" on the platform screen in these
        // tests.
        intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", delivering);
        return intent;
    }

    @Test
    public void dtcOrderOffersTheShopsOwnCardsAndPaysByItsSmsCodeOrOnDelivery() throws Exception {
        // the shop 13800000005: its own saved card first; paid by it with the code its SMS carries (a wrong one refused)
        AppRun.login("13800000005");
        DtcPayTypeSelectActivity activity = AppRun.start(DtcPayTypeSelectActivity.class, dtcOrder(DtcPayTypeSelectActivity.class, "1"));
        // The amount line is built from the "order_info" extra.
        assertEquals("支付金额：¥100.00", ((TextView) activity.findViewById(R.id.tv_pay_amount)).getText().toString());
        // the time left to the order's own deadline (within the day)
        assertTrue(AppRun.text(activity, R.id.finish_time), AppRun.leftToDeadline(AppRun.text(activity, R.id.finish_time), "dtcOrders", "orderCode", "DTC20240603001"));
        ListView list = activity.findViewById(R.id.nlv_pay_types_online);
        // folded: the shop's saved card, then Alipay
        assertEquals(2, list.getAdapter().getCount());
        assertEquals("中国工商银行(5005)", AppRun.rowText(list, 0, R.id.tv_pay_type));
        clickPayType(activity, R.id.nlv_pay_types_online, 0);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        // Confirming with a saved card sends payOrder with the card's pay type and agreement
        // number before any SMS code is asked for.
        StandInServer.Request card = AppRun.last("appApi/dtcOrder/payOrder");
        assertEquals("QUICKPAY_VSP", card.field("payType"));
        assertEquals("AGR5005", card.field("agreementNo"));
        // A wrong code is refused with a toast. Confirming again starts a fresh code step, and the
        // right code completes the payment.
        AppRun.smsCode(activity, "000000");
        assertEquals("验证码错误", toast());
        AppRun.click(activity, R.id.bt_pay_type_sure);
        AppRun.smsCode(activity, "123456");
        // The SMS payment carries the order code as its bizOrderNo.
        assertEquals("DTC20240603001", AppRun.last("api/cola/app/pay/jzb/yunst/order/apply/payByBackSMS").field("bizOrderNo"));
        assertEquals(DSD_SUCCESS, AppRun.nextStarted().getComponent().getClassName());
        OrderDetailDtcActivity paid = AppRun.start(OrderDetailDtcActivity.class, new Intent(app, OrderDetailDtcActivity.class)
                .putExtra(OrderDetailDtcActivity.ORDER_CODE, "DTC20240603001"));
        assertEquals("待接单", AppRun.text(paid, R.id.tv_order_status));

        // the shop 13800000004 is offered its own card; its order taken on delivery leaves 待支付
        AppRun.login("13800000004");
        activity = AppRun.start(DtcPayTypeSelectActivity.class, new Intent(app, DtcPayTypeSelectActivity.class)
                .putExtra("ord_id", "DSD20240604001").putExtra("order_info", "156.00").putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1"));
        assertTrue(AppRun.text(activity, R.id.finish_time), AppRun.leftToDeadline(AppRun.text(activity, R.id.finish_time), "dtcOrders", "orderCode", "DSD20240604001"));
        list = activity.findViewById(R.id.nlv_pay_types_online);
        // The second shop is offered its own card, not the first shop's.
        assertEquals("中国工商银行(4004)", AppRun.rowText(list, 0, R.id.tv_pay_type));
        // by Alipay, the mini program is handed the shop's own member
        clickPayType(activity, R.id.nlv_pay_types_online, 1);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        // The Alipay row starts an intent whose "query" parameter, URL-decoded, is JSON carrying
        // the shop's bizUserId.
        assertTrue(URLDecoder.decode(AppRun.nextStarted().getData().getQueryParameter("query"), "UTF-8").contains("\"bizUserId\":\"u1004\""));
        AppRun.click(activity, R.id.tv_more_type);
        // Unfolded there are four rows; row 3 is the on-delivery method sent as HDFK.
        assertEquals(4, list.getAdapter().getCount());
        clickPayType(activity, R.id.nlv_pay_types_online, 3);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals("HDFK", AppRun.last("appApi/dtcOrder/payOrder").field("payType"));
        assertEquals("com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity",
                AppRun.nextStarted().getComponent().getClassName());
        // On-delivery payment opens the plain success screen, not the DSD one, and finishes the
        // pay screen.
        assertTrue(activity.isFinishing());
        Activity taken = AppRun.start(OrderDetailNewDsdActivity.class, new Intent(app, OrderDetailNewDsdActivity.class)
                .putExtra(OrderDetailNewDsdActivity.ORDER_CODE, "DSD20240604001"));
        // Taken on delivery, the order moves straight to 待发货.
        assertEquals("待发货", AppRun.text(taken, R.id.tv_order_status));
    }

    /** Back from the outside app: the unpaid answer keeps the screen; paid then by the shop's card and the code its SMS carries, status 3 opens the DSD result. */
    private void returnAndExpectThePaymentCheck(ActivityController<? extends Activity> controller, String statusPath) throws Exception {
        Activity activity = controller.get();
        // The status-check count before returning, so exactly one new check can be asserted.
        int checks = sent(statusPath);
        // Pausing and resuming stands for leaving for the outside app and coming back, which must
        // trigger one status check.
        controller.pause().resume();
        AppRun.settle();
        assertEquals(checks + 1, sent(statusPath));
        assertEquals("订单尚未支付", toast());
        // While the status is unpaid, the screen stays open for another method.
        assertTrue(!activity.isFinishing());

        clickPayType(activity, R.id.nlv_pay_types_online, 0);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        AppRun.smsCode(activity, "123456");
        assertEquals(activity.getIntent().getStringExtra("ord_id"), AppRun.last("api/cola/app/pay/jzb/yunst/order/apply/payByBackSMS").field("bizOrderNo"));
        // Peeked rather than taken, so the intent stays queued for the caller, which reads it
        // again with nextStarted.
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(DSD_SUCCESS, next.getComponent().getClassName());
        assertEquals(activity.getIntent().getStringExtra("ord_id"), next.getStringExtra("OrderSubSuccessActivityDSD_ORDER_CODE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void l3OrderPaidWhileDeliveringUsesTheDeliveringPaymentAndChecksItOnReturn() throws Exception {
        AppRun.login("13800000004"); // the order's shop
        // A controller is used so the helper can pause and resume this same instance.
        ActivityController<DtcPlatL3PayTypeSelectActivity> controller = Robolectric.buildActivity(
                DtcPlatL3PayTypeSelectActivity.class, dtcOrder(DtcPlatL3PayTypeSelectActivity.class, "2")).setup();
        AppRun.settle();
        DtcPlatL3PayTypeSelectActivity activity = controller.get();
        ListView list = activity.findViewById(R.id.nlv_pay_types_online);
        // the shop's own saved card first, as on the DTC screen
        assertEquals("中国工商银行(4004)", AppRun.rowText(list, 0, R.id.tv_pay_type));
        clickPayType(activity, R.id.nlv_pay_types_online, 2); // the Alipay mini-program
        int online = sent("api/order/online/payment");
        int delivering = sent("api/order/hdfkOnlinePayment");
        AppRun.click(activity, R.id.bt_pay_type_sure);
        // With delivering flag "2", confirming sends only the delivering payment request, never
        // the plain online one.
        assertEquals(delivering + 1, sent("api/order/hdfkOnlinePayment"));
        assertEquals(online, sent("api/order/online/payment"));
        assertTrue(AppRun.nextStarted().getDataString().startsWith("alipays://platformapi/startapp"));
        returnAndExpectThePaymentCheck(controller, "api/order/payment/status");
        assertEquals("the shop's own member", "u1004", AppRun.last("api/cola/app/pay/jzb/yunst/order/apply/payByBackSMS").field("bizUserId"));
        // The success screen is told the order was a platform L3 one.
        assertTrue(AppRun.nextStarted().getBooleanExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", false));
    }
}
