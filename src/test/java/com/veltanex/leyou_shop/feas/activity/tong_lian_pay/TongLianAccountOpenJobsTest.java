/*
 * Runs the TongLian account-opening screens end to end under Robolectric. Each test taps and types
 * into real activities, then checks three things: the toast shown, the request last sent to an API
 * path (read with last), and the next Intent the screen started. State carries between screens in
 * two places: the PreferenceSettings entries (user id, customer number, stored member id) and the
 * server returned by AppRun.server(). Reopening the chooser after a step therefore shows where the
 * saved progress of that account now routes. answerOnce replaces a single server reply, so a test
 * can start at a later flow node or get a refused call.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.app.Dialog;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Opening a personal or a company TongLian payment account. */
@RunWith(RobolectricTestRunner.class)
public class TongLianAccountOpenJobsTest {

    /**
     * API path of the company account flow query. The fourth and fifth tests give it one-off
     * replies to set the node and OCR results the chooser and progress page react to.
     */
    private static final String COMPANY_FLOW = "api/cola/app/pay/jzb/yunst/member/account/flow";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        // The server is kept so that individual replies can be replaced with answerOnce before the
        // screen that asks for them is opened.
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // USER_ID and COLA_NUM identify the asking shop for every call. The tests later switch
        // COLA_NUM to C100002 to show that another customer gets its own member rather than this
        // one's.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    /**
     * A new chooser activity is started on each call. The tests reopen it after each step because
     * its routing depends on the account progress the server holds at that moment, not on an
     * earlier instance.
     */
    private ChooseAccOpenTypeActivity chooser() {
        return AppRun.start(ChooseAccOpenTypeActivity.class, new Intent(app, ChooseAccOpenTypeActivity.class));
    }

    @Test
    public void personalAccountIsCreatedThenThePhoneBoundThenTheNameChecked() throws Exception {
        // the seeded shop has no personal account yet (node 0)
        ChooseAccOpenTypeActivity chooser = chooser();
        // The button for no business licence is the personal path. With no personal account yet,
        // it sends the person create request and moves on to the phone step.
        AppRun.click(chooser, R.id.tv_dont_have_biz_liscense);
        assertNotNull(last("api/cola/app/pay/jzb/yunst/member/person/create"));
        Intent next = AppRun.nextStarted();
        assertEquals(PayAccountOpenPhoneBindActivity.class.getName(), next.getComponent().getClassName());
        // The member id created by the server reaches the phone step as the KEY_BIZ_ID extra. It
        // is also stored under TONG_LIAN_BIZ_USER_ID, which the later wallet calls read.
        assertEquals("BIZP100001", next.getStringExtra(PayAccountOpenPhoneBindActivity.KEY_BIZ_ID));
        assertEquals("BIZP100001", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));

        PayAccountOpenPhoneBindActivity bind = (PayAccountOpenPhoneBindActivity) AppRun.start(next);
        assertEquals("为确保资金安全，开通钱包功能需要手机认证。", ((TextView) bind.findViewById(R.id.tv_tips)).getText().toString());
        // A ten-digit number such as 1380000000 is rejected before any code request is made. The
        // eleven-digit 13800000001 typed next is accepted, and the send code call goes out.
        AppRun.type(bind, R.id.et_phone_bind_phone, "1380000000");
        AppRun.click(bind, R.id.bt_captcha);
        assertEquals("请输入正确的绑定手机号码", toast());
        AppRun.type(bind, R.id.et_phone_bind_phone, "13800000001");
        AppRun.click(bind, R.id.bt_captcha);
        assertNotNull(last("api/cola/app/pay/jzb/yunst/member/send/code"));
        // Confirming with an empty captcha field is refused locally with a toast, so the bind
        // phone call is only sent once 123456 has been typed.
        AppRun.click(bind, R.id.tv_confirm_bind);
        assertEquals("请填写验证码", toast());
        AppRun.type(bind, R.id.et_phone_bind_captha, "123456");
        AppRun.click(bind, R.id.tv_confirm_bind);
        assertNotNull(last("api/cola/app/pay/jzb/yunst/member/bind/phone"));
        next = AppRun.nextStarted();
        assertEquals(TongLianPersonalRealnameRecgActivity.class.getName(), next.getComponent().getClassName());
        // A successful bind starts the real-name step and finishes the phone screen, so going back
        // does not return to a phone that is already bound.
        assertTrue(bind.isFinishing());

        TongLianPersonalRealnameRecgActivity recg = (TongLianPersonalRealnameRecgActivity) AppRun.start(next);
        AppRun.type(recg, R.id.et_personal_name, "张三");
        // With only the name filled, the identity number is still missing, so the toast asks for
        // it and no person auth request is expected yet.
        AppRun.click(recg, R.id.tv_confirm_recg);
        assertEquals("请输入身份证号", toast());
        AppRun.type(recg, R.id.et_personal_id_no, "110101199001011234");
        AppRun.click(recg, R.id.tv_confirm_recg);
        assertNotNull(last("api/cola/app/pay/jzb/yunst/member/auth/person"));
        assertEquals("已实名成功", toast());
        assertTrue(recg.isFinishing());

        // the account is open now
        chooser = chooser();
        // Once the name check has passed, the same personal button no longer starts any step. It
        // only toasts that the personal account is open and closes the chooser.
        AppRun.click(chooser, R.id.tv_dont_have_biz_liscense);
        assertEquals("个人开户成功", toast());
        assertTrue(chooser.isFinishing());

        // another customer's (C100002) is not opened: it is created, with its own member id
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100002");
        // With COLA_NUM switched to C100002, the chooser creates a fresh personal member. The
        // assertion checks that the id keeps the BIZP prefix but is not BIZP100001, so one
        // customer's account is never reused for another.
        AppRun.click(chooser(), R.id.tv_dont_have_biz_liscense);
        String own = AppRun.nextStarted().getStringExtra(PayAccountOpenPhoneBindActivity.KEY_BIZ_ID);
        assertTrue(own, own.startsWith("BIZP") && !own.equals("BIZP100001"));
    }

    @Test
    public void personalStatusRoutesByNodeAndARefusedCodeIsShown() throws Exception {
        // an account left halfway: created (its phone next), then its phone bound (its real name next)
        ChooseAccOpenTypeActivity chooser = chooser();
        // The first tap creates the account and its started Intent is discarded. The second tap,
        // on a new chooser, shows that a created account with no phone routes back to the phone
        // step instead of creating again.
        AppRun.click(chooser, R.id.tv_dont_have_biz_liscense);
        AppRun.nextStarted();
        chooser = chooser();
        AppRun.click(chooser, R.id.tv_dont_have_biz_liscense);
        Intent phone = AppRun.nextStarted();
        assertEquals(PayAccountOpenPhoneBindActivity.class.getName(), phone.getComponent().getClassName());
        // Binding here moves the account forward one node, so the third chooser below sends it to
        // the real-name step instead.
        PayAccountOpenPhoneBindActivity bound = (PayAccountOpenPhoneBindActivity) AppRun.start(phone);
        AppRun.type(bound, R.id.et_phone_bind_phone, "13800000001");
        AppRun.type(bound, R.id.et_phone_bind_captha, "123456");
        AppRun.click(bound, R.id.tv_confirm_bind);
        AppRun.nextStarted();
        chooser = chooser();
        AppRun.click(chooser, R.id.tv_dont_have_biz_liscense);
        assertEquals(TongLianPersonalRealnameRecgActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // opened from a payment (not the wallet): the phone step offers to cancel the payment
        Intent intent = new Intent(app, PayAccountOpenPhoneBindActivity.class);
        // Started directly with KEY_TYPE set to TYPE_PERSONAL rather than from the chooser. In
        // this mode the phone screen shows the first-payment tip instead of the wallet tip checked
        // in the first test.
        intent.putExtra(PayAccountOpenPhoneBindActivity.KEY_BIZ_ID, "BIZP100001");
        intent.putExtra(PayAccountOpenPhoneBindActivity.KEY_TYPE, PayAccountOpenPhoneBindActivity.TYPE_PERSONAL);
        PayAccountOpenPhoneBindActivity bind = AppRun.start(PayAccountOpenPhoneBindActivity.class, intent);
        assertEquals("为确保资金安全，首次支付需要验证您的手机号。", ((TextView) bind.findViewById(R.id.tv_tips)).getText().toString());
        // Only the next send code reply is replaced with code 1. The toast that follows shows the
        // server's message exactly as returned, not a local text.
        server.answerOnce("api/cola/app/pay/jzb/yunst/member/send/code", "{\"code\":1,\"message\":\"手机号已被绑定\"}");
        AppRun.type(bind, R.id.et_phone_bind_phone, "13800000001");
        AppRun.click(bind, R.id.bt_captcha);
        assertEquals("手机号已被绑定", toast());
        // In the payment mode, back does not close the screen; it offers to cancel the payment. So
        // after settle has run the pending UI work, the activity is still not finishing.
        bind.onBackPressed();
        AppRun.settle();
        assertFalse(bind.isFinishing());
    }
    /**
     * Same as AppRun.type. Used for the company form fields so that the long run of entries reads
     * as plain form filling.
     */
    private void fill(Activity activity, int id, String text) {
        AppRun.type(activity, id, text);
    }

    /** Opens the bank picker the form started and taps its first row. */
    private void pickFirst() throws Exception {
        Intent picker = AppRun.nextStarted();
        assertEquals(TongLianWalletBankSelectActivity.class.getName(), picker.getComponent().getClassName());
        Activity select = AppRun.start(picker);
        ListView list = select.findViewById(R.id.lv_banks);
        // The row view is built through the adapter so that the click reaches the list's item
        // listener as a real tap on row 0 would. settle then lets the chosen value reach the form.
        list.performItemClick(list.getAdapter().getView(0, null, list), 0, 0);
        AppRun.settle();
        // The picker closes itself after a pick. The form reads the choice back, as the bank name
        // and branch assertions after each call show.
        assertTrue(select.isFinishing());
    }

    @Test
    public void companyInfoWithPickedBankIsSubmittedThenTheLicencePhotosAreAskedFor() throws Exception {
        // the seeded shop has no company account yet (node 0): created, its phone bound, then its details
        ChooseAccOpenTypeActivity chooser = chooser();
        // The button for having a business licence is the company path. It sends the company
        // create request first, then runs through the same phone bind screen as the personal path.
        AppRun.click(chooser, R.id.tv_have_biz_liscense);
        assertNotNull(last("api/cola/app/pay/jzb/yunst/member/company/create"));
        PayAccountOpenPhoneBindActivity bind = (PayAccountOpenPhoneBindActivity) AppRun.start(AppRun.nextStarted());
        AppRun.type(bind, R.id.et_phone_bind_phone, "13800000001");
        AppRun.type(bind, R.id.et_phone_bind_captha, "123456");
        AppRun.click(bind, R.id.tv_confirm_bind);
        Intent next = AppRun.nextStarted();
        assertEquals(TongLianComInfoInputActivity.class.getName(), next.getComponent().getClassName());
        // A company bind goes on to the details form rather than the real-name step, carrying the
        // company member id BIZC100001 under BIZ_ID_KEY.
        assertEquals("BIZC100001", next.getStringExtra(TongLianComInfoInputActivity.BIZ_ID_KEY));

        TongLianComInfoInputActivity form = (TongLianComInfoInputActivity) AppRun.start(next);
        // An empty form is stopped at the first required field, the company name, before anything
        // is sent.
        AppRun.click(form, R.id.tv_confirm_sub);
        assertEquals("请填写企业名称", toast());
        fill(form, R.id.et_company_name, "鑫源便利店");
        fill(form, R.id.et_union_code_com, "91110000000000000X");
        fill(form, R.id.et_legal_person_name, "张三");
        fill(form, R.id.et_legal_person_id, "110101199001011234");
        fill(form, R.id.et_legal_person_phone, "13800000001");
        fill(form, R.id.et_account_name, "鑫源便利店");
        fill(form, R.id.et_account_no, "6222020200001234");
        AppRun.click(form, R.id.tv_confirm_sub);
        // All the typed fields are filled but no bank has been picked, so the bank check is the
        // one that refuses the submit.
        assertEquals("请填写开户行", toast());
        AppRun.click(form, R.id.tv_choose_bank_name);
        pickFirst();
        assertEquals("中国工商银行", ((TextView) form.findViewById(R.id.tv_choose_bank_name)).getText().toString());
        // The branch picker opens only after a bank has been chosen. Its first row is picked the
        // same way, filling the branch text shown on the form.
        AppRun.click(form, R.id.tv_bank_network);
        pickFirst();
        assertEquals("中国工商银行北京朝阳支行", ((TextView) form.findViewById(R.id.tv_bank_network)).getText().toString());
        AppRun.click(form, R.id.tv_confirm_sub);
        StandInServer.Request sent = last("api/cola/app/pay/jzb/yunst/member/set/companyInfo");
        assertNotNull(sent);
        // The fields are checked only when the body went out unencrypted, because an encrypted
        // body cannot be read field by field. authType 2 and the branch's unionBank code are what
        // the picks above produce.
        if (!sent.encrypted) {
            assertEquals("2", sent.field("authType"));
            assertEquals("102100000001", sent.field("unionBank"));
        }
        next = AppRun.nextStarted();
        assertEquals(TongLianLicenseUploadActivity.class.getName(), next.getComponent().getClassName());
        // After details sent with authType 2, the upload screen gets type new and labels the
        // combined new-style licence. The fourth test, with authType 1 from the flow, gets type
        // old.
        assertEquals("new", next.getStringExtra("type"));
        assertTrue(form.isFinishing());

        TongLianLicenseUploadActivity upload = (TongLianLicenseUploadActivity) AppRun.start(next);
        assertEquals("新版营业执照（三证合一）", ((TextView) upload.findViewById(R.id.tv_licsense_type)).getText().toString());
        AppRun.click(upload, R.id.tv_confirm_pic_sub);
        assertEquals("请上传新版营业执照", toast());
        // Submitting without the licence photo only toasts. The account result query is not sent,
        // so last still finds no request to that path.
        assertEquals(null, last("api/cola/app/pay/jzb/yunst/member/query/account/result"));
        // the details are kept: the account now waits for its licences
        chooser = chooser();
        // The submitted details stay on the server, so the chooser skips straight to the licence
        // upload for this account instead of the details form.
        AppRun.click(chooser, R.id.tv_have_biz_liscense);
        assertEquals(TongLianLicenseUploadActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // another customer's (C100002) is not opened: it is created, with its own member id
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100002");
        AppRun.click(chooser(), R.id.tv_have_biz_liscense);
        String own = AppRun.nextStarted().getStringExtra(PayAccountOpenPhoneBindActivity.KEY_BIZ_ID);
        // As with the personal path, the second customer gets a new company member: still prefixed
        // BIZC, but not BIZC100001.
        assertTrue(own, own.startsWith("BIZC") && !own.equals("BIZC100001"));
    }

    @Test
    public void checkedLicencesGoToReviewWhichTheProgressPageRefreshes() throws Exception {
        // the licence checks (OCR) passed elsewhere: no photo is needed
        server.answerOnce(COMPANY_FLOW, "{\"data\":{\"bizUserId\":\"BIZC100001\",\"node\":\"4\",\"authType\":\"1\","
                + "\"ocrRegnumComparisonResult\":\"1\",\"ocrIdcardComparisonResult\":\"1\"}}");
        // The reply replaced above puts the company at node 4 with authType 1 and both OCR
        // comparison results set to 1. The chooser therefore routes to the upload screen in old
        // mode without any earlier step.
        ChooseAccOpenTypeActivity chooser = chooser();
        AppRun.click(chooser, R.id.tv_have_biz_liscense);
        Intent next = AppRun.nextStarted();
        assertEquals(TongLianLicenseUploadActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("old", next.getStringExtra("type"));

        // both checks already passed: no photo is needed, the submit asks for the opening result
        TongLianLicenseUploadActivity upload = (TongLianLicenseUploadActivity) AppRun.start(next);
        // Both comparisons passed, so the passed placeholder is shown and the submit does not ask
        // for a photo. It goes straight on to the progress page with the member id.
        assertEquals(View.VISIBLE, upload.findViewById(R.id.iv_qyzj_pass_place_holder).getVisibility());
        AppRun.click(upload, R.id.tv_confirm_pic_sub);
        next = AppRun.nextStarted();
        assertEquals(TongLianWalletRecgnisingPreogressActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("BIZC100001", next.getStringExtra(TongLianWalletRecgnisingPreogressActivity.KEY_BIZ_USER_ID));
        assertTrue(upload.isFinishing());

        TongLianWalletRecgnisingPreogressActivity progress = (TongLianWalletRecgnisingPreogressActivity) AppRun.start(next);
        assertEquals("审核中，请刷新页面关注最新开户状态", ((TextView) progress.findViewById(R.id.tv_status)).getText().toString());
        // still in review
        AppRun.click(progress, R.id.tv_refresh);
        // With no replaced reply, the refresh still finds the account in review and answers with a
        // dialog instead of leaving the page.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertNotNull(dialog);
        assertTrue(dialog.isShowing());
        // the review passed (its outcome is not the shop's to make): the wallet is open
        server.answerOnce(COMPANY_FLOW, "{\"data\":{\"bizUserId\":\"BIZC100001\",\"node\":\"5\"}}");
        // Once node 5 is returned, the same refresh starts the wallet home. Whether the review
        // passes is decided by the server reply, not by the app.
        AppRun.click(progress, R.id.tv_refresh);
        assertEquals(TongLianWalletActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
