/*
 * Robolectric tests that log a seeded shop in through AppRun and then drive the Mine tab and the
 * settings screen it opens. They check the screens started, the toasts shown, the requests the
 * server records and what ends up in the app's preferences. Before each test, setUp logs in, takes
 * the server and records how many requests it already holds in seen. Calls to sent and last that
 * are passed seen therefore weigh only the requests the test itself causes. Some tests log other
 * seeded accounts in part way through, and settings() opens the settings screen directly instead
 * of through the gear.
 */
package com.veltanex.leyou_shop.feas.activity.setting;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.tapMenu;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.SplashActivity;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.base.GeneralContainerActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/** Settings jobs: the Mine tab, its settings screen and what it opens. */
@RunWith(RobolectricTestRunner.class)
public class SettingsJobsTest {

    /**
     * Application context, used to build intents, read string resources and read or write
     * preferences.
     */
    private Context app;
    private StandInServer server;
    /**
     * Count of server requests recorded just after login, passed to sent and last so the login's
     * own requests are left out.
     */
    private int seen;
    /**
     * The screen returned by the default login, whose tabs the Mine checks show and read.
     */
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = AppRun.login();
        server = AppRun.server();
        // Taken after login and not before, so the requests the login makes fall below the mark
        // and are not counted.
        seen = server.requests().size();
        app = RuntimeEnvironment.getApplication();
    }

    @Test
    public void theMineTabShowsTheShopItsOwnCountsAndPointsAndTheGearOpensSettings() throws Exception {
        // Tab index 3 is the one whose views the Mine checks read, such as the shop name and the
        // menu list.
        AppRun.showTab(main, 3);
        assertEquals("鑫源便利店", ((TextView) main.findViewById(R.id.tv_shop_name)).getText().toString());
        android.widget.ListView menus = main.findViewById(R.id.lv_mine_menus);
        // The default shop's menu list has 30 entries; the new-DSD shop below has 29, one fewer.
        assertEquals(30, menus.getAdapter().getCount());
        // the badges count the shop's own orders by state, the points are its own
        assertEquals("1", AppRun.text(main, R.id.red_tv_payment_wait_num));
        assertEquals("1", AppRun.text(main, R.id.red_tv_confirm_wait_num_dss));
        assertEquals("1", AppRun.text(main, R.id.red_tv_deleivery_wait_num));
        assertEquals("积分 120  ", AppRun.text(main, R.id.tv_intergral));

        // Robolectric does not really launch the next activity, so nextStarted hands back the
        // intent and only its target class is checked.
        main.findViewById(R.id.iv_settings).performClick();
        Intent next = AppRun.nextStarted();
        assertEquals(UserSysSettingActivity.class.getName(), next.getComponent().getClassName());

        // another shop (13800000003: one order delivering, one done) sees its own
        Activity other = AppRun.login("13800000003");
        // This login leaves a started intent behind; taking it off here keeps the next nextStarted
        // call about this test's own taps.
        AppRun.nextStarted();
        AppRun.showTab(other, 3);
        assertEquals("1", AppRun.text(other, R.id.red_tv_deleiverying_num));
        // Badges with nothing to count are INVISIBLE rather than GONE, so the check is on that
        // exact value.
        assertEquals(android.view.View.INVISIBLE, other.findViewById(R.id.red_tv_accept_wait_num).getVisibility());
        assertEquals(android.view.View.INVISIBLE, other.findViewById(R.id.red_tv_payment_wait_num).getVisibility());
        assertEquals("积分 0  ", AppRun.text(other, R.id.tv_intergral));

        // a new-DSD shop's Mine tab (TabMineNewFragment) lists the menus it opens: all but 直播券
        Activity dsd = AppRun.login("13800000004");
        AppRun.nextStarted();
        AppRun.showTab(dsd, 3);
        androidx.recyclerview.widget.RecyclerView dsdMenus = dsd.findViewById(R.id.lv_mine_menus);
        // A RecyclerView only binds the rows that fit, so it is laid out 20000 pixels tall to make
        // every menu row exist before texts reads them.
        AppRun.layOut(dsdMenus, 20000);
        assertEquals(29, dsdMenus.getAdapter().getItemCount());
        assertTrue(AppRun.texts(dsdMenus), AppRun.texts(dsdMenus).contains("|优惠券|") && !AppRun.texts(dsdMenus).contains("直播券"));
    }

    @Test
    public void aRegisteredShopOpensTheGatedMenusAShopUnderReviewIsToldToFinishFirst() throws Exception {
        AppRun.showTab(main, 3);
        // tapMenu finds the menu row by its label, so the check holds wherever the entry sits in
        // the list.
        tapMenu(main, "意见反馈");
        assertEquals(com.veltanex.leyou_shop.feas.activity.FeedBackActivity.class.getName(),
                AppRun.nextStarted().getComponent().getClassName());

        // the second seeded account (status 1, awaiting review) logs in; its first-login gift page aside
        Activity other = AppRun.login("13800000002");
        AppRun.nextStarted();
        AppRun.showTab(other, 3);
        assertEquals("城北便民超市", ((TextView) other.findViewById(R.id.tv_shop_name)).getText().toString());
        tapMenu(other, "意见反馈");
        // A null next intent means the tap opened no screen; the tip dialog is shown instead.
        assertNull(AppRun.nextStarted());
        // getLatestDialog is used rather than the AlertDialog variant, so any Dialog subclass
        // showing the tip is found.
        android.app.Dialog tip = org.robolectric.shadows.ShadowDialog.getLatestDialog();
        assertEquals(app.getString(R.string.plat_tip), ((TextView) tip.findViewById(R.id.txt_show)).getText().toString());
    }

    @Test
    public void aHeadPictureTakenWithTheCameraIsUploadedAndKeptOnTheProfile() throws Exception {
        AppRun.showTab(main, 3);
        main.findViewById(R.id.iv_user_head_pic).performClick();
        // settle runs the pending main-looper work, without which the choice popup would not yet
        // be shown.
        AppRun.settle();
        android.widget.PopupWindow choice = org.robolectric.Shadows.shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        android.widget.ListView choices = choice.getContentView().findViewById(R.id.lv_choices);
        // Position 0 is the choice that leads to the camera, as the intent checked below shows;
        // the dialog that follows must be confirmed before anything starts.
        choices.performItemClick(null, 0, 0);
        ShadowAlertDialog.getLatestAlertDialog().findViewById(R.id.btn_sure).performClick();

        // the camera gets a file of the app to write to, through the app's FileProvider
        Intent camera = AppRun.nextStarted();
        assertEquals(android.provider.MediaStore.ACTION_IMAGE_CAPTURE, camera.getAction());
        android.net.Uri output = camera.getParcelableExtra(android.provider.MediaStore.EXTRA_OUTPUT);
        assertEquals("com.veltanex.leyou_shop.feas.fileProvider", output.getAuthority());
        // The photo file is built from the URI's last path segment inside the app's external
        // Pictures directory, then a 40 by 40 JPEG is written there to play the camera's part.
        java.io.File photo = new java.io.File(app.getExternalFilesDir(android.os.Environment.DIRECTORY_PICTURES),
                output.getLastPathSegment());
        try (java.io.FileOutputStream out = new java.io.FileOutputStream(photo)) {
            android.graphics.Bitmap.createBitmap(40, 40, android.graphics.Bitmap.Config.ARGB_8888)
                    .compress(android.graphics.Bitmap.CompressFormat.JPEG, 90, out);
        }
        // Delivering RESULT_OK for the same intent makes the screen pick up the written file,
        // upload it and then edit the profile.
        org.robolectric.Shadows.shadowOf(main).receiveResult(camera, Activity.RESULT_OK, null);
        AppRun.settle();

        // The upload must happen before the profile edit, whose headImage field carries the
        // uploaded address under the server's img/upload path.
        assertTrue(sent("api/cola/app/common/file/upload", seen) > 0);
        String head = last("api/cola/app/user/profile/edit", seen).field("headImage");
        assertTrue(head, head.startsWith(server.baseUrl() + "img/upload"));
        assertEquals("修改成功", toast());
        // The same address must be stored in the server's first account record, proving the edit
        // reached the server and not only the screen.
        assertEquals(head, server.list("accounts").get(0).getAsJsonObject().get("headImage").getAsString());
    }

    @Test
    public void settingsOpenAboutUsTheAgreementAndThePrivacySwitch() throws Exception {
        UserSysSettingActivity settings = settings();
        AppRun.click(settings, R.id.rl_sys_setting_change_about);
        Intent about = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), about.getComponent().getClassName());
        // The about page opens in the web screen, its address passed in the webview_url extra.
        assertEquals(server.baseUrl() + "h5/about.html", about.getStringExtra("webview_url"));

        // the user agreement is the bundled PDF; the privacy policy is fetched from its host
        AppRun.click(settings, R.id.tv_user_protocol);
        // follow starts the activity the settings screen just asked for and returns it, so the
        // test can act on it.
        Activity agreement = AppRun.follow(settings);
        assertEquals(PDFDatabaseActivity.class, agreement.getClass());
        // toast() may be null when nothing was shown; the check fails only when a toast names
        // FileNotFoundException, meaning the bundled PDF could not be opened.
        String failed = toast();
        assertTrue(failed, failed == null || !failed.contains("FileNotFoundException"));

        AppRun.click(settings, R.id.tv_private_setting);
        Activity privacy = AppRun.follow(settings);
        assertEquals(PrivateSettingsActivity.class, privacy.getClass());
        AppRun.click(privacy, R.id.tv_check_private_pdf);
        AppRun.follow(privacy);
        // Exactly one fetch of the privacy PDF is made for one tap.
        assertEquals(1, sent("docs/privacy.pdf", seen));
        // saved to the screen's temporary file, a PDF
        java.io.File[] saved = privacy.getExternalFilesDir(android.os.Environment.DIRECTORY_DOWNLOADS).listFiles();
        // The last file listed in the Downloads directory is read as ASCII and must begin with the
        // PDF signature.
        assertTrue(new String(java.nio.file.Files.readAllBytes(saved[saved.length - 1].toPath()), "US-ASCII").startsWith("%PDF-"));
        AppRun.click(privacy, R.id.tv_personalized_rec_push_set);
        Activity rec = AppRun.follow(privacy);
        assertEquals(CheckBoxPersonnalRecmendSetActivity.class, rec.getClass());
        // With a default of true, this confirms the switch starts on, so the tap below is what
        // turns it off.
        assertTrue(PreferenceSettings.getSettingBoolean(app, PreferenceSettings.SettingsField.IS_OPEN_REC, true));
        AppRun.click(rec, R.id.view_switch_bt);
        assertEquals("设置成功", toast());
        assertFalse(PreferenceSettings.getSettingBoolean(app, PreferenceSettings.SettingsField.IS_OPEN_REC, true));
    }

    @Test
    public void checkForUpdateSaysItIsTheLatestOrOffersTheNewVersion() throws Exception {
        UserSysSettingActivity settings = settings();
        assertEquals("1.0.0", ((TextView) settings.findViewById(R.id.tv_sys_setting_up_version)).getText().toString());
        AppRun.click(settings, R.id.ll_sys_setting_up_version);
        // The version the screen shows is the one sent in the update check.
        assertEquals("1.0.0", last("api/cola/app/common/checkUpdate", seen).field("version"));
        assertEquals("版本已是最新", toast());

        // answerOnce overrides only the next checkUpdate reply, with a higher version, so this
        // second click shows the update dialog with the reply's description.
        server.answerOnce("api/cola/app/common/checkUpdate", "{\"data\": {\"isForce\": \"0\", "
                + "\"description\": \"发现新版本 9.9.9\", \"url\": \"$baseapp.apk\", \"version\": \"9.9.9\"}}");
        AppRun.click(settings, R.id.ll_sys_setting_up_version);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("发现新版本 9.9.9", ((TextView) dialog.findViewById(R.id.txt_show)).getText().toString());
    }

    @Test
    public void changingThePasswordChecksBothThenOnlyTheNewOneLogsIn() throws Exception {
        UserSysSettingActivity settings = settings();
        AppRun.click(settings, R.id.rl_sys_setting_change_pwd);
        Activity change = AppRun.follow(settings);
        assertEquals(GeneralContainerActivity.class, change.getClass());
        AppRun.type(change, R.id.old_pwd_et, "abc123");
        AppRun.type(change, R.id.new_pwd_et, "abc456");
        // Different new and confirm values are refused on the device, so no changePassword request
        // is sent.
        AppRun.type(change, R.id.confirm_pwd_et, "abc457");
        AppRun.click(change, R.id.btn_change_pwd);
        assertEquals("两次输入的新密码不一致", toast());
        assertFalse(sent("api/cola/app/user/changePassword", seen) > 0);

        // The new-password field still holds abc456 from before; only the old and confirm fields
        // are retyped, and the wrong old password is refused by the server.
        AppRun.type(change, R.id.old_pwd_et, "abc124");
        AppRun.type(change, R.id.confirm_pwd_et, "abc456");
        AppRun.click(change, R.id.btn_change_pwd);
        assertEquals("原密码错误", toast());
        AppRun.type(change, R.id.old_pwd_et, "abc123");
        AppRun.click(change, R.id.btn_change_pwd);
        assertEquals("密码修改成功", toast());
        // On success the change screen finishes itself.
        assertTrue(change.isFinishing());

        // only the new password logs in now
        AppRun.login("13800000001");
        assertEquals("账号或密码错误", toast());
        assertEquals(MainActivity.class, AppRun.login("13800000001", "abc456").getClass());
    }

    @Test
    public void aChangedPasswordIsNotKeptInTheSettings() throws Exception {
        UserSysSettingActivity settings = settings();
        AppRun.click(settings, R.id.rl_sys_setting_change_pwd);
        Activity change = AppRun.follow(settings);
        AppRun.type(change, R.id.old_pwd_et, "abc123");
        AppRun.type(change, R.id.new_pwd_et, "abc456");
        AppRun.type(change, R.id.confirm_pwd_et, "abc456");
        AppRun.click(change, R.id.btn_change_pwd);
        assertEquals("密码修改成功", toast());
        // Every value in the named preferences file is compared with the new password string; any
        // stored copy would fail the test.
        assertFalse(app.getSharedPreferences("ycy_preference.xml", Context.MODE_PRIVATE).getAll().containsValue("abc456"));
    }

    @Test
    public void logOutAsksThenClearsTheSessionAndRestarts() throws Exception {
        UserSysSettingActivity settings = settings();
        AppRun.click(settings, R.id.tv_sys_setting_logout);
        AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals("确定退出登录吗？", ((TextView) dialog.findViewById(R.id.txt_show)).getText().toString());
        // Before confirming, the user id is still stored; after confirming, reading it with an
        // empty default returns empty, so a removed or blanked value both pass.
        assertEquals("u1001", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));
        dialog.findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals("", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.USER_ID, ""));
        assertEquals(SplashActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    private UserSysSettingActivity settings() {
        // Starts the settings screen with an intent addressed to itself, skipping the Mine tab's
        // gear.
        return AppRun.start(UserSysSettingActivity.class, new Intent(app, UserSysSettingActivity.class));
    }
}
