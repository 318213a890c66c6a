package com.veltanex.leyou_shop.feas.activity.dtc;

import static com.veltanex.leyou_shop.feas.run.AppRun.clickPayType;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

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
import org.robolectric.shadows.ShadowDialog;

/** PAY-03 / PAY-05: paying a DTC / new-DSD order and an L3 platform order. */
@RunWith(RobolectricTestRunner.class)
public class DtcPayJobsTest {

    private static final String DSD_SUCCESS = "com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** A seeded order: the DTC one awaiting payment (¥100.00), or the platform one (¥104.00). */
    private Intent dtcOrder(Class<?> screen, String delivering) {
        boolean plat = screen == DtcPlatL3PayTypeSelectActivity.class;
        Intent intent = new Intent(app, screen);
        intent.putExtra("ord_id", plat ? "PS20240601001" : "DTC20240603001");
        intent.putExtra("order_info", plat ? "104.00" : "100.00");
        intent.putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", delivering);
        return intent;
    }

    @Test
    public void dtcOrderCashOnDeliveryIsSubmittedAfterShowingMoreTypes() throws Exception {
        DtcPayTypeSelectActivity activity = AppRun.start(DtcPayTypeSelectActivity.class, dtcOrder(DtcPayTypeSelectActivity.class, "1"));
        assertEquals("支付金额：¥100.00", ((TextView) activity.findViewById(R.id.tv_pay_amount)).getText().toString());
        ListView list = activity.findViewById(R.id.nlv_pay_types_online);
        int folded = list.getAdapter().getCount();
        AppRun.click(activity, R.id.tv_more_type);
        assertEquals(3, list.getAdapter().getCount());
        assertTrue(folded < 3);

        clickPayType(activity, R.id.nlv_pay_types_online, 2);
        int before = sent("appApi/dtcOrder/payOrder");
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals(before + 1, sent("appApi/dtcOrder/payOrder"));
        assertEquals("com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity",
                AppRun.nextStarted().getComponent().getClassName());
        assertTrue(activity.isFinishing());
    }

    @Test
    public void dtcOrderChecksThePaymentWhenTheUserComesBackFromAlipay() throws Exception {
        ActivityController<DtcPayTypeSelectActivity> controller =
                Robolectric.buildActivity(DtcPayTypeSelectActivity.class, dtcOrder(DtcPayTypeSelectActivity.class, "2")).setup();
        AppRun.settle();
        DtcPayTypeSelectActivity activity = controller.get();
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals("请选择支付方式", toast());

        clickPayType(activity, R.id.nlv_pay_types_online, 0); // folded list: Alipay only
        AppRun.click(activity, R.id.bt_pay_type_sure);
        // the mini program is handed the order being paid
        String alipay = AppRun.nextStarted().getDataString();
        assertTrue(alipay, alipay.startsWith("alipays://platformapi/startapp") && alipay.contains("DTC20240603001"));
        returnAndExpectThePaymentCheck(controller, "appApi/dtcOrder/findPayOrder");
        assertTrue(!AppRun.nextStarted().getBooleanExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", false));
    }

    /** Back from the outside app: the unpaid answer keeps the screen, status 3 (a paid order) opens the DSD result. */
    private void returnAndExpectThePaymentCheck(ActivityController<? extends Activity> controller, String statusPath) throws Exception {
        Activity activity = controller.get();
        int checks = sent(statusPath);
        controller.pause().resume();
        AppRun.settle();
        assertEquals(checks + 1, sent(statusPath));
        assertEquals("订单尚未支付", toast());
        assertTrue(!activity.isFinishing());

        server.answerOnce(statusPath, "{\"data\":{\"status\":\"3\"}}");
        controller.pause().resume();
        AppRun.settle();
        Intent next = shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedActivity();
        assertEquals(DSD_SUCCESS, next.getComponent().getClassName());
        assertEquals(activity.getIntent().getStringExtra("ord_id"), next.getStringExtra("OrderSubSuccessActivityDSD_ORDER_CODE"));
        assertTrue(activity.isFinishing());
    }

    @Test
    public void newDsdPayAsksToOpenAnAccountFirst() throws Exception {
        server.answerOnce("appApi/dtcOrder/payChannelTypeNew", "{\"data\":{\"paySource\":\"YUNST\",\"isOpenAccount\":1,"
                + "\"payTypeList\":[{\"key\":\"WEIXIN\",\"value\":\"微信支付\"}]}}");
        DtcPayTypeSelectActivityNew activity = AppRun.start(DtcPayTypeSelectActivityNew.class, dtcOrder(DtcPayTypeSelectActivityNew.class, "1"));
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertEquals("尚未开户，需要请先开通通联账户", ((TextView) dialog.findViewById(R.id.txt_show)).getText().toString());
        dialog.findViewById(R.id.btn_sure).performClick();
        assertEquals("com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity",
                AppRun.nextStarted().getComponent().getClassName());
        assertTrue(!activity.isFinishing());
    }

    @Test
    public void l3OrderPaidWhileDeliveringUsesTheDeliveringPaymentAndChecksItOnReturn() throws Exception {
        ActivityController<DtcPlatL3PayTypeSelectActivity> controller = Robolectric.buildActivity(
                DtcPlatL3PayTypeSelectActivity.class, dtcOrder(DtcPlatL3PayTypeSelectActivity.class, "2")).setup();
        AppRun.settle();
        DtcPlatL3PayTypeSelectActivity activity = controller.get();
        clickPayType(activity, R.id.nlv_pay_types_online, 1); // the Alipay mini-program
        int online = sent("api/order/online/payment");
        int delivering = sent("api/order/hdfkOnlinePayment");
        AppRun.click(activity, R.id.bt_pay_type_sure);
        assertEquals(delivering + 1, sent("api/order/hdfkOnlinePayment"));
        assertEquals(online, sent("api/order/online/payment"));
        assertTrue(AppRun.nextStarted().getDataString().startsWith("alipays://platformapi/startapp"));
        returnAndExpectThePaymentCheck(controller, "api/order/payment/status");
        assertTrue(AppRun.nextStarted().getBooleanExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", false));
    }
}
