package com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.SuccessPageCustomTextActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** PAY-12: binding a TongLian quick-pay bank card (apply, SMS confirm, success page). */
@RunWith(RobolectricTestRunner.class)
public class FastPayJobsTest {

    private static final String APPLY = "api/cola/app/pay/jzb/yunst/member/bankCard/bind/apply";
    private static final String CONFIRM = "api/cola/app/pay/jzb/yunst/member/bankCard/bind";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "tl1001");
    }

    private FastPayOpenActivity filledForm() {
        FastPayOpenActivity form = AppRun.start(FastPayOpenActivity.class, new Intent(app, FastPayOpenActivity.class));
        AppRun.type(form, R.id.et_chikaren, "张三");
        AppRun.type(form, R.id.et_id_no, "110101199001011234");
        AppRun.type(form, R.id.et_bank_card_no, "6222020200001234");
        return form;
    }

    @Test
    public void cardIsAppliedForThenConfirmedWithTheSmsCode() throws Exception {
        FastPayOpenActivity form = filledForm();
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请填写银行预留手机号", toast());
        assertEquals(0, sent(APPLY));
        AppRun.type(form, R.id.et_bank_leave_phone, "13800000001");
        AppRun.click(form, R.id.tv_submit);
        assertEquals(1, sent(APPLY));
        Intent next = AppRun.nextStarted();
        assertEquals(FastPayVarifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6222020200001234", next.getStringExtra("cardNo"));
        assertTrue(form.isFinishing());

        FastPayVarifyActivity verify = (FastPayVarifyActivity) AppRun.start(next);
        assertEquals("138********", ((TextView) verify.findViewById(R.id.et_phone_bind_phone)).getText().toString());
        AppRun.click(verify, R.id.tv_confirm_bind_or_unbind);
        assertEquals("请填写验证码", toast());
        AppRun.type(verify, R.id.et_phone_bind_captha, "123456");
        AppRun.click(verify, R.id.tv_confirm_bind_or_unbind);
        StandInServer.Request confirm = last(CONFIRM);
        assertNotNull(confirm);
        if (!confirm.encrypted) {
            // the unmasked number and the apply's serial go with the code
            assertEquals("13800000001", confirm.field("phone"));
            assertEquals("T2001", confirm.field("tranceNum"));
        }
        next = AppRun.nextStarted();
        assertEquals(SuccessPageCustomTextActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(verify.isFinishing());
        SuccessPageCustomTextActivity done = (SuccessPageCustomTextActivity) AppRun.start(next);
        assertEquals("绑卡成功", ((TextView) done.findViewById(R.id.tv_ok_text)).getText().toString());
    }

    @Test
    public void refusalsAreShownAndTheScreensStay() throws Exception {
        server.answerOnce(APPLY, "{\"code\":1,\"message\":\"银行卡号有误\"}");
        FastPayOpenActivity form = filledForm();
        AppRun.type(form, R.id.et_bank_leave_phone, "13800000001");
        AppRun.click(form, R.id.tv_submit);
        assertEquals("银行卡号有误", toast());
        assertFalse(form.isFinishing());
        assertEquals(null, AppRun.nextStarted());

        AppRun.click(form, R.id.tv_submit);
        Intent next = AppRun.nextStarted();
        assertNotNull(next);
        FastPayVarifyActivity verify = (FastPayVarifyActivity) AppRun.start(next);
        server.answerOnce(CONFIRM, "{\"code\":1,\"message\":\"验证码错误\"}");
        AppRun.type(verify, R.id.et_phone_bind_captha, "000000");
        AppRun.click(verify, R.id.tv_confirm_bind_or_unbind);
        assertEquals("验证码错误", toast());
        assertFalse(verify.isFinishing());
    }
}
