package com.veltanex.leyou_shop.feas.activity.dtc;

import static com.veltanex.leyou_shop.feas.run.AppRun.allOf;
import static com.veltanex.leyou_shop.feas.run.AppRun.currentPage;
import static com.veltanex.leyou_shop.feas.run.AppRun.root;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;

import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderDetailNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivityDSD;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivityDTC;
import com.veltanex.leyou_shop.feas.network.response.DtcOrderDetailRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;

/** ORD jobs of the new DSD and DTC roles: order tabs, cancel, details, rewards, returned-goods confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DtcOrderJobsTest {

    private Context app;
    private int mark;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        mark = AppRun.loginAndMark();
    }

    @Test
    public void dtcOrderTabsOpenTheAskedStatusAndListTheOrders() {
        OrderTabActivityDTC tabs = AppRun.start(OrderTabActivityDTC.class,
                new Intent(app, OrderTabActivityDTC.class).putExtra("select_tab", "13"));
        assertEquals(3, ((ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
        String page = texts(currentPage(tabs));
        // only the order awaiting dispatch: 2 × ¥48.00
        assertTrue(page, page.contains("2024-05-31 11:00:00") && page.contains("¥96.00"));
        assertTrue(page, !page.contains("2024-06-01 10:00:00"));
        assertTrue(sent("appApi/dtcOrder/orderList", mark) > 0);
    }

    @Test
    public void dsdOrderTabsListTheOrdersAndCancelWithAReason() {
        OrderTabActivityDSD tabs = AppRun.start(OrderTabActivityDSD.class,
                new Intent(app, OrderTabActivityDSD.class).putExtra("select_tab", "1"));
        assertEquals(2, ((ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
        View page = currentPage(tabs);
        String text = texts(page);
        assertTrue(text, text.contains("待发货"));

        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView)
                allOf(page, androidx.recyclerview.widget.RecyclerView.class).get(0);
        // the shop's order and a platform order await dispatch
        assertEquals(2, rows.getAdapter().getItemCount());

        // the shop's order is cancelled through the new-DSD cancel, the platform one through the L3 cancel
        cancelFirst(page);
        assertEquals(1, sent("appApi/goodsOrder/cancelOrder", mark));
        assertEquals(1, rows.getAdapter().getItemCount());
        cancelFirst(page);
        assertEquals(1, sent("api/order/platOrderCancel", mark));
        assertEquals("取消成功", toast());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    private static void cancelFirst(View page) {
        tap(views(page, R.id.tv_dfh_action_order_cancel).get(0));
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        tap(reasons.findViewById(R.id.rb_bxyl));
        tap(reasons.findViewById(R.id.tv_cancel));
    }

    @Test
    public void dsdOrderDetailShowsTheOrder() {
        OrderDetailNewDsdActivity detail = AppRun.start(OrderDetailNewDsdActivity.class,
                new Intent(app, OrderDetailNewDsdActivity.class).putExtra("OrderDetailNewDsdActivity_ORDER_CODE", "DSD20240605001"));
        String text = texts(root(detail));
        assertTrue(text, text.contains("DSD20240605001") && text.contains("待发货"));
    }

    @Test
    public void dtcOrderDetailShowsTheOrder() {
        OrderDetailDtcActivity detail = AppRun.start(OrderDetailDtcActivity.class,
                new Intent(app, OrderDetailDtcActivity.class).putExtra("OrderDetailDtcActivity_ORDER_CODE", "DTC20240529001"));
        String text = texts(root(detail));
        assertTrue(text, text.contains("DTC20240529001") && text.contains("配送中"));
    }

    @Test
    public void rewardsOfACompletedOrderAreListedAndNoneSaysSo() {
        ArrayList<DtcOrderDetailRespEntity.DataBean.DtcVoucherVo> rewards = new ArrayList<>();
        DtcOrderDetailRespEntity.DataBean.DtcVoucherVo v = new DtcOrderDetailRespEntity.DataBean.DtcVoucherVo();
        v.voucherType = "1";
        v.voucherName = "满100减10";
        v.amount = "10";
        v.effectiveTime = "2024-06-30";
        rewards.add(v);
        Activity list = AppRun.start(DtcOrderCompleteRewardsListActivity.class,
                new Intent(app, DtcOrderCompleteRewardsListActivity.class).putExtra("list", (Serializable) rewards));
        String text = texts(root(list));
        assertTrue(text, text.contains("满100减10"));
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_data).getVisibility());

        Activity none = AppRun.start(DtcOrderCompleteRewardsListActivity.class,
                new Intent(app, DtcOrderCompleteRewardsListActivity.class).putExtra("list", new ArrayList<String>()));
        assertEquals(View.VISIBLE, none.findViewById(R.id.tv_no_data).getVisibility());
    }
}
