/*
 * Drives the app under Robolectric as a user would, from the first launch through login, the
 * catalogue and the cart to a placed order. The AppRun helpers start activities, click and type
 * into views, and follow the activity that a click starts, so each screen is reached from the
 * intent the one before produced. The tests check the screens through views and toasts, and the
 * requests through sent() counts and listed() rows. setUp calls AppRun.server() before any screen
 * is started in a test.
 */
package com.veltanex.leyou_shop.feas.run;

import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.LicenseAggrementActivity;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.account.LoginActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderDetailActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity11;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The way from the start to an order, as a user goes it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpineTest {

    /**
     * Application context, fetched again in setUp for each test; used for the launch intent, the
     * preferences and explicit intents.
     */
    private Context app;

    @Before
    public void setUp() {
        // The return value is dropped here; later steps call the same method to read requests() or
        // queue a one-off answer.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunAsksForTheAgreementOnceThenSignsTheSimsNumberIn() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        // On a first run, following the launcher activity leads to the agreement screen rather
        // than straight into the app.
        Activity agreement = AppRun.follow(AppRun.start(launch));
        assertEquals(LicenseAggrementActivity.class, agreement.getClass());

        AppRun.click(agreement, R.id.bt_agree);
        // Read with a default of false, so the true result shows that tapping agree stored the
        // flag.
        assertTrue(PreferenceSettings.getSettingBoolShowAggrmt(app, false));
        // the one-tap login signs in the number of the device's SIM
        assertEquals(MainActivity.class, AppRun.follow(agreement).getClass());
        // asked once: the next start goes straight on past the agreement, signed in
        assertEquals(MainActivity.class, AppRun.follow(AppRun.start(launch)).getClass());
    }

    @Test
    public void passwordLoginRefusesAnEmptyPasswordAndAnUnknownPhoneThenOpensTheHomeTabs() throws Exception {
        // The agreement box and the login type switch are clicked before any text is typed, so
        // every later submit runs with both set.
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        AppRun.click(login, R.id.cb_agree);
        AppRun.click(login, R.id.tv_login_type_switch);
        AppRun.type(login, R.id.et_login_name, "13800000001");
        AppRun.click(login, R.id.tv_login_submit);
        assertEquals("请输入登录密码", toast());
        // Passes if no request was recorded at all, or if none went to the password login path: an
        // empty password must be refused before that call.
        assertTrue(AppRun.server().requests().isEmpty() || sent("api/cola/app/user/login/byPassword/v1.1") == 0);

        AppRun.type(login, R.id.et_login_token, "abc123");
        // The password field is filled before the unknown number, so only the number decides the
        // refusal and follow stays on LoginActivity.
        AppRun.type(login, R.id.et_login_name, "13912345678");
        AppRun.click(login, R.id.tv_login_submit);
        assertEquals("该手机号未注册，请先注册", toast());
        assertEquals(LoginActivity.class, AppRun.follow(login).getClass());

        // Only the number is retyped; the password abc123 from the step before is still in its
        // field.
        AppRun.type(login, R.id.et_login_name, "13800000001");
        AppRun.click(login, R.id.tv_login_submit);
        assertTrue(sent("api/cola/app/user/login/byPassword/v1.1") > 0);
        assertEquals(MainActivity.class, AppRun.follow(login).getClass());
    }

    @Test
    public void homeCategoryAndProductDetailShowTheSeededCatalogue() throws Exception {
        Activity main = AppRun.login();
        RecyclerView menus = main.findViewById(R.id.rec_menus);
        RecyclerView goods = main.findViewById(R.id.nsgv_recomend_goods);
        assertTrue(menus.getAdapter().getItemCount() >= 2);
        // the eleven goods and the two packages
        assertEquals(13, goods.getAdapter().getItemCount());
        // + on a good with 2 in the cart makes it 3, here and on each screen that shows it next
        layOut(goods);
        // A RecyclerView has no child views until it is laid out, so layOut must come first or
        // getChildAt(0) would return null.
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.iv_shopcart_add));
        // Reads the amount column of the cart row whose proId is 101: the seeded 2 plus this tap
        // gives "3".
        assertEquals("3", AppRun.listed("cart", "proId", "101", "amount"));

        RecyclerView products = AppRun.showTab(main, 1).findViewById(R.id.product_list_view);
        ExpandableListView categories = main.findViewById(R.id.expand_list);
        // 饮料, 新品, the platform activities and the package campaigns
        assertEquals(4, categories.getExpandableListAdapter().getGroupCount());
        // the goods of the first category's first brand (可乐), with their counts in the cart (none of the third)
        assertEquals(3, products.getAdapter().getItemCount());
        layOut(products);
        assertEquals("经典可乐 330ml×24",
                ((TextView) products.getChildAt(0).findViewById(R.id.list_item_product_sp_name)).getText().toString());
        // The 3 is the count raised on the home tab, so the category tab reflects the same cart
        // state.
        assertEquals("[3, 1]", AppRun.texts(products, R.id.list_item_product_sp_num).toString());

        products.getChildAt(0).performClick();
        // nextStarted gives the intent the row click started, and start launches it as an
        // activity.
        Activity detail = AppRun.start(AppRun.nextStarted());
        assertEquals(ProductDetailActivity.class, detail.getClass());
        // Still 3 from the home tap; the plus button then raises it to 4 on the server side.
        assertEquals("3", AppRun.text(detail, R.id.activity_product_detail_num));
        AppRun.click(detail, R.id.activity_product_detail_num_jia);
        assertEquals("4", AppRun.listed("cart", "proId", "101", "amount"));
        // its cart button opens the cart
        AppRun.click(detail, R.id.tabbar_product_detail_shopcart);
        // The cart is checked through the title extra of the started intent, without launching
        // that screen.
        assertEquals("购物车", AppRun.nextStarted().getStringExtra("key_title"));
    }

    @Test
    public void addTwoProductsDeleteOneThenSettleSubmitAndSeeTheOrder() throws Exception {
        Activity main = AppRun.login();
        RecyclerView products = AppRun.showTab(main, 1).findViewById(R.id.product_list_view);
        // the brand 汽水 of the category's brand strip
        RecyclerView brands = main.findViewById(R.id.screen_list_view);
        // Scrolling and laying out the strip makes sure a view holder exists for position 1 before
        // it is clicked.
        brands.scrollToPosition(1);
        layOut(brands);
        // Resets the static lastClickTime of UiUtils to 0 by reflection; setLong with a null
        // object works only because the field is static, and its value would otherwise carry over
        // from earlier clicks in the run.
        java.lang.reflect.Field last = com.veltanex.leyou_shop.feas.util.UiUtils.class.getDeclaredField("lastClickTime");
        last.setAccessible(true);
        last.setLong(null, 0L);
        brands.findViewHolderForAdapterPosition(1).itemView.performClick();
        // Runs the pending work, so the brand's goods are in the list before it is laid out again.
        AppRun.settle();
        layOut(products);
        // 橙味汽水 (103) and 柠檬汽水 (105): each its own line, with its own name and price
        products.getChildAt(0).findViewById(R.id.list_item_product_sp_jia).performClick();
        AppRun.settle();
        assertEquals("加入购物车成功", toast());
        layOut(products);
        View plus = products.getChildAt(1).findViewById(R.id.list_item_product_sp_jia);
        plus.performClick();
        AppRun.settle();
        // Only the next add request gets this code 6 reply; the first tap on this plus button went
        // through normally, so the second tap on the same view now fails.
        AppRun.server().answerOnce("api/cola/app/cart/vaiNew/add",
                "{\"code\":6,\"message\":\"库存不足\",\"data\":[{\"inventory\":\"0\"}]}");
        plus.performClick();
        AppRun.settle();
        assertEquals("库存不足", toast());

        // two seeded lines (2 × 52 + 54) and the two just added (36 + 38)
        AppRun.showTab(main, 2);
        ExpandableListView cola = main.findViewById(R.id.expand_shopping_cart_cola);
        layOut(cola);
        assertEquals(java.util.Arrays.asList("经典可乐 330ml×24", "零糖可乐 330ml×24", "橙味汽水 500ml×12", "柠檬汽水 330ml×24"),
                texts(cola, R.id.cat_name));
        // 104 + 54 + 36 + 38 adds up to 232.
        assertEquals("¥232.00", ((TextView) main.findViewById(R.id.cart_money_sum_all)).getText().toString());

        // deleting 橙味汽水 leaves 柠檬汽水
        views(cola, R.id.list_item_shop_car_delete).get(2).performClick();
        // Index 2 of the delete buttons is the third cart line, 橙味汽水; settling lets the delete
        // finish before the list is laid out again.
        AppRun.settle();
        layOut(cola);
        assertEquals(java.util.Arrays.asList("经典可乐 330ml×24", "零糖可乐 330ml×24", "柠檬汽水 330ml×24"),
                texts(cola, R.id.cat_name));
        // 232 minus the 36 of the deleted line leaves 196.
        assertEquals("¥196.00", ((TextView) main.findViewById(R.id.cart_money_sum_all)).getText().toString());

        AppRun.click(main, R.id.cart_shopp_sub_sum_all);
        Activity fill = AppRun.start(AppRun.nextStarted());
        assertEquals(FillOrderPayThirdToDSS_PTActivity11.class, fill.getClass());
        AppRun.click(fill, R.id.btn_order_sub);
        // Submitting sends the create request and then asks for the create status; both must have
        // reached the server before the success screen is started.
        assertTrue(sent("api/cola/app/order/vaiNew/createForBrand") > 0);
        assertTrue(sent("api/cola/app/order/getOrderCreateStatusBrand") > 0);
        Activity success = AppRun.start(AppRun.nextStarted());
        assertEquals(OrderSubSuccessActivity.class, success.getClass());

        AppRun.click(success, R.id.submit_order_to_my_order);
        Activity orders = AppRun.start(AppRun.nextStarted());
        RecyclerView list = orders.findViewById(R.id.order_list_view);
        // the new order first, then the seven seeded ones, one a tab
        assertEquals(8, list.getAdapter().getItemCount());
        layOut(list);
        // of the four items ordered, a whole count
        assertEquals("4", AppRun.text(list.getChildAt(0), R.id.product_count));
        // The second row is a seeded order; its detail screen must load and stay open rather than
        // finish at once.
        list.getChildAt(1).findViewById(R.id.order_list_layout).performClick();
        Activity detail = AppRun.start(AppRun.nextStarted());
        assertEquals(OrderDetailActivity.class, detail.getClass());
        assertFalse(detail.isFinishing());
    }

}
