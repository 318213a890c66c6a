/*
 * Robolectric tests that drive the logged-in home screen, the search screen and the message center
 * through the AppRun helper. AppRun logs in against a fake backend that records requests and can
 * answer a path once with a custom body, queues the intents that screens start, and settles the
 * main looper. Each test logs in first, so the screen's data comes from that backend; taps are
 * followed by a settle before asserting on the requests made or the screen opened. The private
 * helpers turn started intents and banner pages into values the tests can compare.
 */
package com.veltanex.leyou_shop.feas.activity;

import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.consumerOrder.ConsumerOrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailHDActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

/** Home jobs: the home page's menus and banners, search and the message center. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Takes the next started intent, if any, and strips the app's package prefix from its class
     * name so the expected tables can hold short names: a started
     * com.veltanex.leyou_shop.feas.activity.CommonWebActivity comes back as
     * activity.CommonWebActivity. Returns null when nothing was started, which is how the
     * contract-notice menus are checked.
     */
    private static String opened() {
        Intent next = AppRun.nextStarted();
        return next == null ? null : next.getComponent().getClassName().replace("com.veltanex.leyou_shop.feas.", "");
    }

    /** The pages of a banner, in their order. */
    private static ViewGroup pages(View banner) {
        // Scans only the banner's direct children and returns the first ViewPager. The cast means
        // the banner view must be a ViewGroup; when no pager is found, the test fails with an
        // AssertionError.
        for (int i = 0; i < ((ViewGroup) banner).getChildCount(); i++) {
            if (((ViewGroup) banner).getChildAt(i) instanceof androidx.viewpager.widget.ViewPager) {
                return (ViewGroup) ((ViewGroup) banner).getChildAt(i);
            }
        }
        throw new AssertionError("no pages");
    }

    /** The page at position of a banner, made the current one (auto-play moves the banner on). */
    private static View page(View banner, int position) throws ReflectiveOperationException {
        androidx.viewpager.widget.ViewPager pager = (androidx.viewpager.widget.ViewPager) pages(banner);
        // Passing false jumps straight to the page with no smooth scroll, and the layout pass that
        // follows makes the pager build the page views around that position.
        pager.setCurrentItem(position, false);
        layOut(pager);
        // ViewPager's children are not kept in adapter order, so the position field of each
        // child's LayoutParams is read by reflection to find the child for the wanted position.
        java.lang.reflect.Field at = androidx.viewpager.widget.ViewPager.LayoutParams.class.getDeclaredField("position");
        at.setAccessible(true);
        // Only the pages the pager currently keeps attached can be found; any other position ends
        // in the AssertionError below.
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (at.getInt(pager.getChildAt(i).getLayoutParams()) == position) {
                return pager.getChildAt(i);
            }
        }
        throw new AssertionError("no page " + position);
    }

    @Test
    public void homeMenusOpenTheirScreensAndTheBannersTheirDetails() throws Exception {
        Activity main = AppRun.login();
        // Each row pairs a menu label with the short class name its tap should open, or with the
        // marker "contract notice" for menus that first request the contract-change notice and
        // open nothing. The rows must be in the adapter's order, and their count must equal its
        // item count.
        String[][] expected = {
                {"直播", "live.activity.LiveListActivity"}, {"陈列赚钱", "contract notice"},
                {"任务推送", "activity.task.TaskListActivity"}, {"积分活动", "activity.reward_points.RewardPointsListActivity"},
                {"门店任务", "yrd.ShopTaskActivity"}, {"签到有礼", "activity.SignTakeCouponActivity"},
                {"客户调查", "activity.wj.QuestionnaireActivity"},
                {"码上有钱", "activity.one_store_one_code.OneStoreOneCodeHuoDongActivity"},
                {"消费者订单", "activity.order.consumerOrder.ConsumerOrderActivity"},
                {"我的协议", "activity.mycontract.MyContractActivity"}, {"年度协议", "contract notice"},
                {"到家订单", "activity.order.ConsumerOrderTabActivity"},
                {"消息", "yrt.OrderMessageActivity"}, {"活动套餐", "activity.product.ActivityPackageActivity"},
                {"联通返利", "activity.CommonWebActivity"}, {"红包订单", "yeyun_red_pocket.redpocket_order.YeyunRedPocketOrderActivity"},
                // the cashier desk is signed: its barcode screen
                {"收银台", "activity.cashier.CashierCheckBarcodeSwipeActivity"},
                {"建议订单", "activity.yd_order_suggest.YdOrderSuggestListActivity"},
                {"经营订单", "activity.jydd_bu.JyddOrderListDockingBuActivity"}};
        RecyclerView menus = main.findViewById(R.id.rec_menus);
        assertEquals(expected.length, menus.getAdapter().getItemCount());
        for (int i = 0; i < expected.length; i++) {
            // The list is laid out again on every pass because a tap can change it, and
            // getChildAt(i) relies on every menu being laid out as a child.
            layOut(menus);
            View menu = menus.getChildAt(i);
            assertEquals(expected[i][0], ((TextView) menu.findViewById(R.id.tv_menu_text)).getText().toString());
            // Counting the requests before the tap lets get(before) below pick out the first
            // request that this tap made.
            int before = AppRun.server().requests().size();
            menu.performClick();
            AppRun.settle();
            if ("contract notice".equals(expected[i][1])) {
                // the contract-change notice comes first (its own job)
                assertEquals("api/cola/app/user/contract/notice", AppRun.server().requests().get(before).path);
                assertNull(opened());
            } else {
                // The label is the assertion message, so a failure names the menu that opened the
                // wrong screen.
                assertEquals(expected[i][0], expected[i][1], opened());
            }
        }

        View top = main.findViewById(R.id.bannervp_upper);
        page(top, 0).performClick();
        // The top banner's first two pages start their screens straight from the click, so the
        // intent is read with no settle: page 0 opens product 101, and page 1 opens the package
        // pk1.
        Intent product = AppRun.nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), product.getComponent().getClassName());
        assertEquals("101", product.getStringExtra("id"));
        page(top, 1).performClick();
        Intent pack = AppRun.nextStarted();
        assertEquals(ProductDetailHDActivity.class.getName(), pack.getComponent().getClassName());
        assertEquals("pk1", pack.getStringExtra("id"));
        // the mini-program banner asks first on a phone without WeChat
        page(top, 2).performClick();
        // Settling lets the confirm dialog appear before its message is read; no screen is started
        // at this point.
        AppRun.settle();
        assertEquals("我们发现您似乎未安装微信，是否继续？", AppRun.confirmDialog());
        View ads = main.findViewById(R.id.pager_ad);
        // Advertisement pages go through the same page lookup: page 0 opens the web screen and
        // page 1 the task list.
        page(ads, 0).performClick();
        assertEquals("activity.CommonWebActivity", opened());
        page(ads, 1).performClick();
        assertEquals("activity.task.TaskListActivity", opened());
    }

    @Test
    public void aMenuWithoutAPictureStillShows() throws Exception {
        // Reads the shared backend fixture from the test classpath and takes the body stored under
        // the home endpoint's path.
        com.google.gson.JsonObject home = com.google.gson.JsonParser.parseReader(new java.io.InputStreamReader(
                getClass().getClassLoader().getResourceAsStream("backend/core.json"), java.nio.charset.StandardCharsets.UTF_8))
                .getAsJsonObject().getAsJsonObject("api/cola/app/goodsVai/indexV2");
        // Blanks the first menu's picture. answerOnce serves this body for a single request only,
        // so it has to be set before login loads the home page.
        home.getAsJsonObject("data").getAsJsonArray("menuList").get(0).getAsJsonObject().addProperty("img", "");
        AppRun.server().answerOnce("api/cola/app/goodsVai/indexV2", home.toString());
        RecyclerView menus = AppRun.login().findViewById(R.id.rec_menus);
        layOut(menus);
        assertEquals("直播", ((TextView) menus.getChildAt(0).findViewById(R.id.tv_menu_text)).getText().toString());
    }

    @Test
    public void leavingTheHomeStopsItsGroupBuyCountdowns() throws Exception {
        Activity main = AppRun.login();
        // Builds a second home activity from the logged-in one's class and intent, with its own
        // controller, so that the test can drive its lifecycle; setup takes it through create,
        // start and resume.
        ActivityController<? extends Activity> home = Robolectric.buildActivity(main.getClass(), main.getIntent()).setup();
        AppRun.settle();
        RecyclerView times = home.get().findViewById(R.id.group_buy_time_list);
        layOut(times);
        TextView left = times.getChildAt(0).findViewById(R.id.time_data);
        home.pause().stop().destroy();
        // The countdown text is captured after destroy. Idling the main looper for three seconds
        // would let any countdown still scheduled rewrite it, so equal text shows the ticks have
        // stopped.
        String shown = left.getText().toString();
        shadowOf(Looper.getMainLooper()).idleFor(java.time.Duration.ofSeconds(3));
        assertEquals(shown, left.getText().toString());
    }

    @Test
    public void searchShowsHistoryThenTheGoodsOfTheKeyword() throws Exception {
        AppRun.login();
        Activity search = AppRun.start(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // The history chips in the fbl container come from the logged-in account's stored history;
        // texts gathers all the text in that view tree.
        String history = texts(search.findViewById(R.id.fbl));
        assertTrue(history, history.contains("可乐") && history.contains("纯净水"));

        // Typing triggers the search, and the settle lets the backend's answer fill the list
        // before it is read.
        AppRun.type(search, R.id.search_edit, "可乐");
        AppRun.settle();
        String found = texts(search.findViewById(R.id.search_list_view));
        // this (DSS) account searches the platform goods by name
        assertTrue(found, found.contains("可口可乐 330ml*24"));
        assertFalse(found, found.contains("雪碧"));

        // an old-DSD account searches the platform goods: after 芬达 (none in the cart), the rows
        // of 可乐 show the counts in the cart (经典可乐 330ml×24: 2, 零糖可乐: 1) and their −/+
        AppRun.login("13800000003");
        search = AppRun.start(SearchActivity.class, new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        // its history is its own: none of 01's
        assertFalse(texts(search.findViewById(R.id.fbl)).contains("纯净水"));
        AppRun.type(search, R.id.search_edit, "芬达");
        AppRun.settle();
        RecyclerView list = search.findViewById(R.id.search_list_view);
        AppRun.row(list, 0);
        AppRun.type(search, R.id.search_edit, "可乐");
        AppRun.settle();
        AppRun.row(list, 0);
        // This overload of texts collects the given view's text from each row, in row order, so
        // its list prints as "[2, 1]".
        assertEquals("[2, 1]", AppRun.texts(list, R.id.list_item_product_sp_num).toString());
        assertEquals(2, AppRun.views(list, R.id.list_item_product_sp_jian).size());
        // + sets 经典可乐's count in the cart to 3, which its row shows
        int before = AppRun.server().requests().size();
        // last(path, before) finds the latest request to that path made after the count was taken,
        // and field reads one of its form values; the first row's + raises the count from 2 to 3.
        AppRun.tap(AppRun.views(list, R.id.list_item_product_sp_jia).get(0));
        assertEquals("101", AppRun.last("api/cola/app/cart/vaiNew/add", before).field("proId"));
        assertEquals("3", AppRun.last("api/cola/app/cart/vaiNew/add", before).field("amount"));
        AppRun.row(list, 0);
        assertEquals("[3, 1]", AppRun.texts(list, R.id.list_item_product_sp_num).toString());
    }

    @Test
    public void searchHistoryIsStillShownAfterLeavingAndComingBack() throws Exception {
        AppRun.login();
        ActivityController<SearchActivity> search = Robolectric.buildActivity(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class)).setup();
        AppRun.settle();
        // The screen goes to the background and comes back without being recreated, so the history
        // must survive stop and restart.
        search.pause().stop().restart().start().resume();
        String history = texts(search.get().findViewById(R.id.fbl));
        assertTrue(history, history.contains("可乐") && history.contains("纯净水"));
    }

    @Test
    public void messageCenterListsTheKindsAndOpensTheirDetails() throws Exception {
        AppRun.login();
        Activity center = AppRun.start(MessageNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageNotificationActivity.class));
        ListView list = center.findViewById(R.id.message_list);
        layOut(list);
        String rows = texts(list);
        // Rows 0, 1 and 3 are the order, activity and grab messages used below.
        assertTrue(rows, rows.contains("订单消息") && rows.contains("活动消息") && rows.contains("抢单消息"));

        list.getChildAt(0).findViewById(R.id.items_layout).performClick();
        // follow returns the screen that the center started from the tap.
        Activity orders = AppRun.follow(center);
        assertEquals(MessageDetailsActivity.class, orders.getClass());
        String shown = texts(orders.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("订单状态：您的订单DD20240528001正在配送"));
        // The detail screen is filtered by kind: the order messages leave out the activity
        // message.
        assertFalse(shown, shown.contains("夏日畅饮套餐"));

        // the home-delivery grab messages of this customer: the row reads the latest one
        assertEquals("抢单消息|2024-06-04 16:00:00|到家订单KLH20240604001已完成|", texts(list.getChildAt(3)));
        list.getChildAt(3).findViewById(R.id.items_layout).performClick();
        Activity grabs = AppRun.follow(center);
        assertEquals(MessageDetailsQdActivity.class, grabs.getClass());
        shown = texts(grabs.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("您有一笔新的到家订单待抢单") && shown.contains("到家订单KLH20240604001已完成"));
        RecyclerView grabList = grabs.findViewById(R.id.message_details_rv);
        layOut(grabList);
        grabList.getChildAt(0).performClick();
        // Tapping a grab message opens the consumer order detail, with the order code in the CODE
        // extra.
        Intent order = AppRun.nextStarted();
        assertEquals(ConsumerOrderDetailActivity.class.getName(), order.getComponent().getClassName());
        assertEquals("KLH20240604001", order.getStringExtra("CODE"));

        list.getChildAt(1).findViewById(R.id.items_layout).performClick();
        Activity offers = AppRun.follow(center);
        shown = texts(offers.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("夏日畅饮套餐上线，订购即赠冰镇桶"));
        assertFalse(shown, shown.contains("DD20240528001"));
        RecyclerView rv = offers.findViewById(R.id.message_details_rv);
        layOut(rv);
        // The activity message's row opens the package detail for pk1.
        rv.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(ProductDetailHDActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pk1", open.getStringExtra("id"));

        // the order and grab messages are 01's own: 03's 订单消息 holds none of them, its 抢单消息 row reads none
        AppRun.login("13800000003");
        center = AppRun.start(MessageNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageNotificationActivity.class));
        list = center.findViewById(R.id.message_list);
        layOut(list);
        // For the second account the grab row holds only its title, since none of the first
        // account's grab messages belong to it.
        assertEquals("抢单消息|", texts(list.getChildAt(3)));
        list.getChildAt(0).findViewById(R.id.items_layout).performClick();
        shown = texts(AppRun.follow(center).findViewById(android.R.id.content));
        assertFalse(shown, shown.contains("DD20240528001"));
    }
}
