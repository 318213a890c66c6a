package com.veltanex.leyou_shop.feas.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.ArrayList;
import java.util.List;

/** ORD jobs of the platform / DSS / older DSD roles: order tabs, list actions, detail, log, sign, rating. */
@RunWith(RobolectricTestRunner.class)
public class OrderJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        AppRun.login();
        AppRun.nextStarted();
        mark = server.requests().size();
    }

    private int mark;

    // ------------------------------------------------------------------ helpers

    public static List<View> find(View root, int id) {
        List<View> out = new ArrayList<>();
        collect(root, id, out);
        return out;
    }

    private static void collect(View v, int id, List<View> out) {
        if (v.getId() == id && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                collect(((ViewGroup) v).getChildAt(i), id, out);
            }
        }
    }

    public static List<View> allOf(View v, Class<?> cls) {
        List<View> out = new ArrayList<>();
        if (cls.isInstance(v) && v.isShown()) {
            out.add(v);
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                out.addAll(allOf(((ViewGroup) v).getChildAt(i), cls));
            }
        }
        return out;
    }

    /** Every shown text of the screen, one line each. */
    public static String shown(View v) {
        StringBuilder sb = new StringBuilder();
        texts(v, sb);
        return sb.toString();
    }

    private static void texts(View v, StringBuilder sb) {
        if (!v.isShown()) {
            return;
        }
        if (v instanceof TextView) {
            sb.append(((TextView) v).getText()).append('\n');
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                texts(((ViewGroup) v).getChildAt(i), sb);
            }
        }
    }

    public static View root(Activity a) {
        return a.findViewById(android.R.id.content);
    }

    /** The shown view with this id whose text is the given one. */
    public static TextView button(Activity a, int id, String text) {
        for (View v : find(root(a), id)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no shown '" + text + "' in\n" + shown(root(a)));
    }

    public static void tap(View v) {
        v.performClick();
        AppRun.settle();
    }

    /** Answers the app's two-button question with its right (confirming) button. */
    public static String confirmDialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no question asked", d);
        String question = ((TextView) d.findViewById(R.id.txt_show)).getText().toString();
        d.findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        return question;
    }

    public static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_info)).getText().toString();
    }

    public int sent(String path) {
        int n = 0;
        List<StandInServer.Request> all = server.requests();
        for (StandInServer.Request r : all.subList(mark, all.size())) {
            if (r.path.replaceFirst("^/", "").equals(path)) {
                n++;
            }
        }
        return n;
    }

    private OrderTabActivity orderTab(String tab) {
        return AppRun.start(OrderTabActivity.class, new Intent(app, OrderTabActivity.class).putExtra("select_tab", tab));
    }

    // ------------------------------------------------------------------ jobs

    @Test
    public void orderTabsOpenTheAskedStatusAndListTheOrders() {
        int before = sent("api/cola/app/order/list");
        OrderTabActivity tabs = orderTab("DJD");
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        assertEquals(3, pager.getCurrentItem());
        String screen = shown(root(tabs));
        assertTrue(screen, screen.contains("2024-06-01 10:00:00"));
        assertTrue(sent("api/cola/app/order/list") > before);

        int loads = sent("api/cola/app/order/list");
        pager.setCurrentItem(6);
        AppRun.settle();
        assertTrue("a tab change reloads its list", sent("api/cola/app/order/list") > loads);
    }

    /** The page the tab host shows now. */
    public static View currentPage(Activity tabs) {
        ViewPager pager = tabs.findViewById(R.id.viewPager);
        return ((androidx.fragment.app.FragmentPagerAdapter) pager.getAdapter()).getItem(pager.getCurrentItem()).getView();
    }

    public static TextView buttonIn(View page, int id, String text) {
        // rows below the screen are laid out once the list is scrolled to them
        for (View list : allOf(page, androidx.recyclerview.widget.RecyclerView.class)) {
            for (View v : find(list, id)) {
                if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                    return (TextView) v;
                }
            }
            androidx.recyclerview.widget.RecyclerView rv = (androidx.recyclerview.widget.RecyclerView) list;
            if (rv.getAdapter() != null && rv.getAdapter().getItemCount() > 0) {
                rv.scrollToPosition(rv.getAdapter().getItemCount() - 1);
                AppRun.settle();
            }
        }
        for (View v : find(page, id)) {
            if (v instanceof TextView && text.contentEquals(((TextView) v).getText())) {
                return (TextView) v;
            }
        }
        throw new AssertionError("no shown '" + text + "' in\n" + shown(page));
    }

    @Test
    public void cancelFromTheListAsksFirstThenDropsTheOrderFromItsTab() {
        OrderTabActivity tabs = orderTab("DJD");
        View page = currentPage(tabs);
        TextView cancel = buttonIn(page, R.id.order_sure, "取消订单");
        tap(cancel);
        assertEquals("是否取消订单", confirmDialog());
        assertEquals(1, sent("api/cola/app/order/vaiNew/cancel"));
        assertEquals("订单已取消", toast());
        tabs.finish();
        // the cancelled tab lists it now, with the order cancelled before
        String cancelled = shown(currentPage(orderTab("YQX")));
        assertTrue(cancelled, cancelled.contains("2024-06-01 10:00:00") && cancelled.contains("2024-05-25 16:20:00"));
    }

    @Test
    public void payButtonOfAnUnpaidOrderOpensItsPayment() throws Exception {
        OrderTabActivity tabs = orderTab("DFK");
        tap(buttonIn(currentPage(tabs), R.id.order_pay, "去支付"));
        Intent pay = AppRun.nextStarted();
        assertEquals(com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.PayTypeSelectActivity.class.getName(),
                pay.getComponent().getClassName());
        assertEquals("5004", pay.getStringExtra("ord_id"));
        Activity payment = AppRun.start(pay);
        assertEquals("支付金额：¥108.00", ((TextView) payment.findViewById(R.id.tv_pay_amount)).getText().toString());
    }

    @Test
    public void confirmReceiptFromTheListIsOfferedToTheFinishRoleOnly() {
        // the seeded account's finish role (DSS) gets no receipt button on a delivering order
        OrderTabActivity tabs = orderTab("PSZ");
        assertTrue(find(currentPage(tabs), R.id.order_pay).isEmpty());
        tabs.finish();

        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.ORDER_FINISH_ROLE, "ZDDH");
        tabs = orderTab("PSZ");
        tap(buttonIn(currentPage(tabs), R.id.order_pay, "确认收货/付款"));
        assertEquals(1, sent("api/cola/app/order/dssFinish"));
        assertEquals("订单已完成", toast());
        tabs.finish();
        String done = shown(currentPage(orderTab("YWC")));
        assertTrue(done, done.contains("2024-05-28 09:30:00"));
    }

    @Test
    public void deliveryLogOpensFromADeliveringOrderAndShowsTheTrace() throws Exception {
        OrderTabActivity tabs = orderTab("PSZ");
        tap(buttonIn(currentPage(tabs), R.id.order_sure, "物流详情"));
        Intent next = AppRun.nextStarted();
        assertEquals(OrderStatusActivity.class.getName(), next.getComponent().getClassName());
        Activity log = AppRun.start(next);
        String screen = shown(root(log));
        assertTrue(screen, screen.contains("订单编号：DD20240528001"));
        assertTrue(screen, screen.contains("经销商已接单"));
    }

    @Test
    public void orderDetailCancelAsksThenCancelsAndReloads() {
        OrderDetailActivity detail = AppRun.start(OrderDetailActivity.class, new Intent(app, OrderDetailActivity.class)
                .putExtra("id", "5001").putExtra("orderSource", "DSS").putExtra("orderStatus", "DJD").putExtra("orderSign", ""));
        int loads = sent("api/cola/app/order/detail");
        tap(detail.findViewById(R.id.order_action_cancel));
        assertEquals("是否取消订单", confirmDialog());
        assertEquals(1, sent("api/cola/app/order/vaiNew/cancel"));
        assertEquals("订单已取消", toast());
        assertEquals("the page reloads after the cancel", loads + 1, sent("api/cola/app/order/detail"));
    }

    private Intent dsdDetail(String clerkSigned) {
        return new Intent(app, OrderDetailDsdActivity.class)
                .putExtra("OrderDetailDsdActivity_ORDER_ID", "5002")
                .putExtra("OrderDetailDsdActivity_ORDER_STATUS", "PSZ")
                .putExtra("OrderDetailDsdActivity_ORDER_SOURCE", "DSS")
                .putExtra("OrderDetailDsdActivity_ORDER_IS_SIGN", "0")
                .putExtra("OrderDetailDsdActivity_ORDER_IS_CLERK_SIGN", clerkSigned)
                .putExtra("OrderDetailDsdActivity_ORDER_SIGN_URL", "");
    }

    @Test
    public void signForADeliveredDsdOrderUploadsTheSignatureAndShowsIt() throws Exception {
        org.robolectric.android.controller.ActivityController<OrderDetailDsdActivity> first =
                org.robolectric.Robolectric.buildActivity(OrderDetailDsdActivity.class, dsdDetail("0")).setup();
        AppRun.settle();
        tap(first.get().findViewById(R.id.tv_order_sign_action));
        assertEquals("先请售点负责人完成签收", toast());
        assertEquals(null, AppRun.nextStarted());
        first.pause().stop().destroy();

        OrderDetailDsdActivity detail = AppRun.start(OrderDetailDsdActivity.class, dsdDetail("1"));
        tap(detail.findViewById(R.id.tv_order_sign_action));
        Intent pad = AppRun.nextStarted();
        Activity qm = AppRun.start(pad);
        tap(qm.findViewById(R.id.tv_qm_save));
        assertEquals("请先签名", toast());

        View sigPad = qm.findViewById(R.id.signature_pad);
        long t = android.os.SystemClock.uptimeMillis();
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t, android.view.MotionEvent.ACTION_DOWN, 10, 10, 0));
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 50, android.view.MotionEvent.ACTION_MOVE, 60, 40, 0));
        sigPad.dispatchTouchEvent(android.view.MotionEvent.obtain(t, t + 100, android.view.MotionEvent.ACTION_UP, 90, 80, 0));
        tap(qm.findViewById(R.id.tv_qm_save));
        assertTrue(qm.isFinishing());
        assertEquals(1, sent("api/cola/app/common/file/colaUpload"));
        assertEquals(1, sent("api/cola/app/order/dsdOrderSignature"));
        Intent check = AppRun.nextStarted();
        assertEquals(QmCheckActivity.class.getName(), check.getComponent().getClassName());
        assertTrue(check.getStringExtra("QmCheckActivity_SIGN_PIC_URL").contains("upload"));
    }

    @Test
    public void rateAFinishedOrderNeedsStarsThenSendsTheScore() throws Exception {
        OrderTabActivity tabs = orderTab("YWC");
        tap(buttonIn(currentPage(tabs), R.id.order_sure, "评价"));
        Intent next = AppRun.nextStarted();
        assertEquals("5003", next.getStringExtra("id"));
        OrderDetailPjActivity rate = AppRun.start(OrderDetailPjActivity.class, next);
        tap(rate.findViewById(R.id.action_bar_rigth_text));
        assertEquals("请输入评价内容", toast());
        ((android.widget.RatingBar) rate.findViewById(R.id.activity_order_detail_rb)).setRating(4);
        tap(rate.findViewById(R.id.action_bar_rigth_text));
        assertEquals(1, sent("api/cola/app/order/comment"));
        assertEquals("评价成功", toast());
        assertTrue(rate.isFinishing());
        tabs.finish();
        // a rated order offers no second rating
        assertTrue(find(currentPage(orderTab("YWC")), R.id.order_sure).stream()
                .noneMatch(v -> "评价".contentEquals(((TextView) v).getText())));
    }
}
