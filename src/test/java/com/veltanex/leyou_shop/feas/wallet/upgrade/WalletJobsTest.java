/*
 * Exercises the upgraded wallet screens end to end under Robolectric. Tests log in or start
 * activities with AppRun, click and type into their views, and follow each screen the app starts.
 * They check toasts, view texts and the fields of requests recorded by the server that
 * AppRun.server() returns. setUp stores the account ids the wallet screens read from
 * PreferenceSettings, so each test begins as the same account; one test switches to a second
 * account and back. Web pages are never loaded: pageGoesTo hands a URL straight to the WebView's
 * client, and pickPhoto feeds a picture file straight to the picker fragment. answerOnce makes one
 * request fail, so a test can check how a screen handles the error before the normal answer
 * returns.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade;

import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ActWalletBillDetailActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ActWalletBillsActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletBankcardsListActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TonglianWalletCashoutActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.SmallChangeWalletAccOpenStep1;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.SmallChangeWalletAccOpenStep3;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.UploadLicensePicActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

/** Wallet jobs of the upgraded TongLian / e-account wallet, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class WalletJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // These four ids are what the wallet screens read for the current account. Each test
        // starts with them set to the first account.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "tl1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.CXT_USER_ID, "cxt1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    /** Mine -> 我的钱包: payChannel 3 -> wallet info -> wallet service page -> wallet; another account's is not yet opened. */
    @Test
    public void mineWalletOpensTheWalletServiceWithItsBalance() throws Exception {
        // After login, the 我的钱包 row leads to the wallet service page. For this account it shows
        // the balance and hides the agreement tip and both child-account rows.
        Activity main = AppRun.login();
        AppRun.click(main, R.id.rl_wallet);
        Activity service = AppRun.follow(main);
        assertEquals(WalletServiceActivity.class, service.getClass());
        assertEquals("¥268.50", text(service, R.id.tv_money_or_acc_open_tip));
        assertEquals(View.GONE, service.findViewById(R.id.tv_ling_gong_contract_tip_message).getVisibility());
        assertTrue(!service.findViewById(R.id.tv_child_acc_manage).isShown() && !service.findViewById(R.id.tv_child_acc_confirm).isShown());
        // Opening the service page leaves the stored TongLian user id as setUp wrote it.
        assertEquals("tl1001", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));

        // The whole enter-wallet container is the click target that opens the TongLian wallet.
        AppRun.click(service, R.id.ll_enter_wallet_click_container);
        assertEquals(WalletTongLianActivity.class, AppRun.follow(service).getClass());

        // Logging in as a different number gives an account whose wallet is not opened, so the
        // same label shows the open prompt instead of an amount.
        main = AppRun.login("13800000002");
        AppRun.click(main, R.id.rl_wallet);
        assertEquals("去开通", text(AppRun.follow(main), R.id.tv_money_or_acc_open_tip));
    }

    /**
     * The wallet shows 零钱 and an unopened activity wallet; opening it takes the ID photos and the name
     * typed, the signing page, then the card step for that name, and the wallet is open but for the 灵工 agreement
     * (待签约); the agreement page asked for, the wallet waits for it; signed there, the wallet shows its balance.
     */
    @Test
    public void activityWalletIsOpenedThenItsAgreementSigned() throws Exception {
        // 13800000002 opens its own: its own id, a card step with none of 01's cards and its own phone, its own wallet waiting
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1002");
        // Both the user id and the cola number are switched so the opening flow acts for the
        // second account. The end of this block sets them back.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100002");
        SmallChangeWalletAccOpenStep1 open = AppRun.start(SmallChangeWalletAccOpenStep1.class, new Intent(app, SmallChangeWalletAccOpenStep1.class));
        AppRun.click(open, R.id.tv_next_step);
        assertEquals(UploadLicensePicActivity.class, AppRun.follow(open).getClass());
        // Starting the open flow for the second account replaced the stored cxt id, so the first
        // account's value is no longer there.
        assertTrue(!"cxt1001".equals(PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.CXT_USER_ID, "")));
        // The card step is started directly. Its card field is empty because none of the first
        // account's cards carry over, and its phone line shows the second account's number masked.
        Activity card2 = AppRun.start(SmallChangeWalletAccOpenStep3.class, new Intent(app, SmallChangeWalletAccOpenStep3.class));
        assertEquals("", text(card2, R.id.et_bank_no));
        assertEquals("138****0002", text(card2, R.id.tv_leave_phone));
        AppRun.type(card2, R.id.et_bank_no, "6217000010009999");
        // The code is requested before it is typed and submitted. A successful open leaves the new
        // wallet waiting for its agreement (待签约).
        AppRun.click(card2, R.id.tv_get_code);
        AppRun.type(card2, R.id.et_captcha_code, "123456");
        AppRun.click(card2, R.id.tv_submit);
        assertEquals("开通成功", toast());
        assertEquals("待签约", text(AppRun.start(WalletTongLianActivity.class, new Intent(app, WalletTongLianActivity.class)), R.id.tv_activity_wallet_money));
        // Restoring the first account's ids here makes the rest of the test act on the first
        // account's wallet.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");

        WalletTongLianActivity wallet = AppRun.start(WalletTongLianActivity.class, new Intent(app, WalletTongLianActivity.class));
        assertEquals("¥200.00", text(wallet, R.id.tv_lingqian_money));
        // The first account has 零钱 but no activity wallet yet, so the label reads 未开户 and tapping
        // it starts the opening flow.
        assertEquals("未开户", text(wallet, R.id.tv_activity_wallet_money));

        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        Activity upload = AppRun.follow(wallet);
        assertEquals(UploadLicensePicActivity.class, upload.getClass());
        // Opening for the first account stores that account's own cxt id again.
        assertEquals("cxt1001", PreferenceSettings.getSettingString(app, PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        // The toasts show that submit checks in a fixed order: a name first, then the front
        // photo's address, then the back photo. Each failing check stops at its toast and the page
        // stays open.
        AppRun.click(upload, R.id.tv_submit);
        assertEquals("请填写或上传身份证图片识别姓名", toast());
        AppRun.type(upload, R.id.et_input_name, "李雷");
        AppRun.type(upload, R.id.et_id_no, "310101199203035678");
        AppRun.click(upload, R.id.tv_submit);
        assertEquals("身份证地址未识别", toast());
        // pickPhoto uploads the picture for the tapped slot, and the upload is confirmed with its
        // own toast.
        pickPhoto(upload, R.id.iv_id_front);
        assertEquals("图片上传成功", toast());
        AppRun.click(upload, R.id.tv_submit);
        assertEquals("背面照片未识别", toast());
        pickPhoto(upload, R.id.iv_id_back);
        // The typed name is still in the field after the back photo is taken.
        assertEquals("李雷", text(upload, R.id.et_input_name));
        AppRun.click(upload, R.id.tv_submit);
        // A complete submit closes the upload page and opens the signing web page.
        assertTrue(upload.isFinishing());
        Activity sign = AppRun.follow(upload);
        assertTrue(sign.getIntent().getStringExtra("webview_url").endsWith("cxt-sign.html"));

        // signed on the page: the card step, for the name and ID typed
        pageGoesTo(sign, "https://download.shop.example/html/cxtSign?signResult=1");
        // After the signResult=1 redirect, the signing page starts the card step, carrying the
        // name and ID number typed on the upload page.
        Activity card = AppRun.follow(sign);
        assertEquals(SmallChangeWalletAccOpenStep3.class, card.getClass());
        assertEquals("李雷", text(card, R.id.tv_name));
        // The ID number keeps its first four and last four digits with asterisks between. If the
        // match fails, the shown text is the assertion message.
        assertTrue(text(card, R.id.tv_id_no), text(card, R.id.tv_id_no).matches("3101\\*+5678"));
        // Unlike the second account's card step, this one comes with a card number already filled
        // in.
        assertEquals("6222020200001234", text(card, R.id.et_bank_no));
        AppRun.click(card, R.id.tv_get_code);
        AppRun.type(card, R.id.et_captcha_code, "123456");
        AppRun.click(card, R.id.tv_submit);
        assertEquals("开通成功", toast());
        // The bind request, read back as the last request on that path, carries the name typed on
        // the upload page.
        assertEquals("李雷", AppRun.last("api/cola/app/pay/jzb/wallet/eleAccount/card/bind").field("name"));
        // The wallet screen started earlier has updated its label without being restarted.
        assertEquals("待签约", text(wallet, R.id.tv_activity_wallet_money));

        // the agreement page is asked for; until it is signed the wallet waits
        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        // Tapping the waiting wallet shows a popup. Its OK asks for the agreement page, and settle
        // lets that request answer before the page is followed.
        AppRun.popup(wallet).findViewById(R.id.tv_ok).performClick();
        AppRun.settle();
        Activity agreement = AppRun.follow(wallet);
        assertEquals("任务签约", agreement.getIntent().getStringExtra("title_name"));
        // The agreement page URL carries the salary id from the server's answer.
        assertTrue(agreement.getIntent().getStringExtra("webview_url").endsWith("/h5/linggong-sign.html?salaryId=s1001"));
        // While that agreement page is open and unsigned, a second tap only toasts that an
        // unfinished signing record exists.
        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        assertEquals("有未完成的签约记录，建议您稍后再试", toast());
        // The lgSign redirect with result_code=3000 closes the agreement page. The wallet then
        // shows the activity wallet's balance in place of 待签约.
        pageGoesTo(agreement, "https://download.shop.example/html/lgSign?result_code=3000");
        assertTrue(agreement.isFinishing());
        assertEquals("¥68.50", text(wallet, R.id.tv_activity_wallet_money));
    }

    /** The web page the activity shows goes to url, as its links and redirects do. */
    private static void pageGoesTo(Activity web, String url) {
        // innerWebView gets the WebView out of the R.id.webview view, so its Robolectric shadow
        // can return the WebViewClient the activity set.
        android.webkit.WebView page = AppRun.innerWebView(web.findViewById(R.id.webview));
        // Calling shouldOverrideUrlLoading directly runs the activity's URL handling as if the
        // page had navigated, without loading anything. settle then lets any request it starts
        // finish.
        shadowOf(page).getWebViewClient().shouldOverrideUrlLoading(page, url);
        AppRun.settle();
    }

    /** Taps a photo slot, chooses the gallery and hands the picker the picture a user picks. */
    private static void pickPhoto(Activity activity, int slot) throws Exception {
        // The slot click opens a choice popup. Position 1, the second entry of its list, is the
        // choice this helper takes.
        AppRun.click(activity, slot);
        PopupWindow pop = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ((ListView) pop.getContentView().findViewById(R.id.lv_choices)).performItemClick(null, 1, 1);
        AppRun.settle();
        // nanoTime in the name gives each call a file of its own, so the front and back pictures
        // are separate files.
        File picture = new File(activity.getCacheDir(), "id_" + System.nanoTime() + ".jpg");
        try (FileOutputStream out = new FileOutputStream(picture)) {
            // A small real JPEG of 40 by 30 pixels, so the screen receives a file that decodes as
            // an image.
            Bitmap.createBitmap(40, 30, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        // The result goes straight to the fragment tagged PictureResultFragment, with request code
        // 188 and RESULT_OK, instead of through the activity. settle then lets the upload it
        // triggers finish.
        Fragment picker = ((FragmentActivity) activity).getSupportFragmentManager().findFragmentByTag("PictureResultFragment");
        picker.onActivityResult(188, Activity.RESULT_OK, new Intent().setData(Uri.fromFile(picture)));
        AppRun.settle();
    }

    /** The 零钱 page shows the balance; cash-out waits for a bound phone; the FAQ answers its questions. */
    @Test
    public void smallChangeWalletShowsBalanceAndItsAnswers() throws Exception {
        SmallChangeWalletActivity wallet = AppRun.start(SmallChangeWalletActivity.class, new Intent(app, SmallChangeWalletActivity.class));
        assertEquals("¥200.00", text(wallet, R.id.tv_small_change_amount));
        // Nothing is being cashed out, so the tip is INVISIBLE: it keeps its space, unlike GONE.
        assertEquals(View.INVISIBLE, wallet.findViewById(R.id.tv_cashing_out_tip).getVisibility());
        // With no phone bound, the cash-out button only toasts, and nextStarted being null shows
        // no screen was opened.
        AppRun.click(wallet, R.id.tv_cash_out_action);
        assertEquals("请先绑定手机号", toast());
        assertEquals(null, AppRun.nextStarted());

        AppRun.click(wallet, R.id.tv_frequent_question);
        Activity qa = AppRun.follow(wallet);
        assertEquals(SmallChangeWalletQ_A.class, qa.getClass());
        ((ListView) qa.findViewById(R.id.lv_questions)).performItemClick(null, 7, 7);
        Activity answer = AppRun.follow(qa);
        assertEquals("零钱提现成功后多久到账", text(answer, R.id.action_bar_title));
        assertTrue(text(answer, R.id.user_protocol_text).contains("工作日到账"));
    }

    /** Pay settings: the phone is bound from its row; cards: one unbound, a new one bound by SMS lists with its bank; ID info. */
    @Test
    public void paySettingsBindThePhoneAndACard() throws Exception {
        // the settings not answered: the ID row waits for them
        AppRun.server().answerOnce("api/cola/app/pay/jzb/wallet/getPaySetInfo", "{\"code\":1,\"message\":\"系统繁忙\"}");
        // This first screen uses up the one failed getPaySetInfo answer, so its ID row only shows
        // the server's message. The screen started next gets the normal answer.
        AppRun.click(AppRun.start(WalletPaySetActivity.class, new Intent(app, WalletPaySetActivity.class)), R.id.ll_id_info);
        assertEquals("系统繁忙", toast());
        WalletPaySetActivity set = AppRun.start(WalletPaySetActivity.class, new Intent(app, WalletPaySetActivity.class));
        // The normal answer shows no phone bound and the name verified.
        assertEquals("未绑定", text(set, R.id.tv_phone_bind_or_not));
        assertEquals("已实名", text(set, R.id.tv_real_name_or_not));
        AppRun.click(set, R.id.ll_phone_set);
        Activity bind = AppRun.follow(set);
        AppRun.type(bind, R.id.et_phone_bind_phone, "13900000002");
        AppRun.type(bind, R.id.et_phone_bind_captha, "123456");
        // Confirming the bind returns to the settings screen, which updates both the bound label
        // and the phone number shown.
        AppRun.click(bind, R.id.tv_confirm_bind_or_unbind);
        assertEquals("已绑定", text(set, R.id.tv_phone_bind_or_not));
        assertEquals("13900000002", text(set, R.id.tv_phone));

        AppRun.click(set, R.id.ll_id_info);
        Activity id = AppRun.follow(set);
        assertEquals(WalletIdInfoActivity.class, id.getClass());
        assertEquals("张三", text(id, R.id.tv_id_name));
        // The ID number shows its first four digits, but the middle digits checked for below are
        // hidden.
        assertTrue(text(id, R.id.tv_id_no).startsWith("1101"));
        assertTrue(!text(id, R.id.tv_id_no).contains("19900101"));

        AppRun.click(set, R.id.ll_bank_cards_set);
        Activity cards = AppRun.follow(set);
        assertEquals(TongLianWalletBankcardsListActivity.class, cards.getClass());
        ListView list = cards.findViewById(R.id.lv_bank_card);
        assertEquals(2, list.getAdapter().getCount());
        // The unbind button lives in the row's own view, so the row is built through the adapter
        // and its button clicked. The dialog's sure button then removes that card, and settle lets
        // the request finish.
        list.getAdapter().getView(1, null, list).findViewById(R.id.tv_unbind_bank_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals(1, list.getAdapter().getCount());

        // Adding a card takes two screens: holder, ID, card number and bank phone first, then the
        // SMS code.
        AppRun.click(cards, R.id.tv_add_card);
        Activity input = AppRun.follow(cards);
        AppRun.type(input, R.id.et_chikaren, "张三");
        AppRun.type(input, R.id.et_id_no, "110101199001011234");
        AppRun.type(input, R.id.et_bank_card_no, "6225880000009876");
        AppRun.type(input, R.id.et_bank_leave_phone, "13900000002");
        AppRun.click(input, R.id.tv_submit);
        Activity check = AppRun.follow(input);
        AppRun.type(check, R.id.et_captcha_code, "123456");
        AppRun.click(check, R.id.tv_submit);
        assertEquals("绑卡成功", toast());
        // The new card is listed second, with the bank name from the server and only its last four
        // digits behind dots.
        assertEquals(2, list.getAdapter().getCount());
        View added = list.getAdapter().getView(1, null, list);
        assertEquals("招商银行", ((TextView) added.findViewById(R.id.tv_card_name)).getText().toString());
        assertEquals("···· 9876", ((TextView) added.findViewById(R.id.tv_card_num)).getText().toString());
        // the same card bound again is bound once
        AppRun.click(cards, R.id.tv_add_card);
        // The same card number bound again goes through the same screens, but the list stays at
        // two rows.
        input = AppRun.follow(cards);
        AppRun.type(input, R.id.et_chikaren, "张三");
        AppRun.type(input, R.id.et_id_no, "110101199001011234");
        AppRun.type(input, R.id.et_bank_card_no, "6225880000009876");
        AppRun.type(input, R.id.et_bank_leave_phone, "13900000002");
        AppRun.click(input, R.id.tv_submit);
        check = AppRun.follow(input);
        AppRun.type(check, R.id.et_captcha_code, "123456");
        AppRun.click(check, R.id.tv_submit);
        assertEquals(2, list.getAdapter().getCount());
    }

    /**
     * The activity wallet shows its balance; 20 moved out to 零钱 is confirmed on the page named, then the
     * balance, the bills (whose detail follows the row) and the 零钱 show it; the FAQ answers its questions; a move-out to a
     * card is confirmed by the code its SMS carries (a wrong one refused).
     */
    @Test
    public void activityWalletMovesOutToSmallChange() throws Exception {
        // The activity wallet starts at 68.50 here, and each balance below follows from it.
        ActWalletActivity act = AppRun.start(ActWalletActivity.class, new Intent(app, ActWalletActivity.class));
        assertEquals("¥68.50", text(act, R.id.tv_act_wallet_amount));
        AppRun.click(act, R.id.tv_move_out_action);
        Activity moveOut = AppRun.follow(act);
        assertEquals(ActWalletMoveOutActivity.class, moveOut.getClass());
        // Twenty typed is sent as money 2000, the amount times 100.
        AppRun.type(moveOut, R.id.et_cash_out_amount, "20");
        AppRun.click(moveOut, R.id.tv_cash_out);
        assertEquals("2000", AppRun.last("api/cola/app/pay/jzb/wallet/ele/withdraw").field("money"));
        Activity confirm = AppRun.follow(moveOut);
        assertEquals(CommonWebActivity.class, confirm.getClass());
        // The move-out is confirmed on a web page whose URL names an order number beginning with
        // ZC.
        assertTrue(confirm.getIntent().getStringExtra("webview_url").contains("cxt-withdraw-confirm.html?orderNo=ZC"));
        // The rollOut redirect ends it: a toast, the move-out screen closes, and the balance drops
        // by 20, from 68.50 to 48.50.
        pageGoesTo(confirm, "https://download.shop.example/html/rollOut");
        assertEquals("转出成功", toast());
        assertTrue(moveOut.isFinishing());
        assertEquals("¥48.50", text(act, R.id.tv_act_wallet_amount));

        // The action bar's right text opens the bills.
        AppRun.click(act, R.id.action_bar_rigth_text);
        Activity bills = AppRun.follow(act);
        assertEquals(ActWalletBillsActivity.class, bills.getClass());
        ListView rows = bills.findViewById(R.id.lv_bills);
        // There are three bills, and the newest move-out comes first with type 转出到零钱 and ¥20.00.
        assertEquals(3, rows.getAdapter().getCount());
        assertEquals("转出到零钱", AppRun.rowText(rows, 0, R.id.tv_transaction_type));
        assertEquals("¥20.00", AppRun.rowText(rows, 0, R.id.tv_amount));
        // Position 2, the third row, opens its own detail with amount, status and order number.
        rows.performItemClick(null, 2, 2);
        Activity detail = AppRun.follow(bills);
        assertEquals(ActWalletBillDetailActivity.class, detail.getClass());
        assertEquals("¥20.00", text(detail, R.id.tv_money_amount));
        assertEquals("转出成功", text(detail, R.id.tv_bill_status));
        assertEquals("CXT20240506001", text(detail, R.id.tv_biz_order_no));

        SmallChangeWalletActivity small = AppRun.start(SmallChangeWalletActivity.class, new Intent(app, SmallChangeWalletActivity.class));
        // The 零钱 side grew by the same 20, from 200.00 to 220.00.
        assertEquals("¥220.00", text(small, R.id.tv_small_change_amount));

        AppRun.click(act, R.id.tv_frequent_question);
        Activity qa = AppRun.follow(act);
        ((ListView) qa.findViewById(R.id.lv_questions)).performItemClick(null, 4, 4);
        // Position 4 is the fifth question, and its answer opens on the next screen.
        assertTrue(text(AppRun.follow(qa), R.id.user_protocol_text).startsWith("转出到零钱实时到账"));

        // to a bank card: the move-out is confirmed by the code its SMS carries, a wrong one refused
        AppRun.click(act, R.id.tv_move_out_action);
        moveOut = AppRun.follow(act);
        // The change-target popup lists the card first. Choosing position 0 sends the move-out to
        // the card, which the request marks as type 1.
        AppRun.click(moveOut, R.id.tv_change_bank_lingqian);
        ((ListView) AppRun.popup(moveOut).findViewById(R.id.lv_choices)).performItemClick(null, 0, 0);
        AppRun.settle();
        AppRun.type(moveOut, R.id.et_cash_out_amount, "10");
        AppRun.click(moveOut, R.id.tv_cash_out);
        assertEquals("1", AppRun.last("api/cola/app/pay/jzb/wallet/ele/withdraw").field("type"));
        // A wrong code toasts 验证码错误 and leaves the screen open, so cash-out can be tapped again.
        AppRun.smsCode(moveOut, "556677");
        assertEquals("验证码错误", toast());
        assertTrue(!moveOut.isFinishing());
        AppRun.click(moveOut, R.id.tv_cash_out);
        AppRun.smsCode(moveOut, "123456");
        // With the right code, a screen is started carrying msg 转出成功, and the move-out screen
        // closes.
        assertEquals("转出成功", AppRun.nextStarted().getStringExtra("msg"));
        assertTrue(moveOut.isFinishing());
        // the refused code took nothing: the 10 is taken once
        act = AppRun.start(ActWalletActivity.class, new Intent(app, ActWalletActivity.class));
        // A fresh screen reads 38.50, which is 48.50 less the 10 taken once, so the refused code
        // moved nothing.
        assertEquals("¥38.50", text(act, R.id.tv_act_wallet_amount));

        // the card list not answered: 更换 waits for it, and the move-out goes to 零钱, as the screen shows
        AppRun.server().answerOnce("api/cola/app/pay/jzb/yunst/card/getWalletCardList", "{\"code\":1,\"message\":\"系统繁忙\"}");
        // With the card list failing once, tapping 更换 offers no card and the target stays 零钱, so
        // the request is sent as type 2.
        AppRun.click(act, R.id.tv_move_out_action);
        moveOut = AppRun.follow(act);
        AppRun.click(moveOut, R.id.tv_change_bank_lingqian);
        AppRun.type(moveOut, R.id.et_cash_out_amount, "5");
        AppRun.click(moveOut, R.id.tv_cash_out);
        assertEquals("2", AppRun.last("api/cola/app/pay/jzb/wallet/ele/withdraw").field("type"));
    }
}
