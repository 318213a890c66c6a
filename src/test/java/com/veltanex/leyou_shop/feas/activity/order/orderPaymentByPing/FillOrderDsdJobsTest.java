package com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.List;

/** CART-05: the DSD fill-order screen, as the old DSD account's cart 结算 opens it. */
@RunWith(RobolectricTestRunner.class)
public class FillOrderDsdJobsTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = AppRun.login("13800000003");
    }

    @Test
    public void dsdFillOrderShowsTheDeliveryAndRunsThePriceCheck() throws Exception {
        // the old DSD account's cart settles to the DSD fill order
        AppRun.showTab(main, 2);
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        assertEquals("DSD", AppRun.last("api/cola/app/order/vaiNew/settleForBrand").field("userRole"));
        Intent intent = AppRun.nextStarted();
        assertEquals(FillOrderPayThirdToDSDActivity11.class.getName(), intent.getComponent().getClassName());
        Activity order = AppRun.start(FillOrderPayThirdToDSDActivity11.class, intent);
        assertEquals("鑫源便利店", ((TextView) order.findViewById(R.id.custom_name)).getText().toString());
        assertEquals(View.VISIBLE, order.findViewById(R.id.distribution_layout).getVisibility());

        // the group's 试算 link asks the cola price check for the delivery lines
        List<View> check = views(order.findViewById(android.R.id.content), R.id.tv_shi_suan);
        assertTrue(check.size() > 0);
        int before = AppRun.server().requests().size();
        check.get(0).performClick();
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/order/dsdOrderCheck", before));
    }
}
