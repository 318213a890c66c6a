package com.veltanex.leyou_shop.feas.near_expriy;

import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.textList;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;


import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivityNew;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderDetailDtcActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderSubmitDtcActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** The near-expiry cart and its order (OrderSubmitDtcActivity in LIN_QI mode). */
@RunWith(RobolectricTestRunner.class)
public class NearExpiryCartJobsTest {

    @Test
    public void nearExpiryCartShowsLinesAndOrdersThroughItsOwnSettle() throws Exception {
        // another account's near-expiry cart holds none of the 代配 account's lines
        AppRun.login("13800000004");
        Activity other = AppRun.start(NearExpiredPromotionShopcartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearExpiredPromotionShopcartActivity.class));
        assertFalse(AppRun.screen(other), AppRun.screen(other).contains("经典可乐 330ml×24 临期"));

        // the delivery-agent (代配) account's home offers 临期大促; its page opens the near-expiry cart
        Activity main = AppRun.login("13800000005");
        AppRun.tapHomeMenu(main, "临期大促");
        Activity promotion = AppRun.follow(main);
        assertEquals(NearExpiryPromotionActivity.class, promotion.getClass());
        AppRun.click(promotion, R.id.go_to_lq_shopcart);
        Activity cart = AppRun.follow(promotion);
        List<String> texts = textList(cart.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("经典可乐 330ml×24 临期"));
        assertTrue(texts.toString(), texts.contains("雪碧 500ml×24 临期"));

        // plus asks for one more of that line: the reloaded cart shows it
        views(cart.findViewById(android.R.id.content), R.id.list_item_product_sp_jia).get(0).performClick();
        AppRun.settle();
        assertEquals("3", ((TextView) views(cart.findViewById(android.R.id.content), R.id.list_item_product_sp_num).get(0)).getText().toString());
        // the second line is deleted after its question
        views(cart.findViewById(android.R.id.content), R.id.list_item_shop_car_delete).get(1).performClick();
        org.robolectric.shadows.ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        texts = textList(cart.findViewById(android.R.id.content));
        assertFalse(texts.toString(), texts.contains("雪碧 500ml×24 临期"));

        AppRun.click(cart, R.id.cart_shopp_sub_sum_all_lq);
        Intent next = AppRun.nextStarted();
        assertNotNull(next);
        assertEquals(OrderSubmitDtcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OrderSubmitDtcActivity_PAGE_MODE_LIN_QI", next.getStringExtra("OrderSubmitDtcActivity_PAGE_MODE_KEY"));

        int before = AppRun.server().requests().size();
        Activity order = AppRun.start(next);
        assertTrue(sent("appApi/nearExpired/goodsSettle", before) > 0);
        // the account's own shop
        assertEquals("惠民小卖部", ((TextView) order.findViewById(R.id.tv_customer_name)).getText().toString());
        // the settle is of the line left, at the count chosen: 3 × ¥26.00
        layOut(order.findViewById(android.R.id.content));
        String shown = textList(order.findViewById(android.R.id.content)).toString();
        assertTrue(shown, shown.contains("经典可乐 330ml×24 临期") && !shown.contains("雪碧 500ml×24 临期"));
        assertEquals("¥78.00", ((TextView) order.findViewById(R.id.tv_heji_amount)).getText().toString());

        AppRun.click(order, R.id.tv_order_submit);
        assertTrue(sent("appApi/nearExpired/orderSubmit", before) > 0);
        // submitted with 在线支付 (the app's code 4): the order's pay screen opens
        Intent done = AppRun.nextStarted();
        assertEquals(DtcPayTypeSelectActivityNew.class.getName(), done.getComponent().getClassName());
        String code = done.getStringExtra("ord_id");
        assertTrue(code, code.startsWith("LQ"));
        // the ordered line has left the cart
        texts = textList(cart.findViewById(android.R.id.content));
        assertFalse(texts.toString(), texts.contains("经典可乐 330ml×24 临期"));

        // its detail: the new order, of that line and total, paid 在线支付
        Activity detail = AppRun.start(OrderDetailDtcActivity.class, new Intent(main, OrderDetailDtcActivity.class)
                .putExtra(OrderDetailDtcActivity.ORDER_CODE, code));
        layOut(AppRun.root(detail));
        shown = AppRun.screen(detail);
        assertTrue(shown, shown.contains(code) && shown.contains("经典可乐 330ml×24 临期") && shown.contains("78.00") && shown.contains("在线支付"));
    }
}
