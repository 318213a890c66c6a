/*
 * Drives the questionnaire flow end to end under Robolectric. The list screen asks the server for
 * surveys for the customer number stored in preferences. A row opens the common web page for that
 * survey, and the page's JavaScript bridge reports a submission. The thank-you screen then leads
 * on to the coupons. setUp gets the server and stores the customer number before each test, so
 * every request, URL and field check can expect that number.
 */
package com.veltanex.leyou_shop.feas.activity.wj;

import static com.veltanex.leyou_shop.feas.run.AppRun.innerWebView;
import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The customer questionnaires, the survey page, and its thank-you screen. */
@RunWith(RobolectricTestRunner.class)
public class QuestionnaireJobsTest {

    /**
     * Path of the survey list request; last(LIST) reads the most recent request sent to it.
     */
    private static final String LIST = "api/cola/app/question/survey/list";

    private Context app;
    /**
     * Taken afresh in setUp; the empty-list test queues a one-off answer on it before the activity
     * starts.
     */
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // Both the list request and the survey page URL carry this number, so the assertions below
        // compare against it.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    /**
     * Finds the survey list and lays it out with AppRun.layOut at 3000 before it is read; the
     * click below needs a view holder at position 0.
     */
    private static RecyclerView rows(Activity activity) {
        RecyclerView list = activity.findViewById(R.id.rv_view);
        layOut(list, 3000);
        return list;
    }

    @Test
    public void aSurveyIsFilledOnItsPageAndTheThankYouLeadsToTheCoupons() throws Exception {
        QuestionnaireActivity list = AppRun.start(QuestionnaireActivity.class, new Intent(app, QuestionnaireActivity.class));
        StandInServer.Request asked = last(LIST);
        // The request fields are compared only when the body was sent unencrypted, since an
        // encrypted body has no readable fields.
        if (!asked.encrypted) {
            assertEquals("C100001", asked.field("customerId"));
            assertEquals("1", asked.field("pageNum"));
        }
        RecyclerView rv = rows(list);
        assertEquals(2, rv.getAdapter().getItemCount());
        // texts joins the row texts with '|', so the first row must begin with title, period and
        // reward; on failure the whole joined text is the message.
        assertTrue(texts(rv), texts(rv).startsWith("门店满意度调查|2024-06-01-2024-12-31|参与奖励：10元代金券|"));
        assertEquals(View.GONE, list.findViewById(R.id.tv_no_data).getVisibility());

        // Clicking the first row should start CommonWebActivity with that survey's id in the wj_id
        // extra.
        rv.findViewHolderForAdapterPosition(0).itemView.performClick();
        Intent open = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("Q1", open.getStringExtra("wj_id"));

        // the survey page loads for this survey and this shop, then reports the submission
        Activity web = AppRun.start(open);
        String url = ((com.tencent.smtt.sdk.WebView) web.findViewById(R.id.webview)).getUrl();
        assertTrue(url, url.contains("index.html?id=Q1&customerCode=C100001"));
        // Gets the object registered as the "AndroidWebView" JavaScript interface on the inner
        // platform WebView, the same object a page script would call.
        Object bridge = shadowOf(innerWebView(web.findViewById(R.id.webview))).getJavascriptInterface("AndroidWebView");
        // The bridge is reached by reflection, and setAccessible lets a non-public bridge class
        // still be invoked.
        java.lang.reflect.Method submitted = bridge.getClass().getMethod("submitSuccess", String.class);
        submitted.setAccessible(true);
        submitted.invoke(bridge, "10元代金券");
        // Settling runs the posted work before the finishing and next-start checks.
        AppRun.settle();
        assertTrue(web.isFinishing());
        Intent thanks = AppRun.nextStarted();
        assertEquals(QuestionnaireSubStatusActivity.class.getName(), thanks.getComponent().getClassName());

        QuestionnaireSubStatusActivity status = (QuestionnaireSubStatusActivity) AppRun.start(thanks);
        // The reward string passed to submitSuccess reaches the thank-you screen and is shown
        // prefixed with 获得.
        assertEquals("获得10元代金券", ((TextView) status.findViewById(R.id.wj_reward_participation)).getText().toString());
        AppRun.click(status, R.id.btn_see_reward);
        assertEquals("com.veltanex.leyou_shop.feas.activity.RebateCouponActivity",
                AppRun.nextStarted().getComponent().getClassName());
        assertTrue(status.isFinishing());
        // Seeing the reward closes both the thank-you screen and the questionnaire list behind it.
        assertTrue(list.isFinishing());
    }

    @Test
    public void noSurveysShowTheEmptyNoteAndContinuingKeepsTheList() {
        // Queued before the start because the list request goes out as the activity starts;
        // answerOnce covers only the next matching request.
        server.answerOnce(LIST, "{\"data\":[]}");
        QuestionnaireActivity list = AppRun.start(QuestionnaireActivity.class, new Intent(app, QuestionnaireActivity.class));
        assertEquals(0, rows(list).getAdapter().getItemCount());
        assertEquals(View.VISIBLE, list.findViewById(R.id.tv_no_data).getVisibility());

        // Started with no extras, so there is no reward to show and its line is hidden.
        QuestionnaireSubStatusActivity status = AppRun.start(QuestionnaireSubStatusActivity.class,
                new Intent(app, QuestionnaireSubStatusActivity.class));
        assertEquals(View.GONE, status.findViewById(R.id.wj_reward_participation).getVisibility());
        AppRun.click(status, R.id.wj_continue);
        assertTrue(status.isFinishing());
        // Continuing closes only the thank-you screen and leaves the list open, unlike seeing the
        // reward.
        assertTrue(!list.isFinishing());
    }
}
