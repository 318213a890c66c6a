package com.veltanex.leyou_shop.feas.activity.jydd_bu;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.order.orderPaymentByPing.FillOrderPayThirdToDSS_PTActivity11;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Smart-pulled business orders (经营订单), DSS role in the classic (IS_PRICE 0) flow. */
@RunWith(RobolectricTestRunner.class)
public class JyddBuJobsTest {

    private JyddOrderListDockingBuActivity list;
    private RecyclerView rows;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        list = AppRun.start(JyddOrderListDockingBuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JyddOrderListDockingBuActivity.class));
        rows = list.findViewById(R.id.order_list_view);
        AppRun.layOut(rows);
    }

    @Test
    public void confirmAPulledOrderPricesItsGoodsAndSettles() throws Exception {
        assertEquals(2, rows.getAdapter().getItemCount());
        View confirm = rows.getChildAt(0).findViewById(R.id.tv_go_to_confirm);
        assertEquals(View.VISIBLE, confirm.getVisibility());
        confirm.performClick();
        Intent edit = AppRun.nextStarted();
        assertEquals(JyddBuOrderEditActivity.class.getName(), edit.getComponent().getClassName());
        JyddBuOrderEditActivity editor = AppRun.start(JyddBuOrderEditActivity.class, edit);
        assertEquals("建议订单编号：RC20240601001", AppRun.text(editor, R.id.tv_title));
        java.util.List<String> goods = AppRun.textList(editor.findViewById(android.R.id.content));
        assertTrue(goods.toString(), goods.contains("经典可乐 330ml×24") && goods.contains("零糖可乐 330ml×24"));

        AppRun.click(editor, R.id.tv_push_submit);
        // every suggested row is available, so all of them are priced, at their amounts
        String priced = AppRun.last("api/cola/app/order/vaiNew/recommend/dssConfirm", 0).field("productGroupList");
        assertTrue(priced, priced.contains("\"skuId\":\"sku101\"") && priced.contains("\"amt\":\"2\"") && priced.contains("sku102"));
        assertNotNull(AppRun.last("api/cola/app/order/vaiNew/settleForBrand", 0));
        Intent fill = AppRun.nextStarted();
        assertEquals(FillOrderPayThirdToDSS_PTActivity11.class.getName(), fill.getComponent().getClassName());
        // the settle is of the priced goods sent, at their counts, not of the cart
        com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity.OrderInfoData settled =
                (com.veltanex.leyou_shop.feas.network.response.OrderInfoEntity.OrderInfoData) fill.getSerializableExtra("cart_goods");
        // 2 × 52 + 3 × 54, less the 10元代金券 the settle chooses (the most that 266 reaches)
        assertEquals("256.00", settled.orderTotalPrice);

        // the pulled orders are 01's: 03 lists none
        AppRun.login("13800000003");
        JyddOrderListDockingBuActivity other = AppRun.start(JyddOrderListDockingBuActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), JyddOrderListDockingBuActivity.class));
        RecyclerView otherRows = other.findViewById(R.id.order_list_view);
        assertTrue(otherRows.getAdapter() == null || otherRows.getAdapter().getItemCount() == 0);
    }

    /** DSD 添加商品: after loading more of a direct-delivery category's goods, the next category lists only its own. */
    @Test
    public void dsdChooserListsOnlyTheNextCategorysGoodsAfterLoadingMore() throws Exception {
        AppRun.login("13800000003");
        AppRun.server().answerOnce("api/cola/app/goodsVai/platMenu/list", "{\"data\":[{\"id\":\"dc1\",\"type\":\"CATEGORY\",\"categoryName\":\"饮料\","
                + "\"categoryType\":\"1\",\"isSort\":\"0\",\"brandDtoList\":[],\"categoryList\":["
                + "{\"id\":\"dc11\",\"name\":\"碳酸饮料\",\"productType\":\"GOODS\",\"brandDtoList\":[{\"id\":\"dc111\",\"name\":\"可乐\"}]},"
                + "{\"id\":\"dc12\",\"name\":\"果汁饮料\",\"productType\":\"GOODS\",\"brandDtoList\":[{\"id\":\"dc121\",\"name\":\"橙汁\"}]}]}]}");
        DSD_OrderSuggestGoodsChooseActivity choose = openDsdChooser();
        AppRun.pullUp(choose.findViewById(R.id.smrt_refresh));
        assertEquals("2", AppRun.last("appApi/goods/getList").field("pageNum"));

        tapMenuRow(choose, 2);
        assertEquals("1", AppRun.last("appApi/goods/getList").field("pageNum"));
        RecyclerView goods = choose.findViewById(R.id.product_list_view);
        AppRun.layOut(goods);
        String shown = AppRun.texts(goods);
        assertTrue(shown, shown.contains("美汁源果粒橙 420ml*15") && !shown.contains("可口可乐"));
    }

    /** DSD 添加商品: a count typed on the number pad is the good's cart line, which stays one line. */
    @Test
    public void dsdChooserKeepsTheCountTypedInTheGoodsOneLine() throws Exception {
        AppRun.login("13800000003");
        DSD_OrderSuggestGoodsChooseActivity choose = openDsdChooser();
        RecyclerView goods = choose.findViewById(R.id.product_list_view);
        AppRun.layOut(goods);
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.list_item_product_sp_jia));
        AppRun.layOut(goods);
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.list_item_product_sp_jia));
        assertEquals("共：2箱", AppRun.text(choose, R.id.tv_sum));

        AppRun.layOut(goods);
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.list_item_product_sp_num));
        android.app.Dialog pad = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        ((android.widget.EditText) pad.findViewById(R.id.et_stock)).setText("5");
        AppRun.tap(pad.findViewById(R.id.tv_action_right));
        assertEquals("共：5箱", AppRun.text(choose, R.id.tv_sum));
    }

    /** DSD 添加商品: a brand tapped in the 新品 group asks for that group's goods, not the last subcategory's. */
    @Test
    public void dsdChooserAsksForTheGroupsGoodsWhenItsBrandIsTapped() throws Exception {
        AppRun.login("13800000003");
        DSD_OrderSuggestGoodsChooseActivity choose = openDsdChooser();
        tapMenuRow(choose, 3);
        assertEquals("2", AppRun.last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));

        AppRun.resetLastClickTime();
        AppRun.tap(AppRun.row(choose.findViewById(R.id.screen_list_view), 0));
        assertEquals("2", AppRun.last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));
    }

    /** DSD 添加商品: sorting a sortable 平台活动 group, or its refresh event, asks for that group's goods again. */
    @Test
    public void dsdChooserSortsAndRefreshesTheGroupsGoods() throws Exception {
        AppRun.login("13800000003");
        AppRun.server().answerOnce("api/cola/app/goodsVai/platMenu/list", "{\"data\":[{\"id\":\"3\",\"type\":\"PLAT_ACTIVITY\",\"categoryName\":\"平台活动\","
                + "\"categoryType\":\"0\",\"isSort\":\"1\",\"brandDtoList\":[{\"id\":\"PA\",\"name\":\"平台活动\"}],\"categoryList\":[]}]}");
        DSD_OrderSuggestGoodsChooseActivity choose = openDsdChooser();
        AppRun.click(choose, R.id.iv_orderby);
        assertEquals("DESC", AppRun.last("api/cola/app/goodsVai/platGoods/list").field("orderBy"));
        assertEquals("3", AppRun.last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));

        org.greenrobot.eventbus.EventBus.getDefault().post(DSD_OrderSuggestGoodsChooseActivity.REFRESH_PRO_LIST);
        AppRun.settle();
        assertEquals("3", AppRun.last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));
    }

    /** DSD 添加商品, made anew on a menu of fewer groups than the group it was left on, opens at the first group. */
    @Test
    public void dsdChooserReopensOnAMenuOfFewerGroups() throws Exception {
        AppRun.login("13800000003");
        DSD_OrderSuggestGoodsChooseActivity choose = openDsdChooser();
        tapMenuRow(choose, 3);
        reopenDsdChooser(choose);
        assertEquals("11", AppRun.last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));
    }

    /** DSD 添加商品, made anew on a group of fewer subcategories than the one it was left on, still lists a tapped one. */
    @Test
    public void dsdChooserReopensOnAGroupOfFewerSubcategories() throws Exception {
        AppRun.login("13800000003");
        DSD_OrderSuggestGoodsChooseActivity choose = openDsdChooser();
        tapMenuRow(choose, 2);
        assertEquals("12", AppRun.last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));
        tapMenuRow(reopenDsdChooser(choose), 1);
        assertEquals("11", AppRun.last("api/cola/app/goodsVai/platGoods/list").field("categoryId"));
    }

    /** The chooser as Android makes it anew from the state choose saved, on a menu now of one group of one subcategory. */
    private static DSD_OrderSuggestGoodsChooseActivity reopenDsdChooser(DSD_OrderSuggestGoodsChooseActivity choose) {
        android.os.Bundle saved = new android.os.Bundle();
        choose.onSaveInstanceState(saved);
        AppRun.server().answerOnce("api/cola/app/goodsVai/platMenu/list", "{\"data\":[{\"id\":\"1\",\"type\":\"CATEGORY\",\"categoryName\":\"饮料\","
                + "\"categoryType\":\"0\",\"isSort\":\"0\",\"brandDtoList\":[],\"categoryList\":["
                + "{\"id\":\"11\",\"name\":\"碳酸饮料\",\"productType\":\"GOODS\",\"brandDtoList\":[{\"id\":\"b1\",\"name\":\"可乐\"}]}]}]}");
        DSD_OrderSuggestGoodsChooseActivity again = org.robolectric.Robolectric.buildActivity(DSD_OrderSuggestGoodsChooseActivity.class,
                choose.getIntent()).setup(saved).get();
        AppRun.settle();
        return again;
    }

    /** DSD 添加商品, as the account logged in opens it. */
    private static DSD_OrderSuggestGoodsChooseActivity openDsdChooser() {
        return AppRun.start(DSD_OrderSuggestGoodsChooseActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), DSD_OrderSuggestGoodsChooseActivity.class));
    }

    /** Taps the chooser's category menu row at position. */
    private static void tapMenuRow(DSD_OrderSuggestGoodsChooseActivity choose, int position) throws Exception {
        android.widget.ExpandableListView menu = choose.findViewById(R.id.expand_list);
        AppRun.layOut(menu);
        AppRun.resetLastClickTime();
        menu.performItemClick(menu.getChildAt(position), position, 0);
        AppRun.settle();
    }

    @Test
    public void aPlacedUnpaidOrderCanBeCancelled() {
        View row = rows.getChildAt(1);
        assertEquals(View.GONE, row.findViewById(R.id.tv_go_to_confirm).getVisibility());
        View cancel = row.findViewById(R.id.tv_dfk_action_order_cancel);
        assertEquals(View.VISIBLE, cancel.getVisibility());
        cancel.performClick();
        AppRun.settle();
        assertEquals("DD20240602001", AppRun.last("api/cola/app/order/vaiNew/cancel", 0).field("orderId"));
        assertEquals("订单已取消", AppRun.toast());
    }
}
