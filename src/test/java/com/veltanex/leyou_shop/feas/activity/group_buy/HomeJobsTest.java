/*
 * Logs in with the default account and opens the group-buy list, then checks that a seeded
 * activity is listed and that tapping the first row starts the detail screen with that activity's
 * good id.
 */
package com.veltanex.leyou_shop.feas.activity.group_buy;

import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The group-buy activities list; an activity opens the detail of its first good. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
    }

    @Test
    public void groupBuyListsTheActivitiesAndOpensOne() throws Exception {
        Activity groupBuy = AppRun.start(GroupBuyActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), GroupBuyActivity.class));
        String shown = texts(groupBuy.findViewById(R.id.group_buy_list_view));
        assertTrue(shown.contains("经典可乐 330ml×24"));

        ((RecyclerView) groupBuy.findViewById(R.id.group_buy_list_view)).getChildAt(0).performClick();
        // The click only queues the detail's intent; it is read here without starting the screen.
        Intent open = AppRun.nextStarted();
        assertEquals(GroupBuyDetailActivity.class.getName(), open.getComponent().getClassName());
        // sku11 is the first activity's good, the same id the ended-group test opens directly.
        assertEquals("sku11", open.getStringExtra("sku_id"));
    }
}
