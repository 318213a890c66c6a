package com.veltanex.leyou_shop.feas.kehuhui;

import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.google.gson.Gson;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.live.activity.LiveOrderTabActivity;
import com.veltanex.leyou_shop.feas.live.activity.LiveProDetailActivity;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/** Customer meeting: the meeting host is played by the stand-in (its seeded meetings M1, M2). */
@RunWith(RobolectricTestRunner.class)
public class KhhJobsTest {

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
        ShadowToast.reset();
    }

    private static QRscanActivity scanned(String code) {
        QRscanActivity scan = AppRun.start(QRscanActivity.class, new Intent(RuntimeEnvironment.getApplication(), QRscanActivity.class));
        scan.onScanQRCodeSuccess(code);
        AppRun.settle();
        return scan;
    }

    /** Location refused on the permission screen (退出): the meeting sign-in closes instead of asking again. */
    @Test
    public void refusedPermissionsCloseTheMeetingSignIn() throws Exception {
        shadowOf((Application) app).denyPermissions(Manifest.permission.ACCESS_FINE_LOCATION, Manifest.permission.ACCESS_COARSE_LOCATION);
        scanned("https://m.example/meidiandakehuhui/huiyiqiandao?meetingId=M1");
        Activity sign = AppRun.start(AppRun.nextStarted());
        Intent ask = AppRun.nextStarted();
        assertEquals(PermissionActivity.class.getName(), ask.getComponent().getClassName());
        shadowOf(sign).receiveResult(ask, Activity.RESULT_FIRST_USER, null);
        assertTrue(sign.isFinishing());
    }

    /** The page data of a seeded meeting, as the index reply carries it. */
    private static KhhMainPageEntity.KhhMainData page(int i) {
        return new Gson().fromJson(AppRun.server().list("meetings").get(i), KhhMainPageEntity.KhhMainData.class);
    }

    /** The check-in scan of a meeting not signed in yet leads through the sign-in to the meeting home; then it is signed, for that customer only. */
    @Test
    public void checkInScanSignsInAndTheNextScanOpensTheMeetingHome() throws Exception {
        QRscanActivity scan = scanned("https://m.example/meidiandakehuhui/huiyiqiandao?meetingId=M1");
        assertTrue(scan.isFinishing());
        Intent next = AppRun.nextStarted();
        assertEquals(SignLoginActivity.class.getName(), next.getComponent().getClassName());
        assertEquals("M1", next.getStringExtra("meetingId"));
        Activity sign = AppRun.start(next);
        AppRun.click(sign, R.id.tv_login_submit);
        Activity welcome = AppRun.follow(sign);
        assertEquals(HuanYingXinActivity.class, welcome.getClass());
        assertEquals("2024夏季客户答谢会", ((KhhMainPageEntity.KhhMainData) welcome.getIntent().getSerializableExtra("page_data")).meetingName);

        AppRun.click(welcome, R.id.tv_sign_in_submit);
        assertEquals(KhhMainPageActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        assertTrue(welcome.isFinishing());

        scanned("https://m.example/meidiandakehuhui/huiyiqiandao?meetingId=M1");
        assertEquals(KhhMainPageActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        QRscanActivity unknown = scanned("https://m.example/meidiandakehuhui/huiyiqiandao?meetingId=M9");
        assertEquals("未找到该会议，请确认二维码", toast());
        assertTrue(unknown.isFinishing());
        assertNull(AppRun.nextStarted());

        // the check-in is the customer's: another customer still checks in first
        AppRun.login("13800000007");
        scanned("https://m.example/meidiandakehuhui/huiyiqiandao?meetingId=M1");
        assertEquals(SignLoginActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
    }

    /** The meeting home fetches its meeting: agenda and the three entries. */
    @Test
    public void meetingHomeShowsTheAgendaAndOpensPrizesOrdersAndComments() throws Exception {
        Intent intent = new Intent(app, KhhMainPageActivity.class);
        intent.putExtra("meetingId", "M2");
        Activity main = AppRun.start(KhhMainPageActivity.class, intent);
        String shown = texts(main.findViewById(android.R.id.content));
        // the title is set before the fetched meeting arrives: the plain one
        assertTrue(shown, shown.contains("客户会|") && shown.contains("秒杀订单|我的奖品") && shown.contains("市场回顾") && shown.contains("上半年市场回顾"));
        assertTrue(shown, shown.contains("根据会议安排，请您前往新锦江宾馆办理入住手续"));
        assertFalse(shown, shown.contains("开幕致辞"));

        AppRun.click(main, R.id.jiangpin);
        assertEquals(PrizeLogActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(main, R.id.miaosha);
        assertEquals(LiveOrderTabActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(main, R.id.tv_pinglun);
        Intent agenda = AppRun.nextStarted();
        assertEquals(KhhYiChengActivity.class.getName(), agenda.getComponent().getClassName());
        assertEquals("M2", ((KhhMainPageEntity.KhhMainData) agenda.getSerializableExtra("page_data")).meetingId);
    }

    /** An agenda item lists its comments; an empty comment is refused, a sent one is listed first. */
    @Test
    public void commentOnAnAgendaItem() throws Exception {
        Intent intent = new Intent(app, KhhYiChengActivity.class);
        intent.putExtra("page_data", page(0));
        Activity agenda = AppRun.start(KhhYiChengActivity.class, intent);
        androidx.recyclerview.widget.RecyclerView rv = agenda.findViewById(R.id.huiyiliuchengrv);
        rv.getChildAt(0).performClick();
        Activity comment = AppRun.follow(agenda);
        assertEquals(KhhYiChengPlActivity.class, comment.getClass());
        assertEquals("AG1", comment.getIntent().getStringExtra("agendaId"));
        assertEquals("MU1", comment.getIntent().getStringExtra("meetingUserId"));
        String listed = texts(comment.findViewById(R.id.huiyiliuchengrv));
        assertTrue(listed, listed.contains("致辞很鼓舞人心") && listed.contains("恭喜获奖的伙伴"));

        AppRun.click(comment, R.id.pl_sub);
        assertEquals("请输入评论内容", toast());
        AppRun.type(comment, R.id.et_feed_back_content, "很精彩");
        AppRun.click(comment, R.id.pl_sub);
        assertEquals("评论成功！", toast());
        assertEquals("", ((TextView) comment.findViewById(R.id.et_feed_back_content)).getText().toString());
        androidx.recyclerview.widget.RecyclerView comments = comment.findViewById(R.id.huiyiliuchengrv);
        assertEquals(3, comments.getAdapter().getItemCount());
        assertEquals("很精彩", ((TextView) comments.getChildAt(0).findViewById(R.id.pl_comment)).getText().toString());

        // the other agenda item has none
        rv.getChildAt(1).performClick();
        Activity other = AppRun.follow(agenda);
        assertEquals(0, ((androidx.recyclerview.widget.RecyclerView) other.findViewById(R.id.huiyiliuchengrv)).getAdapter().getItemCount());
    }

    /** A full first page of comments: pulling up asks for the next page, not the first again. */
    @Test
    public void commentsLoadMoreAsksForTheNextPage() throws Exception {
        AppRun.loadMoreAfterAFullPage("customer-meeting/api/cust/commentslist",
                i -> "{\"agendaId\":\"AG1\",\"title\":\"鑫源便利店\",\"comment\":\"评论" + i + "\"}",
                new Intent(app, KhhYiChengPlActivity.class).putExtra("agendaId", "AG1"));
        assertEquals("2", AppRun.last("customer-meeting/api/cust/commentslist").field("page"));
        assertEquals("20", AppRun.last("customer-meeting/api/cust/commentslist").field("size"));
    }

    /** My meeting prizes, each with its kind; another customer's are not mine. A pull down answered with none ends. */
    @Test
    public void prizeLogListsMyPrizesWithTheirKind() throws Exception {
        Activity prizes = AppRun.start(PrizeLogActivity.class, new Intent(app, PrizeLogActivity.class));
        String shown = texts(prizes.findViewById(R.id.prize_log_list_view));
        assertTrue(shown, shown.contains("冰柜一台|直播奖品") && shown.contains("夏季订货券 500元|晚宴抽奖奖品"));
        assertFalse(shown, shown.contains("定制冰桶"));

        AppRun.server().answerOnce("customer-meeting/api/cust/prizelist", "{}");
        RefreshLayout pull = prizes.findViewById(R.id.refreshLayout);
        pull.autoRefresh();
        AppRun.settle();
        assertFalse(pull.isRefreshing());
    }

    /** A full first page of prizes: pulling up asks for the next page, not the first again. */
    @Test
    public void prizeLogLoadMoreAsksForTheNextPage() throws Exception {
        AppRun.loadMoreAfterAFullPage("customer-meeting/api/cust/prizelist",
                i -> "{\"title\":\"奖品" + i + "\",\"content\":\"晚宴抽奖获得\",\"type\":\"2\"}",
                new Intent(app, PrizeLogActivity.class));
        assertEquals("2", AppRun.last("customer-meeting/api/cust/prizelist").field("page"));
        assertEquals("20", AppRun.last("customer-meeting/api/cust/prizelist").field("size"));
    }

    /** The interactive-gifts scan opens the H5 with the card id, customer and position. */
    @Test
    public void interactiveGiftsScanOpensTheH5() throws Exception {
        scanned("https://m.example/meidiandakehuhui/hudonghaoli?cardSignId=C9");
        Intent web = AppRun.nextStarted();
        assertEquals(HuDongWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("C9", web.getStringExtra("cardSignId"));
        Activity h5 = AppRun.start(web);
        String url = ((com.veltanex.leyou_shop.feas.view.X5WebView) h5.findViewById(R.id.webview)).getUrl();
        assertTrue(url, url.startsWith("https://live.example/interactive_gifts/#/?appType=1&cardSignId=C9&customerId="));
        assertTrue(url, url.endsWith("&lat=31.2304&lon=121.4737"));
    }

    /** The offline flash-sale scan opens the live product of the promotion, bought in the count chosen; an ended one is refused. */
    @Test
    public void flashSaleScanOpensThePromotionsLiveProduct() throws Exception {
        QRscanActivity sale = scanned("https://m.example/meidiandakehuhui/xianxiamiaosha?promotionId=lp102");
        assertTrue(sale.isFinishing());
        Intent open = AppRun.nextStarted();
        assertEquals(LiveProDetailActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("lp102", open.getStringExtra("sku_id"));
        Activity product = AppRun.start(open);
        assertEquals("雪碧 330ml*24 直播价", ((TextView) product.findViewById(R.id.activity_product_name)).getText().toString());
        AppRun.type(product, R.id.activity_product_detail_num, "2");
        AppRun.click(product, R.id.btn_buy);
        String order = AppRun.screen(AppRun.follow(product));
        assertTrue(order, order.contains("雪碧 330ml*24 直播价|¥46.00x2|2|¥92.00|¥92.00|"));

        QRscanActivity ended = scanned("https://m.example/meidiandakehuhui/xianxiamiaosha?promotionId=P7");
        assertEquals("该秒杀活动已结束", toast());
        assertTrue(ended.isFinishing());
        assertNull(AppRun.nextStarted());
    }

    /** A souvenir not drawn yet can be claimed once; its next scan shows it claimed, to that customer only. */
    @Test
    public void souvenirScanLetsTheGiftBeClaimedOnce() throws Exception {
        scanned("https://m.example/meidiandakehuhui/banshouli?souvenirId=S3");
        Intent open = AppRun.nextStarted();
        assertEquals(GetGiftResultActivity.class.getName(), open.getComponent().getClassName());
        assertEquals("0", open.getStringExtra("gift_result"));
        Activity gift = AppRun.start(open);
        TextView claim = gift.findViewById(R.id.tv_get_gift_submit);
        assertEquals("领取", claim.getText().toString());
        AppRun.click(gift, R.id.tv_get_gift_submit);
        assertEquals("已领取", claim.getText().toString());
        assertFalse(claim.isEnabled());

        scanned("https://m.example/meidiandakehuhui/banshouli?souvenirId=S3");
        Activity again = AppRun.start(AppRun.nextStarted());
        TextView taken = again.findViewById(R.id.tv_get_gift_submit);
        assertEquals("已领取", taken.getText().toString());
        assertFalse(taken.isEnabled());

        // the claim is the customer's: another customer may still claim it
        AppRun.login("13800000007");
        scanned("https://m.example/meidiandakehuhui/banshouli?souvenirId=S3");
        assertEquals("0", AppRun.nextStarted().getStringExtra("gift_result"));

        // a souvenir id that no souvenir list holds is refused at the scan, and its claim stores nothing
        QRscanActivity unknown = scanned("https://m.example/meidiandakehuhui/banshouli?souvenirId=S9");
        assertEquals("未找到该赠品，请确认二维码", toast());
        assertTrue(unknown.isFinishing());
        assertNull(AppRun.nextStarted());
        Activity stale = AppRun.start(new Intent(app, GetGiftResultActivity.class).putExtra("gift_result", "0").putExtra("gift_id", "S9"));
        ShadowToast.reset();
        AppRun.click(stale, R.id.tv_get_gift_submit);
        assertEquals("未找到该赠品，请确认二维码", toast());
        assertEquals("领取", ((TextView) stale.findViewById(R.id.tv_get_gift_submit)).getText().toString());
        assertFalse(AppRun.server().list("souvenirs").toString().contains("S9"));
    }
}
