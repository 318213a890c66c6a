/*
 * Drives the box-code reward flows: scanning a code and landing on the win or fail page, the
 * new-customer gift page opened after login, and the my-rewards list with its detail page. Before
 * each test, setUp gets the server, keeps the application context, and writes customer number
 * C100001 to the COLA_NUM preference. The tests reach screens through the AppRun helpers. They
 * check the shown texts, how many requests reached an endpoint through sent, and the fields of the
 * last request through last. Tests that need another customer log in again with that customer's
 * number.
 */
package com.veltanex.leyou_shop.feas.activity.one_object_one_code;

import static com.veltanex.leyou_shop.feas.run.AppRun.last;
import static com.veltanex.leyou_shop.feas.run.AppRun.row;
import static com.veltanex.leyou_shop.feas.run.AppRun.scan;
import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.tap;
import static com.veltanex.leyou_shop.feas.run.AppRun.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** One-object-one-code jobs: scanning a box code, the new-customer gift popup, my rewards. */
@RunWith(RobolectricTestRunner.class)
public class OoocJobsTest {

    private Context app;
    private StandInServer server;

    @Before
    public void setUp() {
        server = AppRun.server();
        app = RuntimeEnvironment.getApplication();
        // Every test starts as customer C100001; a test changes customer only by logging in again.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.COLA_NUM, "C100001");
    }

    @Test
    public void scanningABoxCodeShowsTheRewardAndLeadsToMyRewards() throws Exception {
        QRscanActivity scanner = scan("5", "https://q.example/box?c=B0001");
        // One scan sends exactly one request to the scan endpoint.
        assertEquals(1, sent("api/cola/app/koplus/marketing/qrcode/scan/within"));
        Intent won = AppRun.nextStarted();
        assertEquals(OoocSwipeResultActivity.class.getName(), won.getComponent().getClassName());
        // The scanner finishes once it has started the result page.
        assertTrue(scanner.isFinishing());

        OoocSwipeResultActivity result = AppRun.start(OoocSwipeResultActivity.class, won);
        assertEquals("5元现金红包", text(result, R.id.tv_result_text));
        // The description points the user to the wallet, where cash rewards are paid.
        assertEquals("现金发放情况请到\"我的-钱包\"中查看", text(result, R.id.tv_desc));
        // 规则 shows the rules the page applies
        tap(result.findViewById(R.id.tv_rules));
        // The rules open in a popup on the result page, and the popup's text is read through
        // AppRun.popup.
        assertTrue(text(AppRun.popup(result), R.id.tv_rules_content).contains("现金奖励发放至“我的-钱包”"));
        // The check-reward button on the result page leads to the rewards list.
        tap(result.findViewById(R.id.ib_check_reward));
        Intent rewards = AppRun.nextStarted();
        assertEquals(MyOoocRewardActivity.class.getName(), rewards.getComponent().getClassName());
        // the reward won is listed first
        MyOoocRewardActivity mine = AppRun.start(MyOoocRewardActivity.class, rewards);
        ListView lv = mine.findViewById(R.id.lv_my_rewards);
        // Three rewards are listed for this customer, including the one just won.
        assertEquals(3, lv.getAdapter().getCount());
        assertEquals("5元现金红包", text(row(lv, 0), R.id.tv_reward_name));
        // the rewards are the customer's own: another customer (02) lists none of them
        AppRun.login("13800000002");
        mine = AppRun.start(MyOoocRewardActivity.class, new Intent(app, MyOoocRewardActivity.class));
        // After the second customer logs in, a fresh rewards screen lists zero rows, so the list
        // belongs to the logged-in customer.
        assertEquals(0, ((ListView) mine.findViewById(R.id.lv_my_rewards)).getAdapter().getCount());
    }

    @Test
    public void aBoxCodeScannedAgainIsRefusedWithTheServersReasonOnTheFailPage() throws Exception {
        // the code wins once; scanned again, it is refused
        scan("5", "https://q.example/box?c=B0002");
        // The first scan of the code leads to the win page.
        assertEquals(OoocSwipeResultActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        QRscanActivity scanner = scan("5", "https://q.example/box?c=B0002");
        // The second scan of the same code leads to the fail page, and the scanner finishes as
        // before.
        Intent fail = AppRun.nextStarted();
        assertEquals(OoocSwipeFailResultActivity.class.getName(), fail.getComponent().getClassName());
        assertTrue(scanner.isFinishing());
        OoocSwipeFailResultActivity page = AppRun.start(OoocSwipeFailResultActivity.class, fail);
        // The fail page shows the server's own refusal text.
        assertEquals("该码已被扫过", text(page, R.id.tv_error_info));
        // The close button finishes the fail page.
        tap(page.findViewById(R.id.ib_close));
        assertTrue(page.isFinishing());
    }

    @Test
    public void newCustomerGiftPopupTellsWhatWasGivenAndWhereToLook() throws Exception {
        // the first seeded shop has no gift: past its start-up screens, its home screen goes on
        String popup = "api/cola/app/koplus/marketing/qrcode/reward/popup";
        android.app.Activity main = AppRun.login();
        // pastStartUp waits on the given condition; here that is the first popup request being
        // sent.
        AppRun.pastStartUp(main, () -> sent(popup) > 0);
        Intent next = AppRun.nextStarted();
        // No intent, or any screen other than the gift page, passes: the first customer has no
        // gift.
        assertTrue(next == null || !OoocNewCusActivity.class.getName().equals(next.getComponent().getClassName()));
        // the second has: its home screen opens the gift's page once past them
        main = AppRun.login("13800000002");
        // The condition is more than 1, because the first customer's popup request is already
        // counted.
        AppRun.pastStartUp(main, () -> sent(popup) > 1);
        // The popup request carries the logged-in customer's number as customerId.
        assertEquals("C100002", last(popup).field("customerId"));
        OoocNewCusActivity gift = (OoocNewCusActivity) AppRun.follow(main);
        // The tips report the count of cash red packets, 2 here, and end with a newline.
        assertEquals("您参与扫码活动，获得的2个现金红包已发放，请到\"我的-红包\"中查看\n", text(gift, R.id.tips));
        // cash red packets: the red-packet entry is shown, not the rewards one
        assertEquals(View.VISIBLE, gift.findViewById(R.id.tv_check_red_pocket).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.ib_check_reward).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.tv_check_coupon).getVisibility());
        // The red-packet entry of the gift page is tapped.
        tap(gift.findViewById(R.id.ib_check_red_pocket));
        // its wallet is not opened yet: the wallet's opening page
        assertEquals(com.veltanex.leyou_shop.feas.wallet.upgrade.WalletServiceActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    @Test
    public void aVoucherGiftShowsTheCouponEntryItsTipsPointTo() throws Exception {
        // The gift page is built straight from a JSON entity in the intent. couponType 1 with
        // count 3 gives the tips 3张代金券, sends the user to 我的-优惠券, and shows the coupon entry.
        Intent open = new Intent(app, OoocNewCusActivity.class).putExtra("entity",
                new com.google.gson.Gson().fromJson("{\"data\":[{\"couponType\":1,\"count\":3}]}", com.veltanex.leyou_shop.feas.network.response.OoocNewCusFirstLoginPopRespEntity.class));
        OoocNewCusActivity gift = AppRun.start(OoocNewCusActivity.class, open);
        assertEquals("您参与扫码活动，获得的3张代金券已发放，请到\"我的-优惠券\"中查看\n", text(gift, R.id.tips));
        assertEquals(View.VISIBLE, gift.findViewById(R.id.tv_check_coupon).getVisibility());
        assertEquals(View.GONE, gift.findViewById(R.id.tv_check_red_pocket).getVisibility());
    }

    @Test
    public void myRewardsListTheirStateAndOpenTheDetail() throws Exception {
        // Opening the rewards screen sends exactly one list request.
        MyOoocRewardActivity mine = AppRun.start(MyOoocRewardActivity.class, new Intent(app, MyOoocRewardActivity.class));
        assertEquals(1, sent("api/cola/app/koplus/marketing/qrcode/reward/list"));
        ListView lv = mine.findViewById(R.id.lv_my_rewards);
        // The first customer's two rewards are listed.
        assertEquals(2, lv.getAdapter().getCount());
        // rows shown: no 暂无奖励 under them
        assertEquals(View.GONE, mine.findViewById(R.id.tv_no_data).getVisibility());
        assertEquals("5元现金红包", text(row(lv, 0), R.id.tv_reward_name));
        // Row 0 is already granted (已发放) and row 1 is waiting (待发放).
        assertEquals("已发放", text(row(lv, 0), R.id.tv_reward_status));
        assertEquals("待发放", text(row(lv, 1), R.id.tv_reward_status));
        tap(row(lv, 1));
        Intent detail = AppRun.nextStarted();
        assertEquals(MyOoocRewardDetailActivity.class.getName(), detail.getComponent().getClassName());
        // Tapping row 1 passes that reward's id, og2, under ID_PASS_KEY.
        assertEquals("og2", detail.getStringExtra(MyOoocRewardDetailActivity.ID_PASS_KEY));

        MyOoocRewardDetailActivity page = AppRun.start(MyOoocRewardDetailActivity.class, detail);
        // The detail page loads its reward with one detail request and shows the same waiting
        // status as the list.
        assertEquals(1, sent("api/cola/app/koplus/marketing/qrcode/reward/detail"));
        assertEquals("10元订货代金券", text(page, R.id.tv_reward_name));
        assertEquals("扫码奖励", text(page, R.id.tv_reward_from));
        assertEquals("待发放", text(page, R.id.tv_reward_status));
    }
}
