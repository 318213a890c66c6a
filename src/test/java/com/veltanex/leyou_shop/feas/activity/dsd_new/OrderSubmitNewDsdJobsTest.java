package com.veltanex.leyou_shop.feas.activity.dsd_new;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivityNew;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The new-DSD (DTC 直配) order screen, as the DSD cart's 结算 opens it. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubmitNewDsdJobsTest {

    @Test
    public void theShopsOrderOfItsCartLinesLeavesTheCartEmpty() throws Exception {
        Activity main = AppRun.login("13800000004");
        // the category's + on the platform good 可口可乐 (2 in the cart): its line holds 3
        AppRun.showTab(main, 1);
        RecyclerView goods = main.findViewById(R.id.product_list_view);
        AppRun.layOut(goods);
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.list_item_product_sp_jia));
        AppRun.showTab(main, 2);
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        Intent intent = AppRun.nextStarted();
        assertEquals(OrderSubmitNewDsdActivity.class.getName(), intent.getComponent().getClassName());

        int before = AppRun.server().requests().size();
        Activity order = AppRun.start(intent);
        assertEquals(1, sent("appApi/dtcOrder/orderSettle", before));
        // the account's own shop
        assertEquals("福临超市", text(order, R.id.tv_customer_name));
        assertEquals("13800000004", text(order, R.id.tv_customer_phone));
        assertEquals("上海市普陀区曹杨路1040号", text(order, R.id.tv_address_recieve));
        // the cart's lines, 3 × 52 + 1 × 50; no coupon chosen yet: nothing taken off
        assertEquals("4箱", text(order, R.id.tv_chanpin_amt));
        assertEquals("¥206.00", text(order, R.id.tv_order_total_amt));
        assertEquals("", text(order, R.id.tv_money_coupon_use_sts));
        assertEquals("¥206.00", text(order, R.id.tv_heji_amount));
        // to be delivered after the order is made
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(text(order, R.id.tv_delivery_time), text(order, R.id.tv_delivery_time).compareTo(today) > 0);
        // the credit queried is the shop's: none of 01's
        AppRun.click(order, R.id.tv_spare_amount_query);
        assertEquals("C200004", last("api/cola/app/goodsVai/credit/queryCredit").field("customerId"));
        assertFalse(text(order, R.id.tv_spare_money).contains("34500.00"));

        // a coupon id that is none of the shop's (9101) sent as if chosen: settled again, nothing taken off
        EventBus.getDefault().post(new SelectCouponColaEvent("9101", "COLA"));
        AppRun.settle();
        assertEquals("[\"9101\"]", last("appApi/dtcOrder/orderSettle").field("userCouponId"));
        assertEquals("¥206.00", text(order, R.id.tv_heji_amount));
        RadioGroup payTypes = order.findViewById(R.id.rg_pay_type);
        assertEquals("在线支付", ((TextView) payTypes.getChildAt(0)).getText().toString());

        // submitted with 在线支付 (the app's code 4): the order's pay screen opens
        AppRun.click(order, R.id.tv_order_submit);
        assertEquals(1, sent("appApi/dtcOrder/orderSubmit", before));
        assertEquals("4", last("appApi/dtcOrder/orderSubmit").field("payType"));
        assertEquals("[]", last("appApi/dtcOrder/orderSubmit").field("userCouponId"));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(DtcPayTypeSelectActivityNew.class.getName(), done.getComponent().getClassName());
        String code = done.getStringExtra("ord_id");
        // the ordered lines have left the cart
        String cart = AppRun.texts(main.findViewById(R.id.expand_shopping_cart));
        assertFalse(cart, cart.contains("可口可乐 330ml*24") || cart.contains("雪碧 330ml*24"));

        // its detail: the shop's new order, of those lines, paid 在线支付
        Activity detail = AppRun.start(OrderDetailNewDsdActivity.class, new Intent(main, OrderDetailNewDsdActivity.class)
                .putExtra(OrderDetailNewDsdActivity.ORDER_CODE, code));
        AppRun.layOut(AppRun.root(detail));
        String shown = AppRun.screen(detail);
        assertTrue(shown, shown.contains(code) && shown.contains("福临超市") && shown.contains("x3箱") && shown.contains("¥206.00") && !shown.contains("¥196.00") && shown.contains("在线支付"));
        // in the new-DSD codes: awaiting payment, and it can be cancelled
        assertEquals("待支付", text(detail, R.id.tv_order_status));
        String actions = AppRun.texts(detail.findViewById(R.id.ll_order_actions));
        assertTrue(actions, actions.contains("取消|"));
    }
}
