/*
 * Walks the quick-pay card binding from the open form through SMS verification to the success
 * page. It checks toasts, the apply request count and the intents passed between screens. setUp
 * seeds wallet user tl1001. The form must be filled in full before any apply is sent, and the card
 * number decides whether the bank is accepted. The second test clicks submit with performClick and
 * edits the card field before AppRun.settle. This shows that the verify screen gets the number
 * captured at apply time, not the field's later text.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay.fast_pay;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.SuccessPageCustomTextActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** Binding a TongLian quick-pay bank card (apply, SMS confirm, success page). */
@RunWith(RobolectricTestRunner.class)
public class FastPayJobsTest {

    private static final String APPLY = "api/cola/app/pay/jzb/yunst/member/bankCard/bind/apply";

    private Context app;

    @Before
    public void setUp() {
        // The returned handle is not kept. Requests are counted through the static sent helper.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "tl1001");
    }

    @Test
    public void aCardIsKnownByItsBankAndBoundWithTheSmsCode() throws Exception {
        // The reserved phone is still empty, so the form refuses locally and no apply request goes
        // out.
        FastPayOpenActivity form = AppRun.start(FastPayOpenActivity.class, new Intent(app, FastPayOpenActivity.class));
        AppRun.type(form, R.id.et_chikaren, "张三");
        AppRun.type(form, R.id.et_id_no, "110101199001011234");
        AppRun.type(form, R.id.et_bank_card_no, "6212340000001111");
        AppRun.click(form, R.id.tv_submit);
        assertEquals("请填写银行预留手机号", toast());
        assertEquals(0, sent(APPLY));
        // a card of no bank the bind knows is refused; another card of a known bank (ICBC, 622202…) goes on
        AppRun.type(form, R.id.et_bank_leave_phone, "13800000001");
        AppRun.click(form, R.id.tv_submit);
        assertEquals("暂不支持该银行卡", toast());
        assertFalse(form.isFinishing());
        AppRun.type(form, R.id.et_bank_card_no, "6222021234567890");
        AppRun.click(form, R.id.tv_submit);
        // The accepted card starts the verify screen, passes its number in the cardNo extra and
        // closes the form.
        Intent next = AppRun.nextStarted();
        assertEquals(FastPayVarifyActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("6222021234567890", next.getStringExtra("cardNo"));
        assertTrue(form.isFinishing());

        FastPayVarifyActivity verify = (FastPayVarifyActivity) AppRun.start(next);
        // The verify screen masks the reserved phone from the form: 138 followed by eight stars.
        assertEquals("138********", ((TextView) verify.findViewById(R.id.et_phone_bind_phone)).getText().toString());
        // The code is checked in three steps. An empty code is refused locally. 000000 is answered
        // as a wrong code and the screen stays open. 123456 binds the card.
        AppRun.click(verify, R.id.tv_confirm_bind_or_unbind);
        assertEquals("请填写验证码", toast());
        AppRun.type(verify, R.id.et_phone_bind_captha, "000000");
        AppRun.click(verify, R.id.tv_confirm_bind_or_unbind);
        assertEquals("验证码错误", toast());
        assertFalse(verify.isFinishing());
        AppRun.type(verify, R.id.et_phone_bind_captha, "123456");
        AppRun.click(verify, R.id.tv_confirm_bind_or_unbind);
        // Success opens the custom-text success page with 绑卡成功 (card bound) and closes the verify
        // screen.
        next = AppRun.nextStarted();
        assertEquals(SuccessPageCustomTextActivity.class.getName(), next.getComponent().getClassName());
        assertTrue(verify.isFinishing());
        SuccessPageCustomTextActivity done = (SuccessPageCustomTextActivity) AppRun.start(next);
        assertEquals("绑卡成功", ((TextView) done.findViewById(R.id.tv_ok_text)).getText().toString());
        // bound with the bank its number names
        assertEquals("中国工商银行", AppRun.listed("tlCards", "cardNo", "6222021234567890", "bankName"));
    }

    @Test
    public void theVerificationGetsTheCardAppliedForEvenIfTheFormIsEditedMeanwhile() throws Exception {
        FastPayOpenActivity form = AppRun.start(FastPayOpenActivity.class, new Intent(app, FastPayOpenActivity.class));
        AppRun.type(form, R.id.et_chikaren, "张三");
        AppRun.type(form, R.id.et_id_no, "110101199001011234");
        AppRun.type(form, R.id.et_bank_card_no, "6222021234567890");
        AppRun.type(form, R.id.et_bank_leave_phone, "13800000001");
        form.findViewById(R.id.tv_submit).performClick();
        // edited while the apply is on its way
        AppRun.type(form, R.id.et_bank_card_no, "6222029876543210");
        // settle lets the pending answer arrive. The started intent must still carry
        // 6222021234567890, not the edited 6222029876543210.
        AppRun.settle();
        assertEquals("6222021234567890", AppRun.nextStarted().getStringExtra("cardNo"));
    }
}
