package com.veltanex.leyou_shop.feas.live.activity;

import static com.veltanex.leyou_shop.feas.run.AppRun.screen;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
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

import androidx.fragment.app.FragmentActivity;
import androidx.recyclerview.widget.RecyclerView;

import com.aliyun.aliinteraction.liveroom.LiveActivity;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.fragment.LiveCouponFragment;
import com.veltanex.leyou_shop.feas.live.AUIInteractionLiveManager;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Live jobs: live list and room entry, sign-in and lucky draw, live goods, buying, live orders, prizes. */
@RunWith(RobolectricTestRunner.class)
public class LiveJobsTest {

    private Context app;
    private StandInServer server;
    private int mark;

    @Before
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        mark = AppRun.loginAndMark();
    }

    // ------------------------------------------------------------------ helpers

    private static RecyclerView firstList(View v) {
        if (v instanceof RecyclerView && v.isShown() && ((RecyclerView) v).getAdapter() != null
                && ((RecyclerView) v).getAdapter().getItemCount() > 0) {
            return (RecyclerView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                RecyclerView r = firstList(((ViewGroup) v).getChildAt(i));
                if (r != null) {
                    return r;
                }
            }
        }
        return null;
    }

    private static View row(View root, int position) {
        RecyclerView rv = firstList(root);
        assertNotNull("no filled list in\n" + texts(root), rv);
        rv.scrollToPosition(position);
        AppRun.settle();
        return rv.findViewHolderForAdapterPosition(position).itemView;
    }

    private static Dialog dialog() {
        Dialog d = ShadowDialog.getLatestDialog();
        assertNotNull("no dialog", d);
        return d;
    }

    /** The room of the session at position of the live list, entered as a user taps it. */
    private FragmentActivity room(int position) throws Exception {
        AUIInteractionLiveManager.setup(); // as the splash screen does at start
        LiveListActivity list = AppRun.start(LiveListActivity.class, new Intent(app, LiveListActivity.class));
        tap(row(list.findViewById(android.R.id.content), position));
        return (FragmentActivity) AppRun.follow(list);
    }

    // ------------------------------------------------------------------ live list and room entry

    /**
     * The live list as the home menu's 直播 entry opens it: all sessions, then those live now; a session tapped is
     * entered after the kick check, in a room that shows the room the server answered for it, live or not started;
     * a kicked user stays out.
     */
    @Test
    public void liveListOpensTheRoomOfTheSessionTapped() throws Exception {
        AUIInteractionLiveManager.setup();
        LiveListActivity list = AppRun.start(LiveListActivity.class, new Intent(app, LiveListActivity.class));
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.fragment_pager);
        assertEquals(3, sessions(pager, 0).getItemCount());
        pager.setCurrentItem(1);
        AppRun.settle();
        assertEquals("live now", 2, sessions(pager, 1).getItemCount());

        FragmentActivity room = room(0);
        assertEquals(LiveActivity.class, room.getClass());
        assertEquals("zb1", AppRun.last("api/cola/miniPrograms/appLive/client/checkKickUser", mark).field("id"));
        assertEquals("zb1", AppRun.last("api/cola/miniPrograms/appLive/client/getRoomNew", mark).field("id"));
        String s = screen(room);
        assertTrue(s, s.startsWith("夏日畅饮直播间|128观看|直播中|"));
        assertTrue(room.findViewById(R.id.view_middle_sign).isShown());
        assertTrue(room.findViewById(R.id.goods_icon).isShown());
        assertTrue(room.findViewById(R.id.live_input).isShown());

        room = room(1);
        s = screen(room);
        assertTrue(s, s.startsWith("新品发布直播间|0观看|未开始|直播未开始|2024-06-08 19:00:00|"));
        assertFalse(room.findViewById(R.id.view_middle_sign).isShown());
        assertFalse(room.findViewById(R.id.goods_icon).isShown());
        assertFalse(room.findViewById(R.id.live_input).isShown());

        server.answerOnce("api/cola/miniPrograms/appLive/client/checkKickUser", "{\"code\":1,\"message\":\"您已被移出直播间\"}");
        int before = AppRun.sent("api/cola/miniPrograms/appLive/client/getRoomNew");
        tap(row(list.findViewById(android.R.id.content), 2));
        assertEquals("您已被移出直播间", toast());
        assertEquals(before, AppRun.sent("api/cola/miniPrograms/appLive/client/getRoomNew"));
        assertEquals(null, AppRun.nextStarted());
    }

    private static RecyclerView.Adapter<?> sessions(androidx.viewpager.widget.ViewPager pager, int tab) {
        androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return firstList(f.getView()).getAdapter();
    }

    // ------------------------------------------------------------------ sign-in and lucky draw

    /** In the room of the live tapped: 签到 offers that live's reward once and signs in for it, the reward one of the account's own live coupons; 抽奖 opens the draw while draws are left. */
    @Test
    public void checkInAndLuckyDrawRunInTheRoomOfTheLiveTapped() throws Exception {
        FragmentActivity room = room(0);
        tap(room.findViewById(R.id.view_middle_sign));
        Dialog ask = dialog();
        assertEquals("直播开始了，赶快签到叭~ 签到可得", ((TextView) ask.findViewById(R.id.txt_content)).getText().toString());
        assertEquals("直播5元券", ((TextView) ask.findViewById(R.id.tv_reward)).getText().toString());
        tap(ask.findViewById(R.id.btn_sure));
        StandInServer.Request signIn = AppRun.last("api/cola/miniPrograms/appLive/client/signIn", mark);
        assertEquals("zb1", signIn.field("mainInfoId"));
        assertEquals("lc1", signIn.field("couponId"));
        Dialog done = dialog();
        assertTrue(done != ask && done.isShowing());
        assertEquals("直播5元券", ((TextView) done.findViewById(R.id.tv_reward)).getText().toString());
        done.dismiss();
        // signed once: that sign-in is not offered again
        tap(room.findViewById(R.id.view_middle_sign));
        assertEquals("您已签到", toast());
        assertTrue(dialog() == done);
        tap(room.findViewById(R.id.view_middle_win));
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag("winPop"));

        // another live: a sign-in without a reward, and no draws left
        room = room(2);
        tap(room.findViewById(R.id.view_middle_sign));
        assertEquals("直播开始了，赶快签到叭~", ((TextView) dialog().findViewById(R.id.txt_content)).getText().toString());
        tap(dialog().findViewById(R.id.btn_sure));
        assertEquals("签到成功|确定|", texts(dialog().getWindow().getDecorView()));
        dialog().dismiss();
        tap(room.findViewById(R.id.view_middle_win));
        assertEquals("暂无抽奖次数", toast());
        assertEquals(null, room.getSupportFragmentManager().findFragmentByTag("winPop"));

        // the reward is one of 01's own live coupons (beside its 直播5元券 and 直播10元券); 02 signs in for its own
        assertTrue(liveCoupons(), liveCoupons().contains("未使用(3)"));
        AppRun.login("13800000002");
        AppRun.nextStarted();
        tap(room(0).findViewById(R.id.view_middle_sign));
        tap(dialog().findViewById(R.id.btn_sure));
        String s = liveCoupons();
        assertTrue(s, s.contains("未使用(1)") && s.contains("直播5元券") && !s.contains("直播10元券"));
        // a reward comes off an order that reaches its 满50: 03 signs in and takes it (after its own 直播5元券) on ¥96
        AppRun.login("13800000003");
        AppRun.nextStarted();
        tap(room(0).findViewById(R.id.view_middle_sign));
        tap(dialog().findViewById(R.id.btn_sure));
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class,
                new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101"));
        ((TextView) detail.findViewById(R.id.activity_product_detail_num)).setText("2");
        tap(detail.findViewById(R.id.btn_buy));
        LiveOrderConfirmToDsdActivity confirm = AppRun.start(LiveOrderConfirmToDsdActivity.class, AppRun.nextStarted());
        tap(confirm.findViewById(R.id.tv_djq_cola_status));
        Activity coupons = AppRun.follow(confirm);
        tap(((android.widget.ListView) coupons.findViewById(R.id.yhq_list_view)).getChildAt(1).findViewById(R.id.list_item_fl_choose));
        tap(coupons.findViewById(R.id.select_yhq_sub));
        assertTrue(screen(confirm), screen(confirm).contains("-5|¥96.00|¥91.00|"));
    }

    /** The 直播券 page of the account logged in. */
    private String liveCoupons() throws Exception {
        return texts(AppRun.start(GeneralContainerActivity.class, new Intent(app, GeneralContainerActivity.class)
                .putExtra("key_class", LiveCouponFragment.class.getName())).findViewById(android.R.id.content));
    }

    // ------------------------------------------------------------------ live goods

    /** The room's goods bag lists that live's goods; one opens its detail, whose count keeps within the limits and stock. */
    @Test
    public void goodsBagListsTheLiveGoodsAndOpensOne() throws Exception {
        FragmentActivity room = room(0);
        tap(room.findViewById(R.id.goods_icon));
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        String s = texts(pop.getContentView());
        assertTrue(s, s.contains("可口可乐 330ml*24 直播价"));
        assertTrue(s, s.contains("雪碧 330ml*24 直播价"));
        assertFalse("another live's goods", s.contains("芬达"));

        tap(row(pop.getContentView(), 1));
        Intent next = AppRun.nextStarted();
        assertEquals(LiveProDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lp102", next.getStringExtra("sku_id"));
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class, next);
        s = screen(detail);
        assertTrue(s, s.contains("雪碧 330ml*24 直播价"));
        assertTrue(s, s.contains("¥46.00"));
        assertTrue(s, s.contains("仅剩100件"));
        TextView num = detail.findViewById(R.id.activity_product_detail_num);
        assertEquals("1", num.getText().toString());
        num.setText("9");
        tap(detail.findViewById(R.id.activity_product_detail_num_jia));
        assertEquals("10", num.getText().toString());
        tap(detail.findViewById(R.id.activity_product_detail_num_jia));
        assertEquals("single-purchase limit 10", "10", num.getText().toString());
        assertEquals("已达到最大购买数量", toast());
        num.setText("0");
        tap(detail.findViewById(R.id.btn_buy));
        assertEquals("最少购买一件", toast());

        detail = AppRun.start(LiveProDetailActivity.class, new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp104"));
        assertEquals("0", ((TextView) detail.findViewById(R.id.activity_product_detail_num)).getText().toString());
        assertFalse("sold out, no buying", detail.findViewById(R.id.btn_buy).isEnabled());
    }

    /** The count cleared and 立即购买 tapped: at least one is asked for, and nothing is bought. */
    @Test
    public void buyWithTheCountClearedAsksForOne() throws Exception {
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class,
                new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101"));
        ((TextView) detail.findViewById(R.id.activity_product_detail_num)).setText("");
        tap(detail.findViewById(R.id.btn_buy));
        assertEquals("最少购买一件", toast());
        assertEquals(0, sent("api/cola/app/order/appLive/client/createOrder", mark));
    }

    // ------------------------------------------------------------------ buying directly

    /**
     * Three of a live good bought directly: without a wallet the wallet setup opens instead; with one, the order
     * carries the count and its sum, and Alipay is asked to pay that order; cash on delivery submits it and moves it on from 待付款.
     */
    @Test
    public void buyDirectlyCreatesTheOrderOfTheCountAndPays() throws Exception {
        Intent intent = new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101");
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class, intent);
        server.answerOnce("api/cola/app/order/yunst/pay/check", "{\"code\":4000,\"message\":\"未开户\",\"data\":{\"bizUserId\":\"tl9\"}}");
        tap(detail.findViewById(R.id.btn_buy));
        Intent setup = AppRun.nextStarted();
        assertEquals(PayAccountOpenPhoneBindActivity.class.getName(), setup.getComponent().getClassName());
        assertEquals("tl9", setup.getStringExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID"));
        assertEquals(0, sent("api/cola/app/order/appLive/client/createOrder", mark));

        ((TextView) detail.findViewById(R.id.activity_product_detail_num)).setText("3");
        tap(detail.findViewById(R.id.btn_buy));
        assertEquals(1, sent("api/cola/app/order/appLive/client/createOrder", mark));
        assertTrue(detail.isFinishing());
        Intent next = AppRun.nextStarted();
        String orderId = next.getStringExtra("ord_id");
        assertTrue(orderId, orderId.startsWith("lo"));
        LiveOrderCreateActivity pay = AppRun.start(LiveOrderCreateActivity.class, next);
        String s = screen(pay);
        assertTrue(s, s.contains("可口可乐 330ml*24 直播价|¥48.00x3|3|¥144.00|¥144.00|"));
        assertTrue(s, s.contains("货到付款"));

        tap(pay.findViewById(R.id.btn_order_sub));
        assertEquals("请选择支付方式", toast());
        AppRun.clickPayType(pay, R.id.nlv_pay_types_online, 1);
        tap(pay.findViewById(R.id.btn_order_sub));
        Intent alipay = AppRun.nextStarted();
        String query = java.net.URLDecoder.decode(java.net.URLDecoder.decode(alipay.getData().getQueryParameter("query"), "UTF-8"), "UTF-8");
        assertTrue(query, query.contains("\"bizOrderNo\":\"" + orderId + "\"") && query.contains("\"bizUserId\":\"u1001\""));

        AppRun.clickPayType(pay, R.id.nlv_pay_types_online, 2);
        tap(pay.findViewById(R.id.btn_order_sub));
        Intent done = AppRun.nextStarted();
        assertEquals(LiveOrderSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("恭喜您,成功提交订单", done.getStringExtra("success_msg"));
        // taken on delivery, the order moves on from 待付款, without a pay button
        LiveOrderTabActivity tabs = AppRun.start(LiveOrderTabActivity.class,
                new Intent(app, LiveOrderTabActivity.class).putExtra(LiveOrderTabActivity.SELECT_TAB, "ALL"));
        View created = row(tabs.findViewById(android.R.id.content), 2);
        assertEquals("¥144.00", ((TextView) created.findViewById(R.id.order_price_text)).getText().toString());
        assertEquals("准备中", ((TextView) created.findViewById(R.id.user_order_status)).getText().toString());
        assertEquals(View.GONE, created.findViewById(R.id.order_pay).getVisibility());
    }

    // ------------------------------------------------------------------ buying for pickup

    /**
     * Three of a live good for pickup, as the old DSD account: the confirm page shows its shop, the count and the default
     * coupon (one or two are offered only the coupons whose 满X they reach); the coupon chosen changes the sum paid, which the order carries, made now, in the account's own live orders.
     */
    @Test
    public void pickupOrderTakesACouponThenCreatesTheOrder() throws Exception {
        AppRun.login("13800000003");
        mark = server.requests().size();
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class,
                new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101"));
        // a coupon whose 满X the goods do not reach is 不可用 and not taken off: at ¥48 neither, at ¥96 直播5元券 (满50) alone
        String[][] offered = {{"1", "优惠券|暂无可用|¥48.00|¥48.00|", "可用(0)|不可用(2)|暂无优惠券|确定|5|直播5元券|"},
                {"2", "优惠券|-5|¥96.00|¥91.00|", "可用(1)|不可用(1)|5|直播5元券|"}};
        for (String[] o : offered) {
            ((TextView) detail.findViewById(R.id.activity_product_detail_num)).setText(o[0]);
            tap(detail.findViewById(R.id.btn_buy));
            LiveOrderConfirmToDsdActivity confirm = AppRun.start(LiveOrderConfirmToDsdActivity.class, AppRun.nextStarted());
            assertTrue(screen(confirm), screen(confirm).contains(o[1]));
            tap(confirm.findViewById(R.id.tv_djq_cola_status));
            String s = screen(AppRun.follow(confirm));
            assertTrue(s, s.contains(o[2]) && s.indexOf("直播10元券") > s.indexOf("|确定|"));
        }
        ((TextView) detail.findViewById(R.id.activity_product_detail_num)).setText("3");
        tap(detail.findViewById(R.id.btn_buy));
        Intent next = AppRun.nextStarted();
        assertEquals(LiveOrderConfirmToDsdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("144.00", next.getStringExtra("totalPrice"));
        LiveOrderConfirmToDsdActivity confirm = AppRun.start(LiveOrderConfirmToDsdActivity.class, next);
        String s = screen(confirm);
        assertTrue(s, s.contains("宏达便利店") && s.contains("陈店主") && s.contains("13800000003"));
        assertTrue(s, s.contains("南京东路100号自提点"));
        assertTrue(s, s.contains("¥48.00x3="));
        assertTrue(s, s.contains("¥144.00"));
        assertTrue(s, s.contains("-5"));
        assertTrue(s, s.contains("¥139.00"));
        assertEquals("3", AppRun.listed("liveCart", "userId", "u1003", "amt"));

        tap(confirm.findViewById(R.id.tv_djq_cola_status));
        Activity coupons = AppRun.follow(confirm);
        s = screen(coupons);
        assertTrue(s, s.contains("直播10元券"));
        android.widget.ListView list = coupons.findViewById(R.id.yhq_list_view);
        tap(list.getChildAt(1).findViewById(R.id.list_item_fl_choose));
        tap(coupons.findViewById(R.id.select_yhq_sub));
        assertEquals(1, sent("api/cola/miniPrograms/appLive/client/selectConpon", mark));
        assertTrue(coupons.isFinishing());
        s = screen(confirm);
        assertTrue(s, s.contains("-10"));
        assertTrue(s, s.contains("¥134.00"));

        tap(confirm.findViewById(R.id.btn_order_sub));
        assertEquals(1, sent("api/cola/app/order/appLive/client/createOrder", mark));
        next = AppRun.nextStarted();
        assertEquals(LiveDsdOrderCreateActivity.class.getName(), next.getComponent().getClassName());
        LiveDsdOrderCreateActivity pay = AppRun.start(LiveDsdOrderCreateActivity.class, next);
        assertTrue(screen(pay), screen(pay).contains("支付金额：¥134.00"));
        // the new order has its own 30 minutes to pay: its pay screen and its row in the live orders count the same
        String left = ((TextView) pay.findViewById(R.id.finish_time)).getText().toString();
        assertTrue(left, left.matches("剩余时间(29:[0-5]\\d|30:00)"));
        View unpaid = row(AppRun.start(LiveOrderTabActivity.class, new Intent(app, LiveOrderTabActivity.class)
                .putExtra(LiveOrderTabActivity.SELECT_TAB, "ALL")).findViewById(android.R.id.content), 0);
        left = ((TextView) unpaid.findViewById(R.id.order_end_time)).getText().toString();
        assertTrue(left, left.matches("剩余时间(29:[0-5]\\d|30:00)"));
        android.widget.ListView types = pay.findViewById(R.id.nlv_pay_types_online);
        tap(types.getAdapter().getView(2, null, types).findViewById(R.id.rl_pay_type_item_click));
        tap(pay.findViewById(R.id.bt_pay_type_sure));
        Intent done = AppRun.nextStarted();
        assertEquals(LiveOrderSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("DSD", done.getStringExtra("dsd_intent"));

        // the new order is the account's one live order, taken on delivery (no longer 待付款), for the sum paid, made today
        LiveOrderTabActivity tabs = AppRun.start(LiveOrderTabActivity.class,
                new Intent(app, LiveOrderTabActivity.class).putExtra(LiveOrderTabActivity.SELECT_TAB, "ALL"));
        View page = tabs.findViewById(android.R.id.content);
        assertEquals(1, firstList(page).getAdapter().getItemCount());
        View created = row(page, 0);
        assertEquals("准备中", ((TextView) created.findViewById(R.id.user_order_status)).getText().toString());
        assertEquals("¥134.00", ((TextView) created.findViewById(R.id.order_price_text)).getText().toString());
        String today = new java.text.SimpleDateFormat("yyyy-MM-dd").format(new java.util.Date());
        assertTrue(texts(created), texts(created).startsWith(today) && texts(created).contains("宏达便利店"));

        // the order used up 直播10元券: 03's next purchase is offered 直播5元券 alone; 04 is offered none of 03's coupons
        confirm = AppRun.start(LiveOrderConfirmToDsdActivity.class, confirm.getIntent());
        tap(confirm.findViewById(R.id.tv_djq_cola_status));
        s = screen(AppRun.follow(confirm));
        assertTrue(s, s.contains("直播5元券") && !s.contains("直播10元券"));
        // its 直播券 page lists as unused the same ones, 直播5元券 alone, and 直播10元券 as used
        s = texts(AppRun.start(GeneralContainerActivity.class, new Intent(app, GeneralContainerActivity.class)
                .putExtra("key_class", LiveCouponFragment.class.getName())).findViewById(android.R.id.content));
        assertTrue(s, s.contains("未使用(1)|使用记录(1)") && s.contains("直播5元券") && s.contains("直播10元券"));
        AppRun.login("13800000004");
        confirm = AppRun.start(LiveOrderConfirmToDsdActivity.class, confirm.getIntent());
        assertTrue(screen(confirm), screen(confirm).contains("暂无可用"));
        tap(confirm.findViewById(R.id.tv_djq_cola_status));
        s = screen(AppRun.follow(confirm));
        assertTrue(s, s.contains("可用(0)") && !s.contains("直播5元券") && !s.contains("直播10元券"));
    }

    /** The pickup order is created with the nonce its confirm page was given. */
    @Test
    public void pickupOrderCarriesTheNonceOfItsConfirmPage() throws Exception {
        AppRun.login("13800000003");
        mark = server.requests().size();
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class,
                new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101"));
        tap(detail.findViewById(R.id.btn_buy));
        LiveOrderConfirmToDsdActivity confirm = AppRun.start(LiveOrderConfirmToDsdActivity.class, AppRun.nextStarted());
        tap(confirm.findViewById(R.id.btn_order_sub));
        String nonce = AppRun.last("api/cola/app/order/appLive/client/createOrder", mark).field("nonce");
        assertEquals(confirm.nonce, nonce);
        assertTrue(String.valueOf(nonce), nonce != null && nonce.startsWith("live-n-"));
    }

    // ------------------------------------------------------------------ live orders

    /** The live orders: an unpaid one offers pay and cancel; cancelled, it shows as such in the list and its detail. */
    @Test
    public void liveOrdersListCancelAndPay() throws Exception {
        LiveOrderTabActivity tabs = AppRun.start(LiveOrderTabActivity.class,
                new Intent(app, LiveOrderTabActivity.class).putExtra(LiveOrderTabActivity.SELECT_TAB, "ALL"));
        View page = tabs.findViewById(android.R.id.content);
        String s = texts(page);
        assertTrue(s, s.contains("待付款"));
        assertTrue(s, s.contains("¥92.00"));

        View first = row(page, 0);
        String rowLeft = ((TextView) first.findViewById(R.id.order_end_time)).getText().toString();
        tap(first.findViewById(R.id.order_pay));
        Intent pay = AppRun.nextStarted();
        assertEquals("lo1", pay.getStringExtra("ord_id"));
        // its pay screen counts down the time left to the order's own deadline (within the day), as its row does (to the minute)
        String payLeft = AppRun.text(AppRun.start(pay), R.id.finish_time);
        assertTrue(rowLeft + " / " + payLeft, AppRun.leftToDeadline(rowLeft, "liveOrders", "id", "lo1") && AppRun.leftToDeadline(payLeft, "liveOrders", "id", "lo1"));

        tap(first.findViewById(R.id.psz_order_cancel));
        Dialog d = dialog();
        d.findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/order/vaiNew/cancel", mark));
        assertEquals("订单已取消", toast());
        RecyclerView orders = firstList(page);
        assertEquals(2, orders.getAdapter().getItemCount());
        View cancelled = row(page, 1);
        assertEquals("已取消", ((TextView) cancelled.findViewById(R.id.user_order_status)).getText().toString());
        assertEquals("¥48.00", ((TextView) cancelled.findViewById(R.id.order_price_text)).getText().toString());
        assertEquals("已完成", ((TextView) row(page, 0).findViewById(R.id.user_order_status)).getText().toString());

        tap(row(page, 1));
        Intent detailIntent = AppRun.nextStarted();
        LiveDsdOrderDetailActivity detail = AppRun.start(LiveDsdOrderDetailActivity.class, detailIntent);
        s = screen(detail);
        assertTrue(s, s.contains("lo"));
        assertTrue(s, s.contains("已取消"));
        assertTrue(s, s.contains("张杨路1001号"));
        assertFalse(detail.findViewById(R.id.order_action_cancel).isShown());
    }

    // ------------------------------------------------------------------ prizes

    @Test
    public void winRecordsListThePrizes() throws Exception {
        WinRecordActivity win = AppRun.start(WinRecordActivity.class, new Intent(app, WinRecordActivity.class));
        String s = screen(win);
        assertTrue(s, s.contains("直播5元券"));
        assertTrue(s, s.contains("谢谢参与"));
        assertEquals(1, sent("api/cola/miniPrograms/appLive/client/winPrizeList", mark));
        // the draws are 01's: 03 lists none
        AppRun.login("13800000003");
        s = screen(AppRun.start(WinRecordActivity.class, new Intent(app, WinRecordActivity.class)));
        assertFalse(s, s.contains("直播5元券") || s.contains("谢谢参与"));
    }
}
