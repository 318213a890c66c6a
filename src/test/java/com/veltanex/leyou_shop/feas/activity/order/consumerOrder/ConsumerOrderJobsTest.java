/*
 * Drives the consumer home-delivery order screens through AppRun against the StandInServer: the
 * grab list, the delivery tabs, an order's detail with its delivery-log popup, and the
 * reconciliation statement. Each test acts as the logged-in account, taps an action, and checks
 * the request sent and the toast. It then rereads the list, the tab badges or the log to see the
 * order move to its next state. Most tests finish by logging in as a second account and checking
 * that none of the first account's orders or figures appear. Tab screens are refreshed through
 * pullDown, and lists are laid out before their texts are read.
 */
package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import static com.veltanex.leyou_shop.feas.run.AppRun.buttonIn;
import static com.veltanex.leyou_shop.feas.run.AppRun.currentPage;
import static com.veltanex.leyou_shop.feas.run.AppRun.last;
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
import com.veltanex.leyou_shop.feas.activity.order.ConsumerOrderTabActivity;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.klh_order.ConsumerOrderBillCheckActivity;
import com.veltanex.leyou_shop.feas.bizUtil.MyDialogActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order jobs of consumer (home-delivery) orders: grab list, 到家订单 tabs, detail and its delivery log, reconciliation. */
@RunWith(RobolectricTestRunner.class)
public class ConsumerOrderJobsTest {

    private Context app;
    /**
     * Returned by AppRun.loginAndMark and given to sent(), which counts the grab requests against
     * it.
     */
    private int mark;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        mark = AppRun.loginAndMark();
    }

    @Test
    public void grabListShowsOrdersToGrabAndGrabsOne() throws Exception {
        ConsumerOrderActivity tabs = AppRun.start(ConsumerOrderActivity.class, new Intent(app, ConsumerOrderActivity.class));
        pullDown(tabs);
        String page = texts(currentPage(tabs));
        assertTrue(page, page.contains("待抢单"));
        assertTrue(page, page.contains("上海市黄浦区幸福小区1栋"));
        // the tab lists only the orders awaiting a grab
        assertTrue(page, !page.contains("上海市黄浦区幸福小区2栋"));
        // no order was refunded: no row carries the refund mark
        assertTrue(page, AppRun.views(currentPage(tabs), R.id.tv_dps_ytk).isEmpty());
        com.flyco.tablayout.SlidingTabLayout bar = tabs.findViewById(R.id.s_tab_layout);
        // Before the grab, each of the first two badges reads 1: one order to grab and one to
        // deliver.
        assertEquals("1", bar.getMsgView(0).getText().toString());
        assertEquals("1", bar.getMsgView(1).getText().toString());
        // buttonIn picks the row button labelled 确认抢单 among the current page's order_status_btn
        // views.
        tap(buttonIn(currentPage(tabs), R.id.order_status_btn, "确认抢单"));
        assertEquals(1, sent("api/cola/home-distr/order/rob", mark));
        assertEquals("操作成功", toast());
        // the grabbed order has left the tab and waits for delivery
        page = texts(currentPage(tabs));
        assertTrue(page, !page.contains("上海市黄浦区幸福小区1栋"));
        // the badges follow: none left to grab, two to deliver
        assertEquals(android.view.View.GONE, bar.getMsgView(0).getVisibility());
        assertEquals("2", bar.getMsgView(1).getText().toString());
        ((androidx.viewpager.widget.ViewPager) tabs.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Settling after switching pages lets the second tab request and show its list.
        AppRun.settle();
        page = texts(currentPage(tabs));
        assertTrue(page, page.contains("上海市黄浦区幸福小区1栋") && page.contains("待配送"));

        // 08 has signed nothing: 消费者订单 offers the agreement, and no order of 01's is listed to it
        Activity main = AppRun.login("13800000008");
        // Takes the screen that logging in starts, so it is not left for a later nextStarted call.
        AppRun.nextStarted();
        AppRun.tapHomeMenu(main, "消费者订单");
        // The home menu answers an account without the agreement with a confirm dialog instead of
        // the order list.
        assertEquals("抢单之前需要开启快乐会乐送到家，快来开启吧~", AppRun.confirmDialog());
        tabs = AppRun.start(ConsumerOrderActivity.class, new Intent(app, ConsumerOrderActivity.class));
        pullDown(tabs);
        page = texts(currentPage(tabs));
        // Besides hiding the other account's addresses, the list offers no action button at all.
        assertTrue(page, !page.contains("幸福小区") && AppRun.views(currentPage(tabs), R.id.order_status_btn).isEmpty());
    }

    /** The grab reminder's 暂不提醒 closes it. */
    @Test
    public void notNowClosesTheGrabReminder() throws Exception {
        // The reminder is started directly, as a plain activity with no extras.
        MyDialogActivity reminder = AppRun.start(MyDialogActivity.class, new Intent(app, MyDialogActivity.class));
        tap(reminder.findViewById(R.id.btn_cancel));
        assertTrue(reminder.isFinishing());
    }

    @Test
    public void homeDeliveryOrderMovesAlongTheTabsAsItIsTakenAndDelivered() throws Exception {
        ConsumerOrderTabActivity tabs = AppRun.start(ConsumerOrderTabActivity.class, new Intent(app, ConsumerOrderTabActivity.class));
        pullDown(tabs);
        String page = shown(tabs);
        assertTrue(page, page.contains("王女士") && page.contains("李先生"));
        // the badges count the orders to take, to dispatch and on the way
        assertEquals("2//", badges(tabs));
        tap(buttonIn(currentPage(tabs), R.id.order_status_button, "确认接单"));
        assertEquals("接单成功", toast());
        page = shown(tabs);
        // The taken order leaves the first tab while the untaken one stays.
        assertTrue(page, !page.contains("王女士") && page.contains("李先生"));
        assertEquals("1/1/", badges(tabs));

        androidx.viewpager.widget.ViewPager pager = tabs.findViewById(R.id.viewPager);
        pager.setCurrentItem(1);
        AppRun.settle();
        assertTrue(shown(tabs).contains("王女士"));
        tap(buttonIn(currentPage(tabs), R.id.order_status_button, "开始配送"));
        // 开始配送 opens a dialog asking for the delivery person, read here as the latest dialog.
        android.app.Dialog man = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        tap(man.findViewById(R.id.tv_action_right));
        // Confirming with empty fields is refused with a toast, and the dialog stays open for
        // input.
        assertEquals("请完善配送人员信息", toast());
        ((android.widget.EditText) man.findViewById(R.id.et_delivery_man)).setText("张师傅");
        ((android.widget.EditText) man.findViewById(R.id.et_delivery_man_phone)).setText("13600000009");
        tap(man.findViewById(R.id.tv_action_right));
        // The name and phone typed into the dialog go out as the beginDistribution request's
        // fields.
        assertEquals("张师傅", last("api/odpOrderList/beginDistribution").field("distributionPerson"));
        assertEquals("13600000009", last("api/odpOrderList/beginDistribution").field("distributionPhone"));
        // The order has moved from the to-dispatch count to the on-the-way count.
        assertEquals("1//1", badges(tabs));

        pager.setCurrentItem(2);
        AppRun.settle();
        tap(buttonIn(currentPage(tabs), R.id.order_status_button, "确认配送完成"));
        assertEquals("配送完成", toast());
        pager.setCurrentItem(3);
        AppRun.settle();
        page = shown(tabs);
        // The completed tab (index 3) holds only the delivered order; the untaken one is not
        // there.
        assertTrue(page, page.contains("王女士") && page.contains("已完成") && !page.contains("李先生"));
        // Only the untaken order is still counted once the other is delivered.
        assertEquals("1//", badges(tabs));

        // 08's tabs hold none of 01's orders, nor count them
        AppRun.loginAndMark("13800000008");
        tabs = AppRun.start(ConsumerOrderTabActivity.class, new Intent(app, ConsumerOrderTabActivity.class));
        pullDown(tabs);
        page = shown(tabs);
        assertTrue(page, !page.contains("王女士") && !page.contains("李先生"));
        // Every badge is empty for an account with no orders of its own.
        assertEquals("//", badges(tabs));
    }

    /**
     * Reads the first three badges only, joined as "a/b/c"; see the expected values in the tab
     * test.
     */
    private static String badges(Activity tabs) {
        com.flyco.tablayout.SlidingTabLayout bar = tabs.findViewById(R.id.s_tab_layout);
        return bar.getMsgView(0).getText() + "/" + bar.getMsgView(1).getText() + "/" + bar.getMsgView(2).getText();
    }

    /**
     * Both tab screens ask for the first tab's list as soon as the counts come, which the stand-in can
     * answer before the pager has attached its pages (the answer is then dropped): pull down, as a
     * user would.
     */
    private static void pullDown(Activity tabs) {
        ((com.scwang.smartrefresh.layout.api.RefreshLayout) currentPage(tabs).findViewById(R.id.refreshLayout)).autoRefresh();
        // Settles so the refresh request and its answer are handled before the page is read.
        AppRun.settle();
    }

    /** The texts of the current tab's list, laid out as the screen shows it. */
    private static String shown(Activity tabs) {
        // Lays out the page first so the list's rows exist when texts() reads them.
        AppRun.layOut(currentPage(tabs));
        return texts(currentPage(tabs));
    }

    /**
     * Opens order k1's detail; the status extra decides which action the detail's status button
     * performs, as the test below shows for DQD and DPS.
     */
    private Activity detail(String status) {
        return AppRun.start(ConsumerOrderDetailActivity.class, new Intent(app, ConsumerOrderDetailActivity.class)
                .putExtra("id", "k1").putExtra("CODE", "KLH20240601001").putExtra("ConsumerOrderDetailActivity_STATUS", status));
    }

    /** Opens the order's delivery log and returns its lines. */
    private String log(Activity detail) {
        // Tapping the logistics row shows the log in a popup window rather than a new screen.
        tap(detail.findViewById(R.id.order_detail_wl_layout));
        android.view.View log = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        AppRun.layOut(log);
        // Returns the log's texts joined as one string for contains checks.
        return texts(log);
    }

    @Test
    public void consumerOrderDetailMovesTheOrderOnAndItsLogFollows() throws Exception {
        Activity detail = detail("DQD");
        String text = texts(root(detail));
        assertTrue(text, text.contains("KLH20240601001") && text.contains("收货地址：上海市黄浦区幸福小区1栋") && !text.contains("已退款"));
        String log = log(detail);
        // A freshly placed (DQD) order logs only its placing, not a grab.
        assertTrue(log, log.contains("订单已下单") && !log.contains("订单已抢单"));

        tap(detail.findViewById(R.id.order_status_btn));
        assertEquals("操作成功", toast());
        // The detail is reopened with the next status to read the order's new state.
        detail = detail("DPS");
        assertTrue(texts(root(detail)).contains("待配送"));
        log = log(detail);
        assertTrue(log, log.contains("订单已抢单") && !log.contains("开始配送"));

        tap(detail.findViewById(R.id.order_status_btn));
        // From a DPS detail the status button asks the server to move the order to PSZ.
        assertEquals("PSZ", last("api/cola/home-distr/order/update/orderStatus").field("orderStatus"));
        log = log(detail("PSZ"));
        // The log keeps earlier entries and adds the start of delivery.
        assertTrue(log, log.contains("订单已抢单") && log.contains("开始配送"));

        // 04 is shown none of 01's order
        AppRun.loginAndMark("13800000004");
        // Another account opening the same order id sees none of its address.
        text = texts(root(detail("PSZ")));
        assertTrue(text, !text.contains("幸福小区1栋"));
    }

    @Test
    public void tappingTheAddressOfADetailThatFailedToLoadKeepsTheScreen() throws Exception {
        // Only the next details request fails, with code 1, so the detail opens without its data.
        AppRun.server().answerOnce("api/cola/home-distr/order/details", "{\"code\":1,\"message\":\"系统繁忙\"}");
        Activity detail = detail("DQD");
        tap(detail.findViewById(R.id.user_address));
        // The address tap on an unloaded detail must leave the screen open.
        assertTrue(!detail.isFinishing());
    }

    @Test
    public void reconciliationShowsTheTotalsAndTheOrders() throws Exception {
        Activity bill = AppRun.start(ConsumerOrderBillCheckActivity.class, new Intent(app, ConsumerOrderBillCheckActivity.class));
        String text = texts(root(bill));
        assertTrue(text, text.contains("订单号：KLH20240602001"));
        // The statement shows the account's total alongside its order numbers.
        assertTrue(text, text.contains("10.00"));

        // 08 has no statement of its own: none of 01's figures or orders
        AppRun.loginAndMark("13800000008");
        text = texts(root(AppRun.start(ConsumerOrderBillCheckActivity.class, new Intent(app, ConsumerOrderBillCheckActivity.class))));
        // The second account's statement shows neither the order-number prefix nor the first
        // account's total.
        assertTrue(text, !text.contains("KLH2024") && !text.contains("10.00"));
    }
}
