package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;
import com.veltanex.leyou_shop.feas.view.PasswordView;
import com.veltanex.leyou_shop.feas.wallet.pwd_set.PlatWalletForgetPwdActivity;
import com.veltanex.leyou_shop.feas.wallet.youyun.YouYunPersonInfoInputActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadow.api.Shadow;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;

/**
 * Wallet (WAL) jobs of the red-pocket (约领伙/优云) wallet. Its requests go to the wallet host spelt
 * out in API.java, which stays as written and never reaches the stand-in: the tests check what each
 * screen shows before the request and what it does when the request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class RedPocketWalletJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, SettingsField.USER_ID, "u1001");
    }

    private static String text(Activity a, int id) {
        return ((TextView) a.findViewById(id)).getText().toString();
    }

    /** The message of the last toast, then forgets it (a failed wallet-host request shows one). */
    private static String toast() {
        assertNotNull("no message shown", ShadowToast.getLatestToast());
        String s = ((TextView) ShadowToast.getLatestToast().getView().findViewById(R.id.message_info)).getText().toString();
        ShadowToast.reset();
        return s;
    }

    private static View popup(Activity a) {
        java.util.List<View> views = ((ShadowWindowManagerImpl) Shadow.extract(a.getWindowManager())).getViews();
        return views.get(views.size() - 1);
    }

    /** Presses the digit keys of a PasswordView. */
    private static void typePwd(PasswordView pwd, String digits) {
        ViewGroup keys = (ViewGroup) pwd.getChildAt(2);
        for (char d : digits.toCharArray()) {
            for (int i = 0; i < keys.getChildCount(); i++) {
                TextView key = (TextView) keys.getChildAt(i);
                if (key.getText().toString().equals(String.valueOf(d))) {
                    key.performClick();
                }
            }
        }
        AppRun.settle();
    }

    private static void setPlatType(String type) {
        PreferenceSettings.setSettingString(RuntimeEnvironment.getApplication(), SettingsField.WALLET_PLAT_TYPE, type);
    }

    /** WAL-17: the wallet home reports the failed balance; unsigned cash-out asks to sign first; its entries open their pages. */
    @Test
    public void walletHomeAsksToSignBeforeCashOut() throws Exception {
        MyWalletYeYunActivity wallet = AppRun.start(MyWalletYeYunActivity.class, new Intent(app, MyWalletYeYunActivity.class));
        assertEquals("我的钱包", text(wallet, R.id.action_bar_title));
        assertFalse(toast().isEmpty());

        AppRun.click(wallet, R.id.ll_cashout);
        popup(wallet).findViewById(R.id.tv_go_to_sign).performClick();
        assertEquals(YouYunPersonInfoInputActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        AppRun.click(wallet, R.id.tv_bank_card_manage);
        assertFalse(toast().isEmpty());
        assertNull(AppRun.nextStarted());
        AppRun.click(wallet, R.id.tv_cash_out_log);
        assertEquals(CashOutLogActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // another wallet type needs no signing: the cards open at once
        setPlatType("0");
        AppRun.click(wallet, R.id.tv_bank_card_manage);
        assertEquals(YeyunMyBankCardActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    /** WAL-20: cash-out asks for the password; a failed check offers the forgotten-password page or another try. */
    @Test
    public void cashOutPasswordFailureOffersReset() throws Exception {
        YeyunCashOutActionActivity cashOut = AppRun.start(YeyunCashOutActionActivity.class, new Intent(app, YeyunCashOutActionActivity.class));
        assertEquals("余额提现", text(cashOut, R.id.action_bar_title));
        ShadowToast.reset();

        AppRun.click(cashOut, R.id.tv_cashout_action);
        typePwd((PasswordView) popup(cashOut).findViewById(R.id.pwd_view), "123456");
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.findViewById(R.id.tv_action_left).performClick();
        assertEquals(PlatWalletForgetPwdActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        dialog.findViewById(R.id.tv_action_right).performClick();
        AppRun.settle();
        assertNotNull(popup(cashOut).findViewById(R.id.pwd_view));
        assertNull(AppRun.nextStarted());
    }

    /** WAL-21: the card list reports its failure; adding a card opens the form, which checks the agreement and the bank first. */
    @Test
    public void bankCardsOpenTheAddFormWhichChecksItsFields() throws Exception {
        YeyunMyBankCardActivity cards = AppRun.start(YeyunMyBankCardActivity.class, new Intent(app, YeyunMyBankCardActivity.class));
        assertEquals("我的银行卡", text(cards, R.id.action_bar_title));
        assertFalse(toast().isEmpty());
        // wallet type 1: adding a card waits for the sign check, which failed
        assertEquals(View.INVISIBLE, cards.findViewById(R.id.tv_add_card).getVisibility());

        setPlatType("0");
        cards = AppRun.start(YeyunMyBankCardActivity.class, new Intent(app, YeyunMyBankCardActivity.class));
        AppRun.click(cards, R.id.tv_add_card);
        Activity add = AppRun.follow(cards);
        assertEquals(YeyunAddBankCardActivity.class, add.getClass());
        assertEquals(View.GONE, add.findViewById(R.id.ll_cashout_password).getVisibility());
        AppRun.click(add, R.id.tv_bank_card_submit);
        assertEquals("请阅读并同意耶云服务协议", toast());
        AppRun.click(add, R.id.cb_agree);
        AppRun.click(add, R.id.tv_bank_card_submit);
        assertEquals("请选择开户行", toast());
        AppRun.click(add, R.id.tv_bank_name);
        assertEquals(YeyunSearchBankActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // wallet type 1: the signed name and ID come locked
        setPlatType("1");
        Activity signed = AppRun.start(YeyunAddBankCardActivity.class, new Intent(app, YeyunAddBankCardActivity.class)
                .putExtra(YeyunAddBankCardActivity.SIGN_OK_NAME_PASS_KEY, "张三")
                .putExtra("YeyunAddBankCardActivity_SIGN_OK_ID_NO_PASS_KEY", "110101199001011234"));
        assertEquals("张三", text(signed, R.id.et_name));
        assertFalse(signed.findViewById(R.id.et_name).isEnabled());
        assertEquals(View.VISIBLE, signed.findViewById(R.id.ll_cashout_password).getVisibility());
    }

    /** WAL-23: my red pockets has its three tabs; a failed list shows the reason and no rows. */
    @Test
    public void redPocketTabsShowTheFailedList() throws Exception {
        MyRedPocketActivity pockets = AppRun.start(MyRedPocketActivity.class, new Intent(app, MyRedPocketActivity.class));
        assertEquals("我的红包", text(pockets, R.id.action_bar_title));
        ViewPager pager = pockets.findViewById(R.id.pager);
        assertEquals(3, pager.getAdapter().getCount());
        assertEquals("待领取", pager.getAdapter().getPageTitle(0).toString());
        assertEquals("已领取", pager.getAdapter().getPageTitle(1).toString());
        assertEquals("已过期", pager.getAdapter().getPageTitle(2).toString());
        assertFalse(toast().isEmpty());
    }

    /** WAL-24: a scanned red-pocket code whose taking fails shows the failure page; the success page links to my red pockets. */
    @Test
    public void scannedRedPocketShowsItsResult() throws Exception {
        QRscanActivity scan = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        server.answerOnce("api/cola/app/koplus/codeJudge", "{\"data\":\"2\"}");
        scan.onScanQRCodeSuccess("https://hb.example/red?tokenId=ab12");
        AppRun.settle();
        Activity result = AppRun.follow(scan);
        assertEquals(RedPocketTakenResultActivity.class, result.getClass());
        assertEquals("很遗憾，现金红包获取失败", text(result, R.id.tv_desc));
        assertEquals(View.GONE, result.findViewById(R.id.tv_check_red_pocket).getVisibility());

        Activity success = AppRun.start(RedPocketTakenResultActivity.class,
                new Intent(app, RedPocketTakenResultActivity.class).putExtra("isSuccess", true));
        assertEquals("恭喜您获得现金红包", text(success, R.id.tv_desc));
        AppRun.click(success, R.id.tv_check_red_pocket);
        assertEquals(MyRedPocketActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
