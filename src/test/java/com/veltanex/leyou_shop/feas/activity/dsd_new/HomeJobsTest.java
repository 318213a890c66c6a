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

/** New-DSD home jobs: search (HOME-07) and the add-on items for a discount tier (HOME-14). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void dsdSearchShowsHistoryThenTheGoodsAndOpensOne() throws Exception {
        SearchActivityDSD search = AppRun.start(SearchActivityDSD.class, new Intent(app, SearchActivityDSD.class));
        String history = texts(search.findViewById(R.id.fbl));
        assertTrue(history, history.contains("可乐") && history.contains("纯净水"));

        AppRun.type(search, R.id.search_edit, "雪碧");
        ((TextView) search.findViewById(R.id.search_edit)).onEditorAction(EditorInfo.IME_ACTION_SEARCH);
        AppRun.settle();
        RecyclerView results = search.findViewById(R.id.search_list_view);
        String found = texts(results);
        assertTrue(found, found.contains("雪碧 330ml*24"));
        assertFalse(found, found.contains("可口可乐"));

        results.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(ProductDetailActivityDSD.class.getName(), open.getComponent().getClassName());
        assertEquals("202", open.getStringExtra("id"));
        assertEquals("雪碧", open.getStringExtra("keyword"));
    }

    @Test
    public void addOnItemsShowTheTierAndItsGoods() throws Exception {
        // the activity tags the detail's 凑单 passes on
        NewDsdProdDetailRespEntity.DataBean.FlagVoListBean flag = new NewDsdProdDetailRespEntity.DataBean.FlagVoListBean(
                "满减", "满10箱享9.5折", "2", true, "431", "430", "1");
        List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> tabs = new ArrayList<>();
        tabs.add(flag);
        Intent intent = new Intent(app, OrderMergeForDicountActivity.class);
        intent.putExtra("OrderMergeForDicountActivity_TAB_KEY", (Serializable) tabs);
        Activity merge = AppRun.start(OrderMergeForDicountActivity.class, intent);
        String shown = texts(merge.findViewById(android.R.id.content));
        assertTrue(shown.contains("可口可乐 330ml*24"));
    }
}
