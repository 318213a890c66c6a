/*
 * Checks the two-wallet overview: which balances, hints and rows it shows for the server's answers
 * to the old-wallet and new-wallet balance queries, and which screen each row opens. The first
 * test uses the server's default data for two customers, selected through USER_ID and COLA_NUM.
 * The second gives one-off replies to both queries before the screen starts, so the first load
 * reads them.
 */
package com.veltanex.leyou_shop.feas.wallet;

import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.ChooseAccOpenTypeActivity;
import com.veltanex.leyou_shop.feas.activity.tong_lian_pay.TongLianWalletActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.MyWalletYeYunActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * The two-wallet overview (TongLian wallet + red-pocket wallet), against the backend
 * stand-in (it plays the wallet host spelt out in API.java too).
 */
@RunWith(RobolectricTestRunner.class)
public class MyWalletTlPayJobsTest {

    /**
     * OLD_BALANCE is the query behind the old-wallet hint. TL_BALANCE is the query behind the main
     * balance, the open state and the review flags.
     */
    private static final String OLD_BALANCE = "api/cola/app/pay/jzb/finance/balance";
    private static final String TL_BALANCE = "api/cola/app/pay/jzb/yunst/member/query/balance";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    /** Both balances and the old-wallet hint; each wallet row opens its wallet. */
    @Test
    public void overviewShowsTheWalletsAndOpensThem() throws Exception {
        MyWallet_TL_PAYActivity wallet = AppRun.start(MyWallet_TL_PAYActivity.class, new Intent(app, MyWallet_TL_PAYActivity.class));
        assertEquals("我的钱包", text(wallet, R.id.action_bar_title));
        // The default data gives 200.00 in the new wallet and 110.00 left in the old one. The hint
        // therefore shows and names that amount, while the bind tips stay hidden.
        assertEquals("¥200.00", text(wallet, R.id.tv_wallet_surplus));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.rl_old_wallet_tips).getVisibility());
        assertTrue(text(wallet, R.id.tv_text_old_wallet_tips).contains("110.00元"));
        assertEquals(View.GONE, wallet.findViewById(R.id.ll_tong_lian_bind_tips).getVisibility());
        assertEquals("¥10.00", text(wallet, R.id.tv_task_surplus));

        AppRun.click(wallet, R.id.ll_wallet_surplus);
        // nextStarted reads the intent the click launched, so the target class is checked without
        // running that screen.
        assertEquals(TongLianWalletActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(wallet, R.id.ll_task_surplus);
        assertEquals(MyWalletYeYunActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(wallet, R.id.tv_to_old_wallet);
        assertEquals(WalletSurplusActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // another customer (C100002) has no TongLian wallet: not opened, and 余额 opens the opening
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ID, "u1002");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100002");
        wallet = AppRun.start(MyWallet_TL_PAYActivity.class, new Intent(app, MyWallet_TL_PAYActivity.class));
        // The second customer's wallet is not opened, so the balance reads 未开户 and the row leads
        // to choosing how to open an account.
        assertEquals("未开户", text(wallet, R.id.tv_wallet_surplus));
        AppRun.click(wallet, R.id.ll_wallet_surplus);
        assertEquals(ChooseAccOpenTypeActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    /** No old balance hides the hint; an unopened TL wallet under sub-account review shows its amount, the bind row and refuses to open. */
    @Test
    public void unopenedWalletUnderReviewRefusesToOpen() throws Exception {
        server.answerOnce(OLD_BALANCE, "{\"data\":{\"balance\":\"0\",\"cashAmt\":\"0\"}}");
        // allAmount 12.5 is shown as given, without padding to two decimals, followed by the
        // not-opened label. openWallet 0 with the review flags set shows the bind row and the
        // confirm tip.
        server.answerOnce(TL_BALANCE, "{\"data\":{\"allAmount\":\"12.5\",\"openWallet\":\"0\",\"openWay\":\"1\",\"isChainCustomer\":\"0\","
                + "\"isShowBindModule\":\"1\",\"isShowAuditWarn\":\"1\",\"isAuditTips\":\"1\"}}");
        MyWallet_TL_PAYActivity wallet = AppRun.start(MyWallet_TL_PAYActivity.class, new Intent(app, MyWallet_TL_PAYActivity.class));
        assertEquals(View.GONE, wallet.findViewById(R.id.rl_old_wallet_tips).getVisibility());
        assertEquals("¥12.5  未开户", text(wallet, R.id.tv_wallet_surplus));
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.ll_tong_lian_bind_tips).getVisibility());
        assertEquals(View.VISIBLE, wallet.findViewById(R.id.tv_confirm_tip).getVisibility());

        // While the account is under review, the click only toasts the refusal and starts no
        // screen.
        AppRun.click(wallet, R.id.ll_wallet_surplus);
        assertEquals("您当前正在子账户申请审核中，暂时不可开户", toast());
        assertNull(AppRun.nextStarted());
    }
}
