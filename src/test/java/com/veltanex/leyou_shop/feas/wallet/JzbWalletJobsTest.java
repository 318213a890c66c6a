/*
 * Runs the wallet screens for the first user: balances on the wallet page, the card list with
 * unbinding, the amount handed to cash-out, and the bill list with its type filter. A withdrawal
 * follows, and its effect shows on that user's balance and bills only. Last come the empty states
 * when the card query returns no list.
 */
package com.veltanex.leyou_shop.feas.wallet;

import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** Wallet jobs of the JZB (金账本) wallet, against the backend stand-in. */
@RunWith(RobolectricTestRunner.class)
public class JzbWalletJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
    }

    /** My wallet shows the JZB balance and the red-pocket balance; surplus lists the cards, unbinds one, starts cash-out and opens the bills. */
    @Test
    public void myWalletShowsBalanceAndTheSurplusListsCards() throws Exception {
        MyWalletActivity wallet = AppRun.start(MyWalletActivity.class, new Intent(app, MyWalletActivity.class));
        assertEquals("¥110.00", text(wallet, R.id.tv_wallet_surplus));
        assertEquals("¥10.00", text(wallet, R.id.tv_task_surplus));

        AppRun.click(wallet, R.id.ll_wallet_surplus);
        Activity surplus = AppRun.follow(wallet);
        assertEquals(WalletSurplusActivity.class, surplus.getClass());
        RecyclerView cards = surplus.findViewById(R.id.rv_card_list);
        assertEquals(2, cards.getAdapter().getItemCount());
        // The list is laid out at 2000 so that the second row gets a view holder to click. Without
        // layout, findViewHolderForAdapterPosition finds none.
        layOut(cards, 2000);
        cards.findViewHolderForAdapterPosition(1).itemView.findViewById(R.id.tv_un_bundling).performClick();
        // Confirming the dialog unbinds the card. settle lets the reply be handled before the
        // count drops from 2 to 1.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals(1, cards.getAdapter().getItemCount());

        AppRun.click(surplus, R.id.tv_cash_out);
        Intent tx = AppRun.nextStarted();
        assertEquals(TxActivity.class.getName(), tx.getComponent().getClassName());
        // The cash-out screen receives the withdrawable amount, 52.00, as two-decimal text, not
        // the 110.00 balance.
        assertEquals("52.00", tx.getStringExtra("tx_amount"));

        // the bills: income and expense of the rows shown; a type picked lists its rows only
        AppRun.click(surplus, R.id.action_bar_rigth_text);
        Activity bills = AppRun.follow(surplus);
        assertEquals(MyBillActivity.class, bills.getClass());
        RecyclerView rows = bills.findViewById(R.id.rv_bill_list_view);
        assertEquals(3, rows.getAdapter().getItemCount());
        // The three rows total 210.00 of income and 100.00 of expense. Choosing the second type,
        // 提现, keeps only the one expense row, so income falls to 0.00.
        assertEquals("收入¥210.00 支出¥100.00", text(bills, R.id.tv_amount));
        AppRun.click(bills, R.id.tv_transaction_type);
        AppRun.pick(1);
        assertEquals("提现", text(bills, R.id.tv_transaction_type));
        assertEquals(1, rows.getAdapter().getItemCount());
        assertEquals("收入¥0.00 支出¥100.00", text(bills, R.id.tv_amount));
    }

    /** 10 withdrawn with the SMS code (an empty amount is refused first): the result, then the balance and the bills show it, to that account only. */
    @Test
    public void withdrawWithSmsCodeTakesItOffTheBalance() throws Exception {
        TxActivity tx = AppRun.start(TxActivity.class, new Intent(app, TxActivity.class).putExtra("tx_amount", "52.00"));
        AppRun.click(tx, R.id.tv_cash_out);
        assertEquals("请输入提现金额", toast());

        // more than the 52.00 that can be withdrawn is refused at the SMS step
        AppRun.type(tx, R.id.et_cash_out_amount, "60");
        AppRun.click(tx, R.id.tv_cash_out);
        assertEquals("输入金额超过可提现余额", toast());
        // 10 passes the check against 52.00, so the SMS code is requested and the popup shows the
        // account's phone number.
        AppRun.type(tx, R.id.et_cash_out_amount, "10");
        AppRun.click(tx, R.id.tv_cash_out);
        assertTrue(sent("api/cola/app/pay/jzb/finance/sendSMSCode") > 0);
        assertTrue(AppRun.texts(AppRun.popup(tx)).contains("13800000001"));
        // smsCode enters a code in the popup. A wrong code toasts an error, so cash-out is clicked
        // again before the right code is entered.
        AppRun.smsCode(tx, "778899");
        assertEquals("验证码错误", toast());
        AppRun.click(tx, R.id.tv_cash_out);
        AppRun.smsCode(tx, "123456");
        // The withdrawal is posted with cashAmt as typed, 10, not reformatted to two decimals.
        assertEquals("10", AppRun.last("api/cola/app/pay/jzb/finance/applyWithdraw").field("cashAmt"));
        assertEquals(TxResultActivity.class, AppRun.follow(tx).getClass());

        MyWalletActivity wallet = AppRun.start(MyWalletActivity.class, new Intent(app, MyWalletActivity.class));
        // 110.00 − 10 leaves 100.00. The expense total grows from 100.00 to 110.00 while income
        // stays at 210.00.
        assertEquals("¥100.00", text(wallet, R.id.tv_wallet_surplus));
        Activity bills = AppRun.start(MyBillActivity.class, new Intent(app, MyBillActivity.class));
        assertEquals("收入¥210.00 支出¥110.00", text(bills, R.id.tv_amount));

        // Switching USER_ID to the second user shows a zero balance, so the withdrawal stayed with
        // the first user.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1002");
        wallet = AppRun.start(MyWalletActivity.class, new Intent(app, MyWalletActivity.class));
        assertEquals("¥0.00", text(wallet, R.id.tv_wallet_surplus));
        // its cards answered with no list: the add-card entry, and the card chooser's empty view
        AppRun.server().answerOnce("api/cola/app/pay/jzb/card/memberBindQuery", "{\"data\":{\"list\":null}}");
        tx = AppRun.start(TxActivity.class, new Intent(app, TxActivity.class).putExtra("tx_amount", "0.00"));
        assertEquals(View.VISIBLE, tx.findViewById(R.id.add_card_layout).getVisibility());
        AppRun.server().answerOnce("api/cola/app/pay/jzb/card/memberBindQuery", "{\"data\":{\"list\":null}}");
        Activity choose = AppRun.start(SelectBankCardActivity.class, new Intent(app, SelectBankCardActivity.class));
        assertEquals(View.VISIBLE, choose.findViewById(R.id.tv_no_data).getVisibility());
    }
}
