/*
 * Robolectric tests of the order screens for several roles: status tabs, list buttons, order
 * details, tracking log, signature and rating. setUp logs in and keeps a request mark, so
 * sent(path, mark) counts only the requests made during the test. Tests that log in as another
 * phone number take a fresh offset from the server's request count and scope AppRun.last to it.
 * Most steps follow the same order: tap a control, answer its confirm dialog, then read the toast,
 * the requests sent and the next started intent. trackLines opens the most recently started
 * tracking screen, reads its lines and leaves that screen in the static log field for later
 * checks.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import static com.veltanex.leyou_shop.feas.run.AppRun.buttonIn;
import static com.veltanex.leyou_shop.feas.run.AppRun.confirmDialog;
import static com.veltanex.leyou_shop.feas.run.AppRun.currentPage;
import static com.veltanex.leyou_shop.feas.run.AppRun.root;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.signOnThePad;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Order jobs of the platform / DSS / older DSD roles: order tabs, list actions, detail, log, sign, rating. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    /**
     * Application context, used to build intents and to resolve status strings for comparison.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        app = RuntimeEnvironment.getApplication();
        // mark is the request offset after login; every sent(path, mark) count starts from here.
        mark = AppRun.loginAndMark();
    }

    private int mark;

    /**
     * The select_tab extra chooses the status page; for example "DJD" opens page index 3.
     */
    private OrderTabActivity orderTab(String tab) {
        return AppRun.start(OrderTabActivity.class, new Intent(app, OrderTabActivity.class).putExtra("select_tab", tab));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void orderTabsOpenTheAskedStatusAndListTheOrders() {
        // Baseline, so the assert below shows that opening the tabs itself requested the list.
        int before = sent("api/cola/app/order/list", mark);
        OrderTabActivity tabs = orderTab("DJD");
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());
        String screen = texts(root(tabs));
        assertTrue(screen, screen.contains("2024-06-01 10:00:00"));
        assertTrue(sent("api/cola/app/order/list", mark) > before);

        int loads = sent("api/cola/app/order/list", mark);
        // Switching to page 6 must send a new list request, which is counted only after settling.
        pager.setCurrentItem(6);
        AppRun.settle();
        assertTrue("a tab change reloads its list", sent("api/cola/app/order/list", mark) > loads);
    }

    @Test
    public void cancelFromTheListAsksFirstThenDropsTheOrderFromItsTab() {
        OrderTabActivity tabs = orderTab("DJD");
        View page = currentPage(tabs);
        // Buttons are found by id and label together because one id, order_sure, carries 取消订单,
        // 物流详情 or 评价 depending on the order's status.
        TextView cancel = buttonIn(page, R.id.order_sure, "取消订单");
        tap(cancel);
        assertEquals("是否取消订单", confirmDialog());
        // Exactly one cancel request since login, sent only after the dialog is confirmed.
        assertEquals(1, sent("api/cola/app/order/vaiNew/cancel", mark));
        assertEquals("订单已取消", toast());
        // The tab screen is closed before YQX is opened, so the page read comes from a new screen.
        tabs.finish();
        // the cancelled tab lists it now, with the order cancelled before
        String cancelled = texts(currentPage(orderTab("YQX")));
        // The cancelled tab holds the 2024-06-01 10:00 order just cancelled and also the
        // 2024-05-25 one cancelled earlier.
        assertTrue(cancelled, cancelled.contains("2024-06-01 10:00:00") && cancelled.contains("2024-05-25 16:20:00"));
    }

    @Test
    public void payButtonOfAnUnpaidOrderOpensItsPayment() throws Exception {
        OrderTabActivity tabs = orderTab("DFK");
        tap(buttonIn(currentPage(tabs), R.id.order_pay, "去支付"));
        Intent pay = AppRun.nextStarted();
        assertEquals(com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity.class.getName(),
                pay.getComponent().getClassName());
        // The unpaid order 5004 is handed on by id, and its payment screen shows its own ¥108.00.
        assertEquals("5004", pay.getStringExtra("ord_id"));
        Activity payment = AppRun.start(pay);
        assertEquals("支付金额：¥108.00", ((TextView) payment.findViewById(R.id.tv_pay_amount)).getText().toString());
    }

    @Test
    public void confirmReceiptIsOfferedToTheFinishRoleOnlyAndFinishesItsShopsDssAndPlatOrders() throws Exception {
        // the seeded account's finish role (DSS) gets no receipt button on a delivering order
        OrderTabActivity tabs = orderTab("PSZ");
        // No order_pay view at all on the delivering page for this role.
        assertTrue(views(currentPage(tabs), R.id.order_pay).isEmpty());
        tabs.finish();

        // the finish role (ZDDH) confirms its shop's delivering order from the list ...
        AppRun.login("13800000008");
        // The offset is taken after the second login, so AppRun.last below sees only this
        // account's requests.
        int from = AppRun.server().requests().size();
        tabs = orderTab("PSZ");
        tap(buttonIn(currentPage(tabs), R.id.order_pay, "确认收货/付款"));
        // The list button finishes order 5102 through dssFinish.
        assertEquals("5102", AppRun.last("api/cola/app/order/dssFinish", from).field("orderId"));
        assertEquals("订单已完成", toast());

        // ... and its platform child order from that order's detail
        View page = currentPage(tabs);
        // The rows are laid out before scanning, and only the row made at 2024-05-29 10:00:00 is
        // clicked; if none matches, nothing is started and the next step fails.
        AppRun.layOut(page);
        for (View row : views(page, R.id.order_list_layout)) {
            if (texts(row).contains("2024-05-29 10:00:00")) {
                row.performClick();
            }
        }
        Activity detail = AppRun.start(AppRun.nextStarted());
        // That row is a platform child order and opens the child-order detail screen.
        assertEquals(PlatChildOrderDetailActivity.class, detail.getClass());
        tap(detail.findViewById(R.id.order_action_confirm_recieved));
        assertEquals("是否确认收货", confirmDialog());
        // The detail confirms child order 5101, again through dssFinish, and its status turns to
        // finished.
        assertEquals("5101", AppRun.last("api/cola/app/order/dssFinish", from).field("orderId"));
        assertEquals(app.getString(R.string.order_list_ywc), AppRun.text(detail, R.id.order_detail_status));
        tabs.finish();
        String done = texts(currentPage(orderTab("YWC")));
        // The finished tab now lists both orders of this account and not the 2024-05-20 15:12
        // order.
        assertTrue(done, done.contains("2024-05-29 10:00:00") && done.contains("2024-05-29 11:00:00") && !done.contains("2024-05-20 15:12:00"));
    }

    @Test
    public void drawResultShowsOnTheTabItWasDrawnFrom() {
        // The stubbed single finished order has receiveRed "0", so its 抽奖 button is shown, and the
        // stubbed draw answer is a win (isWin "1").
        AppRun.server().answerOnce("api/cola/app/order/list", "{\"data\":[{\"id\":\"5003\",\"status\":\"YWC\",\"orderSource\":\"DSS\","
                + "\"createTime\":\"2024-05-20 15:12:00\",\"score\":\"5\",\"receiveRed\":\"0\"}]}");
        AppRun.server().answerOnce("api/cola/app/order/upReceiveRed", "{\"data\":{\"isWin\":\"1\"}}");
        View page = currentPage(orderTab("YWC"));
        tap(buttonIn(page, R.id.order_cj, "抽奖"));
        // The draw result appears inside the same list page, not on another screen.
        assertEquals(View.VISIBLE, page.findViewById(R.id.order_list_cj_layout).getVisibility());
    }

    /** The log screen trackLines() opened last. */
    private static Activity log;

    /** The lines of the tracking screen the app opened last, in order. */
    private static String trackLines() throws Exception {
        // Whatever intent the last tap started is launched here, and kept in log for callers that
        // check it afterwards.
        log = AppRun.start(AppRun.nextStarted());
        // The 订单编号： label confirms that this is the tracking screen.
        assertTrue(texts(root(log)).contains("订单编号："));
        android.widget.ListView list = log.findViewById(R.id.list_status);
        StringBuilder lines = new StringBuilder();
        // A null adapter yields an empty string; otherwise each state ends with '|', so three
        // states read "a|b|c|".
        for (int i = 0; list.getAdapter() != null && i < list.getAdapter().getCount(); i++) {
            lines.append(AppRun.rowText(list, i, R.id.tv_order_state)).append('|');
        }
        return lines.toString();
    }

    @Test
    public void trackingShowsTheLinesOfTheOrderAskedForAndFollowsItsState() throws Exception {
        OrderTabActivity tabs = orderTab("PSZ");
        tap(buttonIn(currentPage(tabs), R.id.order_sure, "物流详情"));
        // A delivering order shows three states: submitted, accepted, delivering.
        assertEquals("订单已提交|经销商已接单|订单配送中|", trackLines());

        // an order not yet accepted has only its submission; once cancelled, its log says so
        OrderDetailActivity detail = AppRun.start(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("id", "5001").putExtra("orderSource", "DSS").putExtra("orderStatus", "DJD").putExtra("orderSign", ""));
        tap(detail.findViewById(R.id.order_detail_wl_layout));
        assertEquals("订单已提交|", trackLines());
        tap(detail.findViewById(R.id.order_action_cancel));
        // The dialog text is not checked here; answering it only completes the cancel.
        confirmDialog();
        tap(detail.findViewById(R.id.order_detail_wl_layout));
        assertEquals("订单已提交|订单已取消|", trackLines());

        // an order made now (cart 结算 → 提交): its log begins with its own 订单已提交, made today; cancelled, it says so
        AppRun.click(AppRun.showTab(AppRun.login(), 2), R.id.cart_shopp_sub_sum_all);
        AppRun.click(AppRun.start(AppRun.nextStarted()), R.id.btn_order_sub);
        AppRun.row(root(AppRun.myOrder(AppRun.nextStarted())).findViewById(R.id.order_list_view), 0).findViewById(R.id.order_list_layout).performClick();
        Activity made = AppRun.start(AppRun.nextStarted());
        tap(made.findViewById(R.id.order_detail_wl_layout));
        assertEquals("订单已提交|", trackLines());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        // The first line's time begins with today's date in yyyy-MM-dd form, for example
        // "2024-06-01" on that day.
        assertTrue(AppRun.rowText(log.findViewById(R.id.list_status), 0, R.id.tv_order_time).startsWith(today));
        tap(made.findViewById(R.id.order_action_cancel));
        confirmDialog();
        tap(made.findViewById(R.id.order_detail_wl_layout));
        assertEquals("订单已提交|订单已取消|", trackLines());

        // another shop's delivering order: its log starts when that order was made (2024-05-29 11:00)
        AppRun.login("13800000008");
        tap(buttonIn(currentPage(orderTab("PSZ")), R.id.order_sure, "物流详情"));
        trackLines();
        AppRun.layOut(root(log));
        String shown = texts(root(log));
        // The other account's delivering log starts at its own order's 11:00 time, not the 10:00
        // child order's, and is not the empty-log message.
        assertTrue(shown, shown.contains("2024-05-29 11:00:00") && !shown.contains("2024-05-29 10:00:00") && !shown.contains("暂无物流信息"));
    }

    @Test
    public void orderDetailCancelAsksThenCancelsAndReloads() throws Exception {
        OrderDetailActivity detail = AppRun.start(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("id", "5001").putExtra("orderSource", "DSS").putExtra("orderStatus", "DJD").putExtra("orderSign", ""));
        // Baseline of detail requests, used to show exactly one reload after the cancel.
        int loads = sent("api/cola/app/order/detail", mark);
        tap(detail.findViewById(R.id.order_action_cancel));
        assertEquals("是否取消订单", confirmDialog());
        assertEquals(1, sent("api/cola/app/order/vaiNew/cancel", mark));
        assertEquals("订单已取消", toast());
        assertEquals("the page reloads after the cancel", loads + 1, sent("api/cola/app/order/detail", mark));
        // After the reload the status reads as cancelled.
        assertEquals(app.getString(R.string.order_list_yqx), AppRun.text(detail, R.id.order_detail_status));

        // a platform child order on its way (its detail always offers 取消订单) is no longer cancellable
        AppRun.login("13800000008");
        PlatChildOrderDetailActivity child = AppRun.start(PlatChildOrderDetailActivity.class, new Intent(app, PlatChildOrderDetailActivity.class)
                .putExtra("id", "5101").putExtra("orderSource", "PLAT").putExtra("orderStatus", "PSZ").putExtra("orderSign", "0"));
        tap(child.findViewById(R.id.order_action_cancel));
        confirmDialog();
        // The child screen still offers cancel, but the server's refusal appears as a toast and
        // the delivering status stays.
        assertEquals("订单当前状态不可取消", toast());
        assertEquals(app.getString(R.string.order_list_psz), AppRun.text(child, R.id.order_detail_status));
    }

    @Test
    public void signForADeliveredDsdOrderUploadsTheSignatureAndShowsIt() throws Exception {
        // the old DSD account's own orders, from its login: the delivering one awaits the clerk's signature
        AppRun.login("13800000003");
        // Offset after the DSD login, so later counts ignore setUp's traffic.
        int from = AppRun.server().requests().size();
        OrderTabActivity tabs = orderTab("ALL");
        View page = currentPage(tabs);
        tap(buttonIn(page, R.id.tv_order_sign, "签收"));
        // The delivering order cannot be signed from the list: only a toast appears, and
        // nextStarted gives null because nothing was started.
        assertEquals("先请售点负责人完成签收", toast());
        assertEquals(null, AppRun.nextStarted());

        // the finished one, signed by the clerk, opens its detail and is signed there
        AppRun.layOut(page);
        for (View row : views(page, R.id.order_list_layout)) {
            if (texts(row).contains("2024-05-26 10:30:00")) {
                row.performClick();
            }
        }
        // start(Intent) returns an Activity, so the cast checks that the DSD detail screen opened.
        OrderDetailDsdActivity detail = (OrderDetailDsdActivity) AppRun.start(AppRun.nextStarted());
        assertTrue(texts(root(detail)).contains("上海市杨浦区国定路335号"));
        assertEquals("已完成", AppRun.text(detail, R.id.fragment_odp_order_detail_footer_status));
        tap(detail.findViewById(R.id.tv_order_sign_action));
        Activity qm = AppRun.start(AppRun.nextStarted());
        tap(qm.findViewById(R.id.tv_qm_save));
        // Saving a blank pad is refused with a toast.
        assertEquals("请先签名", toast());

        // Once signed, the pad screen finishes, one file is uploaded, and order 5202's signature
        // is posted.
        signOnThePad(qm);
        assertTrue(qm.isFinishing());
        assertEquals(1, sent("api/cola/app/common/file/colaUpload", from));
        assertEquals("5202", AppRun.last("api/cola/app/order/dsdOrderSignature", from).field("ordId"));
        Intent check = AppRun.nextStarted();
        assertEquals(QmCheckActivity.class.getName(), check.getComponent().getClassName());
        String url = check.getStringExtra("QmCheckActivity_SIGN_PIC_URL");
        // The check screen gets the uploaded picture's URL.
        assertTrue(url, url.contains("upload"));

        // the list, reloaded, offers the signature of that order
        tap(buttonIn(currentPage(tabs), R.id.tv_check_order_sign, "查看签名"));
        // The reloaded list's 查看签名 opens the same URL that the upload produced.
        assertEquals(url, AppRun.nextStarted().getStringExtra("QmCheckActivity_SIGN_PIC_URL"));
    }

    @Test
    public void rateAFinishedOrderNeedsStarsThenSendsTheScore() throws Exception {
        OrderTabActivity tabs = orderTab("YWC");
        tap(buttonIn(currentPage(tabs), R.id.order_sure, "评价"));
        Intent next = AppRun.nextStarted();
        // The rate screen is opened for finished order 5003.
        assertEquals("5003", next.getStringExtra("id"));
        OrderDetailPjActivity rate = AppRun.start(OrderDetailPjActivity.class, next);
        tap(rate.findViewById(R.id.action_bar_rigth_text));
        // With no stars set, sending is refused with this toast.
        assertEquals("请输入评价内容", toast());
        ((android.widget.RatingBar) rate.findViewById(R.id.activity_order_detail_rb)).setRating(4);
        // With four stars the comment is sent once, and the screen shows success and finishes.
        tap(rate.findViewById(R.id.action_bar_rigth_text));
        assertEquals(1, sent("api/cola/app/order/comment", mark));
        assertEquals("评价成功", toast());
        assertTrue(rate.isFinishing());
        tabs.finish();
        // a rated order offers no second rating
        assertTrue(views(currentPage(orderTab("YWC")), R.id.order_sure).stream()
                .noneMatch(v -> "评价".contentEquals(((TextView) v).getText())));
    }
}
