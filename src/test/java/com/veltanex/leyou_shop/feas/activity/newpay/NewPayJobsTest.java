/*
 * Drives the quick-pay screens end to end under Robolectric: paying an unpaid order by choosing a
 * saved card on the pay-type screen, confirming the bank's own card with an SMS code, changing and
 * unbinding the account's cards, and listing a card's payment records. setUp gets the server
 * through AppRun and keeps the application context. The tests log in, start activities from
 * intents read with AppRun.nextStarted, and check both the views and the fields of the last
 * request recorded for an endpoint. pickCard and inCard build list rows through the adapter's
 * getView with no recycled view, so nested lists and buttons can be reached without a layout pass.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dtc.DtcPayTypeSelectActivityNew;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderDetailDtcActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

import java.text.SimpleDateFormat;

/** ICBC quick payment confirmation, the ICBC account's cards and a card's records. */
@RunWith(RobolectricTestRunner.class)
public class NewPayJobsTest {

    /**
     * Endpoint path of the order payment request; its last recorded request carries the payType
     * and card fields checked after each confirm or pay tap.
     */
    private static final String PAY = "appApi/dtcOrder/payOrder";
    private Context app;

    @Before
    public void setUp() {
        // The returned server is not kept here; recorded requests are read later through
        // AppRun.last.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Taps a saved card of the ICBC pay screen's card row (the first row). */
    private static void pickCard(Activity pay, int card) {
        ListView types = pay.findViewById(R.id.nlv_pay_types_online);
        // Row 0 of the online pay-type list is the row whose layout holds the card list; building
        // it through the adapter gives its nested ListView without laying out the outer list.
        View group = types.getAdapter().getView(0, null, types);
        ListView cards = group.findViewById(R.id.lv_newpay_cards);
        // The card row is built and clicked the same way, then AppRun.settle runs before the
        // caller taps the confirm button.
        cards.getAdapter().getView(card, null, cards).performClick();
        AppRun.settle();
    }

    @Test
    public void anIcbcShopPaysByItsIcbcCardOnTheConfirmScreenAndByAnotherBanksAgreement() throws Exception {
        // a new-DSD shop pays through ICBC: its own unpaid order opens the ICBC pay screen
        AppRun.login("13800000005");
        // This first nextStarted result is discarded; only the intent read after the pay tap is
        // checked.
        AppRun.nextStarted();
        OrderDetailDtcActivity order = AppRun.start(OrderDetailDtcActivity.class, new Intent(app, OrderDetailDtcActivity.class)
                .putExtra(OrderDetailDtcActivity.ORDER_CODE, "DTC20240603001"));
        tap(order.findViewById(R.id.tv_dfk_action_order_pay));
        Intent next = AppRun.nextStarted();
        // The order's pay button leads to DtcPayTypeSelectActivityNew, and that same intent is
        // then started as the pay screen.
        assertEquals(DtcPayTypeSelectActivityNew.class.getName(), next.getComponent().getClassName());
        Activity pay = AppRun.start(next);

        // the shop's own cards, each named with its card type; another bank's card is paid by its agreement
        ListView types = pay.findViewById(R.id.nlv_pay_types_online);
        ListView cards = types.getAdapter().getView(0, null, types).findViewById(R.id.lv_newpay_cards);
        // Row order is checked first because pickCard selects cards by index: index 0 is the
        // bank's own card and index 1 another bank's.
        assertEquals("中国工商银行DC", AppRun.rowText(cards, 0, R.id.payment_name));
        assertEquals("中国建设银行CC", AppRun.rowText(cards, 1, R.id.payment_name));
        pickCard(pay, 1);
        AppRun.click(pay, R.id.bt_pay_type_sure);
        // Card 1 is paid straight from the pay-type screen: the recorded pay request carries
        // QUICKPAY_VSP and the card's agreement number.
        assertEquals("QUICKPAY_VSP", last(PAY).field("payType"));
        assertEquals("AGR5055", last(PAY).field("agreementNo"));

        // the ICBC card is confirmed on its own screen, with the code its SMS carries (a wrong one refused) above the shop's threshold (¥50.00)
        pickCard(pay, 0);
        AppRun.click(pay, R.id.bt_pay_type_sure);
        next = AppRun.nextStarted();
        assertEquals(PaymentConfirmActivity.class.getName(), next.getComponent().getClassName());
        PaymentConfirmActivity confirm = (PaymentConfirmActivity) AppRun.start(next);
        // With card 0 picked, the confirm screen shows its verification-code block and fills in
        // the logged-in phone number.
        assertEquals(View.VISIBLE, confirm.findViewById(R.id.ll_verification_code).getVisibility());
        assertEquals("13800000005", text(confirm, R.id.cardholder_phone));
        AppRun.click(confirm, R.id.bt_captcha);
        // The SMS request sends the order total as totalFee, the string 10000 for this seeded
        // order.
        assertEquals("10000", last("icbc-proxy/api/cola/icbc/user/cards/sendSms").field("totalFee"));
        AppRun.type(confirm, R.id.verification_code, "12345");
        // A five-digit code leaves the pay button disabled, so no pay request can be sent for it.
        assertFalse(confirm.findViewById(R.id.pay_btn).isEnabled());
        AppRun.type(confirm, R.id.verification_code, "654321");
        // A six-digit code enables the button; the server refuses this one, the 验证码错误 toast shows,
        // and the screen stays open for another try.
        AppRun.click(confirm, R.id.pay_btn);
        assertEquals("验证码错误", toast());
        AppRun.type(confirm, R.id.verification_code, "123456");
        AppRun.click(confirm, R.id.pay_btn);
        // Only the accepted code produces the recorded pay request with ICBC_QUICKPAY, the order
        // code and the typed code as verifyCode.
        assertEquals("ICBC_QUICKPAY", last(PAY).field("payType"));
        assertEquals("DTC20240603001", last(PAY).field("orderCode"));
        assertEquals("123456", last(PAY).field("verifyCode"));
        assertEquals("com.veltanex.leyou_shop.feas.activity.order.OrderSubSuccessActivityDSD",
                AppRun.nextStarted().getComponent().getClassName());
        // The confirm screen finishes once the success screen has been started.
        assertTrue(confirm.isFinishing());
        // paid, the order leaves 待支付
        order = AppRun.start(OrderDetailDtcActivity.class, new Intent(app, OrderDetailDtcActivity.class)
                .putExtra(OrderDetailDtcActivity.ORDER_CODE, "DTC20240603001"));
        // The order screen is started again, and its status now reads 待接单.
        assertEquals("待接单", text(order, R.id.tv_order_status));
    }

    /**
     * Each call starts a new account screen with the cash-payment extra, so a second call reads
     * the cards again; the reopened check relies on this.
     */
    private AccountManageMentActivity account() {
        Intent intent = new Intent(app, AccountManageMentActivity.class);
        intent.putExtra(AccountManageMentActivity.EXTRA_TYPE_TYPE, "extra_payment_Cash");
        return AppRun.start(AccountManageMentActivity.class, intent);
    }

    /** The view of that id in the card row at position, as the card list shows it. */
    private static View inCard(Activity account, int position, int id) {
        // The card row is built through the adapter, like pickCard does, so its switch and buttons
        // are reachable without a layout pass.
        ListView cards = account.findViewById(R.id.lv_mycard_list);
        return cards.getAdapter().getView(position, null, cards).findViewById(id);
    }

    @Test
    public void theAccountsCardsChangeTheirDefaultAndAnUnboundCardLeaves() throws Exception {
        AppRun.login();
        AccountManageMentActivity account = account();
        // The count text mixes a full-width opening parenthesis with an ASCII closing one, and the
        // assertion must match it exactly.
        assertEquals("全部（2)", text(account, R.id.tv_mycard_count));
        assertTrue(((CompoundButton) inCard(account, 0, R.id.switch_bank_default)).isChecked());

        ((CompoundButton) inCard(account, 1, R.id.switch_bank_default)).setChecked(true);
        AppRun.settle();
        assertEquals("已设为默认卡", toast());
        assertFalse(((CompoundButton) inCard(account, 0, R.id.switch_bank_default)).isChecked());
        assertTrue(((CompoundButton) inCard(account, 1, R.id.switch_bank_default)).isChecked());

        tap(inCard(account, 0, R.id.btn_unbind));
        Dialog sure = ShadowDialog.getLatestDialog();
        // Unbinding asks for confirmation first; dialog_button3 of the latest dialog confirms it.
        sure.findViewById(R.id.dialog_button3).performClick();
        AppRun.settle();
        assertEquals("解绑成功", toast());
        assertEquals("全部（1)", text(account, R.id.tv_mycard_count));
        // reopened, the account keeps the change
        assertEquals("全部（1)", text(account(), R.id.tv_mycard_count));
        // the ICBC shop 04's account lists its own card alone
        AppRun.login("13800000004");
        account = account();
        assertEquals("全部（1)", text(account, R.id.tv_mycard_count));
        // Card numbers are shown masked, with only the last four digits in clear.
        assertEquals("**** **** **** 4004", AppRun.rowText(account.findViewById(R.id.lv_mycard_list), 0, R.id.tv_bank_card_no));
    }

    @Test
    public void aCardsRecordsAreItsOwnAndTheRecordsFollowTheDatesPicked() throws Exception {
        AppRun.login();
        AccountManageMentActivity account = account();
        // Card 0's payment-detail button opens PaymentDetailActivity, and only that card's records
        // are listed.
        tap(inCard(account, 0, R.id.btn_payment_detail));
        PaymentDetailActivity detail = (PaymentDetailActivity) AppRun.start(AppRun.nextStarted());
        RecyclerView records = detail.findViewById(R.id.transaction_list);
        assertEquals("the ICBC card's two payments", 2, records.getAdapter().getItemCount());
        // When records exist, the no-data text stays hidden.
        assertEquals(View.GONE, detail.findViewById(R.id.tv_no_data).getVisibility());

        // 还款明细 lists the account's records of the last three months; then those between the dates picked: one payment of each card
        tap(account.findViewById(R.id.tab_payment_detail));
        // Four records from the account's two cards are listed before any dates are picked.
        assertEquals(4, ((RecyclerView) account.findViewById(R.id.payment_list)).getAdapter().getItemCount());
        tap(account.findViewById(R.id.time_range_text));
        Dialog range = ShadowDialog.getLatestDialog();
        SimpleDateFormat day = new SimpleDateFormat("yyyy-MM-dd");
        long now = System.currentTimeMillis();
        // The end date is 30 days back: 30 × 86400000 ms. The L suffix keeps this in long
        // arithmetic, because 2,592,000,000 is larger than the int maximum of 2,147,483,647.
        String to = day.format(new java.util.Date(now - 30 * 86400000L));
        ((com.veltanex.leyou_shop.feas.activity.newpay.ui.CustomCalendarView) range.findViewById(R.id.custom_calendar_view))
                .setDateRange(new java.util.Date(now - 45 * 86400000L), day.parse(to));
        range.findViewById(R.id.confirm_btn).performClick();
        AppRun.settle();
        // Confirming sends the record request with the end day in yyyy-MM-dd form as
        // payEndTimeStr.
        assertEquals(to, last("icbc-proxy/api/cola/icbc/pay/record/details").field("payEndTimeStr"));
        // The dates picked leave two records, one payment from each card.
        assertEquals(2, ((RecyclerView) account.findViewById(R.id.payment_list)).getAdapter().getItemCount());
    }
}
