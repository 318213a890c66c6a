package com.veltanex.leyou_shop.feas.yrd;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Tasks & points jobs TASK-13/14: shop display tasks (YRD). */
@RunWith(RobolectricTestRunner.class)
public class ShopTaskJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private boolean sent(String path) {
        for (StandInServer.Request r : server.requests()) {
            if (r.path.replaceFirst("^/", "").equals(path)) {
                return true;
            }
        }
        return false;
    }

    private static ListView firstList(View v) {
        if (v instanceof ListView && v.isShown()) {
            return (ListView) v;
        }
        if (v instanceof ViewGroup) {
            for (int i = 0; i < ((ViewGroup) v).getChildCount(); i++) {
                ListView found = firstList(((ViewGroup) v).getChildAt(i));
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }

    private static String toast() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_info)).getText().toString();
    }

    @Test
    public void shopTasksListOpensDetailWhichAsksForTheShopHeadPhoto() throws Exception {
        ShopTaskActivity tasks = AppRun.start(ShopTaskActivity.class, new Intent(app, ShopTaskActivity.class));
        assertTrue(sent("api/cola/app/user/yrd/task/list"));
        ListView lv = firstList(tasks.getWindow().getDecorView());
        shadowOf(lv).populateItems();
        assertEquals("货架端架陈列任务", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_task_title)).getText().toString());
        lv.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals("yt1", open.getStringExtra("TaskDetailActivity_ID_EXTRA_KEY"));

        YrdTaskDetailActivity detail = AppRun.start(YrdTaskDetailActivity.class, open);
        assertEquals("货架端架陈列任务", ((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString());
        AppRun.click(detail, R.id.bt_sbumit);
        assertEquals("请拍摄门头照", toast());
    }
}
