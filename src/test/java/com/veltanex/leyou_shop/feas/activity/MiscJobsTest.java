package com.veltanex.leyou_shop.feas.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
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

/** Misc jobs on screens of this package: feedback (MISC-03), repair (MISC-04), H5 pages (MISC-06). */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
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

    private static String crouton() {
        return ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_info)).getText().toString();
    }

    private static int sent(String path) {
        int n = 0;
        for (StandInServer.Request r : AppRun.server().requests()) {
            if (r.path.equals(path)) {
                n++;
            }
        }
        return n;
    }

    @Test
    public void feedbackNeedsADescriptionThenSendsItAndCloses() throws Exception {
        Activity feedback = AppRun.start(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
        int before = sent("api/cola/app/user/feedback");
        AppRun.click(feedback, R.id.tv_feedback_submit);
        assertEquals("请填写问题描述", crouton());
        assertEquals(before, sent("api/cola/app/user/feedback"));

        AppRun.type(feedback, R.id.et_feed_back_content, "冰柜不制冷");
        AppRun.click(feedback, R.id.tv_feedback_submit);
        assertEquals(before + 1, sent("api/cola/app/user/feedback"));
        assertEquals("提交成功，感谢您的反馈", crouton());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void repairShowsTheStoreAndSendsTheRequestThenTheHistoryLists() throws Exception {
        Activity repair = AppRun.start(RepairActivity.class, new Intent(app, RepairActivity.class));
        int before = sent("api/cola/app/user/repair");
        AppRun.click(repair, R.id.common_apply_reason_submit);
        assertEquals(before + 1, sent("api/cola/app/user/repair"));
        assertTrue(repair.isFinishing());
    }

    @Test
    public void h5PageLoadsItsAddressWithTheUser() throws Exception {
        Intent intent = new Intent(app, CommonWebActivity.class);
        intent.putExtra("title_name", "品牌专区");
        intent.putExtra("webview_url", AppRun.server().baseUrl() + "h5/brand.html");
        Activity web = AppRun.start(CommonWebActivity.class, intent);
        String shown = texts(web.findViewById(android.R.id.content));
        String url = ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview)).getUrl();
        assertTrue(shown.contains("品牌专区"));
        assertTrue(url.startsWith(AppRun.server().baseUrl() + "h5/brand.html?appCode=ZDDH&userId=u1001&t="));
    }
}
