package com.veltanex.leyou_shop.feas.activity.seckill;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** HOME-16: the flash-sale sessions as tabs, the running session's goods, a good opens its sale. */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view.getVisibility() != View.VISIBLE) {
            return "";
        }
        if (view instanceof TextView) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void flashSaleShowsTheSessionsAndTheirGoods() throws Exception {
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), FlashSaleActivity.class);
        intent.putExtra("date", "2024-05-01");
        Activity sale = AppRun.start(FlashSaleActivity.class, intent);
        String shown = texts(sale.findViewById(android.R.id.content));
        assertTrue(shown.contains("抢购中"));
        assertTrue(shown.contains("经典可乐 330ml×24"));

        RecyclerView list = sale.findViewById(R.id.flash_sale_list_view);
        list.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(FlashSaleDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("sku11", open.getStringExtra("sku_id"));
    }
}
