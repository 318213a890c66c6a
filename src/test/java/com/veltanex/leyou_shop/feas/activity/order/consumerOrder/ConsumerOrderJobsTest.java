package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import static com.veltanex.leyou_shop.feas.run.AppRun.buttonIn;
import static com.veltanex.leyou_shop.feas.run.AppRun.currentPage;
import static com.veltanex.leyou_shop.feas.run.AppRun.root;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.klh_order.ConsumerOrderBillCheckActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** ORD jobs of consumer (home-delivery) orders: grab list, detail and its delivery log, reconciliation. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerOrderJobsTest {

    private Context app;
    private int mark;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        mark = AppRun.loginAndMark();
    }

    @Test
    public void grabListShowsOrdersToGrabAndGrabsOne() {
        ConsumerOrderActivity tabs = AppRun.start(ConsumerOrderActivity.class, new Intent(app, ConsumerOrderActivity.class));
        String page = texts(currentPage(tabs));
        assertTrue(page, page.contains("待抢单"));
        assertTrue(page, page.contains("上海市黄浦区幸福小区1栋"));
        // the tab lists only the orders awaiting a grab
        assertTrue(page, !page.contains("上海市黄浦区幸福小区2栋"));
        tap(buttonIn(currentPage(tabs), R.id.order_status_btn, "确认抢单"));
        assertEquals(1, sent("api/cola/home-distr/order/rob", mark));
        assertEquals("操作成功", toast());
        // the grabbed order has left the tab and waits for delivery
        page = texts(currentPage(tabs));
        assertTrue(page, !page.contains("上海市黄浦区幸福小区1栋"));
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppRun.settle();
        page = texts(currentPage(tabs));
        assertTrue(page, page.contains("上海市黄浦区幸福小区1栋") && page.contains("待配送"));
    }

    @Test
    public void consumerOrderDetailShowsTheOrderAndItsDeliveryLog() {
        Activity detail = AppRun.start(ConsumerOrderDetailActivity.class, new Intent(app, ConsumerOrderDetailActivity.class)
                .putExtra("id", "k1").putExtra("CODE", "KLH20240601001").putExtra("ConsumerOrderDetailActivity_STATUS", "DQD"));
        String text = texts(root(detail));
        assertTrue(text, text.contains("KLH20240601001"));
        assertTrue(text, text.contains("收货地址：上海市黄浦区幸福小区1栋"));

        tap(detail.findViewById(R.id.order_detail_wl_layout));
        assertEquals(1, sent("api/cola/home-distr/order/order/log", mark));
        android.widget.PopupWindow log = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(log.isShowing());
    }

    @Test
    public void reconciliationShowsTheTotalsAndTheOrders() {
        Activity bill = AppRun.start(ConsumerOrderBillCheckActivity.class, new Intent(app, ConsumerOrderBillCheckActivity.class));
        String text = texts(root(bill));
        assertTrue(text, text.contains("订单号：KLH20240602001"));
        assertTrue(text, text.contains("10.00"));
    }
}
