package com.veltanex.leyou_shop.feas.wallet.upgrade;

import static com.veltanex.leyou_shop.feas.run.AppRun.popup;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/**
 * WAL-03: signing the flexible-employment (灵工) agreement from the wallet page, against the backend
 * stand-in. The signing H5 page itself runs in the X5 web view and is not driven here.
 */
@RunWith(RobolectricTestRunner.class)
public class LingGongSignJobsTest {

    private static final String INTO_WALLET = "api/cola/app/pay/jzb/wallet/intoWallet";
    private static final String SIGN_STATUS = "api/cola/app/pay/jzb/wallet/updateSignStatus";
    private static final String SIGN_URL = "api/cola/app/pay/jzb/wallet/getSignAgreement";
    /** A wallet whose activity account is open (openStatus 2) but whose 灵工 agreement is not signed. */
    private static final String UNSIGNED = "{\"data\":{\"operateStatus\":\"1\",\"memberType\":\"3\",\"cxtUserId\":\"cxt1001\","
            + "\"bizUserId\":\"tl1001\",\"isSignAgreement\":\"0\",\"balanceYunst\":\"200.00\",\"balanceCxt\":\"68.50\","
            + "\"unclaimedAmount\":\"12.00\",\"salaryId\":\"s1001\",\"openStatus\":\"2\"}}";

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    private WalletTongLianActivity unsignedWallet() {
        server.answerOnce(INTO_WALLET, UNSIGNED);
        return AppRun.start(WalletTongLianActivity.class, new Intent(app, WalletTongLianActivity.class));
    }

    /** WAL-03: an unsigned wallet shows 待签约; signing asks in a popup, then opens the agreement page the server names. */
    @Test
    public void unsignedWalletOpensTheAgreementPage() throws Exception {
        WalletTongLianActivity wallet = unsignedWallet();
        assertEquals("¥200.00", text(wallet, R.id.tv_lingqian_money));
        assertEquals("待签约", text(wallet, R.id.tv_activity_wallet_money));

        server.answerOnce(SIGN_STATUS, "{\"data\":{\"status\":\"3\"}}");
        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        View pop = popup(wallet);
        pop.findViewById(R.id.tv_ok).performClick();
        AppRun.settle();
        Intent web = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("任务签约", web.getStringExtra("title_name"));
        assertTrue(web.getStringExtra("webview_url").endsWith("/h5/linggong-sign.html?salaryId=s1001"));
    }

    /** WAL-03: an unfinished signing record, a refused agreement URL, and "later" that enters the activity wallet. */
    @Test
    public void signingRefusalsAndLaterAreHandled() throws Exception {
        WalletTongLianActivity wallet = unsignedWallet();
        server.answerOnce(SIGN_STATUS, "{\"data\":{\"status\":\"2\"}}");
        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        assertEquals("有未完成的签约记录，建议您稍后再试", toast());
        assertNull(AppRun.nextStarted());

        server.answerOnce(SIGN_STATUS, "{\"data\":{\"status\":\"0\"}}");
        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        server.answerOnce(SIGN_URL, "{\"code\":1,\"message\":\"协议生成失败\",\"data\":\"\"}");
        popup(wallet).findViewById(R.id.tv_ok).performClick();
        AppRun.settle();
        assertEquals("协议生成失败", toast());
        assertNull(AppRun.nextStarted());

        server.answerOnce(SIGN_STATUS, "{\"data\":{\"status\":\"3\"}}");
        AppRun.click(wallet, R.id.tv_activity_wallet_money);
        popup(wallet).findViewById(R.id.tv_cancel).performClick();
        AppRun.settle();
        assertEquals(ActWalletActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }
}
