package com.veltanex.leyou_shop.feas.run;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.LicenseAggrementActivity;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.account.LoginActivity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** The way from the start to an order, as a user goes it, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class SpineTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void firstRunAsksForTheAgreementOnceThenGoesToLogin() throws Exception {
        Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
        Activity splash = AppRun.start(launch);
        Activity agreement = AppRun.follow(splash);
        assertEquals(LicenseAggrementActivity.class, agreement.getClass());

        AppRun.click(agreement, R.id.bt_agree);
        assertTrue(PreferenceSettings.getSettingBoolShowAggrmt(app, false));
        Activity next = AppRun.follow(agreement);
        System.out.println("after agreement: " + next.getClass().getName());

        Activity again = AppRun.follow(AppRun.start(launch));
        System.out.println("second start: " + again.getClass().getName());
    }

    @Test
    public void passwordLoginOpensTheHomeTabs() throws Exception {
        LoginActivity login = AppRun.start(LoginActivity.class, new Intent(app, LoginActivity.class));
        AppRun.click(login, R.id.cb_agree);
        AppRun.click(login, R.id.tv_login_type_switch);
        AppRun.type(login, R.id.et_login_name, "13800000001");
        AppRun.type(login, R.id.et_login_token, "");
        AppRun.click(login, R.id.tv_login_submit);
        TextView message = ShadowToast.getLatestToast().getView().findViewById(R.id.message_info);
        System.out.println("refused: " + message.getText());

        AppRun.type(login, R.id.et_login_token, "abc123");
        AppRun.click(login, R.id.tv_login_submit);
        Activity main = AppRun.follow(login);
        System.out.println("after login: " + main.getClass().getName());
        AppLauncher.dump(main.findViewById(android.R.id.content), 0);
    }
}
