package com.veltanex.leyou_shop.feas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Home jobs on the screens of this package: search (HOME-06) and the message center (HOME-18). */
@RunWith(RobolectricTestRunner.class)
public class HomeJobsTest {

    @Before
    public void setUp() throws Exception {
        AppRun.login();
    }

    private static String texts(View view) {
        StringBuilder out = new StringBuilder();
        if (view instanceof TextView && view.getVisibility() == View.VISIBLE) {
            out.append(((TextView) view).getText()).append('|');
        }
        if (view instanceof ViewGroup && view.getVisibility() == View.VISIBLE) {
            for (int i = 0; i < ((ViewGroup) view).getChildCount(); i++) {
                out.append(texts(((ViewGroup) view).getChildAt(i)));
            }
        }
        return out.toString();
    }

    @Test
    public void searchShowsHistoryThenTheGoodsOfTheKeyword() throws Exception {
        Activity search = AppRun.start(SearchActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), SearchActivity.class));
        String history = texts(search.findViewById(R.id.fbl));
        assertTrue(history.contains("示例名称二"));

        AppRun.type(search, R.id.search_edit, "可乐");
        AppRun.settle();
        assertTrue(texts(search.findViewById(R.id.search_list_view)).contains("经典可乐 330ml×24"));
    }

    @Test
    public void messageCenterListsTheKindsAndOpensTheirDetails() throws Exception {
        Activity center = AppRun.start(MessageNotificationActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), MessageNotificationActivity.class));
        ListView list = center.findViewById(R.id.message_list);
        String rows = texts(list);
        assertTrue(rows.contains("订单消息") && rows.contains("活动消息"));

        list.getChildAt(0).findViewById(R.id.items_layout).performClick();
        Activity details = AppRun.follow(center);
        assertEquals(MessageDetailsActivity.class, details.getClass());
        assertTrue(texts(details.findViewById(android.R.id.content)).contains("您的订单DD20240528001正在配送"));
    }
}
