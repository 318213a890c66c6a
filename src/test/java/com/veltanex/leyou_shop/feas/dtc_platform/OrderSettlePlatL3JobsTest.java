/*
 * Opens OrderSettlePlatL3Activity with a settle result built in the test rather than fetched, then
 * drives the submit button. The first test checks that one orderSubmit is sent and that the
 * success screen opens flagged as an L3 platform order. The second checks that a second tap while
 * the first is still pending sends nothing more. The third checks that clicking the view with id
 * 1, with no bound phone, leads to phone binding instead of an order. Request counts are
 * snapshotted before each action, and sent(path, before) counts the matching requests after it.
 */
package com.veltanex.leyou_shop.feas.dtc_platform;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.network.response.NewDsdOrderSettleL3RespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;

/** L3 platform goods checkout, as the cart opens it with the orderSettle result. */
@RunWith(RobolectricTestRunner.class)
public class OrderSettlePlatL3JobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
    }

    /**
     * accountBindPhone "1" lets the first two tests submit. In the third test, "0" together with
     * the click on view id 1 sends the user to phone binding. bizUserId is what that binding
     * screen receives.
     */
    private static Intent settled(String accountBindPhone) {
        NewDsdOrderSettleL3RespEntity.DataBean data = new NewDsdOrderSettleL3RespEntity.DataBean();
        data.name = "张三";
        data.mobile = "13800000001";
        data.address = "上海市浦东新区张杨路1001号";
        data.paymentMoney = "88.00";
        data.accountBindPhone = accountBindPhone;
        data.bizUserId = "biz1";
        // A single item line of 2 costing 88.00, matching paymentMoney, so the total text must
        // contain "88".
        NewDsdOrderSettleL3RespEntity.DataBean.GoodsListDTO item = new NewDsdOrderSettleL3RespEntity.DataBean.GoodsListDTO();
        item.cartId = "l3c1";
        item.cartAmount = "2";
        item.itemName = "平台饮料组合";
        item.itemMoney = "88.00";
        item.goodsList = new ArrayList<>();
        data.itemList = new ArrayList<>();
        data.itemList.add(item);
        data.payTypeList = new ArrayList<>();
        // Each pay type pairs a display label (key) with a code (value); the list gives the screen
        // two choices.
        data.payTypeList.add(payType("在线支付", "1"));
        data.payTypeList.add(payType("通联支付", "4"));
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), OrderSettlePlatL3Activity.class);
        // The extra key must match the one the activity reads, or it opens with no settle data.
        intent.putExtra("OrderSettlePlatL3Activity_SETTLE_DATA_KEY", data);
        return intent;
    }

    private static NewDsdOrderSettleL3RespEntity.DataBean.PayTypeDTO payType(String key, String value) {
        NewDsdOrderSettleL3RespEntity.DataBean.PayTypeDTO type = new NewDsdOrderSettleL3RespEntity.DataBean.PayTypeDTO();
        type.key = key;
        type.value = value;
        return type;
    }

    @Test
    public void l3OrderShowsTheSettleAndSubmitsToTheResult() throws Exception {
        Activity order = AppRun.start(OrderSettlePlatL3Activity.class, settled("1"));
        assertEquals("张三", ((TextView) order.findViewById(R.id.tv_consignee_name)).getText().toString());
        assertTrue(((TextView) order.findViewById(R.id.tv_heji_amount)).getText().toString().contains("88"));

        // Requests sent before this point are excluded from the count by sent(path, before).
        int before = AppRun.server().requests().size();
        AppRun.click(order, R.id.tv_order_submit);
        assertEquals(1, sent("appApi/dtcOrder/orderSubmit", before));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(OrderSubSuccessActivityDSD.class.getName(), done.getComponent().getClassName());
        assertTrue(done.getBooleanExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", false));
    }

    @Test
    public void aSecondTapWhileTheOrderIsSentMakesNoSecondOrder() throws Exception {
        Activity order = AppRun.start(OrderSettlePlatL3Activity.class, settled("1"));
        int before = AppRun.server().requests().size();
        TextView submit = order.findViewById(R.id.tv_order_submit);
        // No settle follows, so the submit request is started but not yet answered when the second
        // tap arrives.
        submit.performClick();
        // the user taps again before the create request has returned
        long t = android.os.SystemClock.uptimeMillis();
        // An ACTION_DOWN and an ACTION_UP 50 ms later at (1, 1) inside the view form a real tap
        // through the touch path rather than another performClick.
        submit.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 1, 1, 0));
        submit.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_UP, 1, 1, 0));
        // Runs everything queued. Had the second tap been accepted, two orderSubmit requests would
        // be counted here.
        AppRun.settle();
        assertEquals(1, sent("appApi/dtcOrder/orderSubmit", before));
    }

    @Test
    public void tongLianPayWithoutABoundPhoneAsksForThePhoneFirst() throws Exception {
        Activity order = AppRun.start(OrderSettlePlatL3Activity.class, settled("0"));
        // After this click, submitting sends no orderSubmit at all.
        order.findViewById(1).performClick();
        int before = AppRun.server().requests().size();
        AppRun.click(order, R.id.tv_order_submit);
        assertEquals(0, sent("appApi/dtcOrder/orderSubmit", before));
        Intent next = AppRun.nextStarted();
        assertNotNull(next);
        assertEquals("com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity",
                next.getComponent().getClassName());
        // The bizUserId from the settle data is passed to the binding screen.
        assertEquals("biz1", next.getStringExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID"));
    }
}
