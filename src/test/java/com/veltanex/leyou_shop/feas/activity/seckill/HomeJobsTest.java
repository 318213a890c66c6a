/*
 * Starts at the home screen that login returns and follows the flash-sale strip into
 * FlashSaleActivity, whose date extra picks the day shown. The test checks that the sessions
 * appear as two tabs with the running session's goods listed, and that a good opens its detail by
 * sku_id. It also checks that another date, given by Intent directly, lists that day's goods.
 */
package com.veltanex.leyou_shop.feas.activity.seckill;

import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The flash-sale sessions as tabs, the running session's goods, a good opens its sale. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Test
    public void flashSaleShowsTheSessionsOfTheHomeStripsDateAndTheirGoods() throws Exception {
        // login hands back the home activity, whose flash-sale strip must be visible before it can
        // be clicked.
        Activity main = AppRun.login();
        View strip = main.findViewById(R.id.flash_sale_layout);
        assertEquals(View.VISIBLE, strip.getVisibility());
        strip.performClick();
        Intent intent = AppRun.nextStarted();
        assertEquals(FlashSaleActivity.class.getName(), intent.getComponent().getClassName());
        // The strip passes the day it shows as the date extra, and FlashSaleActivity loads that
        // day's sessions.
        assertEquals("2024-06-20", intent.getStringExtra("date"));
        Activity sale = AppRun.start(intent);
        String shown = texts(sale.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("抢购中") && shown.contains("即将开始"));
        assertTrue(shown, shown.contains("经典可乐 330ml×24"));
        assertEquals(2, ((com.google.android.material.tabs.TabLayout) sale.findViewById(R.id.tab_layout)).getTabCount());

        RecyclerView list = sale.findViewById(R.id.flash_sale_list_view);
        list.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(FlashSaleDetailActivity.class.getName(), open.getComponent().getClassName());
        // The first good of the running session is sku11.
        assertEquals("sku11", open.getStringExtra("sku_id"));

        // another day: that day's sessions
        Intent next = new Intent(RuntimeEnvironment.getApplication(), FlashSaleActivity.class);
        next.putExtra("date", "2024-06-21");
        Activity tomorrow = AppRun.start(FlashSaleActivity.class, next);
        RecyclerView goods = tomorrow.findViewById(R.id.flash_sale_list_view);
        goods.getChildAt(0).performClick();
        // Changing only the date gives a different first good, sku31, so the list follows the
        // extra.
        assertEquals("sku31", AppRun.nextStarted().getStringExtra("sku_id"));
    }
}
