package com.veltanex.leyou_shop.feas.activity.dtc;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The delivery-agent (DTC 代配) order screen, as the DSD cart's 结算 opens it for DTC_2. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitDtcJobsTest {

    @Test
    public void deliveryAgentOrderIsTheShopsOwnAndTakesItsLinesOutOfTheCart() throws Exception {
        Activity main = AppRun.showTab(AppRun.login("13800000005"), 2);
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        Intent intent = AppRun.nextStarted();
        assertEquals(OrderSubmitDtcActivity.class.getName(), intent.getComponent().getClassName());

        int before = AppRun.server().requests().size();
        Activity order = AppRun.start(intent);
        assertEquals(1, sent("appApi/dtcOrder/orderSettle", before));
        // the account's own shop
        assertEquals("惠民小卖部", text(order, R.id.tv_customer_name));
        assertEquals("13800000005", text(order, R.id.tv_customer_phone));
        // the cart's lines: 2 × 52 + 1 × 50; the shop has no coupons (@userCoupons are 04's): nothing taken off
        assertEquals("¥154.00", text(order, R.id.tv_order_total_amt));
        assertEquals("¥154.00", text(order, R.id.tv_heji_amount));

        // 货到付款 chosen (the app's code 1): the order is submitted without a pay screen and awaits acceptance
        assertTrue(AppRun.clickText(AppRun.root(order), "货到付款"));
        AppRun.settle();
        AppRun.click(order, R.id.tv_order_submit);
        assertEquals(1, sent("appApi/dtcOrder/orderSubmit", before));
        assertEquals("1", AppRun.last("appApi/dtcOrder/orderSubmit").field("payType"));
        assertEquals("[]", AppRun.last("appApi/dtcOrder/orderSubmit").field("userCouponId"));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(OrderSubSuccessActivityDSD.class.getName(), done.getComponent().getClassName());
        String code = done.getStringExtra("OrderSubSuccessActivityDSD_ORDER_CODE");
        // the ordered lines have left the cart
        String cart = AppRun.texts(main.findViewById(R.id.expand_shopping_cart));
        assertFalse(cart, cart.contains("可口可乐 330ml*24") || cart.contains("雪碧 330ml*24"));

        // 我的订单: the shop's new order, of those lines
        Activity detail = AppRun.myOrder(done);
        assertEquals(OrderDetailDtcActivity.class, detail.getClass());
        String shown = AppRun.screen(detail);
        assertTrue(shown, shown.contains(code) && shown.contains("惠民小卖部") && shown.contains("¥154.00") && !shown.contains("¥139.00") && shown.contains("货到付款") && shown.contains("待接单"));
        // to be delivered after it was made
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(text(detail, R.id.tv_delivery_time), text(detail, R.id.tv_delivery_time).compareTo(today) > 0);
    }
}
