package com.veltanex.leyou_shop.feas.fragment.tabs;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.widget.ExpandableListView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The category tab of the new DSD / DTC roles (TabCategoryFragmentDsd). */
@RunWith(RobolectricTestRunner.class)
public class CategoryDsdJobsTest {

    private Activity main;

    @Before
    public void setUp() throws Exception {
        // a new-DSD (直配) account
        main = AppRun.showTab(AppRun.login("13800000004"), 1);
    }

    @Test
    public void categoriesLoadTheGoodsOfTheBrandChosenAndPlusAddsToTheCart() throws Exception {
        ExpandableListView cates = main.findViewById(R.id.expand_list);
        assertEquals(1, cates.getExpandableListAdapter().getGroupCount());
        assertEquals("饮料", ((com.veltanex.leyou_shop.feas.network.response.LeftCateListRespEntity.DataBean)
                cates.getExpandableListAdapter().getGroup(0)).categoryName);

        // the goods of the first brand (可乐)
        RecyclerView goods = main.findViewById(R.id.product_list_view);
        layOut(goods);
        assertEquals(2, goods.getAdapter().getItemCount());
        assertEquals("可口可乐 330ml*24",
                ((TextView) goods.getChildAt(0).findViewById(R.id.list_item_product_sp_name)).getText().toString());

        // it has 2 in the cart: + sets 3, two minus 1
        TextView count = goods.getChildAt(0).findViewById(R.id.list_item_product_sp_num);
        assertEquals("2", count.getText().toString());
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.list_item_product_sp_jia));
        // a platform good, sent by its id: the one line of its sku, the shop's own (dc201), holds 3; no line is added
        assertEquals("3", AppRun.listed("dsdCart", "id", "dc201", "amount"));
        assertEquals(6, AppRun.server().list("dsdCart").size());
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.list_item_product_sp_jian));
        AppRun.tap(goods.getChildAt(0).findViewById(R.id.list_item_product_sp_jian));
        assertEquals("1", ((TextView) goods.getChildAt(0).findViewById(R.id.list_item_product_sp_num)).getText().toString());

        // below one the minus refuses without a request; a good not open for sale can't be added
        int sent = AppRun.server().requests().size();
        goods.getChildAt(0).findViewById(R.id.list_item_product_sp_jian).performClick();
        AppRun.settle();
        assertEquals("最少购买1件哦", toast());
        layOut(goods);
        goods.getChildAt(1).findViewById(R.id.list_item_product_sp_jia).performClick();
        AppRun.settle();
        assertEquals("价格错误暂时无法下单", toast());
        assertEquals(sent, AppRun.server().requests().size());

        // a platform good opens the L3 platform detail
        layOut(goods);
        goods.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(com.veltanex.leyou_shop.feas.dtc_platform.ProductSingleDetailDtcPlatL3Activity.class.getName(),
                open.getComponent().getClassName());

        // the brand 汽水: its two goods
        RecyclerView brands = main.findViewById(R.id.screen_list_view);
        brands.scrollToPosition(1);
        layOut(brands);
        AppRun.resetLastClickTime();
        brands.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.settle();
        assertTrue(last("appApi/goods/getList").fields.toString().contains("dc112"));
        assertEquals(2, goods.getAdapter().getItemCount());
        layOut(goods);
        assertEquals("雪碧 330ml*24",
                ((TextView) goods.getChildAt(0).findViewById(R.id.list_item_product_sp_name)).getText().toString());
        // + on 芬达, not in the cart: its new line
        AppRun.tap(goods.getChildAt(1).findViewById(R.id.list_item_product_sp_jia));

        // back to 可乐: the reloaded list counts the platform good's line, at the 1 left
        brands.scrollToPosition(0);
        layOut(brands);
        AppRun.resetLastClickTime();
        brands.findViewHolderForAdapterPosition(0).itemView.performClick();
        AppRun.settle();
        layOut(goods);
        assertEquals("1", ((TextView) goods.getChildAt(0).findViewById(R.id.list_item_product_sp_num)).getText().toString());

        // the cart settles every line, the new one ticked too: 1 + 1 + 1
        AppRun.showTab(main, 2);
        assertEquals("结算(3)", AppRun.text(main, R.id.cart_shopp_sub_sum_all));

        // another shop (结拨) sees its own cart: 可口可乐 at the 2 of its seed
        Activity other = AppRun.showTab(AppRun.login("13800000006"), 1);
        RecyclerView its = other.findViewById(R.id.product_list_view);
        layOut(its);
        assertEquals("2", ((TextView) its.getChildAt(0).findViewById(R.id.list_item_product_sp_num)).getText().toString());
    }

    /** The first load asks by the first child's second-level id too, and a reload keeps to that port. */
    @Test
    public void theFirstLoadAndAReloadAskByTheChildsIdAndTheBrands() throws Exception {
        assertEquals("dc11", last("appApi/goods/getList").field("secondCategoryId"));
        // back from the cart: the same goods, asked for the same way
        AppRun.showTab(AppRun.showTab(main, 2), 1);
        assertEquals("dc11", last("appApi/goods/getList").field("secondCategoryId"));
        assertEquals("dc111", last("appApi/goods/getList").field("thirdCategoryId"));
    }

    /** A brand tapped, then the strip turned to a grid: its goods are still the ones loaded. */
    @Test
    public void theBrandTappedStaysTheOneLoadedAfterTheStripTurnsToAGrid() throws Exception {
        AppRun.server().answerOnce("appApi/klgoCategory/getCategoryList", "{\"data\":{\"id\":\"dc1\",\"categoryName\":\"饮料\","
                + "\"details\":[{\"id\":\"dc11\",\"categoryName\":\"碳酸饮料\",\"categoryType\":\"1\",\"details\":["
                + "{\"id\":\"dc111\",\"categoryName\":\"可乐\"},{\"id\":\"dc112\",\"categoryName\":\"汽水\"},{\"id\":\"dc113\",\"categoryName\":\"果味汽水\"}]}]}}");
        Activity other = AppRun.showTab(AppRun.login("13800000004"), 1);
        RecyclerView brands = other.findViewById(R.id.screen_list_view);
        brands.scrollToPosition(1);
        layOut(brands);
        AppRun.resetLastClickTime();
        brands.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.settle();
        AppRun.tap(other.findViewById(R.id.change_rv_style_btn));

        // back from the cart: 汽水's goods again
        AppRun.showTab(AppRun.showTab(other, 2), 1);
        RecyclerView goods = other.findViewById(R.id.product_list_view);
        layOut(goods);
        assertEquals("雪碧 330ml*24",
                ((TextView) goods.getChildAt(0).findViewById(R.id.list_item_product_sp_name)).getText().toString());
    }

    /** A child that comes without a brand list: the tab opens on it, and a tap back to it shows 无商品. */
    @Test
    public void aChildWithoutBrandsShowsNoGoods() throws Exception {
        AppRun.server().answerOnce("appApi/klgoCategory/getCategoryList", "{\"data\":{\"id\":\"dc1\",\"categoryName\":\"饮料\","
                + "\"details\":[{\"id\":\"dc12\",\"categoryName\":\"果汁\",\"categoryType\":\"1\"},{\"id\":\"dc11\",\"categoryName\":\"碳酸饮料\","
                + "\"categoryType\":\"1\",\"details\":[{\"id\":\"dc111\",\"categoryName\":\"可乐\"}]}]}}");
        Activity other = AppRun.showTab(AppRun.login("13800000004"), 1);
        RecyclerView brands = other.findViewById(R.id.screen_list_view);
        assertEquals(0, brands.getAdapter().getItemCount());
        ExpandableListView cates = other.findViewById(R.id.expand_list);
        for (int child : new int[] {2, 1}) {
            AppRun.resetLastClickTime();
            cates.performItemClick(AppRun.row(cates, child), child, 0);
            AppRun.settle();
        }
        assertEquals("无商品", toast());
        assertEquals(0, brands.getAdapter().getItemCount());
    }
}
