/*
 * Drives the red-pocket wallet screens under Robolectric, asserting what each screen shows and
 * which activity it starts next. Each test starts from setUp, which starts the server through
 * AppRun.server() and writes user id u1001 to preferences. Later in some tests the id is switched
 * to u1002 and a screen is restarted, which checks that data is kept per account. Helpers from
 * YouyunSignJobsTest and CashOutPwdJobsTest sign the contract and set the cash-out password, so
 * the order of calls inside a test decides which state the wallet is in. takeRedPocket and
 * listOfTab reach the fragment lists inside MyRedPocketActivity's pager, and laidOut forces the
 * layout that lets rows be read by getChildAt.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import static com.veltanex.leyou_shop.feas.run.AppRun.layOut;
import static com.veltanex.leyou_shop.feas.run.AppRun.popup;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.typePwd;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.PopupWindow;

import androidx.recyclerview.widget.RecyclerView;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;
import com.veltanex.leyou_shop.feas.view.PasswordView;
import com.veltanex.leyou_shop.feas.wallet.pwd_set.PlatWalletForgetPwdActivity;
import com.veltanex.leyou_shop.feas.wallet.pwd_set.CashOutPwdJobsTest;
import com.veltanex.leyou_shop.feas.wallet.pwd_set.PlatWalletCashOutPwdSetStepOneActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.YouyunSignJobsTest;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.YouyunSignStepOneActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/**
 * Wallet jobs of the red-pocket (约领伙/优云) wallet, against the backend stand-in (it plays
 * the wallet host spelt out in API.java): a new user's wallet holds one taken red pocket of 10.00
 * and two to take, has not signed the Youyun contract and has set no cash-out password.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPocketWalletJobsTest {

    /**
     * Application context, set in setUp and used to build intents and to write preferences.
     */
    private Context app;

    @Before
    public void setUp() {
        // Runs before the user id is written and before any screen opens, so the first loads each
        // activity makes on start reach the server.
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // Every test begins as u1001, the seeded account the class comment describes, and setUp
        // runs again before each test.
        PreferenceSettings.setSettingString(app, SettingsField.USER_ID, "u1001");
    }

    /** Lays a list out so that its rows exist as views. */
    private static ListView laidOut(ListView list) {
        // getChildAt only returns views that a layout pass has made, so callers read rows through
        // this method.
        layOut(list);
        return list;
    }

    /** An unsigned wallet asks to sign first; once signed, cash-out asks for a password; once set, it opens the cash-out page; another account's stays its own. */
    @Test
    public void walletHomeAsksToSignThenForAPasswordThenOpensCashOut() throws Exception {
        MyWalletYeYunActivity wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        assertEquals("我的钱包", text(wallet, R.id.action_bar_title));
        assertEquals("¥10.00", text(wallet, R.id.tv_amount));
        // Cash-out starts disabled because the contract is not signed yet.
        assertFalse(wallet.findViewById(R.id.ll_cashout).isEnabled());
        AppRun.click(wallet, R.id.tv_go_to_sign);
        // The first tap only opens a popup, and that popup's own tv_go_to_sign button is what
        // starts the sign flow. nextStarted returns the intent the wallet launched.
        popup(wallet).findViewById(R.id.tv_go_to_sign).performClick();
        assertEquals(YouyunSignStepOneActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        // The cash-out log can be opened even without signing.
        AppRun.click(wallet, R.id.tv_cash_out_log);
        assertEquals(CashOutLogActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        YouyunSignJobsTest.signAsTheUser("王小明", "310101199203035678", "6214830000001111");
        // The same wallet instance is checked without being restarted, so it must pick up the
        // signed state by itself.
        assertTrue(wallet.findViewById(R.id.ll_cashout).isEnabled());
        AppRun.click(wallet, R.id.ll_cashout);
        // A password is still missing, so cash-out routes to the first step of setting one.
        assertEquals(PlatWalletCashOutPwdSetStepOneActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        CashOutPwdJobsTest.setPassword("135790");
        AppRun.click(wallet, R.id.ll_cashout);
        // With both the contract and the password in place, the same tap now opens the cash-out
        // page.
        assertEquals(YeyunCashOutActionActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(wallet, R.id.tv_bank_card_manage);
        assertEquals(YeyunMyBankCardActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // Only a wallet started after the user id changes reads the other account, which has an
        // empty balance and no signed contract.
        PreferenceSettings.setSettingString(app, SettingsField.USER_ID, "u1002");
        wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        assertEquals("¥0.00", text(wallet, R.id.tv_amount));
        assertFalse(wallet.findViewById(R.id.ll_cashout).isEnabled());
    }

    /** Cash-out takes the whole balance to the card chosen after the password check (a wrong one offers the reset); a later balance under the minimum is refused. */
    @Test
    public void cashOutWithdrawsTheBalanceToTheChosenCard() throws Exception {
        // Signing and setting the password come first so that cash-out is allowed. The wallet is
        // started before the cash-out page so that its refresh after the withdrawal can be
        // checked.
        YouyunSignJobsTest.signAsTheUser("王小明", "310101199203035678", "6214830000001111");
        CashOutPwdJobsTest.setPassword("135790");
        MyWalletYeYunActivity wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        YeyunCashOutActionActivity cashOut = AppRun.start(YeyunCashOutActionActivity.class, new Intent(app, YeyunCashOutActionActivity.class));
        assertEquals("余额提现", text(cashOut, R.id.action_bar_title));
        assertEquals("¥10.00", text(cashOut, R.id.tv_available_amount));
        // The first bound card is preselected.
        assertEquals("招商银行(1234)", text(cashOut, R.id.tv_card_name));
        AppRun.click(cashOut, R.id.rl_choose_card);
        View cards = popup(cashOut);
        ((ListView) cards.findViewById(R.id.lv_choices)).performItemClick(null, 1, 1);
        // The choice only shows on the page after tv_sub confirms it.
        cards.findViewById(R.id.tv_sub).performClick();
        assertEquals("中国建设银行(5678)", text(cashOut, R.id.tv_card_name));

        AppRun.click(cashOut, R.id.tv_cashout_action);
        // 123456 does not match the 135790 set above, so the check fails and a dialog opens.
        typePwd((PasswordView) popup(cashOut).findViewById(R.id.pwd_view), "123456");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        // The left button offers a reset by starting the forget-password page. The right button
        // closes the dialog, and settle lets the password popup come back for another try.
        dialog.findViewById(R.id.tv_action_left).performClick();
        assertEquals(PlatWalletForgetPwdActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        dialog.findViewById(R.id.tv_action_right).performClick();
        AppRun.settle();
        typePwd((PasswordView) popup(cashOut).findViewById(R.id.pwd_view), "135790");
        // follow returns the activity the cash-out page started after the correct password.
        Activity result = AppRun.follow(cashOut);
        assertEquals(YouyunCashOutResultActivity.class, result.getClass());
        assertEquals("10.00", text(result, R.id.tv_cashout_amount));
        assertEquals("中国建设银行", text(result, R.id.tv_bank_name));
        assertTrue(cashOut.isFinishing());
        // The wallet started at the top shows 0.00 without a restart: the whole 10.00 was
        // withdrawn, so cash-out is disabled again.
        assertEquals("¥0.00", text(wallet, R.id.tv_amount));
        assertFalse(wallet.findViewById(R.id.ll_cashout).isEnabled());

        Activity log = AppRun.start(CashOutLogActivity.class, new Intent(app, CashOutLogActivity.class));
        // Row 0 of the log holds this withdrawal: 10.00 to the card chosen above.
        View first = laidOut((ListView) log.findViewById(R.id.lv_cash_out_log)).getChildAt(0);
        assertTrue(text(first, R.id.tv_amount).contains("10.00"));
        assertTrue(text(first, R.id.tv_bank).contains("中国建设银行"));

        // the 0.50 red pocket taken next stays under the 1.00 minimum
        takeRedPocket(1);
        // A new wallet is started so that the balance of 0.50 is read fresh after the pocket is
        // taken.
        wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        assertEquals("¥0.50", text(wallet, R.id.tv_amount));
        AppRun.click(wallet, R.id.ll_cashout);
        assertEquals("红包余额不足1.00元，暂不能提现", toast());
        // The refusal comes only as a toast, and no page is started.
        assertNull(AppRun.nextStarted());
    }

    /** On the other wallet platform (not "1") a cash-out also closes its page and the wallet shows the balance left. */
    @Test
    public void cashOutOnTheOtherPlatformRefreshesTheWallet() throws Exception {
        // Platform type "0" selects the other wallet path. No contract is signed in this test, and
        // the cash-out page is opened directly.
        PreferenceSettings.setSettingString(app, SettingsField.WALLET_PLAT_TYPE, "0");
        CashOutPwdJobsTest.setPassword("135790");
        MyWalletYeYunActivity wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        YeyunCashOutActionActivity cashOut = AppRun.start(YeyunCashOutActionActivity.class, new Intent(app, YeyunCashOutActionActivity.class));
        AppRun.click(cashOut, R.id.tv_cashout_action);
        typePwd((PasswordView) popup(cashOut).findViewById(R.id.pwd_view), "135790");
        // This platform ends on YeyunCashOutSuccessActivity rather than the
        // YouyunCashOutResultActivity that platform 1 uses.
        assertEquals(YeyunCashOutSuccessActivity.class, AppRun.follow(cashOut).getClass());
        assertTrue(cashOut.isFinishing());
        assertEquals("¥0.00", text(wallet, R.id.tv_amount));
    }

    /** Takes a red pocket of the list still to take, as its row's button does. */
    private void takeRedPocket(int row) {
        // Tab 0 is the list of pockets still to take, and row counts from 0 within that list.
        MyRedPocketActivity pockets = AppRun.start(MyRedPocketActivity.class, new Intent(app, MyRedPocketActivity.class));
        ListView toTake = laidOut(listOfTab(pockets, 0));
        toTake.getChildAt(row).findViewById(R.id.tv_red_pocket_action_top).performClick();
        // settle lets the take request finish before the caller reads the balance.
        AppRun.settle();
    }

    /** Opens a tab, as tapping its title does, and returns its list. */
    private static ListView listOfTab(MyRedPocketActivity pockets, int tab) {
        ViewPager pager = pockets.findViewById(R.id.pager);
        // settle lets the pager create the page's fragment and its view.
        pager.setCurrentItem(tab);
        AppRun.settle();
        // Asking the adapter for a page it already shows gives back that page's fragment, whose
        // view holds the list.
        androidx.fragment.app.Fragment f = (androidx.fragment.app.Fragment) pager.getAdapter().instantiateItem(pager, tab);
        return f.getView().findViewById(R.id.pull_refresh_list);
    }

    /** The cards are listed; one is unbound; once signed, a card is added with the signed name locked; another account has none. */
    @Test
    public void bankCardsAreUnboundAndAdded() throws Exception {
        YeyunMyBankCardActivity cards = AppRun.start(YeyunMyBankCardActivity.class, new Intent(app, YeyunMyBankCardActivity.class));
        assertEquals("我的银行卡", text(cards, R.id.action_bar_title));
        ListView list = laidOut((ListView) cards.findViewById(R.id.lv_bank_card));
        // u1001 starts with two bound cards.
        assertEquals(2, list.getAdapter().getCount());
        // not signed yet: no card can be added
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.tv_add_card).getVisibility());
        // Row 1 is unbound, and unbinding needs the dialog's btn_sure to confirm.
        list.getChildAt(1).findViewById(R.id.tv_unbind_bank_card).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals("解绑成功！", toast());
        // The list is looked up and laid out again because the unbind reloads it.
        list = laidOut((ListView) cards.findViewById(R.id.lv_bank_card));
        assertEquals(1, list.getAdapter().getCount());
        assertEquals("招商银行", text(list.getChildAt(0), R.id.tv_card_name));

        YouyunSignJobsTest.signAsTheUser("王小明", "310101199203035678", "6214830000001111");
        cards = AppRun.start(YeyunMyBankCardActivity.class, new Intent(app, YeyunMyBankCardActivity.class));
        // The count is back to 2 because the card given while signing is now bound next to the one
        // left.
        assertEquals(2, ((ListView) cards.findViewById(R.id.lv_bank_card)).getAdapter().getCount());
        AppRun.click(cards, R.id.tv_add_card);
        Activity add = AppRun.follow(cards);
        assertEquals(YeyunAddBankCardActivity.class, add.getClass());
        // The name comes from the signed contract and cannot be edited.
        assertEquals("王小明", text(add, R.id.et_name));
        assertFalse(add.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.GONE, add.findViewById(R.id.ll_cashout_password).getVisibility());
        AppRun.click(add, R.id.tv_bank_card_submit);
        // Submitting before a bank is chosen is refused with a toast.
        assertEquals("请选择开户行", toast());
        AppRun.click(add, R.id.tv_bank_name);
        Activity banks = AppRun.follow(add);
        RecyclerView bankList = banks.findViewById(R.id.search_list_view);
        // A height of 2000 lets the recycler lay out enough rows for position 1 to have a holder.
        layOut(bankList, 2000);
        // Picking a bank returns to the add page with it filled in, after settle.
        bankList.findViewHolderForAdapterPosition(1).itemView.performClick();
        AppRun.settle();
        AppRun.type(add, R.id.et_bank_card_no, "6217000099998888");
        AppRun.type(add, R.id.et_phone_num, "13800000009");
        AppRun.click(add, R.id.tv_bank_card_submit);
        // The submit asks for confirmation in a dialog before the card is added.
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        assertEquals("添加成功", toast());
        assertTrue(add.isFinishing());
        cards = AppRun.start(YeyunMyBankCardActivity.class, new Intent(app, YeyunMyBankCardActivity.class));
        list = laidOut((ListView) cards.findViewById(R.id.lv_bank_card));
        assertEquals(3, list.getAdapter().getCount());
        // The new card is listed third, under the full bank name taken from the bank list.
        assertEquals("中国建设银行股份有限公司", text(list.getChildAt(2), R.id.tv_card_name));

        PreferenceSettings.setSettingString(app, SettingsField.USER_ID, "u1002");
        cards = AppRun.start(YeyunMyBankCardActivity.class, new Intent(app, YeyunMyBankCardActivity.class));
        // u1002 has no cards, so the empty view shows instead.
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tv_no_data).getVisibility());
    }

    /** Once the last card is unbound, no card is listed. */
    @Test
    public void lastCardUnboundLeavesNoCardListed() throws Exception {
        YeyunMyBankCardActivity cards = AppRun.start(YeyunMyBankCardActivity.class, new Intent(app, YeyunMyBankCardActivity.class));
        // Each pass unbinds row 0 of a freshly laid-out list because the list shrinks after every
        // unbind. Two passes remove both seeded cards.
        for (int i = 0; i < 2; i++) {
            laidOut((ListView) cards.findViewById(R.id.lv_bank_card)).getChildAt(0).findViewById(R.id.tv_unbind_bank_card).performClick();
            ShadowDialog.getLatestDialog().findViewById(R.id.btn_sure).performClick();
            AppRun.settle();
        }
        assertEquals(View.VISIBLE, cards.findViewById(R.id.tv_no_data).getVisibility());
        // No rows are drawn once the adapter is empty.
        assertEquals(0, laidOut((ListView) cards.findViewById(R.id.lv_bank_card)).getChildCount());
    }

    /** My red pockets lists them by state; taking one moves it to the taken tab; details show for a row; another account has none. */
    @Test
    public void redPocketTakenMovesToTheTakenTab() throws Exception {
        MyRedPocketActivity pockets = AppRun.start(MyRedPocketActivity.class, new Intent(app, MyRedPocketActivity.class));
        assertEquals("我的红包", text(pockets, R.id.action_bar_title));
        ViewPager pager = pockets.findViewById(R.id.pager);
        // The count in the tab title matches the two rows in tab 0.
        assertEquals("待领取(2)", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("已领取", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("已过期", pager.getAdapter().getPageTitle(2).toString());
        // Tab 1, the taken pockets, holds the 10.00 pocket, and tab 2, the expired ones, holds
        // one.
        assertEquals(1, listOfTab(pockets, 1).getAdapter().getCount());
        assertEquals(1, listOfTab(pockets, 2).getAdapter().getCount());
        ListView toTake = laidOut(listOfTab(pockets, 0));
        assertEquals(2, toTake.getAdapter().getCount());

        toTake.getChildAt(0).findViewById(R.id.tv_red_pocket_action_detail).performClick();
        // The detail opens as a popup window, read from the application's shadow as the latest
        // popup.
        PopupWindow detail = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        assertEquals("6月订货返现红包", text(detail.getContentView(), R.id.tv_red_pocket_detail));
        assertEquals("待领取", text(detail.getContentView(), R.id.tv_red_pocket_detail_status));

        toTake.getChildAt(0).findViewById(R.id.tv_red_pocket_action_top).performClick();
        AppRun.settle();
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
        // Both the tab title count and tab 0's list drop from 2 to 1.
        assertEquals("待领取(1)", pager.getAdapter().getPageTitle(0).toString());
        assertEquals(1, listOfTab(pockets, 0).getAdapter().getCount());
        ListView taken = laidOut(listOfTab(pockets, 1));
        assertEquals(2, taken.getAdapter().getCount());
        // The pocket just taken is listed after the one that was already taken, at row 1.
        assertEquals("8.88元现金红包", text(taken.getChildAt(1), R.id.tv_red_pocket_title));
        assertEquals("已领取", text(taken.getChildAt(1), R.id.tv_red_pocket_action_top));

        PreferenceSettings.setSettingString(app, SettingsField.USER_ID, "u1002");
        pockets = AppRun.start(MyRedPocketActivity.class, new Intent(app, MyRedPocketActivity.class));
        // The other account has no pockets to take and none taken.
        assertEquals(0, listOfTab(pockets, 0).getAdapter().getCount() + listOfTab(pockets, 1).getAdapter().getCount());
    }

    /** A scanned red-pocket code is taken: the taken page links to my red pockets, which list it, and the balance holds it; scanned again, it is refused. */
    @Test
    public void scannedRedPocketIsTakenOnce() throws Exception {
        Activity result = scanRedPocket();
        assertEquals(RedPocketTakenResultActivity.class, result.getClass());
        assertEquals("恭喜您获得现金红包", text(result, R.id.tv_desc));
        AppRun.click(result, R.id.tv_check_red_pocket);
        MyRedPocketActivity pockets = (MyRedPocketActivity) AppRun.follow(result);
        ListView taken = laidOut(listOfTab(pockets, 1));
        assertEquals(2, taken.getAdapter().getCount());
        // The message argument prints the list's texts if the check fails.
        assertTrue(AppRun.texts(taken), AppRun.texts(taken).contains("6.66元现金红包"));
        MyWalletYeYunActivity wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        // The balance is the seeded 10.00 plus the scanned 6.66, which is 16.66.
        assertTrue(AppRun.screen(wallet), AppRun.screen(wallet).contains("16.66"));

        // Scanning the same token a second time leads to the failure text.
        assertEquals("很遗憾，现金红包获取失败", text(scanRedPocket(), R.id.tv_desc));
    }

    /** Scans the seeded red-pocket code of token ab12; the screen it leads to. */
    private Activity scanRedPocket() throws Exception {
        // follow returns the screen that the scan result starts.
        return AppRun.follow(AppRun.scan("https://q.example/hb?tokenId=ab12"));
    }
}
