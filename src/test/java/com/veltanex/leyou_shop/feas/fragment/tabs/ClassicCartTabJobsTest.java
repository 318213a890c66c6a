/*
 * Drives the cart tab of a logged-in DSS shop under Robolectric. Each test taps rows of the cart's
 * expandable list and lets the app run with AppRun.settle. It then checks both the requests the
 * app sent to the test server and the reloaded rows and total. Request checks first count the
 * server's requests and then look only at those made afterwards, so earlier traffic such as the
 * first cart load cannot satisfy them. The seeded cart holds two lines: row 0 is product 101 with
 * 2, and row 1 is product 102 with 1.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.views;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.FillOrderColaUseCouponActivity;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity11;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.util.Arrays;
import java.util.List;

/** Quantity change and delete in the classic cart tab (DSS role, merged settle). */
@RunWith(RobolectricTestRunner.class)
public class ClassicCartTabJobsTest {

    /**
     * The first test reassigns this to a second account's main screen, so rowViews and the total
     * then read that account's cart.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        // Each test starts logged in with tab index 2, the cart, showing.
        main = AppRun.login();
        AppRun.showTab(main, 2);
    }

    /**
     * Collects every view with the given id across the cart's rows, in row order. Tests call it
     * again after each settle, so the values read come from the rows bound by the latest reload.
     */
    private List<View> rowViews(int id) {
        ExpandableListView cola = main.findViewById(R.id.expand_shopping_cart_cola);
        // Without a layout pass the list has created no child rows, and the search would come back
        // empty.
        layOut(cola);
        return views(cola, id);
    }

    @Test
    public void plusSendsTheNewCountAndMinusStopsAtOne() throws Exception {
        assertEquals("¥158.00", text(main, R.id.cart_money_sum_all));
        List<View> nums = rowViews(R.id.cat_num);
        assertEquals(2, nums.size());
        assertEquals("2", ((TextView) nums.get(0)).getText().toString());

        // Requests made before this count are ignored by last, which gives null when no matching
        // request followed.
        int before = AppRun.server().requests().size();
        rowViews(R.id.cat_add).get(0).performClick();
        AppRun.settle();
        // The plus both posts the add and reloads the cart by brand, and the counts checked below
        // come from that reload.
        assertNotNull(last("api/cola/app/cart/vaiNew/add", before));
        assertNotNull(last("api/cola/app/cart/vaiNew/listForBrand", before));
        // the reloaded cart holds the new count of that line and its total
        assertEquals("3", ((TextView) rowViews(R.id.cat_num).get(0)).getText().toString());
        assertEquals("1", ((TextView) rowViews(R.id.cat_num).get(1)).getText().toString());
        assertEquals("¥210.00", text(main, R.id.cart_money_sum_all));

        // the second line holds 1: minus refuses and sends nothing
        before = AppRun.server().requests().size();
        rowViews(R.id.cat_jian).get(1).performClick();
        AppRun.settle();
        assertEquals("最少购买1件哦", toast());
        assertNull(last("api/cola/app/cart/vaiNew/add", before));

        // another shop's cart is its own: 13800000003's first line holds the 2 of its seed
        main = AppRun.showTab(AppRun.login("13800000003"), 2);
        assertEquals("2", ((TextView) rowViews(R.id.cat_num).get(0)).getText().toString());
        assertEquals("¥158.00", text(main, R.id.cart_money_sum_all));
    }

    @Test
    public void deleteTakesTheLineOutOfTheCart() {
        int before = AppRun.server().requests().size();
        rowViews(R.id.list_item_shop_car_delete).get(1).performClick();
        AppRun.settle();
        assertEquals("102", last("api/cola/app/cart/vaiNew/del", before).field("colaProdId"));
        assertNotNull(last("api/cola/app/cart/vaiNew/listForBrand", before));
        assertEquals(1, rowViews(R.id.cat_num).size());
        assertEquals("¥104.00", text(main, R.id.cart_money_sum_all));

        // the title bar's delete takes the ticked line left, after its question
        before = AppRun.server().requests().size();
        // The first iv_icon_more under the window root is the title bar's delete, which acts on
        // ticked lines and waits for the confirm dialog.
        views(AppRun.root(main), R.id.iv_icon_more).get(0).performClick();
        AppRun.confirmDialog();
        // The ids go as a comma-joined list that ends with a comma, here holding just 101.
        assertEquals("101,", last("api/cola/app/cart/vaiNew/del", before).field("colaProdId"));
        assertEquals(0, rowViews(R.id.cat_num).size());
    }

    @Test
    public void deleteWithNothingTickedSendsNoDelete() {
        // Both lines start ticked, so one tap on each checkbox unticks both. The settle after each
        // tap lets that change apply before the next one.
        rowViews(R.id.cat_checkbox).get(0).performClick();
        AppRun.settle();
        rowViews(R.id.cat_checkbox).get(1).performClick();
        AppRun.settle();
        int before = AppRun.server().requests().size();
        views(AppRun.root(main), R.id.iv_icon_more).get(0).performClick();
        AppRun.confirmDialog();
        // With nothing ticked, neither the cola delete nor the other cart delete endpoint may be
        // hit.
        assertNull(last("api/cola/app/cart/vaiNew/del", before));
        assertNull(last("appApi/shoppingCart/deleteGoods", before));
        assertEquals("未有选中商品", toast());
        assertEquals(2, rowViews(R.id.cat_num).size());
    }

    @Test
    public void aShortageOfBothLinesShowsWhatIsLeftOfEach() {
        // The next add is answered once with code 6 and an inventory for each group, one of them
        // 0. Each row must then show its own remainder, not only the tapped row's.
        AppRun.server().answerOnce("api/cola/app/cart/vaiNew/add",
                "{\"code\":6,\"message\":\"库存不足\",\"data\":[{\"groupId\":\"g101\",\"inventory\":\"2\"},{\"groupId\":\"g102\",\"inventory\":\"0\"}]}");
        rowViews(R.id.cat_add).get(0).performClick();
        AppRun.settle();
        ExpandableListView cola = main.findViewById(R.id.expand_shopping_cart_cola);
        layOut(cola);
        assertEquals(Arrays.asList("剩余2箱", "剩余0箱"), texts(cola, R.id.tv_stock_residue_num));
    }

    @Test
    public void settleSendsTheTickedLinesOnlyAndTheFillOrderShowsThemLessTheChosenColaVoucher() throws Exception {
        // the second line is unticked: the total and the settle are of the first one
        rowViews(R.id.cat_checkbox).get(1).performClick();
        AppRun.settle();
        assertEquals("¥104.00", text(main, R.id.cart_money_sum_all));
        int before = AppRun.server().requests().size();
        // The settle button posts settleForBrand, and its colaGoodsList must quote 101 and not
        // 102.
        main.findViewById(R.id.cart_shopp_sub_sum_all).performClick();
        AppRun.settle();
        String lines = last("api/cola/app/order/vaiNew/settleForBrand", before).field("colaGoodsList");
        assertTrue(lines, lines.contains("\"101\"") && !lines.contains("\"102\""));
        // The settle reply starts the fill-order screen and passes the order as the cart_goods
        // extra.
        android.content.Intent fill = AppRun.nextStarted();
        com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity.OrderInfoData settled =
                (com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity.OrderInfoData) fill.getSerializableExtra("cart_goods");
        // less the usable voucher worth most, 10元代金券, which the first settle chooses
        assertEquals("94.00", settled.orderTotalPrice);
        // The first group holds one product, since only 101 was settled.
        assertEquals(1, settled.allGoodsList.get(0).pros.size());

        // the fill order offers the two usable cola vouchers: 可用 lists them, 不可用 the other one
        FillOrderPayThirdToDSS_PTActivity11 order = AppRun.start(FillOrderPayThirdToDSS_PTActivity11.class, fill);
        RecyclerView orderLines = order.findViewById(R.id.order_info_recycle);
        layOut(orderLines);
        assertEquals(View.VISIBLE, orderLines.getChildAt(0).findViewById(R.id.djq_money_layout_cola).getVisibility());
        orderLines.getChildAt(0).findViewById(R.id.tv_djq_cola_status).performClick();
        android.content.Intent pick = AppRun.nextStarted();
        assertEquals(FillOrderColaUseCouponActivity.class.getName(), pick.getComponent().getClassName());
        FillOrderColaUseCouponActivity coupons = AppRun.start(FillOrderColaUseCouponActivity.class, pick);
        // before still holds the request count from ahead of the settle tap, so this finds the
        // voucher query the picker made for cc1 and cc2.
        assertEquals("cc1,cc2", last("api/cola/app/coupons/orderVoucher", before).field("vouchers"));
        View usable = AppRun.currentPage(coupons);
        RecyclerView usableList = usable.findViewById(R.id.order_list_view);
        layOut(usableList);
        assertEquals(Arrays.asList("5元代金券", "10元代金券"), texts(usableList, R.id.list_item_fl_title));
        ViewPager pager = coupons.findViewById(R.id.viewPager);
        // The tab titles carry the counts: two usable vouchers and one unusable.
        assertEquals("可用（2)", String.valueOf(pager.getAdapter().getPageTitle(0)));
        assertEquals("不可用（1)", String.valueOf(pager.getAdapter().getPageTitle(1)));
        pager.setCurrentItem(1);
        AppRun.settle();
        RecyclerView unusable = AppRun.currentPage(coupons).findViewById(R.id.order_list_view);
        layOut(unusable);
        assertEquals(Arrays.asList("30元代金券"), texts(unusable, R.id.list_item_fl_title));

        // choosing 5元代金券 instead settles again with its id: the line shows -5.00 and the total 99.00
        pager.setCurrentItem(0);
        // The tap on 10元代金券 clears the voucher the first settle chose, and the tap on 5元代金券 picks
        // cc1, so the confirm settles with cc1 alone. The list is laid out again between the taps
        // so the first tap's rebinding is in place.
        usableList.getChildAt(1).performClick();
        layOut(usableList);
        usableList.getChildAt(0).performClick();
        before = AppRun.server().requests().size();
        usable.findViewById(R.id.btn_select_sure).performClick();
        AppRun.settle();
        // Confirming settles again and passes the chosen voucher id as rebateGsbIds.
        assertEquals("cc1", last("api/cola/app/order/vaiNew/settleForBrand", before).field("rebateGsbIds"));
        layOut(orderLines);
        View line = orderLines.getChildAt(0);
        assertEquals(View.VISIBLE, line.findViewById(R.id.djq_money_layout_cola).getVisibility());
        // 104 less 5 gives the 99.00 that both totals show.
        assertEquals("-5.00", text(line, R.id.tv_djq_money_cola));
        assertEquals("已选1张", text(line, R.id.tv_djq_cola_status));
        assertEquals("99.00", text(order, R.id.tv_order_money));
        assertEquals("99.00", text(order, R.id.tv_online_pay_money));
    }

}
