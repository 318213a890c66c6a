/*
 * Starts the push-click activity with a notification payload of type 6, then follows each screen
 * it starts and checks that the last one is the activity package screen.
 */
package com.veltanex.leyou_shop.feas.jpush;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** A tapped notification goes through the start screens and lands on its target. */
@RunWith(RobolectricTestRunner.class)
public class MiscJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        // Only the logged-in state is needed here; the returned activity is not kept.
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void anActivityPushOpensThePackagesAfterTheStart() throws Exception {
        Intent intent = new Intent(app, JpushNotificationClickOpenedActivity.class);
        // The payload rides as JSON in the JMessageExtra extra, and n_extras.type 6 is what routes
        // it to the package screen.
        intent.putExtra("JMessageExtra", "{\"msg_id\":\"9001\",\"rom_type\":1,\"n_title\":\"活动\",\"n_content\":\"新套餐\",\"n_extras\":{\"type\":\"6\"}}");
        // follow walks each started activity in turn and returns the one where the chain stops.
        Activity last = AppRun.follow(AppRun.start(JpushNotificationClickOpenedActivity.class, intent));
        assertEquals(com.veltanex.leyou_shop.feas.activity.product.ActivityPackageActivity.class, last.getClass());
    }
}
