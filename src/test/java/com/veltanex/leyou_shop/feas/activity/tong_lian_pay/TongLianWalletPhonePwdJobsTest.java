/*
 * Drives the TongLian wallet's password-set screen and its phone bind-or-unbind screen under
 * Robolectric, against the server from AppRun.server(). The tests assert on views, toasts, request
 * counts and stored preferences. setUp seeds wallet user tl1001 bound to 13800000001 before each
 * test. The tests read back through pref the same settings the screens write. phoneRow starts the
 * wallet home, checks the phone row's label and follows that row, so each call also tests how the
 * home reads the binding state. The second test must run in order: binding has to succeed before
 * the row reads as bound and unbinding can be tried.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.custom_view.CountDownButton;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Wallet jobs of the TongLian wallet's payment password and bound phone, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class TongLianWalletPhonePwdJobsTest {

    /**
     * The paths are matched as exact strings by sent and answerOnce. If the app's endpoint paths
     * change, these must change with them, or the counts stay at zero and the queued refusals
     * never apply.
     */
    private static final String SEND_CODE = "api/cola/app/pay/jzb/yunst/member/send/code";
    private static final String BIND = "api/cola/app/pay/jzb/yunst/member/bind/phone";
    private static final String UNBIND = "api/cola/app/pay/jzb/yunst/member/unBind/phone";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        // The handle is kept so the tests can queue one-off answers on it.
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // Every test starts from this bound state: the password page shows this number, and the
        // bind test clears it first.
        PreferenceSettings.setSettingString(app, SettingsField.TONG_LIAN_BIZ_USER_ID, "tl1001");
        PreferenceSettings.setSettingString(app, SettingsField.TONG_LIAN_BIND_PHONE, "13800000001");
    }

    /**
     * Missing settings read as an empty string, so a cleared phone compares equal to "" whether it
     * was removed or blanked.
     */
    private static String pref(Context c, SettingsField f) {
        return PreferenceSettings.getSettingString(c, f, "");
    }

    /** The first-time password page shows the bound phone and sends its SMS code; a refused code shows the reason. */
    @Test
    public void passwordSetSendsTheSmsCodeToTheBoundPhone() throws Exception {
        // TYPE_FIRST is the first-time mode, with the title 设置密码 (set password). The first-set
        // block is shown, the again block is hidden, and the seeded phone appears.
        TongLianWalletPasswordSetActivity set = AppRun.start(TongLianWalletPasswordSetActivity.class,
                new Intent(app, TongLianWalletPasswordSetActivity.class).putExtra("type", TongLianWalletPasswordSetActivity.TYPE_FIRST));
        assertEquals("设置密码", text(set, R.id.action_bar_title));
        assertEquals(View.VISIBLE, set.findViewById(R.id.ll_first_set_show).getVisibility());
        assertEquals(View.GONE, set.findViewById(R.id.ll_agian_show).getVisibility());
        assertEquals("13800000001", text(set, R.id.tv_phone_pwd_set));

        // The refusal (code 1) answers only the next send. Its message is toasted, and the
        // countdown button must end finished so the user can retry at once.
        server.answerOnce(SEND_CODE, "{\"code\":1,\"message\":\"发送过于频繁\",\"data\":null}");
        AppRun.click(set, R.id.bt_captcha);
        assertEquals("发送过于频繁", toast());
        assertTrue(((CountDownButton) set.findViewById(R.id.bt_captcha)).isFinish());

        // The retry gets the server's ordinary answer. That makes two sends in total, and the
        // countdown is now running (isFinish is false).
        AppRun.click(set, R.id.bt_captcha);
        assertEquals(2, sent(SEND_CODE));
        assertFalse(((CountDownButton) set.findViewById(R.id.bt_captcha)).isFinish());

        // TYPE_AGAIN swaps which block is visible and sets the change-password title.
        TongLianWalletPasswordSetActivity change = AppRun.start(TongLianWalletPasswordSetActivity.class,
                new Intent(app, TongLianWalletPasswordSetActivity.class).putExtra("type", TongLianWalletPasswordSetActivity.TYPE_AGAIN));
        assertEquals("支付密码修改", text(change, R.id.action_bar_title));
        assertEquals(View.GONE, change.findViewById(R.id.ll_first_set_show).getVisibility());
        assertEquals(View.VISIBLE, change.findViewById(R.id.ll_agian_show).getVisibility());
    }

    /**
     * The wallet's unbound phone row opens binding, which checks the number and the code and binds it; the
     * wallet then says bound and its row opens unbinding, which shows the number masked; a refusal keeps it, success
     * clears it, and the wallet offers binding again.
     */
    @Test
    public void phoneIsBoundThenUnboundFromTheWallet() throws Exception {
        // With the phone cleared, the home row reads 未绑定 (unbound) and opens the screen in bind
        // mode.
        PreferenceSettings.setSettingString(app, SettingsField.TONG_LIAN_BIND_PHONE, "");
        TongLianWalletPhoneBindOrUnbindActivity bind = phoneRow("未绑定");
        assertEquals("绑定手机号", text(bind, R.id.action_bar_title));
        assertEquals("绑定", text(bind, R.id.tv_confirm_bind_or_unbind));
        // Validation runs in this order: an empty number, then the 7-digit 1390000. Each is
        // toasted and sends no SMS request. Only the 11-digit number sends one.
        AppRun.click(bind, R.id.bt_captcha);
        assertEquals("请输入绑定手机号码", toast());
        AppRun.type(bind, R.id.et_phone_bind_phone, "1390000");
        AppRun.click(bind, R.id.bt_captcha);
        assertEquals("请输入正确的绑定手机号码", toast());
        assertEquals(0, sent(SEND_CODE));
        AppRun.type(bind, R.id.et_phone_bind_phone, "13900000002");
        AppRun.click(bind, R.id.bt_captcha);
        assertEquals(1, sent(SEND_CODE));
        // Confirming without a code is refused locally. With 123456 the bind succeeds: it stores
        // the new number and flag "1" and closes the screen.
        AppRun.click(bind, R.id.tv_confirm_bind_or_unbind);
        assertEquals("请填写验证码", toast());
        AppRun.type(bind, R.id.et_phone_bind_captha, "123456");
        AppRun.click(bind, R.id.tv_confirm_bind_or_unbind);
        assertEquals("绑定成功", toast());
        assertEquals("13900000002", pref(app, SettingsField.TONG_LIAN_BIND_PHONE));
        assertEquals("1", pref(app, SettingsField.TONG_LIAN_IS_BIND_PHONE));
        assertTrue(bind.isFinishing());

        // The home now reads 已绑定 (bound) and opens unbind mode. There the number shows as its
        // first three digits plus eight stars (11 characters) and cannot be focused.
        TongLianWalletPhoneBindOrUnbindActivity unbind = phoneRow("已绑定");
        assertEquals("解绑手机号", text(unbind, R.id.action_bar_title));
        assertEquals("139********", text(unbind, R.id.et_phone_bind_phone));
        assertFalse(unbind.findViewById(R.id.et_phone_bind_phone).isFocusable());
        AppRun.type(unbind, R.id.et_phone_bind_captha, "123456");
        // A one-time refusal is toasted and leaves the stored phone as it was. The next confirm
        // gets the ordinary answer.
        server.answerOnce(UNBIND, "{\"code\":1,\"message\":\"验证码错误\",\"data\":null}");
        AppRun.click(unbind, R.id.tv_confirm_bind_or_unbind);
        assertEquals("验证码错误", toast());
        assertEquals("13900000002", pref(app, SettingsField.TONG_LIAN_BIND_PHONE));
        AppRun.click(unbind, R.id.tv_confirm_bind_or_unbind);
        // A successful unbind empties the stored phone, sets the flag to "2", starts the success
        // page and closes the screen. A fresh home then offers binding again.
        assertEquals("", pref(app, SettingsField.TONG_LIAN_BIND_PHONE));
        assertEquals("2", pref(app, SettingsField.TONG_LIAN_IS_BIND_PHONE));
        assertEquals(SuccessPageCustomTextActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(unbind.isFinishing());
        assertEquals("绑定手机号", text(phoneRow("未绑定"), R.id.action_bar_title));
    }

    /** The wallet home, whose phone row says bound or not; the screen that row opens. */
    private static TongLianWalletPhoneBindOrUnbindActivity phoneRow(String state) throws Exception {
        // A new home is started on every call, so its label is read from the preferences as they
        // are at that moment.
        TongLianWalletActivity home = AppRun.start(TongLianWalletActivity.class, new Intent(RuntimeEnvironment.getApplication(), TongLianWalletActivity.class));
        assertEquals(state, text(home, R.id.tv_bind_status));
        AppRun.click(home, R.id.ll_phone);
        // follow gives the activity the click started. The cast fails if the row opens any other
        // screen.
        return (TongLianWalletPhoneBindOrUnbindActivity) AppRun.follow(home);
    }
}
