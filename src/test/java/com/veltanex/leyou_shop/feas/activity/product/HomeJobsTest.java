/*
 * Robolectric tests that drive the product screens through AppRun and check both what the screens
 * show and what the server recorded. setUp runs before each test: it logs in, keeps the main
 * activity for the tab tests, and keeps the application context used to build explicit intents.
 * Tests start or follow activities, tap views, then read screen text, request fields through last
 * and sent, and the server's cart lists through listed. When a test queues a one-time answer with
 * answerOnce, it must do so before the request it is meant to replace, so the order of those calls
 * matters.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.screen;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.network.response.NewDsdGoodsListRespEntity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.near_expriy.NearExpiryPromotionActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home jobs on the product screens: packages, group, campaign, DSD detail. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    /**
     * Application context, used only as the Context of the explicit intents that start detail
     * screens.
     */
    private Context app;
    /**
     * Main screen from the login, whose tabs showTab switches between.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Logging in first means every test starts from a signed-in session and the main screen.
        main = AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Returns the view the list's layout manager has placed at that adapter position.
     * findViewByPosition gives null for a position that is not laid out, so callers need the list
     * laid out first.
     */
    private static View row(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        return list.getLayoutManager().findViewByPosition(position);
    }

    /** The fields of the last request of this path. */
    private static String lastSent(String path) {
        // last gives null when the path has no recorded request; this passes that null on instead
        // of reading fields from it.
        StandInServer.Request found = last(path);
        return found == null ? null : found.fields.toString();
    }

    /**
     * The package list holds only packages, not single goods, and its first row opens the package
     * detail with id pk1.
     */
    @Test
    public void activityPackagesListAndTheDetailAddsAGoodToTheCart() throws Exception {
        Activity packages = AppRun.start(ActivityPackageActivity.class, new Intent(app, ActivityPackageActivity.class));
        String listed = texts(packages.findViewById(R.id.activity_products_rv));
        assertTrue(listed, listed.contains("夏日畅饮套餐（可乐+汽水）") && listed.contains("家庭饮水套餐"));
        assertFalse(listed, listed.contains("经典可乐 330ml×24"));
        row(packages, R.id.activity_products_rv, 0).performClick();
        // The click only records the intent; the test starts the screen itself from that intent.
        Intent open = AppRun.nextStarted();
        assertEquals(ProductDetailHDActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("pk1", open.getStringExtra("id"));

        Activity detail = AppRun.start(open);
        String shown = screen(detail);
        assertTrue(shown, shown.contains("夏日畅饮套餐") && shown.contains("经典可乐 330ml×24") && shown.contains("橙味汽水 500ml×12"));
        assertFalse(shown, shown.contains("纯净水 550ml×24"));
        // + on the good with 2 in the cart sets 3; on the one not in it, 1
        RecyclerView goods = detail.findViewById(R.id.activity_product_detail_hd_gridview);
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.list_item_product_detail_hd_addcart));
        AppRun.tap(goods.getChildAt(1).findViewById(R.id.list_item_product_detail_hd_addcart));
        // listed reads the server's cart list, finds the line whose proId is 101 and returns its
        // amount, so this checks what the server holds, not what the screen shows.
        assertEquals("3", AppRun.listed("cart", "proId", "101", "amount"));
        assertEquals("1", AppRun.listed("cart", "proId", "103", "amount"));
    }

    @Test
    public void productGroupOpenedFromACartAdviceShowsThatGroupAndAddsIt() throws Exception {
        // the cart tab's 采购建议: its second group (经典可乐 2L×6) opens on itself among its brand's groups
        AppRun.showTab(main, 2);
        // Row 1 of the advice list is its second group, the one the comment above names.
        AppRun.tap(AppRun.row(main.findViewById(R.id.expand_shopping_cart_recommend), 1));
        Intent open = AppRun.nextStarted();
        Activity group = AppRun.start(ProductGroupDetailActivity.class, open);
        // The group screen loads its brand's groups with the id of the advice that was tapped.
        assertEquals("g107", last("api/cola/app/goodsVai/platMenu/groupList").field("groupId"));
        assertTrue(AppRun.text(group, R.id.activity_product_detail_product_name).endsWith(" 经典可乐 2L×6"));
        assertEquals("仅剩60件", AppRun.text(group, R.id.activity_product_detail_kc));
        assertTrue(screen(group).contains("经典可乐 330ml×24"));
        // Adding with no count chosen only shows the toast and puts nothing in the cart.
        AppRun.click(group, R.id.add_cart_sub);
        assertEquals("请添加商品数量", toast());
        // Two taps of + raise the count to 2, which the next add sends as the line's amount.
        AppRun.click(group, R.id.activity_product_detail_num_jia);
        AppRun.click(group, R.id.activity_product_detail_num_jia);
        AppRun.click(group, R.id.add_cart_sub);
        // a line of the group's good, at its spec and price
        assertEquals("2", AppRun.listed("cart", "groupId", "g107", "amount"));
        assertEquals("2L×6", AppRun.listed("cart", "groupId", "g107", "spec"));
        assertEquals("45.00", AppRun.listed("cart", "groupId", "g107", "price"));
        // opened again, it starts at the count in the cart
        assertEquals("2", AppRun.text(AppRun.start(ProductGroupDetailActivity.class, open), R.id.activity_product_detail_num));
    }

    @Test
    public void platformCampaignShowsItsGoodsAndAddsOneToTheCart() throws Exception {
        // the category tab's platform-activity group lists the campaigns
        AppRun.showTab(main, 1);
        android.widget.ExpandableListView groups = main.findViewById(R.id.expand_list);
        AppRun.resetLastClickTime();
        // Group index 2 is the platform-activity group. getFlatListPosition turns that group into
        // the flat position that performItemClick expects.
        groups.performItemClick(null, groups.getFlatListPosition(android.widget.ExpandableListView.getPackedPositionForGroup(2)), 2);
        AppRun.settle();
        RecyclerView listed = main.findViewById(R.id.product_list_view);
        // Lay the list out so its children exist before their texts are read and child 0 is
        // tapped.
        AppRun.layOut(listed);
        String campaigns = texts(listed);
        assertTrue(campaigns, campaigns.contains("夏季订货会") && campaigns.contains("新品尝鲜周"));
        // The first row is the first campaign, so the intent carries cp1.
        AppRun.tap(listed.getChildAt(0));
        Intent intent = AppRun.nextStarted();
        assertEquals("cp1", intent.getStringExtra("id"));
        Activity campaign = AppRun.start(ProductDetailPlatHdActivity.class, intent);
        String shown = screen(campaign);
        assertTrue(shown, shown.contains("夏季订货会") && shown.contains("经典可乐 330ml×24") && shown.contains("零糖可乐 330ml×24"));
        // The detail shows only the campaign that was opened, not the other one from the list.
        assertFalse(shown, shown.contains("新品尝鲜周"));
        // + on the good with 1 in the cart sets 2
        View good = ((RecyclerView) campaign.findViewById(R.id.activity_product_detail_hd_gridview)).getChildAt(1);
        AppRun.tap(good.findViewById(R.id.list_item_product_detail_hd_addcart));
        assertEquals("2", AppRun.listed("cart", "proId", "102", "amount"));
    }

    @Test
    public void platformCampaignAddsAGoodWithNoMinimumAndNoneInTheCart() throws Exception {
        // The next campaign answer holds one good with num 0 and an empty minNum, so the add
        // starts from nothing and has no minimum to apply.
        AppRun.server().answerOnce("api/cola/app/goodsVai/plat/campaign/details", "{\"data\":{\"campaignTitle\":\"新品尝鲜周\",\"goodsList\":["
                + "{\"id\":\"103\",\"proId\":\"103\",\"name\":\"橙味汽水 500ml×12\",\"price\":\"36.00\",\"num\":\"0\",\"minNum\":\"\","
                + "\"spec\":\"500ml×12\",\"isCola\":\"1\",\"goodsSource\":\"COLA\",\"picture\":\"$baseimg/p103.png\"}]}}");
        Activity campaign = AppRun.start(ProductDetailPlatHdActivity.class, new Intent(app, ProductDetailPlatHdActivity.class).putExtra("id", "cp2"));
        View good = ((RecyclerView) campaign.findViewById(R.id.activity_product_detail_hd_gridview)).getChildAt(0);
        AppRun.tap(good.findViewById(R.id.list_item_product_detail_hd_addcart));
        // an empty minimum counts as 1: the first add puts 1 in the cart
        assertEquals("1", AppRun.listed("cart", "proId", "103", "amount"));
    }

    @Test
    public void aPackageOrCampaignThatFailsToLoadHidesItsLoadingCover() throws Exception {
        // An error code on the campaign load must still hide the loading cover; otherwise it would
        // stay over the screen.
        AppRun.server().answerOnce("api/cola/app/goodsVai/plat/campaign/details", "{\"code\":1,\"message\":\"系统繁忙\"}");
        Activity campaign = AppRun.start(ProductDetailPlatHdActivity.class, new Intent(app, ProductDetailPlatHdActivity.class).putExtra("id", "cp1"));
        assertEquals(View.GONE, campaign.findViewById(R.id.progress_container).getVisibility());
        // Queued before the package detail starts, so its own load gets the error answer.
        AppRun.server().answerOnce("api/cola/app/goods/activityDetail", "{\"code\":1,\"message\":\"系统繁忙\"}");
        Activity pack = AppRun.start(ProductDetailHDActivity.class, new Intent(app, ProductDetailHDActivity.class).putExtra("id", "pk1"));
        assertEquals(View.GONE, pack.findViewById(R.id.progress_container).getVisibility());
    }

    @Test
    public void aPackageGoodWhoseAddFailsGoesUpByOneOnTheNextAdd() throws Exception {
        // 2 in the cart, the first add refused: the second sets 3
        assertEquals("3", amountAfterARefusedAdd(ProductDetailHDActivity.class, "pk1", 0, "{\"code\":5,\"message\":\"系统繁忙\"}", "101"));
    }

    @Test
    public void aCampaignGoodRefusedForStockGoesUpByOneOnTheNextAdd() throws Exception {
        // 1 in the cart, the first add refused: the second sets 2
        assertEquals("2", amountAfterARefusedAdd(ProductDetailPlatHdActivity.class, "cp1", 1, "{\"code\":6,\"message\":\"库存不足\",\"data\":[]}", "102"));
    }

    /** Opens the detail of id on screen and taps its row's add twice, the first add answered with refusal: the cart's amount of proId then. */
    private String amountAfterARefusedAdd(Class<? extends Activity> screen, String id, int row, String refusal, String proId) {
        // The detail is started before the refusal is queued, so its own load gets the normal
        // answer.
        Activity detail = AppRun.start(screen, new Intent(app, screen).putExtra("id", id));
        View add = ((RecyclerView) detail.findViewById(R.id.activity_product_detail_hd_gridview)).getChildAt(row).findViewById(R.id.list_item_product_detail_hd_addcart);
        // Only the first add request is refused; the second tap gets the normal answer again.
        AppRun.server().answerOnce("api/cola/app/cart/vaiNew/add", refusal);
        AppRun.tap(add);
        AppRun.tap(add);
        return AppRun.listed("cart", "proId", proId, "amount");
    }

    @Test
    public void aCountChangedOnTheDetailShowsOnThatGoodsRow() throws Exception {
        // The category tab's goods list, whose row counts are compared before and after the
        // detail.
        RecyclerView products = AppRun.showTab(main, 1).findViewById(R.id.product_list_view);
        AppRun.layOut(products);
        // Row counts as shown before the detail changes anything.
        java.util.List<String> counts = AppRun.texts(products, R.id.list_item_product_sp_num);
        // Row 1 opens that good's detail.
        products.getChildAt(1).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted());
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        // A second layout rebinds the rows. Row 0 must be unchanged and row 1 must be one higher;
        // for example, a count of "2" must read "3".
        AppRun.layOut(products);
        java.util.List<String> shown = AppRun.texts(products, R.id.list_item_product_sp_num);
        assertEquals(counts.get(0), shown.get(0));
        assertEquals(String.valueOf(Integer.parseInt(counts.get(1)) + 1), shown.get(1));
    }

    @Test
    public void backOnTheCategoryTabItsGoodsAreAskedForItsCategory() throws Exception {
        AppRun.showTab(main, 1);
        // The category the tab asked for on its first showing.
        String category = last("api/cola/app/goodsVai/platGoods/list").field("categoryId");
        AppRun.showTab(main, 0);
        // Requests recorded so far; passing this to last makes the check look at the request sent
        // when the tab is shown again, not the first one.
        int before = AppRun.server().requests().size();
        AppRun.showTab(main, 1);
        assertEquals(category, last("api/cola/app/goodsVai/platGoods/list", before).field("categoryId"));
    }

    /** A sortable platform-activity group of the category tab is asked for by its id when sorted, shown again or filtered by brand. */
    @Test
    public void aSortablePlatformActivityGroupIsAskedForByItsIdWhenSortedShownAgainOrFiltered() throws Exception {
        // The menu is answered with a single sortable platform-activity group, id 3, whose only
        // brand is PA.
        AppRun.server().answerOnce("api/cola/app/goodsVai/platMenu/list", "{\"data\":[{\"id\":\"3\",\"type\":\"PLAT_ACTIVITY\",\"categoryName\":\"平台活动\","
                + "\"categoryType\":\"0\",\"isSort\":\"1\",\"brandDtoList\":[{\"id\":\"PA\",\"name\":\"平台活动\"}],\"categoryList\":[]}]}");
        // Tapping the sort icon reloads the goods; the request must name the group's id 3.
        AppRun.click(AppRun.showTab(main, 1), R.id.iv_orderby);
        assertEquals("3", last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));
        AppRun.showTab(main, 0);
        AppRun.showTab(main, 1);
        assertEquals("3", last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));
        AppRun.resetLastClickTime();
        // Row 0 of the brand list is PA, the group's only brand; filtering by it must still ask
        // for category 3.
        AppRun.tap(AppRun.row(main.findViewById(R.id.screen_list_view), 0));
        assertEquals("3", last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));
    }

    @Test
    public void dsdDetailStartsAtTheCartCountAndAddsToTheCart() throws Exception {
        // a new-DSD account's home: the good of its "guess you like" grid with 2 in the cart
        Activity home = AppRun.login("13800000004");
        RecyclerView liked = home.findViewById(R.id.nsgv_recomend_goods);
        AppRun.layOut(liked);
        // Child 0 of the grid is the good with 2 in the cart.
        AppRun.tap(liked.getChildAt(0));
        Activity detail = AppRun.start(AppRun.nextStarted());
        // This account's good opens the DSD detail, not the other product details.
        assertEquals(ProductDetailActivityDSD.class, detail.getClass());
        // the activity tags of the sku asked for
        String tags = screen(detail);
        assertTrue(tags, tags.contains("满减") && tags.contains("买赠"));
        // The count starts at the 2 already in the DSD cart.
        assertEquals("2", AppRun.text(detail, R.id.activity_product_detail_num));

        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        AppRun.click(detail, R.id.tv_add_shopcart);
        // One + and then add-to-cart leave 3 on the SKU201 line of the DSD cart.
        assertEquals("3", AppRun.listed("dsdCart", "skuId", "SKU201", "amount"));
    }

    @Test
    public void nearExpiryGoodsListThenDetailAddsToTheNearExpiryCart() throws Exception {
        // the 临期大促 menu of a new-DSD (代配) account's home
        Activity home = AppRun.login("13800000005");
        AppRun.tapHomeMenu(home, "临期大促");
        Activity promotion = AppRun.start(AppRun.nextStarted());
        assertEquals(NearExpiryPromotionActivity.class, promotion.getClass());
        assertTrue(screen(promotion).contains("雪碧 500ml×24 临期"));
        // sent counts the add requests so far, so that the two adds made below can be checked as a
        // difference.
        int adds = sent("appApi/nearExpired/addGoods");
        // The + on row 0 adds straight from the list, without opening a detail.
        row(promotion, R.id.product_list_view, 0).findViewById(R.id.list_item_product_sp_jia).performClick();
        AppRun.settle();
        // the good had 2 in the near-expiry cart: + makes it 3
        assertEquals("3", AppRun.listed("nearCart", "spuCode", "spu201", "amount"));

        // Row 1 is a second good; follow starts the screen the promotion list opened.
        row(promotion, R.id.product_list_view, 1).performClick();
        Activity detail = AppRun.follow(promotion);
        assertEquals(ProductDetailActivityDSD.class, detail.getClass());
        // the good opened, at its 2 in the near-expiry cart: + and 加入购物车 make it 3
        assertEquals("雪碧 500ml×24 临期混合外包装发货", AppRun.text(detail, R.id.activity_product_detail_product_name));
        assertEquals("2", AppRun.text(detail, R.id.activity_product_detail_num));
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        AppRun.click(detail, R.id.tv_add_shopcart);
        // Exactly two adds were sent: the list's + and the detail's add-to-cart.
        assertEquals(adds + 2, sent("appApi/nearExpired/addGoods"));
        assertEquals("3", AppRun.listed("nearCart", "spuCode", "spu202", "amount"));

        // the search box lists the goods whose name holds what is typed
        AppRun.type(promotion, R.id.search_edit, "雪碧");
        AppRun.settle();
        // Typing filters the list down to the one good whose name holds the typed text.
        assertEquals(1, ((androidx.recyclerview.widget.RecyclerView) promotion.findViewById(R.id.product_list_view)).getAdapter().getItemCount());
        assertFalse(screen(promotion).contains("经典可乐 330ml×24 临期"));
    }
}
