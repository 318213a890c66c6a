/*
 * Tests binding a bank card to the ICBC account, and paying into the account with a bound card,
 * through icbc-proxy endpoints on the test server. Binding goes from the bank list to the
 * card-type dialog, then the bind form, SMS code, sign request and success dialog, and ends with
 * the account's card list. Picking ICBC itself instead starts the bank's web signing page for a
 * result. Prepaying goes from the card list to the pay screen, where the amount decides whether an
 * SMS code is needed, and amounts are sent in cents. Some field checks on SMS, sign and recharge
 * requests run only when the request is not marked encrypted.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.newpay.entity.BankListEntity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

/** Binding a card to the ICBC account, and prepaying or repaying credit with a bound card. */
@RunWith(RobolectricTestRunner.class)
public class IcbcCardAndPrepayJobsTest {

    /**
     * Paths of the four proxy endpoints whose sent counts and last requests the tests read.
     */
    private static final String BANKS = "icbc-proxy/api/cola/icbc/bank/info/list";
    private static final String SMS = "icbc-proxy/api/cola/icbc/user/cards/sendSms";
    private static final String SIGN = "icbc-proxy/api/cola/icbc/user/cards/confirmSign";
    private static final String RECHARGE = "icbc-proxy/api/cola/icbc/pay/recharge";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /**
     * Lays the list out first so the row at position has a view holder; without one,
     * findViewHolderForAdapterPosition returns null. It then clicks the row and lets the result
     * settle.
     */
    private static void clickRow(Activity activity, int listId, int position) {
        RecyclerView list = activity.findViewById(listId);
        layOut(list, 3000);
        list.findViewHolderForAdapterPosition(position).itemView.performClick();
        AppRun.settle();
    }

    /** Opens the bank list and answers its "持卡类型" question with the default (持卡人绑定). */
    private BrankCardSelectActivity bankList() {
        // Opening the screen alone must not fetch banks: the count is the same before and after
        // start, and only confirming the card-type dialog sends the request.
        int before = sent(BANKS);
        BrankCardSelectActivity select = AppRun.start(BrankCardSelectActivity.class, new Intent(app, BrankCardSelectActivity.class));
        assertEquals("asked first", before, sent(BANKS));
        Dialog cardType = ShadowDialog.getLatestDialog();
        cardType.findViewById(R.id.confirm_btn).performClick();
        AppRun.settle();
        return select;
    }

    @Test
    public void aCardIsBoundToTheAccountByTheSmsCodeOrOnTheBanksSigningPage() throws Exception {
        AppRun.login();
        // leaving the card-type question closes the bank list
        BrankCardSelectActivity left = AppRun.start(BrankCardSelectActivity.class, new Intent(app, BrankCardSelectActivity.class));
        ShadowDialog.getLatestDialog().findViewById(R.id.cancel_btn).performClick();
        AppRun.settle();
        assertTrue(left.isFinishing());
        BrankCardSelectActivity select = bankList();
        assertTrue(sent(BANKS) > 0);
        // Confirming the default card type loads six banks.
        assertEquals(6, ((RecyclerView) select.findViewById(R.id.bank_list)).getAdapter().getItemCount());
        // the search text narrows the banks
        AppRun.type(select, R.id.et_search, "建设");
        AppRun.settle();
        // Typing in the search box sends the text as the name filter, and the list shrinks to the
        // one match.
        assertEquals("建设", last(BANKS).field("name"));
        assertEquals(1, ((RecyclerView) select.findViewById(R.id.bank_list)).getAdapter().getItemCount());
        clickRow(select, R.id.bank_list, 0);
        Intent next = AppRun.nextStarted();
        assertEquals(ICBCBindBankCardActivity.class.getName(), next.getComponent().getClassName());
        // The picked bank travels to the bind form as a serializable BANK_INFO extra; for 建设 its
        // code is CCB.
        BankListEntity.BankInfo bank = (BankListEntity.BankInfo) next.getSerializableExtra("BANK_INFO");
        assertEquals("CCB", bank.code);

        ICBCBindBankCardActivity bind = (ICBCBindBankCardActivity) AppRun.start(next);
        assertEquals("中国建设银行", text(bind, R.id.tv_bank_name));
        AppRun.type(bind, R.id.et_cardholder_name, "张三");
        AppRun.click(bind, R.id.tv_id_type);
        PopupWindow idTypes = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView choices = idTypes.getContentView().findViewById(R.id.lv_choices);
        // Picks the first entry of the ID-type popup, which is 身份证.
        choices.performItemClick(choices.getAdapter().getView(0, null, choices), 0, 0);
        assertEquals("身份证", text(bind, R.id.tv_id_type));
        AppRun.type(bind, R.id.et_id_number, "110101199001011234");
        AppRun.type(bind, R.id.et_card_number, "6217 0000 2000 8888");
        // A ten-digit phone number is rejected before any SMS is asked for.
        AppRun.type(bind, R.id.et_phone, "1380000000");
        AppRun.click(bind, R.id.bt_captcha);
        assertEquals("请输入正确的手机号码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent(SMS));

        AppRun.type(bind, R.id.et_phone, "13800000001");
        AppRun.click(bind, R.id.bt_captcha);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        StandInServer.Request sms = last(SMS);
        if (!sms.encrypted) {
            assertEquals("1", sms.field("type"));
            // This binding SMS carries type 1 and idType 0; the pay test's SMS uses type 4
            // instead.
            assertEquals("0", sms.field("idType"));
        }
        AppRun.type(bind, R.id.et_verification_code, "12345");
        AppRun.click(bind, R.id.btn_next);
        // Five digits fail the six-digit check, so no sign request goes out.
        assertEquals("请输入6位验证码", ShadowToast.getTextOfLatestToast());
        assertEquals(0, sent(SIGN));

        AppRun.type(bind, R.id.et_verification_code, "123456");
        AppRun.click(bind, R.id.btn_next);
        StandInServer.Request sign = last(SIGN);
        assertNotNull(sign);
        if (!sign.encrypted) {
            // The card number is sent with its spaces removed, so "6217 0000 2000 8888" becomes
            // 6217000020008888.
            assertEquals("6217000020008888", sign.field("cardNo"));
            assertEquals("DC", sign.field("cardType"));
            assertEquals("1", sign.field("verifyCodeNo"));
        }
        // no ID dates picked: none sent
        assertEquals("", sign.field("certStartDate") + sign.field("certEndDate"));
        // The success dialog's first button finishes both the bind form and the bank list.
        Dialog done = ShadowDialog.getLatestDialog();
        assertEquals("绑定成功", ((TextView) done.findViewById(R.id.dialog_title)).getText().toString());
        done.findViewById(R.id.dialog_button1).performClick();
        AppRun.settle();
        assertTrue(bind.isFinishing());
        assertTrue(select.isFinishing());
        // the account lists the new card, of the bank picked, by its number's last digits
        Intent account = new Intent(app, AccountManageMentActivity.class).putExtra(AccountManageMentActivity.EXTRA_TYPE_TYPE, "extra_payment_Cash");
        AccountManageMentActivity cards = AppRun.start(AccountManageMentActivity.class, account);
        // The new card is listed third, at index 2: its bank name is followed by card type DC, and
        // its number is masked down to the last four digits, 8888.
        assertEquals("全部（3)", text(cards, R.id.tv_mycard_count));
        assertEquals("中国建设银行DC", AppRun.rowText(cards.findViewById(R.id.lv_mycard_list), 2, R.id.tv_bank_name));
        assertEquals("**** **** **** 8888", AppRun.rowText(cards.findViewById(R.id.lv_mycard_list), 2, R.id.tv_bank_card_no));

        // an ICBC card is signed on the bank's own page, with the shop's signing form the proxy hands out
        select = bankList();
        // Row 0 of the unfiltered list starts the web signing page for a result, with request code
        // 1001. The form it posts must carry the app id ICBC_APP_1.
        clickRow(select, R.id.bank_list, 0);
        ShadowActivity.IntentForResult h5 = shadowOf(select).getNextStartedActivityForResult();
        assertEquals(ICBCH5WebActivity.class.getName(), h5.intent.getComponent().getClassName());
        assertEquals(1001, h5.requestCode);
        assertTrue(h5.intent.getStringExtra("KEY_WEBVIEW_POSTDATA").contains("\"app_id\":\"ICBC_APP_1\""));
        // another shop is handed its own signing form
        AppRun.login("13800000004");
        select = bankList();
        clickRow(select, R.id.bank_list, 0);
        // For shop 04, the posted form carries that shop's own customer number, C200004.
        assertTrue(shadowOf(select).getNextStartedActivityForResult().intent.getStringExtra("KEY_WEBVIEW_POSTDATA").contains("C200004"));
    }

    /** The pay screen of the first of that shop's own cards (it has that many), as it logs in. */
    private PrepaymentPayActivity payScreen(String accountType, String phone, int cards) throws Exception {
        AppRun.loginAndMark(phone);
        Intent intent = new Intent(app, PrepaymentActivity.class);
        intent.putExtra("extra_payment_type", accountType);
        intent.putExtra("Balance", "¥100.00");
        PrepaymentActivity prepay = AppRun.start(PrepaymentActivity.class, intent);
        // The list must hold exactly the given number of cards. Confirming then finishes it and
        // opens the pay screen with pay info ICBC_QUICKPAY.
        assertEquals(cards, ((ListView) prepay.findViewById(R.id.payment_list)).getAdapter().getCount());
        AppRun.click(prepay, R.id.confirm_button);
        assertTrue(prepay.isFinishing());
        Intent next = AppRun.nextStarted();
        assertEquals(PrepaymentPayActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("ICBC_QUICKPAY", next.getStringExtra("PAY_Info"));
        return (PrepaymentPayActivity) AppRun.start(next);
    }

    /**
     * Fires the IME done action after setting the text, so the screen handles the amount as if it
     * were entered from the keyboard.
     */
    private static void enterAmount(Activity pay, String amount) {
        EditText field = pay.findViewById(R.id.amount_edit_text);
        field.setText(amount);
        field.onEditorAction(EditorInfo.IME_ACTION_DONE);
    }

    @Test
    public void aPrepaymentAboveTheThresholdNeedsTheSmsCodeAndAnUnpaidAnswerKeepsTheScreen() throws Exception {
        PrepaymentPayActivity pay = payScreen("extra_payment_Cash", "13800000001", 2);
        assertEquals("本次充值金额", text(pay, R.id.amount_edit_text_title));
        assertEquals("¥100.00", text(pay, R.id.current_balance));
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_cardpay).getVisibility());
        AppRun.click(pay, R.id.confirm_pay_button);
        // An empty amount is refused before anything else is checked.
        assertEquals("请输入充值金额", ShadowToast.getTextOfLatestToast());

        // the account's threshold is 500.00: 600 needs the code
        enterAmount(pay, "600");
        assertEquals(View.VISIBLE, pay.findViewById(R.id.ll_verification_code).getVisibility());
        AppRun.click(pay, R.id.confirm_pay_button);
        assertEquals("请输入验证码", ShadowToast.getTextOfLatestToast());
        // Without a code, the recharge is not sent.
        assertEquals(0, sent(RECHARGE));

        AppRun.click(pay, R.id.bt_captcha);
        assertEquals("验证码已发送", ShadowToast.getTextOfLatestToast());
        StandInServer.Request sms = last(SMS);
        if (!sms.encrypted) {
            // 600 yuan is sent as 60000 cents, with SMS type 4 and the first card's id, 1.
            assertEquals("60000", sms.field("totalFee"));
            assertEquals("4", sms.field("type"));
            assertEquals("1", sms.field("userCardsId"));
        }
        AppRun.type(pay, R.id.verification_code, "654321");
        AppRun.click(pay, R.id.confirm_pay_button);
        StandInServer.Request charge = last(RECHARGE);
        assertNotNull(charge);
        if (!charge.encrypted) {
            // The recharge carries the same 60000 cents and the code that was typed.
            assertEquals("60000", charge.field("amount"));
            assertEquals("654321", charge.field("verifyCode"));
        }
        // the payment stand-in answers unpaid: the message shows and the user stays to retry
        assertEquals("支付未完成", toast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aSmallCreditRepaymentGoesWithoutACode() throws Exception {
        // the ICBC shop 04 repays by its own card alone
        PrepaymentPayActivity pay = payScreen("extra_payment_Credit", "13800000004", 1);
        assertEquals("**** **** **** 4004", text(pay, R.id.bank_card_number));
        assertEquals("还款金额", text(pay, R.id.amount_edit_text_title));
        assertEquals("确认还款", text(pay, R.id.confirm_pay_button));
        enterAmount(pay, "100");
        // 100 is below the 500.00 threshold, so the code row stays hidden, and the charge goes out
        // with no SMS sent.
        assertEquals(View.GONE, pay.findViewById(R.id.ll_verification_code).getVisibility());
        AppRun.click(pay, R.id.confirm_pay_button);
        assertEquals(1, sent(RECHARGE));
        assertEquals(0, sent(SMS));
        StandInServer.Request charge = last(RECHARGE);
        if (!charge.encrypted) {
            // 100 yuan is sent as 10000 cents, with pay mode ICBC_QUICKPAY.
            assertEquals("10000", charge.field("amount"));
            assertEquals("ICBC_QUICKPAY", charge.field("payMode"));
        }
        assertEquals("支付未完成", toast());
        assertFalse(pay.isFinishing());
    }

    @Test
    public void aRepaymentOfCentsChargesEveryCent() throws Exception {
        PrepaymentPayActivity pay = payScreen("extra_payment_Credit", "13800000004", 1);
        enterAmount(pay, "0.29");
        AppRun.click(pay, R.id.confirm_pay_button);
        // Checked even for encrypted requests: 0.29 must become 29 cents. In floating point, 0.29
        // × 100 is 28.999…, which plain truncation would turn into 28.
        assertEquals("29", last(RECHARGE).field("amount"));
    }

    @Test
    public void aShopWithNoCardStaysOnThePrepaymentList() throws Exception {
        // shop 06 has no bound card: confirming picks nothing and leaves the list open
        AppRun.loginAndMark("13800000006");
        Intent intent = new Intent(app, PrepaymentActivity.class).putExtra("extra_payment_type", "extra_payment_Cash");
        PrepaymentActivity prepay = AppRun.start(PrepaymentActivity.class, intent);
        // With no card the list shows zero rows, and confirming leaves the screen open.
        assertEquals(0, ((ListView) prepay.findViewById(R.id.payment_list)).getAdapter().getCount());
        AppRun.click(prepay, R.id.confirm_button);
        assertFalse(prepay.isFinishing());
    }
}
