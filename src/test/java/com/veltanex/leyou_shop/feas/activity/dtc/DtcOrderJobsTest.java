/*
 * Robolectric tests that log in as one of two seeded shop accounts and drive the DTC and new-DSD
 * order screens. Each test starts a tab or detail activity through AppRun, reads the texts of its
 * views, taps buttons and popups, and checks the toast, the next started intent or the count of
 * requests sent. The private helpers build the intents for the DTC tab and detail screens and
 * collect the texts of a laid-out list page or of the detail's action bar. State carries over
 * within a test, so an order cancelled in one step reads as cancelled on the detail opened in the
 * next. Timed cases move the main looper's clock forward rather than waiting.
 */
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
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;


/** Order jobs of the new DSD and DTC roles: order tabs, cancel, details, rewards, returned-goods confirmation. */
@RunWith(RobolectricTestRunner.class)
public class DtcOrderJobsTest {

    /** The seeded new-DSD 直配 shop (福临超市) and DTC 代配 shop (惠民小卖部). */
    private static final String DSD = "13800000004";
    private static final String DTC = "13800000005";

    private Context app;

    @Before
    public void setUp() {
        // Taken again before each test, so the intents built below target the application
        // Robolectric sets up for that test.
        app = RuntimeEnvironment.getApplication();
    }

    private OrderTabActivityDTC dtcTab(String status) {
        // The "select_tab" extra is the status of the tab to open. These tests pass "" for 全部
        // (page 0), "11" for the unpaid list and "15" for the list whose rows offer 查看奖励.
        return AppRun.start(OrderTabActivityDTC.class, new Intent(app, OrderTabActivityDTC.class).putExtra("select_tab", status));
    }

    private OrderDetailDtcActivity dtcDetail(String code) {
        // The order code goes under the activity's own ORDER_CODE key, so the detail loads that
        // one order.
        return AppRun.start(OrderDetailDtcActivity.class,
                new Intent(app, OrderDetailDtcActivity.class).putExtra(OrderDetailDtcActivity.ORDER_CODE, code));
    }

    /** The texts of a list page with every row laid out. */
    private static String everyRow(View page) {
        // Laying the page out with 20000 gives the list room to bind every row, not only those a
        // screen would show, so rows further down are in the returned text too.
        AppRun.layOut(page, 20000);
        return texts(page);
    }

    /** The texts of the detail's shown action buttons. */
    private static String actions(Activity detail) {
        // Each shown button's text ends in a bar, so one button reads "取消订单|" and no buttons reads
        // as "".
        return texts(detail.findViewById(R.id.ll_order_actions));
    }

    @Test
    public void dtcOrderDetailOffersTheActionsOfItsStatusAndCancelsWithTheReasonPicked() throws Exception {
        // The returned main activity is kept for the cart step at the end of the test.
        Activity main = AppRun.login(DTC);
        // Takes the intent the login queued, so later nextStarted calls return what this test's
        // own taps open.
        AppRun.nextStarted();
        // 全部: the shop's own orders, none of the new-DSD shop's
        OrderTabActivityDTC tabs = dtcTab("");
        assertEquals(0, ((ViewPager) tabs.findViewById(R.id.viewPager)).getCurrentItem());
        String page = everyRow(currentPage(tabs));
        // The page text is the failure message, so a failing run shows what was listed.
        assertTrue(page, page.contains("惠民小卖部") && page.contains("2024-06-01 10:00:00") && !page.contains("福临超市"));
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView)
                allOf(currentPage(tabs), androidx.recyclerview.widget.RecyclerView.class).get(0);
        AppRun.row(rows, 0).performClick();
        // The row click only queues the detail's intent; AppRun.start launches it.
        Activity detail = AppRun.start(AppRun.nextStarted());
        // The first row is DTC20240601001, whose detail is checked as cancelled below, so this is
        // the order the cancel acts on.
        assertEquals("取消订单|", actions(detail));

        tap(detail.findViewById(R.id.tv_djd_action_order_cancel));
        // The cancel tap opens a popup of reasons, which is the latest popup window Robolectric
        // recorded.
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Submit stays disabled until a reason's radio button is checked.
        assertTrue("no reason picked: no submit", !reasons.findViewById(R.id.tv_cancel).isEnabled());
        tap(reasons.findViewById(R.id.rb_spwh));
        assertTrue(reasons.findViewById(R.id.tv_cancel).isEnabled());
        tap(reasons.findViewById(R.id.tv_cancel));
        assertEquals("取消成功", toast());
        // A successful cancel finishes the detail screen.
        assertTrue(detail.isFinishing());

        // the cancelled order shows the reason and can no longer be cancelled; a completed one neither
        detail = dtcDetail("DTC20240601001");
        assertEquals("已取消", AppRun.text(detail, R.id.tv_order_status));
        // 商品无货 is the reason picked with rb_spwh above, now shown as the status description.
        assertEquals("商品无货", AppRun.text(detail, R.id.tv_order_status_desc));
        assertEquals("", actions(detail));
        // Each finished status offers its own single action: reorder for one order, coupons for
        // another.
        assertEquals("再次购买|", actions(dtcDetail("DTC20240520001")));
        assertEquals("查看赠券|", actions(dtcDetail("DTC20240602001")));
        // an order paid online reads so on its detail
        assertEquals("在线支付", AppRun.text(dtcDetail("DTC20240603001"), R.id.tv_pay_type));

        // an order just placed from the cart, paid online: 待支付 with its time left to pay, not 支付已超时
        AppRun.showTab(main, 2);
        // Tab 2 is the cart. Its checkout opens the order screen, and submitting with the default
        // pay type leads to the new pay-type screen instead of a result page.
        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        AppRun.click(AppRun.start(AppRun.nextStarted()), R.id.tv_order_submit);
        assertEquals(DtcPayTypeSelectActivityNew.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        View unpaid = currentPage(dtcTab("11"));
        AppRun.layOut(unpaid, 20000);
        View row = AppRun.row(allOf(unpaid, androidx.recyclerview.widget.RecyclerView.class).get(0), 0);
        // ¥154.00 is the cart's lines, 2 × 52 + 1 × 50. The new order must still be inside its
        // payment window.
        assertTrue(texts(row), texts(row).contains("¥154.00") && texts(row).contains("剩余时间") && !texts(row).contains("支付已超时"));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time_count_down).getVisibility());
        assertTrue(row.findViewById(R.id.tv_dfk_action_order_pay).isEnabled());
    }

    @Test
    public void anUnpaidOrderCanNoLongerBePaidOnceItsTimeRunsOut() throws Exception {
        AppRun.login(DTC);
        AppRun.nextStarted();
        View unpaid = currentPage(dtcTab("11"));
        AppRun.layOut(unpaid, 20000);
        View row = AppRun.row(allOf(unpaid, androidx.recyclerview.widget.RecyclerView.class).get(0), 0);
        assertTrue(row.findViewById(R.id.tv_dfk_action_order_pay).isEnabled());
        // the seeded order's two hours to pay run out while its row is shown
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofMinutes(121));
        assertEquals(View.VISIBLE, row.findViewById(R.id.tv_time_count_down_over).getVisibility());
        assertTrue(!row.findViewById(R.id.tv_dfk_action_order_pay).isEnabled());
    }

    @Test
    public void cancellingTheTimerOfARowStopsThatRowsCountdown() throws Exception {
        AppRun.login(DTC);
        AppRun.nextStarted();
        androidx.recyclerview.widget.RecyclerView rows = (androidx.recyclerview.widget.RecyclerView)
                allOf(currentPage(dtcTab("")), androidx.recyclerview.widget.RecyclerView.class).get(0);
        int unpaid = 0;
        // Scans down from row 0 to the first row with a visible countdown, which is the unpaid
        // order. The loop relies on such a row existing.
        while (AppRun.row(rows, unpaid).findViewById(R.id.tv_time_count_down).getVisibility() != View.VISIBLE) {
            unpaid++;
        }
        // A position above zero shows that the adapter finds the row's timer by that row's own
        // position, not just the first.
        assertTrue("the unpaid order is below another", unpaid > 0);
        android.widget.TextView left = AppRun.row(rows, unpaid).findViewById(R.id.tv_time_count_down);
        // Two seconds of ticks make the captured text a live countdown value.
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(2));
        String shown = left.getText().toString();
        ((com.veltanex.leyou_shop.feas.adapter.order.OrderListAdapterDTC) rows.getAdapter()).cancelTimersByPosition(unpaid);
        shadowOf(android.os.Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        // With the timer cancelled, three more seconds leave the text exactly as it was.
        assertEquals(shown, left.getText().toString());
    }

    @Test
    public void dtcOrderPaidFromItsDetailShowsItsNewStatusOnReturn() throws Exception {
        AppRun.login(DTC);
        AppRun.nextStarted();
        // A controller is used instead of AppRun.start so this same instance can be paused,
        // stopped and brought back after paying.
        org.robolectric.android.controller.ActivityController<OrderDetailDtcActivity> controller = org.robolectric.Robolectric.buildActivity(
                OrderDetailDtcActivity.class, new Intent(app, OrderDetailDtcActivity.class).putExtra(OrderDetailDtcActivity.ORDER_CODE, "DTC20240603001")).setup();
        AppRun.settle();
        OrderDetailDtcActivity detail = controller.get();
        assertEquals("待支付", AppRun.text(detail, R.id.tv_order_status));
        AppRun.click(detail, R.id.tv_dfk_action_order_pay);
        AppRun.nextStarted();
        // Stopping the detail stands for the pay screen covering it.
        controller.pause().stop();
        // paid by the shop's card and the code its SMS carries
        DtcPayTypeSelectActivity pay = AppRun.start(DtcPayTypeSelectActivity.class, new Intent(app, DtcPayTypeSelectActivity.class)
                .putExtra("ord_id", "DTC20240603001").putExtra("order_info", "100.00").putExtra("DtcPayTypeSelectActivity_IS_DELIVERING_PAY", "1"));
        AppRun.clickPayType(pay, R.id.nlv_pay_types_online, 0);
        AppRun.click(pay, R.id.bt_pay_type_sure);
        // 123456 is the accepted code; the pay tests show 000000 refused.
        AppRun.smsCode(pay, "123456");
        // Returning brings the detail back through restart and resume. The new status must come
        // from reloading there, since nothing else touches this instance.
        controller.restart().start().resume();
        AppRun.settle();
        assertEquals("待接单", AppRun.text(detail, R.id.tv_order_status));
    }

    @Test
    public void dsdOrderTabsListTheOrdersAndCancelWithAReason() throws Exception {
        // The returned mark is the request count at login; sent(path, mark) counts only requests
        // made after it.
        int mark = AppRun.loginAndMark(DSD);
        // 全部: the shop's own orders, none of the DTC shop's or another new-DSD shop's
        String all = everyRow(currentPage(AppRun.start(OrderTabActivityDSD.class, new Intent(app, OrderTabActivityDSD.class).putExtra("select_tab", ""))));
        assertTrue(all, all.contains("福临超市") && !all.contains("惠民小卖部") && !all.contains("佳和便利店"));

        OrderTabActivityDSD tabs = AppRun.start(OrderTabActivityDSD.class,
                new Intent(app, OrderTabActivityDSD.class).putExtra("select_tab", "1"));
        // Status "1" lands on page 2, so a tab's status code is not its page index.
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
        // The shop's own order is listed first, so the first cancel uses the new-DSD path and
        // removes it, leaving one row.
        assertEquals(1, sent("appApi/goodsOrder/cancelOrder", mark));
        assertEquals(1, rows.getAdapter().getItemCount());
        cancelFirst(page);
        assertEquals(1, sent("api/order/platOrderCancel", mark));
        assertEquals("取消成功", toast());
        assertEquals(0, rows.getAdapter().getItemCount());
    }

    private static void cancelFirst(View page) {
        // The first visible cancel button; after one cancel, the remaining order's button becomes
        // the first.
        tap(views(page, R.id.tv_dfh_action_order_cancel).get(0));
        View reasons = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        // Picking a reason is needed before tv_cancel is enabled.
        tap(reasons.findViewById(R.id.rb_bxyl));
        tap(reasons.findViewById(R.id.tv_cancel));
    }

    @Test
    public void dsdOrderDetailShowsTheOrder() throws Exception {
        AppRun.loginAndMark(DSD);
        // This detail takes its order code under a literal extra key.
        OrderDetailNewDsdActivity detail = AppRun.start(OrderDetailNewDsdActivity.class,
                new Intent(app, OrderDetailNewDsdActivity.class).putExtra("OrderDetailNewDsdActivity_ORDER_CODE", "DSD20240605001"));
        String text = texts(root(detail));
        assertTrue(text, text.contains("DSD20240605001") && text.contains("待发货"));
        // its goods count, 2 + 1 cases
        assertEquals("3箱", AppRun.text(detail, R.id.tv_chanpin_amt));
    }

    @Test
    public void rewardsOfACompletedOrderAreListedFromItsRow() throws Exception {
        AppRun.loginAndMark(DTC);
        // Status "15" opens the tab whose rows carry the 查看奖励 button.
        OrderTabActivityDTC tabs = dtcTab("15");
        // Finds the reward button by both its id and its text within the page.
        tap(AppRun.buttonIn(currentPage(tabs), R.id.tv_ywc_action_order_reward, "查看奖励"));
        Activity list = AppRun.start(AppRun.nextStarted());
        AppRun.layOut(root(list));
        String text = texts(root(list));
        assertTrue(text, text.contains("满100减10") && text.contains("满200减30"));
        // With rewards listed, the empty-list notice stays hidden.
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_data).getVisibility());
    }
}
