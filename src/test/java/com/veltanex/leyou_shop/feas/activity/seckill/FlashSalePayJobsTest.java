/*
 * Checks the settle screens of flash-sale and group-buy orders, and FlashSaleSuccessActivity,
 * which both use as their result screen. Orders are built here as entity objects and passed as the
 * ORDER_PRO extra with ORDER_ID and PAY_SOURCE, so no order is created on the server first.
 * Submitting posts PAY_INFO. For a CHINAUNIONPAY online pay, the result screen opens on resume and
 * keeps asking PAY_STATUS while the order is unpaid. Cash on delivery goes straight to the success
 * text and never asks. A Ping++ cancel is handed back through ShadowActivity.receiveResult between
 * pause and resume, the order in which a real return from the payment app arrives.
 */
package com.veltanex.leyou_shop.feas.activity.seckill;

import static com.veltanex.leyou_shop.feas.run.AppRun.clickPayType;
import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.ListView;

import com.pingplusplus.android.PaymentActivity;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.group_buy.GroupBuySettleActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleCreateOrderEntity;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyCreateOrderEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;

import java.util.ArrayList;

/** Paying a flash-sale or group-buy order on its settle screen, and the result screen. */
@RunWith(RobolectricTestRunner.class)
public class FlashSalePayJobsTest {

    /**
     * The pay request path, shared by the flash-sale and group-buy settle screens.
     */
    private static final String PAY_INFO = "api/cola/app/order/confirmOrderPayTypePingPayBrand";
    /**
     * The status path the result screen asks again while an order is unpaid.
     */
    private static final String PAY_STATUS = "api/cola/app/order/queryOrderPayStatusBrand";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private static FlashSaleCreateOrderEntity.OrderData flashOrder() {
        FlashSaleCreateOrderEntity.OrderData data = new FlashSaleCreateOrderEntity.OrderData();
        data.total = "104.00";
        data.amt = "104.00";
        data.payBalance = "0.00";
        data.linkMan = "张三";
        data.mobile = "13800000001";
        data.address = "上海市浦东新区张杨路1001号";
        data.orderId = "MS1001";
        data.proList = new ArrayList<>();
        data.payTypeList = new ArrayList<>();
        // Three pay types in this order. The flash-sale screen drops WeChat, so ALIPAY becomes
        // index 0 and HDFK index 1.
        for (String[] kv : new String[][]{{"WEIXIN", "微信支付"}, {"ALIPAY", "支付宝支付"}, {"HDFK", "货到付款"}}) {
            FlashSaleCreateOrderEntity.OrderData.PayTypesList type = new FlashSaleCreateOrderEntity.OrderData.PayTypesList();
            type.key = kv[0];
            type.value = kv[1];
            data.payTypeList.add(type);
        }
        return data;
    }

    /** The group-buy settle screen for order TG1001 of 52.00, paid through Ping++ with the one pay type given. */
    private Intent groupBuySettle(String key, String value) {
        GroupBuyCreateOrderEntity.OrderData data = new GroupBuyCreateOrderEntity.OrderData();
        data.total = "52.00";
        data.amt = "52.00";
        data.payBalance = "0.00";
        data.orderId = "TG1001";
        data.proList = new ArrayList<>();
        data.payTypeList = new ArrayList<>();
        GroupBuyCreateOrderEntity.OrderData.PayTypesList type = new GroupBuyCreateOrderEntity.OrderData.PayTypesList();
        type.key = key;
        type.value = value;
        data.payTypeList.add(type);
        Intent intent = new Intent(app, GroupBuySettleActivity.class);
        intent.putExtra(GroupBuySettleActivity.ORDER_ID, "TG1001");
        // A PINGPAY source makes the submit start Ping++'s PaymentActivity, which the cancel test
        // relies on.
        intent.putExtra(GroupBuySettleActivity.PAY_SOURCE, "PINGPAY");
        intent.putExtra(GroupBuySettleActivity.ORDER_PRO, data);
        return intent;
    }

    @Test
    public void flashSaleAlipayIsRequestedAndTheResultScreenShowsTheUnpaidOrder() throws Exception {
        Intent intent = new Intent(app, FlashSaleSettleActivity.class);
        intent.putExtra(FlashSaleSettleActivity.ORDER_ID, "MS1001");
        intent.putExtra(FlashSaleSettleActivity.PAY_SOURCE, "CHINAUNIONPAY");
        intent.putExtra(FlashSaleSettleActivity.ORDER_PRO, flashOrder());
        // The controller is kept, so pause and resume can act out leaving for the payment app and
        // coming back.
        ActivityController<FlashSaleSettleActivity> controller = Robolectric.buildActivity(FlashSaleSettleActivity.class, intent).setup();
        AppRun.settle();
        FlashSaleSettleActivity settle = controller.get();
        // WeChat is dropped from the flash-sale choices
        assertEquals(2, ((ListView) settle.findViewById(R.id.nlv_pay_types_online)).getAdapter().getCount());
        assertEquals("¥104.00", text(settle, R.id.tv_practical_money));
        assertEquals("张三", text(settle, R.id.tv_consignee_name));

        AppRun.click(settle, R.id.btn_order_sub);
        assertEquals("请选择支付方式", toast());
        // Without a chosen pay type, nothing is posted.
        assertEquals(null, last(PAY_INFO));

        clickPayType(settle, R.id.nlv_pay_types_online, 0);
        AppRun.click(settle, R.id.btn_order_sub);
        StandInServer.Request sent = last(PAY_INFO);
        assertTrue(sent != null);
        // The fields are read only when the request is not marked encrypted.
        if (!sent.encrypted) {
            assertEquals("ALIPAY", sent.field("payType"));
            assertEquals("MS1001", sent.field("orderId"));
        }
        // back from the payment app: the result screen checks the order's status
        controller.pause().resume();
        Intent next = AppRun.nextStarted();
        assertEquals(FlashSaleSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("MS1001", next.getStringExtra(FlashSaleSuccessActivity.ORDER_ID));
        assertTrue(settle.isFinishing());

        // unpaid ("2"): it asks again; a failed payment ("0") ends with the failure texts
        int before = sent(PAY_STATUS);
        FlashSaleSuccessActivity result = (FlashSaleSuccessActivity) AppRun.start(next);
        AppRun.settle();
        // More than one new query shows that the unpaid answer ("2") makes the screen ask again.
        assertTrue(sent(PAY_STATUS) > before + 1);
        // A single status-0 answer stops the asking and switches to the failure texts.
        server.answerOnce(PAY_STATUS, "{\"data\":{\"STATUS\":\"0\"}}");
        AppRun.settle();
        assertEquals("订单提交失败，请重新下单", text(result, R.id.submit_order_msg));
        assertEquals("订单已自动取消，资金将原路退回", text(result, R.id.submit_order_next_msg));
    }

    @Test
    public void groupBuyCashOnDeliveryIsSubmittedWithoutPaymentAndBackAsksFirst() throws Exception {
        Intent intent = groupBuySettle("HDFK", "货到付款");
        GroupBuySettleActivity settle = AppRun.start(GroupBuySettleActivity.class, intent);

        // Back first asks for confirmation, so the screen stays open.
        settle.onBackPressed();
        AppRun.settle();
        assertFalse(settle.isFinishing());

        clickPayType(settle, R.id.nlv_pay_types_online, 0);
        AppRun.click(settle, R.id.btn_order_sub);
        assertTrue(last(PAY_INFO) != null);
        Intent next = AppRun.nextStarted();
        assertEquals(FlashSaleSuccessActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("恭喜您,成功提交订单", next.getStringExtra(FlashSaleSuccessActivity.SUCCESS_MSG));
        assertTrue(settle.isFinishing());
        int before = sent(PAY_STATUS);
        FlashSaleSuccessActivity result = (FlashSaleSuccessActivity) AppRun.start(next);
        assertEquals("恭喜您,成功提交订单", text(result, R.id.submit_order_msg));
        // Cash on delivery opens its result with no status query.
        assertEquals(before, sent(PAY_STATUS));
    }

    @Test
    public void flashSalePingppCancelStaysOnTheSettleScreen() throws Exception {
        Intent intent = new Intent(app, FlashSaleSettleActivity.class);
        intent.putExtra(FlashSaleSettleActivity.ORDER_ID, "MS1001");
        intent.putExtra(FlashSaleSettleActivity.PAY_SOURCE, "PINGPAY");
        intent.putExtra(FlashSaleSettleActivity.ORDER_PRO, flashOrder());
        cancelInThePaymentAppAndStay(FlashSaleSettleActivity.class, intent);
    }

    @Test
    public void groupBuyPingppCancelStaysOnTheSettleScreen() throws Exception {
        cancelInThePaymentAppAndStay(GroupBuySettleActivity.class, groupBuySettle("ALIPAY", "支付宝支付"));
    }

    /** Submits with the first online pay type; the payment app answers cancel and, back here, the unpaid order opens no result screen. */
    private <T extends Activity> void cancelInThePaymentAppAndStay(Class<T> screen, Intent intent) {
        // Both screens share this flow, and T lets the controller hand back the concrete activity.
        ActivityController<T> controller = Robolectric.buildActivity(screen, intent).setup();
        AppRun.settle();
        T settle = controller.get();
        clickPayType(settle, R.id.nlv_pay_types_online, 0);
        AppRun.click(settle, R.id.btn_order_sub);
        // The Ping++ launch is read from the recorded startActivityForResult call, together with
        // its Intent.
        ShadowActivity.IntentForResult started = shadowOf(settle).getNextStartedActivityForResult();
        // The payment activity is built from that Intent, and its result code and data are read
        // from its shadow and treated as a cancel.
        ShadowActivity pay = shadowOf(Robolectric.buildActivity(PaymentActivity.class, started.intent).setup().get());
        // Pausing before delivering the result and resuming afterwards mirrors a return from the
        // payment app, so the result is handled before onResume.
        controller.pause();
        shadowOf(settle).receiveResult(started.intent, pay.getResultCode(), pay.getResultIntent());
        controller.resume();
        AppRun.settle();
        // The cancel toast shows, and the screen does not finish, so the order can be paid again.
        assertEquals("支付已取消", toast());
        assertFalse(settle.isFinishing());
    }
}
