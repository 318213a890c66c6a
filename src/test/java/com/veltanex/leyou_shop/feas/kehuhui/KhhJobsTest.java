package com.veltanex.leyou_shop.feas.kehuhui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.qrcode.QRscanActivity;
import com.veltanex.leyou_shop.feas.backend.StandInServer;
import com.veltanex.leyou_shop.feas.live.activity.LiveOrderTabActivity;
import com.veltanex.leyou_shop.feas.network.response.KhhMainPageEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

/**
 * Customer meeting (jobs.md KHH). Its requests go to the meeting host written out in full in API.java,
 * which never reaches the stand-in: these tests check what each screen shows from the data it is
 * handed and what it does when its request fails.
 */
@RunWith(RobolectricTestRunner.class)
public class KhhJobsTest {

    /** The meeting page data as the index reply carries it and the scan hands it on. */
    private static final String PAGE = "{\"meetingId\":\"M1\",\"meetingUserId\":\"MU1\",\"meetingName\":\"夏季客户会\","
            + "\"sigined\":\"0\",\"stayInfo\":\"示例酒店\",\"miaosha\":\"1\",\"jiangpin\":\"1\",\"huiyirichengpinglun\":\"1\","
            + "\"changdidaolan\":{\"status\":\"1\",\"imageUrl\":\"http://127.0.0.1:1/c.png\"},"
            + "\"huanyingxin\":{\"status\":\"1\",\"imageUrl\":\"http://127.0.0.1:1/h.png\"},"
            + "\"huiyiricheng\":[{\"agendaId\":\"AG1\",\"title\":\"开幕致辞\",\"titleTime\":\"2024-06-20 09:00\",\"commAmt\":\"3\","
            + "\"list\":[{\"detailTime\":\"09:00-09:30\",\"detail\":\"领导致辞\"}]}]}";

    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
        ShadowToast.reset();
    }

    private static KhhMainPageEntity.KhhMainData page() {
        return new Gson().fromJson(PAGE, KhhMainPageEntity.KhhMainData.class);
    }

    /** KHH-01: the scan asks the meeting host (fails here); sign-in screens carry the page data on. */
    @Test
    public void checkInScanAndSignInStayPutWhenTheMeetingHostFails() throws Exception {
        QRscanActivity scan = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        scan.onScanQRCodeSuccess("https://m.example/meidiandakehuhui/huiyiqiandao?meetingId=M1");
        AppRun.settle();
        assertFailed();
        assertTrue(scan.isFinishing());
        assertNull(AppRun.nextStarted());

        Intent intent = new Intent(app, SignLoginActivity.class);
        intent.putExtra("page_data", page());
        intent.putExtra("meetingId", "M1");
        Activity sign = AppRun.start(SignLoginActivity.class, intent);
        AppRun.click(sign, R.id.tv_login_submit);
        Activity welcome = AppRun.follow(sign);
        assertEquals(HuanYingXinActivity.class, welcome.getClass());
        assertTrue(sign.isFinishing());
        assertEquals("M1", ((KhhMainPageEntity.KhhMainData) welcome.getIntent().getSerializableExtra("page_data")).meetingId);

        AppRun.click(welcome, R.id.tv_sign_in_submit);
        assertFailed();
        assertNull(AppRun.nextStarted());
        assertFalse(welcome.isFinishing());
    }

    /** KHH-02: the meeting home page from the scanned page data: agenda and the three entries. */
    @Test
    public void meetingHomeShowsTheAgendaAndOpensPrizesOrdersAndComments() throws Exception {
        Intent intent = new Intent(app, KhhMainPageActivity.class);
        intent.putExtra("page_data", page());
        intent.putExtra("meetingId", "M1");
        Activity main = AppRun.start(KhhMainPageActivity.class, intent);
        String shown = texts(main.findViewById(android.R.id.content));
        assertTrue(shown, shown.contains("夏季客户会") && shown.contains("秒杀订单|我的奖品") && shown.contains("开幕致辞") && shown.contains("领导致辞"));
        assertTrue(shown, shown.contains("根据会议安排，请您前往示例酒店办理入住手续"));

        AppRun.click(main, R.id.jiangpin);
        assertEquals(PrizeLogActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(main, R.id.miaosha);
        assertEquals(LiveOrderTabActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());
        AppRun.click(main, R.id.tv_pinglun);
        Intent agenda = AppRun.nextStarted();
        assertEquals(KhhYiChengActivity.class.getName(), agenda.getComponent().getClassName());
        assertNotNull(agenda.getSerializableExtra("page_data"));

        // opened without page data it asks the meeting host itself, which fails: plain title, message
        Intent bare = new Intent(app, KhhMainPageActivity.class);
        bare.putExtra("meetingId", "M1");
        Activity empty = AppRun.start(KhhMainPageActivity.class, bare);
        assertFailed();
        assertTrue(texts(empty.findViewById(android.R.id.content)).contains("客户会"));
    }

    /** KHH-03: agenda item opens its comments; an empty comment is refused, a failed send keeps the text. */
    @Test
    public void commentOnAnAgendaItem() throws Exception {
        Intent intent = new Intent(app, KhhYiChengActivity.class);
        intent.putExtra("page_data", page());
        Activity agenda = AppRun.start(KhhYiChengActivity.class, intent);
        androidx.recyclerview.widget.RecyclerView rv = agenda.findViewById(R.id.huiyiliuchengrv);
        rv.getChildAt(0).performClick();
        Activity comment = AppRun.follow(agenda);
        assertEquals(KhhYiChengPlActivity.class, comment.getClass());
        assertEquals("AG1", comment.getIntent().getStringExtra("agendaId"));
        assertEquals("MU1", comment.getIntent().getStringExtra("meetingUserId"));
        assertFailed(); // the comment list request

        AppRun.click(comment, R.id.pl_sub);
        assertEquals("请输入评论内容", toast());
        AppRun.type(comment, R.id.et_feed_back_content, "很精彩");
        AppRun.click(comment, R.id.pl_sub);
        assertFailed();
        assertEquals("很精彩", ((TextView) comment.findViewById(R.id.et_feed_back_content)).getText().toString());
    }

    /** KHH-04: the prize list request fails: message, no rows. */
    @Test
    public void prizeLogShowsTheFailure() throws Exception {
        Activity prizes = AppRun.start(PrizeLogActivity.class, new Intent(app, PrizeLogActivity.class));
        assertFailed();
        androidx.recyclerview.widget.RecyclerView list = prizes.findViewById(R.id.prize_log_list_view);
        assertEquals(0, list.getAdapter().getItemCount());
    }

    /** KHH-05: the interactive-gifts scan opens the H5 with the card id, customer and position. */
    @Test
    public void interactiveGiftsScanOpensTheH5() throws Exception {
        QRscanActivity scan = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        scan.onScanQRCodeSuccess("https://m.example/meidiandakehuhui/hudonghaoli?cardSignId=C9");
        Intent web = AppRun.nextStarted();
        assertEquals(HuDongWebActivity.class.getName(), web.getComponent().getClassName());
        assertEquals("C9", web.getStringExtra("cardSignId"));
        Activity h5 = AppRun.start(web);
        String url = ((com.veltanex.leyou_shop.feas.view.X5WebView) h5.findViewById(R.id.webview)).getUrl();
        assertTrue(url, url.startsWith("https://live.example/interactive_gifts/#/?appType=1&cardSignId=C9&customerId="));
        assertTrue(url, url.endsWith("&lat=0.0&lon=0.0"));
    }

    /** KHH-06 / KHH-07: flash-sale and souvenir scans close the scanner with the message when the host fails. */
    @Test
    public void flashSaleAndSouvenirScansCloseOnFailureAndTheGiftStaysClaimable() throws Exception {
        QRscanActivity sale = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        sale.onScanQRCodeSuccess("https://m.example/meidiandakehuhui/xianxiamiaosha?promotionId=P7");
        AppRun.settle();
        assertFailed();
        assertTrue(sale.isFinishing());
        assertNull(AppRun.nextStarted());

        QRscanActivity souvenir = AppRun.start(QRscanActivity.class, new Intent(app, QRscanActivity.class));
        souvenir.onScanQRCodeSuccess("https://m.example/meidiandakehuhui/banshouli?souvenirId=S3");
        AppRun.settle();
        assertFailed();
        assertTrue(souvenir.isFinishing());
        assertNull(AppRun.nextStarted());

        Intent drawn = new Intent(app, GetGiftResultActivity.class);
        drawn.putExtra("gift_result", "1");
        drawn.putExtra("gift_id", "S3");
        TextView taken = AppRun.start(GetGiftResultActivity.class, drawn).findViewById(R.id.tv_get_gift_submit);
        assertEquals("已领取", taken.getText().toString());
        assertFalse(taken.isEnabled());

        Intent open = new Intent(app, GetGiftResultActivity.class);
        open.putExtra("gift_result", "0");
        open.putExtra("gift_id", "S3");
        Activity gift = AppRun.start(GetGiftResultActivity.class, open);
        AppRun.click(gift, R.id.tv_get_gift_submit);
        assertFailed();
        TextView claim = gift.findViewById(R.id.tv_get_gift_submit);
        assertEquals("领取", claim.getText().toString());
        assertTrue(claim.isEnabled());
        for (StandInServer.Request r : AppRun.server().requests()) {
            assertFalse(r.path, r.path.contains("customer-meeting"));
        }
    }

    /** The meeting host is unreachable here: the screen shows the network failure message. */
    private static void assertFailed() {
        String message = toast();
        assertNotNull(message);
        assertTrue(message, message.startsWith("连接"));
        ShadowToast.reset();
    }

    private static String toast() {
        android.widget.Toast t = ShadowToast.getLatestToast();
        if (t == null || t.getView() == null) {
            return null;
        }
        TextView m = t.getView().findViewById(R.id.message_info);
        return m == null ? null : m.getText().toString();
    }

    private static String texts(View v) {
        StringBuilder out = new StringBuilder();
        collect(v, out);
        return out.toString();
    }

    private static void collect(View v, StringBuilder out) {
        if (v == null || v.getVisibility() != View.VISIBLE) {
            return;
        }
        if (v instanceof TextView && ((TextView) v).getText().length() > 0) {
            out.append(((TextView) v).getText()).append('|');
        }
        if (v instanceof ViewGroup) {
            ViewGroup g = (ViewGroup) v;
            for (int i = 0; i < g.getChildCount(); i++) {
                collect(g.getChildAt(i), out);
            }
        }
    }
}
