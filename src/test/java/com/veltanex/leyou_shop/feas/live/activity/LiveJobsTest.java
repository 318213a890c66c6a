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

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.PayAccountOpenPhoneBindActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.live.AUIInteractionLiveManager;
import com.veltanex.leyou_shop.feas.live.custom.CustomLiveMiddleView;
import com.veltanex.leyou_shop.feas.live.custom.CustomShoppingView;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** LIVE jobs: live list and room entry, sign-in and lucky draw, live goods, buying, live orders, prizes. */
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

    /** A live room page: the app's custom room views, hosted as the room's renderer would host them. */
    private FragmentActivity room() {
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.ZB_ID, "zb1");
        return Robolectric.buildActivity(FragmentActivity.class).setup().get();
    }

    // ------------------------------------------------------------------ LIVE-01

    /** The live list as the home menu's 直播 entry opens it: all sessions, then those live now; a session is entered after the kick check. */
    @Test
    public void liveListShowsTheSessionsAndEntersARoomAfterTheKickCheck() {
        AUIInteractionLiveManager.setup(); // as the splash screen does at start
        LiveListActivity list = AppRun.start(LiveListActivity.class, new Intent(app, LiveListActivity.class));
        String s = screen(list);
        assertTrue(s, s.contains("夏日畅饮直播间"));
        assertTrue(s, s.contains("新品发布直播间"));
        androidx.viewpager.widget.ViewPager pager = list.findViewById(R.id.fragment_pager);
        assertEquals(3, sessions(pager, 0).getItemCount());
        pager.setCurrentItem(1);
        AppRun.settle();
        assertEquals("live now", 2, sessions(pager, 1).getItemCount());
        pager.setCurrentItem(0);
        AppRun.settle();

        tap(row(list.findViewById(android.R.id.content), 0));
        assertEquals(1, sent("api/cola/miniPrograms/appLive/client/checkKickUser", mark));
        assertEquals(1, sent("api/cola/miniPrograms/appLive/client/getRoomNew", mark));
        assertEquals("zb1", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.ZB_ID, ""));
        assertEquals("2024-06-01 19:00:00", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.ZB_TIME, ""));
    }

    private static RecyclerView.Adapter<?> sessions(androidx.viewpager.widget.ViewPager pager, int tab) {
        androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return firstList(f.getView()).getAdapter();
    }

    @Test
    public void aKickedUserStaysOutOfTheRoom() {
        AUIInteractionLiveManager.setup();
        LiveListActivity list = AppRun.start(LiveListActivity.class, new Intent(app, LiveListActivity.class));
        server.answerOnce("api/cola/miniPrograms/appLive/client/checkKickUser", "{\"code\":1,\"message\":\"您已被移出直播间\"}");
        tap(row(list.findViewById(android.R.id.content), 0));
        assertEquals("您已被移出直播间", toast());
        assertEquals(0, sent("api/cola/miniPrograms/appLive/client/getRoomNew", mark));
    }

    // ------------------------------------------------------------------ LIVE-02

    @Test
    public void checkInShowsTheRewardThenSignsIn() {
        FragmentActivity room = room();
        CustomLiveMiddleView middle = new CustomLiveMiddleView(room, null);
        room.setContentView(middle);
        tap(middle.findViewById(R.id.view_middle_sign));
        Dialog ask = dialog();
        assertEquals("直播开始了，赶快签到叭~ 签到可得", ((TextView) ask.findViewById(R.id.txt_content)).getText().toString());
        assertEquals("直播5元券", ((TextView) ask.findViewById(R.id.tv_reward)).getText().toString());
        tap(ask.findViewById(R.id.btn_sure));
        assertEquals(1, sent("api/cola/miniPrograms/appLive/client/signIn", mark));
        Dialog done = dialog();
        assertTrue(done != ask && done.isShowing());
        assertEquals("直播5元券", ((TextView) done.findViewById(R.id.tv_reward)).getText().toString());
    }

    @Test
    public void luckyDrawOpensTheDrawPageOnlyWithDrawsLeft() {
        FragmentActivity room = room();
        CustomLiveMiddleView middle = new CustomLiveMiddleView(room, null);
        room.setContentView(middle);
        server.answerOnce("api/cola/miniPrograms/appLive/client/activityView",
                "{\"data\":{\"mainInfoId\":\"live1\",\"prizeType\":\"1\",\"lotteryNum\":\"0\"}}");
        tap(middle.findViewById(R.id.view_middle_win));
        assertEquals("暂无抽奖次数", toast());
        assertEquals(null, room.getSupportFragmentManager().findFragmentByTag("winPop"));

        tap(middle.findViewById(R.id.view_middle_win));
        assertNotNull(room.getSupportFragmentManager().findFragmentByTag("winPop"));
    }

    // ------------------------------------------------------------------ LIVE-03

    @Test
    public void goodsBagListsTheLiveGoodsAndOpensOne() throws Exception {
        FragmentActivity room = room();
        CustomShoppingView bag = new CustomShoppingView(room, null);
        room.setContentView(bag);
        tap(bag.findViewById(R.id.goods_icon));
        android.widget.PopupWindow pop = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertNotNull(pop);
        String s = texts(pop.getContentView());
        assertTrue(s, s.contains("可口可乐 330ml*24 直播价"));
        assertTrue(s, s.contains("雪碧 330ml*24 直播价"));

        tap(row(pop.getContentView(), 1));
        Intent next = AppRun.nextStarted();
        assertEquals(LiveProDetailActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("lp102", next.getStringExtra("sku_id"));

        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class, next);
        s = screen(detail);
        assertTrue(s, s.contains("雪碧 330ml*24 直播价"));
        assertTrue(s, s.contains("¥46.00"));
        assertFalse(s, s.contains("可口可乐"));
        assertTrue(s, s.contains("仅剩100件"));
    }

    @Test
    public void detailQuantityKeepsWithinTheLimitsAndStock() {
        Intent intent = new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101");
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class, intent);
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
        detail.finish();

        server.answerOnce("api/cola/miniPrograms/appLive/client/productDetail",
                "{\"data\":{\"id\":\"lp103\",\"name\":\"芬达\",\"type\":\"0\",\"currentPrice\":\"40.00\",\"originalPrice\":\"45.00\","
                        + "\"stock\":\"0\",\"minOrderQuantity\":\"1\",\"singlePurchase\":\"\",\"skus\":[]}}");
        detail = AppRun.start(LiveProDetailActivity.class, intent);
        assertEquals("0", ((TextView) detail.findViewById(R.id.activity_product_detail_num)).getText().toString());
        assertFalse("no stock, no buying", detail.findViewById(R.id.btn_buy).isEnabled());
    }

    // ------------------------------------------------------------------ LIVE-04

    @Test
    public void buyDirectlyCreatesTheOrderAndPaysOnDelivery() throws Exception {
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class,
                new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101"));
        tap(detail.findViewById(R.id.btn_buy));
        assertEquals(1, sent("api/cola/app/order/yunst/pay/check", mark));
        assertEquals(1, sent("api/cola/app/order/appLive/client/createOrder", mark));
        assertTrue(detail.isFinishing());
        Intent next = AppRun.nextStarted();
        assertTrue(next.getStringExtra("ord_id").startsWith("lo"));
        LiveOrderCreateActivity pay = AppRun.start(LiveOrderCreateActivity.class, next);
        String s = screen(pay);
        assertTrue(s, s.contains("¥48.00"));
        assertTrue(s, s.contains("货到付款"));

        tap(pay.findViewById(R.id.btn_order_sub));
        assertEquals("请选择支付方式", toast());
        android.widget.ListView types = pay.findViewById(R.id.nlv_pay_types_online);
        assertEquals(3, types.getAdapter().getCount());
        View hdfk = types.getAdapter().getView(2, null, types);
        tap(hdfk.findViewById(R.id.rl_pay_type_item_click));
        tap(pay.findViewById(R.id.btn_order_sub));
        assertEquals(1, sent("api/cola/app/order/confirmOrderPayTypePingPayBrand", mark));
        Intent done = AppRun.nextStarted();
        assertEquals(LiveOrderSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("恭喜您,成功提交订单", done.getStringExtra("success_msg"));
    }

    @Test
    public void buyingWithoutAWalletOpensTheWalletSetupInstead() {
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class,
                new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101"));
        server.answerOnce("api/cola/app/order/yunst/pay/check", "{\"code\":4000,\"message\":\"未开户\",\"data\":{\"bizUserId\":\"tl9\"}}");
        tap(detail.findViewById(R.id.btn_buy));
        Intent next = AppRun.nextStarted();
        assertEquals(PayAccountOpenPhoneBindActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("tl9", next.getStringExtra("PayAccountOpenPhoneBindActivity_KEY_BIZ_ID"));
        assertEquals(0, sent("api/cola/app/order/appLive/client/createOrder", mark));
    }

    // ------------------------------------------------------------------ LIVE-05

    /** Three of a live good for pickup: the confirm page shows the count and the default coupon; the coupon chosen changes the sum paid, which the order carries. */
    @Test
    public void pickupOrderTakesACouponThenCreatesTheOrder() throws Exception {
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ROLE, "DSD");
        LiveProDetailActivity detail = AppRun.start(LiveProDetailActivity.class,
                new Intent(app, LiveProDetailActivity.class).putExtra("sku_id", "lp101"));
        ((TextView) detail.findViewById(R.id.activity_product_detail_num)).setText("3");
        tap(detail.findViewById(R.id.btn_buy));
        Intent next = AppRun.nextStarted();
        assertEquals(LiveOrderConfirmToDsdActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("144.00", next.getStringExtra("totalPrice"));
        LiveOrderConfirmToDsdActivity confirm = AppRun.start(LiveOrderConfirmToDsdActivity.class, next);
        String s = screen(confirm);
        assertTrue(s, s.contains("南京东路100号自提点"));
        assertTrue(s, s.contains("¥48.00x3="));
        assertTrue(s, s.contains("¥144.00"));
        assertTrue(s, s.contains("-5"));
        assertTrue(s, s.contains("¥139.00"));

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
        android.widget.ListView types = pay.findViewById(R.id.nlv_pay_types_online);
        tap(types.getAdapter().getView(2, null, types).findViewById(R.id.rl_pay_type_item_click));
        tap(pay.findViewById(R.id.bt_pay_type_sure));
        Intent done = AppRun.nextStarted();
        assertEquals(LiveOrderSuccessActivity.class.getName(), done.getComponent().getClassName());
        assertEquals("DSD", done.getStringExtra("dsd_intent"));

        // the new order is in the live orders, unpaid, for the sum paid
        LiveOrderTabActivity tabs = AppRun.start(LiveOrderTabActivity.class,
                new Intent(app, LiveOrderTabActivity.class).putExtra(LiveOrderTabActivity.SELECT_TAB, "ALL"));
        View page = tabs.findViewById(android.R.id.content);
        assertEquals(3, firstList(page).getAdapter().getItemCount());
        View created = row(page, 2);
        assertEquals("待付款", ((TextView) created.findViewById(R.id.user_order_status)).getText().toString());
        assertEquals("¥134.00", ((TextView) created.findViewById(R.id.order_price_text)).getText().toString());
    }

    // ------------------------------------------------------------------ LIVE-06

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
        tap(first.findViewById(R.id.order_pay));
        Intent pay = AppRun.nextStarted();
        assertEquals("lo1", pay.getStringExtra("ord_id"));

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

    // ------------------------------------------------------------------ LIVE-07

    @Test
    public void winRecordsListThePrizes() {
        WinRecordActivity win = AppRun.start(WinRecordActivity.class, new Intent(app, WinRecordActivity.class));
        String s = screen(win);
        assertTrue(s, s.contains("直播5元券"));
        assertTrue(s, s.contains("谢谢参与"));
        assertEquals(1, sent("api/cola/miniPrograms/appLive/client/winPrizeList", mark));
    }
}
