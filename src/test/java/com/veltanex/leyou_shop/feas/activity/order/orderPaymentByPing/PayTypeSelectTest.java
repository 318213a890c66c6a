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

/** PAY-01 / PAY-02 / PAY-06: choosing a pay type for a brand order, a PLAT order, and paying by QR. */
@RunWith(RobolectricTestRunner.class)
public class PayTypeSelectTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Runs the Ping++ screen the app started for a result and hands its answer back; returns the charge it was given. */
    private String payWithPingpp(Activity activity) {
        ShadowActivity.IntentForResult started = shadowOf(activity).getNextStartedActivityForResult();
        assertEquals(PaymentActivity.class.getName(), started.intent.getComponent().getClassName());
        String charge = started.intent.getStringExtra("com.pingplusplus.android.PaymentActivity.CHARGE");
        ActivityController<PaymentActivity> pay = Robolectric.buildActivity(PaymentActivity.class, started.intent).setup();
        ShadowActivity shadowPay = shadowOf(pay.get());
        shadowOf(activity).receiveResult(started.intent, shadowPay.getResultCode(), shadowPay.getResultIntent());
        AppRun.settle();
        return charge;
    }

    private PayTypeSelectActivity openBrandOrder() {
        Intent intent = new Intent(app, PayTypeSelectActivity.class);
        // the seeded order awaiting payment (5004, DD20240602001, ¥108.00)
        intent.putExtra(PayTypeSelectActivity.ORDER_ID, "5004");
        return AppRun.start(PayTypeSelectActivity.class, intent);
    }

    @Test
    public void brandOrderListsPayTypesAndPingppCancelKeepsTheUserHere() throws Exception {
        int before = sent("api/cola/app/order/confirmOrderPayTypePingPayBrand");
        PayTypeSelectActivity activity = openBrandOrder();
        ListView list = activity.findViewById(R.id.nlv_pay_types_online);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(((TextView) activity.findViewById(R.id.finish_time)).getText().toString().startsWith("剩余时间"));
        assertEquals("支付金额：¥108.00", ((TextView) activity.findViewById(R.id.tv_pay_amount)).getText().toString());

        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals("请选择支付方式", toast());
        assertEquals(before, sent("api/cola/app/order/confirmOrderPayTypePingPayBrand"));

        clickPayType(activity, R.id.nlv_pay_types_online, 1);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals(before + 1, sent("api/cola/app/order/confirmOrderPayTypePingPayBrand"));
        // the charge is the order's: its number and amount
        String charge = payWithPingpp(activity);
        assertTrue(charge, charge.contains("\"orderNo\":\"DD20240602001\"") && charge.contains("\"amount\":\"108.00\""));
        assertEquals("支付已取消", toast());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void brandOrderRoutesByTheServersCode() throws Exception {
        server.answerOnce("api/cola/app/order/getPayTypeConPingPayBrand",
                "{\"code\":4000,\"message\":\"未开户\",\"data\":{\"bizUserId\":\"BIZ9\"}}");
        PayTypeSelectActivity activity = openBrandOrder();
        Intent next = AppRun.nextStarted();
        assertEquals("com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity",
                next.getComponent().getClassName());
        assertEquals("BIZ9", next.getStringExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID"));

        server.answerOnce("api/cola/app/order/getPayTypeConPingPayBrand", "{\"code\":1814000,\"message\":\"订单已失效\"}");
        activity = openBrandOrder();
        assertEquals("订单已失效", toast());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void pingppSuccessOpensTheResultForThePaidOrder() throws Exception {
        PayTypeSelectActivity activity = openBrandOrder();
        clickPayType(activity, R.id.nlv_pay_types_online, 0);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        Pingpp.setNextResultForTest("success", "", "");
        payWithPingpp(activity);
        Intent next = AppRun.nextStarted();
        assertEquals("com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity", next.getComponent().getClassName());
        assertEquals("5004", next.getStringExtra("orderId"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void yunstQrPaymentShowsTheCodeAndPollsUntilPaid() throws Exception {
        server.answerOnce("api/cola/app/order/getPayTypeConPingPayBrand", "{\"data\":{\"paySource\":\"YUNST\",\"memberSource\":\"0\","
                + "\"balance\":\"0\",\"total\":\"158.00\",\"remainingTime\":\"600000\",\"payTypeList\":["
                + "{\"key\":\"WEIXIN\",\"value\":\"微信支付\"},{\"key\":\"WXQR\",\"value\":\"微信扫码代付\"}]}}");
        PayTypeSelectActivity activity = openBrandOrder();
        clickPayType(activity, R.id.nlv_pay_types_online, 1);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        Intent qr = AppRun.nextStarted();
        assertEquals(PlatQrPayActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("YUNST", qr.getStringExtra("type"));
        assertTrue(qr.getStringExtra(PlatQrPayActivity.QR_LINK_ID).startsWith("QL"));
        assertEquals("5004", qr.getStringExtra("ord_id"));

        PlatQrPayActivity qrScreen = AppRun.start(PlatQrPayActivity.class, qr);
        assertEquals("订单提交失败", toast());
        assertTrue(!qrScreen.isFinishing());
        server.answerOnce("api/cola/app/order/yunst/scan/order/status", "{\"data\":{\"STATUS\":\"1\"}}");
        qrScreen = AppRun.start(PlatQrPayActivity.class, qr);
        assertEquals("com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity",
                AppRun.nextStarted().getComponent().getClassName());
        assertTrue(qrScreen.isFinishing());
    }

    @Test
    public void platOrderQrModeHandsTheWechatCodeToTheQrScreen() throws Exception {
        Intent intent = new Intent(app, PlatPayTypeSelectActivity.class);
        intent.putExtra("ord_id", "5004");
        PlatPayTypeSelectActivity activity = AppRun.start(PlatPayTypeSelectActivity.class, intent);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals("请选择支付方式", toast());
        clickPayType(activity, R.id.nlv_pay_types_online, 0);
        AppRun.click(activity, R.id.btn_qr_pay);
        AppRun.click(activity, R.id.bt_pay_type_sure);
        Intent qr = AppRun.nextStarted();
        assertEquals(PlatQrPayActivity.class.getName(), qr.getComponent().getClassName());
        assertEquals("weixin://wxpay/bizpayurl?pr=DD20240602001", qr.getStringExtra(PlatQrPayActivity.QR_CODE));
        assertEquals("5004", qr.getStringExtra("ord_id"));

        server.answerOnce("api/cola/app/order/getPayTypeConPingPayBrand", "{\"data\":{\"paySource\":\"YUNST\",\"payTypeList\":[]}}");
        activity = AppRun.start(PlatPayTypeSelectActivity.class, intent);
        Intent handed = AppRun.nextStarted();
        assertEquals(PayTypeSelectActivity.class.getName(), handed.getComponent().getClassName());
        assertEquals("5004", handed.getStringExtra("ord_id"));
        assertTrue(activity.isFinishing());
    }
}
