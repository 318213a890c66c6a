package com.veltanex.leyou_shop.feas.jpush;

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

/** MISC-02: a tapped notification goes through the start screens and lands on its target. */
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
    public void anActivityPushOpensThePackagesAfterTheStart() throws Exception {
        Intent intent = new Intent(app, JpushNotificationClickOpenedActivity.class);
        intent.putExtra("JMessageExtra", "{\"msg_id\":\"9001\",\"rom_type\":1,\"n_title\":\"活动\",\"n_content\":\"新套餐\",\"n_extras\":{\"type\":\"6\"}}");
        Activity last = AppRun.follow(AppRun.start(JpushNotificationClickOpenedActivity.class, intent));
        assertEquals(com.veltanex.leyou_shop.feas.activity.product.ActivityPackageActivity.class, last.getClass());
    }
}
