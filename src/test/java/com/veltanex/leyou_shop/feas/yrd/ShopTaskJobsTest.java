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
    public void setUp() throws Exception {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // as on a device, the app's own external files lie under the external storage its file provider shares
        java.io.File dir = app.getExternalFilesDir(null);
        while (!dir.getName().equals("Android")) {
            dir = dir.getParentFile();
        }
        org.robolectric.shadows.ShadowEnvironment.setExternalStorageDirectory(dir.getParentFile().toPath());
        java.lang.reflect.Field cache = androidx.core.content.FileProvider.class.getDeclaredField("sCache");
        cache.setAccessible(true);
        ((java.util.Map<?, ?>) cache.get(null)).clear();
    }

    /** Gives the screen the photo its camera call asked for: writes a picture to the path the app chose. */
    private static void takePhoto(android.app.Activity activity) throws Exception {
        Intent camera = shadowOf(activity).getNextStartedActivityForResult().intent;
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        java.io.File newest = null;
        for (java.io.File f : activity.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES).listFiles()) {
            if (f.getName().startsWith("JPEG_") && (newest == null || f.lastModified() >= newest.lastModified())) {
                newest = f;
            }
        }
        android.graphics.Bitmap bmp = android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888);
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(newest)) {
            bmp.compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        shadowOf(activity).receiveResult(camera, android.app.Activity.RESULT_OK, null);
        AppRun.settle();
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
    public void shopTasksListOpensDetailWhichNeedsTheShopHeadAndContentPhotosThenSubmits() throws Exception {
        ShopTaskActivity tasks = AppRun.start(ShopTaskActivity.class, new Intent(app, ShopTaskActivity.class));
        assertTrue(sent("api/cola/app/user/yrd/task/list"));
        ListView lv = firstList(tasks.getWindow().getDecorView());
        shadowOf(lv).populateItems();
        assertEquals(2, lv.getAdapter().getCount());
        assertEquals("收银台陈列任务", ((TextView) lv.getChildAt(1).findViewById(R.id.tv_task_title)).getText().toString());
        lv.getChildAt(0).performClick();
        Intent open = AppRun.nextStarted();
        assertEquals("yt1", open.getStringExtra("TaskDetailActivity_ID_EXTRA_KEY"));

        YrdTaskDetailActivity detail = AppRun.start(YrdTaskDetailActivity.class, open);
        assertEquals("货架端架陈列任务", ((TextView) detail.findViewById(R.id.tv_task_name)).getText().toString());
        AppRun.click(detail, R.id.bt_sbumit);
        assertEquals("请拍摄门头照", toast());
        AppRun.click(detail, R.id.iv_mentou_pic);
        takePhoto(detail);
        AppRun.click(detail, R.id.bt_sbumit);
        assertEquals("请拍摄任务要求内容", toast());
        androidx.recyclerview.widget.RecyclerView content = detail.findViewById(R.id.recv_task_shot_content);
        content.measure(View.MeasureSpec.makeMeasureSpec(1080, View.MeasureSpec.EXACTLY), View.MeasureSpec.makeMeasureSpec(2000, View.MeasureSpec.AT_MOST));
        content.layout(0, 0, 1080, 2000);
        content.getChildAt(0).findViewById(R.id.iv_mentou_pic).performClick();
        takePhoto(detail);
        AppRun.click(detail, R.id.bt_sbumit);
        StandInServer.Request submit = null;
        for (StandInServer.Request r : server.requests()) {
            if (r.path.endsWith("api/cola/app/user/yrd/task/submit")) {
                submit = r;
            }
        }
        assertTrue(submit.field("headImg").endsWith(".png"));
        assertTrue(submit.field("taskImg").endsWith(".png"));
        assertEquals("提交成功", toast());
        assertTrue(detail.isFinishing());

        // a history task (by its user task id) shows its review
        YrdTaskDetailActivity refused = AppRun.start(YrdTaskDetailActivity.class, new Intent(app, YrdTaskDetailActivity.class)
                .putExtra("TaskDetailActivity_ID_EXTRA_KEY", "yu4").putExtra("TaskDetailActivity_TYPE_EXTRA_KEY", "1"));
        assertEquals("5月收银台陈列任务", ((TextView) refused.findViewById(R.id.tv_task_name)).getText().toString());
        assertEquals("不合格原因：门头照不清晰，请重新拍摄", ((TextView) refused.findViewById(R.id.tv_wrong_reason)).getText().toString());
        assertEquals(View.VISIBLE, refused.findViewById(R.id.bt_re_sbumit).getVisibility());
    }
}
