/*
 * Tests the new-DSD home jobs under Robolectric, logged in as a new-DSD account before each test.
 * The search test types a keyword, fires the IME search action, settles, and then reads the result
 * RecyclerView and the history view. The add-on test passes a list of flag beans to the merge
 * screen by intent and reads the ViewPager's current page for each tab. AppRun.listed reads rows
 * of the server's tables to check what a tap or a clear changed there.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.inputmethod.EditorInfo;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivityDSD;
import com.veltanex.leyou_shop.feas.network.response.NewDsdProdDetailRespEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.List;

/** New-DSD home jobs: search and the add-on items for a discount tier. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private Context app;

    /**
     * Only logs in; each test starts its own screen, so no activity carries over between tests.
     */
    @Before
    public void setUp() throws Exception {
        // a new-DSD (直配) account
        AppRun.login("13800000004");
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dsdSearchShowsHistoryThenTheGoodsAndOpensOne() throws Exception {
        SearchActivityDSD search = AppRun.start(SearchActivityDSD.class, new Intent(app, SearchActivityDSD.class));
        // this account has searched nothing yet (01's history is its own)
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.no_history_tv).getVisibility());

        // 芬达 (none in the cart) shows no count
        AppRun.type(search, R.id.search_edit, "芬达");
        ((TextView) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        // Waits for the search request so the list holds results before it is read.
        AppRun.settle();
        RecyclerView results = search.findViewById(R.id.search_list_view);
        // An item with none in the cart shows no count view in its row, so the collected texts are
        // an empty list.
        assertEquals("[]", AppRun.texts(AppRun.row(results, 0), R.id.list_item_product_sp_num).toString());

        AppRun.type(search, R.id.search_edit, "雪碧");
        ((TextView) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        // The second search refills the same RecyclerView, so the earlier reference still sees the
        // new results.
        String found = texts(results);
        assertTrue(found, found.contains("雪碧 330ml*24"));
        assertFalse(found, found.contains("可口可乐"));
        // the same row, now of 雪碧 (1 in the cart), shows its count and −/+
        assertEquals("[1]", AppRun.texts(AppRun.row(results, 0), R.id.list_item_product_sp_num).toString());
        // A row for a good already in the cart shows exactly one + button.
        assertEquals(1, AppRun.views(AppRun.row(results, 0), R.id.list_item_product_sp_jia).size());

        results.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(ProductDetailActivityDSD.class.getName(), open.getComponent().getClassName());
        // Opening a result passes the good's id and the keyword that found it.
        assertEquals("202", open.getStringExtra("id"));
        assertEquals("雪碧", open.getStringExtra("keyword"));

        // its history now holds its keywords; 清空 empties it, not 01's
        search = AppRun.start(SearchActivityDSD.class, new Intent(app, SearchActivityDSD.class));
        // A restarted search screen rebuilds its history from the keywords of both searches.
        String history = texts(search.findViewById(R.id.fbl));
        assertTrue(history, history.contains("雪碧") && history.contains("芬达"));
        AppRun.click(search, R.id.clear_history);
        assertEquals(android.view.View.VISIBLE, search.findViewById(R.id.no_history_tv).getVisibility());
        // After the clear, a log row that belongs to another user keeps its userId, so clearing
        // only touches this account's history.
        assertEquals("u1001", AppRun.listed("searchLogs", "name", "纯净水", "userId"));
    }

    @Test
    public void addOnItemsShowEachActivitysGoodsAndPlusAddsToTheCartCount() throws Exception {
        // the activity tags the detail's 凑单 passes on
        List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> tabs = new ArrayList<>();
        // Two flag beans give the ViewPager two pages, in this order.
        tabs.add(new NewDsdProdDetailRespEntity.DataBean.FlagVoListBean("满减", "满10箱享9.5折", "2", true, "431", "430", "1"));
        tabs.add(new NewDsdProdDetailRespEntity.DataBean.FlagVoListBean("买赠", "买5箱赠1箱", "2", false, "433", "432", "1"));
        Intent intent = new Intent(app, OrderMergeForDicountActivity.class);
        // The cast is needed because putExtra takes a Serializable; ArrayList implements it.
        intent.putExtra("OrderMergeForDicountActivity_TAB_KEY", (Serializable) tabs);
        Activity merge = AppRun.start(OrderMergeForDicountActivity.class, intent);
        android.view.View page = AppRun.currentPage(merge);
        // Laying out the page creates the RecyclerView rows, so there are views to read.
        AppRun.layOut(page);
        String shown = texts(page);
        assertTrue(shown, shown.contains("可口可乐 2L*6") && shown.contains("芬达 330ml*24"));
        assertFalse(shown, shown.contains("美汁源"));
        // the row of 可口可乐 330ml*24 shows its 2 in the cart; + makes it 3
        assertEquals("2", AppRun.texts(page, R.id.list_item_product_sp_num).get(0));
        AppRun.tap(AppRun.views(page, R.id.list_item_product_sp_jia).get(0));
        // The + tap updates the server's dsdCart row for that SKU, taking its amount from 2 to 3.
        assertEquals("3", AppRun.listed("dsdCart", "skuId", "SKU201", "amount"));

        ((androidx.viewpager.widget.ViewPager) merge.findViewById(R.id.viewPager)).setCurrentItem(1);
        // Lets the page switch and its goods load before the page is read again.
        AppRun.settle();
        // The current page is fetched again because the earlier reference is still the first tab.
        page = AppRun.currentPage(merge);
        AppRun.layOut(page);
        shown = texts(page);
        assertTrue(shown, shown.contains("美汁源果粒橙 420ml*15") && shown.contains("美汁源果粒橙 1.25L*12"));
        assertFalse(shown, shown.contains("可口可乐 2L*6"));
    }
}
