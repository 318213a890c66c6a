package com.veltanex.leyou_shop.feas.near_expriy;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderSubmitDtcActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.List;

/** CART-11: the near-expiry cart and its order (OrderSubmitDtcActivity in LIN_QI mode). */
@RunWith(RobolectricTestRunner.class)
public class NearExpiryCartJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
    }

    @Test
    public void nearExpiryCartShowsLinesAndOrdersThroughItsOwnSettle() throws Exception {
        // as ProductDetailActivityDSD's cart button opens it in LIN_QI mode
        Activity cart = AppRun.start(NearExpiredPromotionShopcartActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NearExpiredPromotionShopcartActivity.class));
        List<String> texts = texts(cart.findViewById(android.R.id.content));
        assertTrue(texts.toString(), texts.contains("经典可乐 330ml×24 临期"));
        assertTrue(texts.toString(), texts.contains("雪碧 500ml×24 临期"));

        AppRun.click(cart, R.id.cart_shopp_sub_sum_all_lq);
        Intent next = AppRun.nextStarted();
        assertNotNull(next);
        assertEquals(OrderSubmitDtcActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("OrderSubmitDtcActivity_PAGE_MODE_LIN_QI", next.getStringExtra("OrderSubmitDtcActivity_PAGE_MODE_KEY"));

        int before = AppRun.server().requests().size();
        Activity order = AppRun.start(next);
        assertTrue(sent("appApi/nearExpired/goodsSettle", before));
        assertEquals("示例便利店", ((TextView) order.findViewById(R.id.tv_customer_name)).getText().toString());

        AppRun.click(order, R.id.tv_order_submit);
        assertTrue(sent("appApi/nearExpired/orderSubmit", before));
        Intent done = AppRun.nextStarted();
        assertNotNull(done);
        assertEquals(OrderSubSuccessActivityDSD.class.getName(), done.getComponent().getClassName());
        assertEquals("DTC202405010001", done.getStringExtra("OrderSubSuccessActivityDSD_ORDER_CODE"));
    }

    private static boolean sent(String path, int from) {
        List<com.veltanex.leyou_shop.feas.backend.StandInServer.Request> all = AppRun.server().requests();
        for (int i = from; i < all.size(); i++) {
            if (all.get(i).path.replaceFirst("^/", "").equals(path)) {
                return true;
            }
        }
        return false;
    }

    private static List<String> texts(View v) {
        List<String> out = new ArrayList<>();
        if (v != null && v.getVisibility() == View.VISIBLE) {
            if (v instanceof TextView) {
                out.add(((TextView) v).getText().toString());
            }
            if (v instanceof ViewGroup) {
                for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                    out.addAll(texts(((ViewGroup) v).getChildAt(i)));
                }
            }
        }
        return out;
    }
}
