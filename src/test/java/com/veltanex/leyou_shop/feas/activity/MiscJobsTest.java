/*
 * Each test starts logged in and drives the feedback, repair and H5 web screens through AppRun,
 * then checks the server's request counts, the toasts and what the screens show. sent(path) counts
 * every matching request of the run, so each test reads a count before acting and compares against
 * it afterwards.
 */
package com.veltanex.leyou_shop.feas.activity;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Misc jobs on screens of this package: feedback, repair, H5 pages. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    /**
     * The application context, set in setUp and used to build the intents that start each screen.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        // Every test begins under the default seeded login; the H5 test relies on it for
        // userId=u1001 in the page address.
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void feedbackNeedsADescriptionThenSendsItAndCloses() throws Exception {
        Activity feedback = AppRun.start(FeedBackActivity.class, new Intent(app, FeedBackActivity.class));
        // Taken before any tap, so the later comparisons count only what this test sends.
        int before = sent("api/cola/app/user/feedback");
        // With no description the submit is refused: a toast, and the request count stays where it
        // was.
        AppRun.click(feedback, R.id.tv_feedback_submit);
        assertEquals("请填写问题描述", toast());
        assertEquals(before, sent("api/cola/app/user/feedback"));

        // Once a description is typed, one submit sends exactly one request, toasts thanks and
        // closes the screen.
        AppRun.type(feedback, R.id.et_feed_back_content, "冰柜不制冷");
        AppRun.click(feedback, R.id.tv_feedback_submit);
        assertEquals(before + 1, sent("api/cola/app/user/feedback"));
        assertEquals("提交成功，感谢您的反馈", toast());
        assertTrue(feedback.isFinishing());
    }

    @Test
    public void repairShowsTheStoreAndSendsTheRequestThenTheHistoryLists() throws Exception {
        Activity repair = AppRun.start(RepairActivity.class, new Intent(app, RepairActivity.class));
        // The repair submit needs nothing typed: one request goes out and the screen finishes.
        int before = sent("api/cola/app/user/repair");
        AppRun.click(repair, R.id.common_apply_reason_submit);
        assertEquals(before + 1, sent("api/cola/app/user/repair"));
        assertTrue(repair.isFinishing());
        // no device was chosen: the request recorded names none
        assertEquals("", AppRun.listed("repairs", "status", "待受理", "assetNumber"));
        // another shop's request is its own, and its history lists only its own
        AppRun.login("13800000008");
        // A repair submitted under 13800000008's login, so its history belongs to that shop.
        AppRun.click(AppRun.start(RepairActivity.class, new Intent(app, RepairActivity.class)), R.id.common_apply_reason_submit);
        Activity history = AppRun.start(GeneralContainerActivity.class, new Intent(app, GeneralContainerActivity.class)
                .putExtra("key_class", com.veltanex.leyou_shop.feas.fragment.RepairHistoryFragment.class.getName()));
        // Reads every text under the content view, so the check covers the whole history page.
        String shown = texts(history.findViewById(android.R.id.content));
        // Only this shop's store name may appear; the other shop's name is 01's, whose request
        // came first.
        assertTrue(shown, shown.contains("万家福超市") && !shown.contains("鑫源便利店"));
    }

    @Test
    public void h5PageLoadsItsAddressWithTheUser() throws Exception {
        Intent intent = new Intent(app, CommonWebActivity.class);
        intent.putExtra("title_name", "品牌专区");
        intent.putExtra("webview_url", AppRun.server().baseUrl() + "h5/brand.html");
        Activity web = AppRun.start(CommonWebActivity.class, intent);
        String shown = texts(web.findViewById(android.R.id.content));
        // The loaded address, read back from the web view, is compared with the one passed in.
        String url = ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview)).getUrl();
        assertTrue(shown.contains("品牌专区"));
        // The user query is appended to the given address; only its prefix is fixed, because the
        // value after t= is not checked.
        assertTrue(url.startsWith(AppRun.server().baseUrl() + "h5/brand.html?appCode=ZDDH&userId=u1001&t="));
    }
}
