package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import static com.veltanex.leyou_shop.feas.activity.order.OrderJobsTest.buttonIn;
import static com.veltanex.leyou_shop.feas.activity.order.OrderJobsTest.currentPage;
import static com.veltanex.leyou_shop.feas.activity.order.OrderJobsTest.root;
import static com.veltanex.leyou_shop.feas.activity.order.OrderJobsTest.shown;
import static com.veltanex.leyou_shop.feas.activity.order.OrderJobsTest.tap;
import static com.veltanex.leyou_shop.feas.activity.order.OrderJobsTest.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.klh_order.ConsumerOrderBillCheckActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/** ORD jobs of consumer (home-delivery) orders: grab list, detail and its delivery log, reconciliation. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerOrderJobsTest {

    private Context app;
    private StandInServer server;
    private int mark;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        AppRun.login();
        AppRun.nextStarted();
        mark = server.requests().size();
    }

    private int sent(String path) {
        int n = 0;
        List<StandInServer.Request> all = server.requests();
        for (StandInServer.Request r : all.subList(mark, all.size())) {
            if (r.path.replaceFirst("^/", "").equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void grabListShowsOrdersToGrabAndGrabsOne() {
        ConsumerOrderActivity tabs = AppRun.start(ConsumerOrderActivity.class, new Intent(app, ConsumerOrderActivity.class));
        String page = shown(currentPage(tabs));
        assertTrue(page, page.contains("待抢单"));
        assertTrue(page, page.contains("上海市黄浦区幸福小区1栋"));
        // the tab lists only the orders awaiting a grab
        assertTrue(page, !page.contains("上海市黄浦区幸福小区2栋"));
        tap(buttonIn(currentPage(tabs), R.id.order_status_btn, "确认抢单"));
        assertEquals(1, sent("api/cola/home-distr/order/rob"));
        assertEquals("操作成功", toast());
        // the grabbed order has left the tab and waits for delivery
        page = shown(currentPage(tabs));
        assertTrue(page, !page.contains("上海市黄浦区幸福小区1栋"));
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        AppRun.settle();
        page = shown(currentPage(tabs));
        assertTrue(page, page.contains("上海市黄浦区幸福小区1栋") && page.contains("待配送"));
    }

    @Test
    public void consumerOrderDetailShowsTheOrderAndItsDeliveryLog() {
        Activity detail = AppRun.start(ConsumerOrderDetailActivity.class, new Intent(app, ConsumerOrderDetailActivity.class)
                .putExtra("id", "k1").putExtra("CODE", "KLH20240601001").putExtra("ConsumerOrderDetailActivity_STATUS", "DQD"));
        String text = shown(root(detail));
        assertTrue(text, text.contains("KLH20240601001"));
        assertTrue(text, text.contains("收货地址：上海市黄浦区幸福小区1栋"));

        tap(detail.findViewById(R.id.order_detail_wl_layout));
        assertEquals(1, sent("api/cola/home-distr/order/order/log"));
        android.widget.PopupWindow log = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertTrue(log.isShowing());
    }

    @Test
    public void reconciliationShowsTheTotalsAndTheOrders() {
        Activity bill = AppRun.start(ConsumerOrderBillCheckActivity.class, new Intent(app, ConsumerOrderBillCheckActivity.class));
        String text = shown(root(bill));
        assertTrue(text, text.contains("订单号：KLH20240602001"));
        assertTrue(text, text.contains("10.00"));
    }
}
