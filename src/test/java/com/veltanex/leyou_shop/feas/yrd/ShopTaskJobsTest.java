/*
 * Tests shop display tasks from the task list to the detail page, then photos, then submit, and
 * checks how the list and a past task look afterwards. setUp starts the server and calls
 * AppRun.shareExternalFiles before any screen opens. firstList searches the window's view tree for
 * the list to read, because the test looks it up by type rather than by id. The detail page checks
 * the shop-head photo before the content photos, and only then sends the submit request. The
 * fields of that request are read back from the server's log.
 */
package com.veltanex.leyou_shop.feas.yrd;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.takePhoto;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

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

/** Tasks & points jobs: shop display tasks (YRD). */
@RunWith(RobolectricTestRunner.class)
public class ShopTaskJobsTest {

    /**
     * Application context, used to build the intents that start activities.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        AppRun.shareExternalFiles();
    }

    /**
     * Depth-first search that returns the first ListView being shown, skipping hidden ones, or
     * null when the tree has none.
     */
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

    @Test
    public void shopTasksListOpensDetailWhichNeedsTheShopHeadAndContentPhotosThenSubmits() throws Exception {
        AppRun.login();
        ShopTaskActivity tasks = AppRun.start(ShopTaskActivity.class, new Intent(app, ShopTaskActivity.class));
        // Starting the page requests the task list.
        assertTrue(sent("api/cola/app/user/yrd/task/list") > 0);
        ListView lv = firstList(tasks.getWindow().getDecorView());
        // populateItems makes the row views so that getChildAt can read them.
        shadowOf(lv).populateItems();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("收银台陈列任务", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_task_title)).getText().toString());
        lv.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        // Tapping row 0 starts the detail with task id yt1 as its extra.
        assertEquals("yt1", open.getStringExtra("TaskDetailActivity_ID_EXTRA_KEY"));

        YrdTaskDetailActivity detail = AppRun.start(YrdTaskDetailActivity.class, open);
        assertEquals("货架端架陈列任务", ((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString());
        AppRun.click(detail, R.id.bt_sbumit);
        // The head photo is checked first, so an empty page is refused for it.
        assertEquals("请拍摄门头照", toast());
        AppRun.click(detail, R.id.iv_mentou_pic);
        // takePhoto supplies the camera result for the detail page.
        takePhoto(detail);
        AppRun.click(detail, R.id.bt_sbumit);
        assertEquals("请拍摄任务要求内容", toast());
        androidx.recyclerview.widget.RecyclerView content = detail.findViewById(R.id.recv_task_shot_content);
        layOut(content, 2000);
        // Each content cell reuses the iv_mentou_pic id, and tapping cell 0 takes that cell's
        // photo.
        content.getChildAt(0).findViewById(R.id.iv_mentou_pic).performClick();
        takePhoto(detail);
        AppRun.click(detail, R.id.bt_sbumit);
        // last returns the most recent request to the submit path. Both image fields hold saved
        // .png files.
        StandInServer.Request submit = last("api/cola/app/user/yrd/task/submit");
        assertTrue(submit.field("headImg").endsWith(".png"));
        assertTrue(submit.field("taskImg").endsWith(".png"));
        assertEquals("提交成功", toast());
        assertTrue(detail.isFinishing());
        // the list is asked again: the task awaits its check
        shadowOf(lv).populateItems();
        assertEquals("待审核", ((TextView) lv.getChildAt(0).findViewById(R.id.tv_task_status)).getText().toString());
        // another shop has no store tasks of its own
        AppRun.login("13800000008");
        tasks = AppRun.start(ShopTaskActivity.class, new Intent(app, ShopTaskActivity.class));
        assertEquals(0, firstList(tasks.getWindow().getDecorView()).getAdapter().getCount());

        // a history task (by its user task id) shows its review
        YrdTaskDetailActivity refused = AppRun.start(YrdTaskDetailActivity.class, new Intent(app, YrdTaskDetailActivity.class)
                .putExtra("TaskDetailActivity_ID_EXTRA_KEY", "yu4").putExtra("TaskDetailActivity_TYPE_EXTRA_KEY", "1"));
        assertEquals("5月收银台陈列任务", ((TextView) refused.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("不合格原因：门头照不清晰，请重新拍摄", ((TextView) refused.findViewById(R.id.tv_wrong_reason)).getText().toString());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.bt_re_sbumit).getVisibility());
    }

    @Test
    public void aDetailThatFailedToLoadIsAskedAgainOnSubmitThenTheTaskSubmits() throws Exception {
        AppRun.login();
        // Only the first detail request fails, so the page opens without its task data.
        AppRun.server().answerOnce("api/cola/app/user/yrd/task/detail", "{\"code\":1,\"message\":\"网络繁忙\"}");
        YrdTaskDetailActivity detail = AppRun.start(YrdTaskDetailActivity.class, new Intent(app, YrdTaskDetailActivity.class)
                .putExtra("TaskDetailActivity_ID_EXTRA_KEY", "yt1"));
        AppRun.click(detail, R.id.iv_mentou_pic);
        takePhoto(detail);
        androidx.recyclerview.widget.RecyclerView content = detail.findViewById(R.id.recv_task_shot_content);
        layOut(content, 2000);
        content.getChildAt(0).findViewById(R.id.iv_mentou_pic).performClick();
        takePhoto(detail);
        // With the detail missing, the first submit loads the detail again instead of sending, so
        // the name appears. The second submit then sends.
        AppRun.click(detail, R.id.bt_sbumit);
        assertEquals("货架端架陈列任务", ((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString());
        AppRun.click(detail, R.id.bt_sbumit);
        assertEquals("提交成功", toast());
        assertTrue(detail.isFinishing());
    }
}
