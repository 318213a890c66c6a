/*
 * Drives the cash-out password screens under Robolectric: each test starts activities with AppRun,
 * types digits into their PasswordView, clicks, and checks which screen the app starts next, what
 * it toasts and which screens close. AppRun.server() runs before each test, and the tests rely on
 * its answers to the password requests. setPassword is public and static so other tests can begin
 * with a password already set. The change test calls it first because the old-password check is
 * run against the value it sets.
 */
package com.veltanex.leyou_shop.feas.wallet.pwd_set;

import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.typePwd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.view.PasswordView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Setting, changing and resetting the red-pocket wallet's cash-out password, against the
 * backend stand-in (it plays the wallet host spelt out in API.java).
 */
@RunWith(RobolectricTestRunner.class)
public class CashOutPwdJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Sets the cash-out password as a user does: typed on step one, confirmed on step two. */
    public static void setPassword(String digits) throws Exception {
        Context app = RuntimeEnvironment.getApplication();
        PlatWalletCashOutPwdSetStepOneActivity one = AppRun.start(PlatWalletCashOutPwdSetStepOneActivity.class,
                new Intent(app, PlatWalletCashOutPwdSetStepOneActivity.class));
        typePwd(one, digits);
        // Step one does not open step two by itself here. The intent it asked for is taken with
        // nextStarted and started by hand, and it carries the first entry under the extra pwd.
        Activity two = AppRun.start(AppRun.nextStarted());
        typePwd(two, digits);
        ((PasswordView) two.findViewById(R.id.pwd_view)).getTvComplete().performClick();
        AppRun.settle();
    }

    /** The password page offers change and forget; a wrong old password offers the forget page, the right one leads on to the new one. */
    @Test
    public void changeChecksTheOldPasswordAndOffersForget() throws Exception {
        setPassword("246810");
        PlatWalletCashOutPwdSetActivity set = AppRun.start(PlatWalletCashOutPwdSetActivity.class, new Intent(app, PlatWalletCashOutPwdSetActivity.class));
        assertEquals("提现密码设置", text(set, R.id.action_bar_title));
        // The forget link starts the forget page while the set screen stays open, so the same
        // screen can take the change click right after.
        AppRun.click(set, R.id.tv_forget_cashout_pwd);
        assertEquals(PlatWalletForgetPwdActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(set, R.id.tv_change_cashout_pwd);
        Activity old = AppRun.follow(set);
        assertEquals(PlatWalletCashoutPwdVarifyOldActivity.class, old.getClass());

        // A wrong old password opens a dialog and starts nothing. Its right button clears the
        // typed digits for a retry, and its left button leads to the forget page.
        typePwd(old, "111111");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        assertNull(AppRun.nextStarted());
        dialog.findViewById(R.id.tv_action_right).performClick();
        assertEquals("", ((PasswordView) old.findViewById(R.id.pwd_view)).getStrPassword());
        dialog.findViewById(R.id.tv_action_left).performClick();
        assertEquals(PlatWalletForgetPwdActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // The same old-password screen is reused after the dialog. The right password starts step
        // one with the old password as an extra, and this screen closes itself.
        typePwd(old, "246810");
        Intent next = AppRun.nextStarted();
        assertEquals(PlatWalletCashOutPwdSetStepOneActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("246810", next.getStringExtra(PlatWalletCashOutPwdSetStepOneActivity.INTENT_PASS_KEY_OLD_PWD));
        assertTrue(old.isFinishing());
    }

    /** A new password is typed twice; a short or different second entry is refused, a matching one is set. */
    @Test
    public void newPasswordIsConfirmedBeforeItIsSent() throws Exception {
        PlatWalletCashOutPwdSetStepOneActivity one = AppRun.start(PlatWalletCashOutPwdSetStepOneActivity.class,
                new Intent(app, PlatWalletCashOutPwdSetStepOneActivity.class));
        typePwd(one, "123456");
        Intent next = AppRun.nextStarted();
        assertEquals(PlatWalletCashOutPwdStepTwoActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("123456", next.getStringExtra("pwd"));

        Activity two = AppRun.start(next);
        // Five digits are one short of the six required, so complete only toasts and step two
        // stays open.
        typePwd(two, "12345");
        ((PasswordView) two.findViewById(R.id.pwd_view)).getTvComplete().performClick();
        assertEquals("请确认输入6位提现密码", toast());
        // This entry no longer matches the first, and step two closes instead of sending. A fresh
        // step two is then started from the same intent.
        typePwd(two, "9");
        ((PasswordView) two.findViewById(R.id.pwd_view)).getTvComplete().performClick();
        assertTrue(two.isFinishing());

        Activity again = AppRun.start(next);
        typePwd(again, "123456");
        ((PasswordView) again.findViewById(R.id.pwd_view)).getTvComplete().performClick();
        // settle waits for the set request. On success both step two and step one close.
        AppRun.settle();
        assertEquals("设置成功", toast());
        assertTrue(again.isFinishing());
        assertTrue(one.isFinishing());
    }

    /** The forget page names the masked phone and closes when none is stored. */
    @Test
    public void forgetPageShowsTheMaskedPhone() throws Exception {
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.PHONE, "13800000001");
        Activity forget = AppRun.start(PlatWalletForgetPwdActivity.class, new Intent(app, PlatWalletForgetPwdActivity.class));
        // The stored number is masked: its first three and last four digits are kept, with four
        // asterisks between.
        assertEquals("请输入138****0001收到的短信验证码", text(forget, R.id.tv_text_2));

        // An empty stored phone makes the page toast an account-data error and close at once.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.PHONE, "");
        Activity none = AppRun.start(PlatWalletForgetPwdActivity.class, new Intent(app, PlatWalletForgetPwdActivity.class));
        assertEquals("账号数据异常,请尝试重新登陆", toast());
        assertTrue(none.isFinishing());
    }
}
