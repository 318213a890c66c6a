package com.veltanex.leyou_shop.feas.activity;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.MyContractActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** What MainActivity shows on start after login: full-screen ads (HOME-02) and the reminder chain (HOME-03). */
@RunWith(RobolectricTestRunner.class)
public class MainStartUpJobsTest {

    @Before
    public void setUp() {
        AppRun.server();
    }

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        AppRun.settle();
    }

    /** The wallet host's failure comes in real time, outside the stand-in that settle() waits on. */
    private static void waitFor(String path) {
        for (int i = 0; i < 20 && sent(path) == 0; i++) {
            AppRun.settle();
        }
        AppRun.settle();
    }

    @Test
    public void startUpAdsShowInTurnThenTheSignInThenTheCarouselThenTheChainGoesOn() throws Exception {
        AppRun.server().answerOnce("api/cola/app/goodsVai/overTheTop", "{\"data\":{"
                + "\"otherList\":[{\"type\":\"H\",\"title\":\"夏日活动\",\"url\":\"$baseh5/summer.html\",\"showTime\":\"60\"}],"
                + "\"agreementList\":[{\"type\":\"AG\",\"openButton\":\"去签约\",\"openContent\":\"您有新的协议待签署\",\"showTime\":\"60\"}],"
                + "\"signUrl\":\"$baseh5/sign.html\","
                + "\"advList\":[{\"type\":\"H\",\"title\":\"新品\",\"url\":\"$baseh5/new.html\",\"imgUrl\":\"$baseimg/a.png\"}]}}");
        Activity main = AppRun.login();
        assertEquals(MainActivity.class, main.getClass());
        View overlay = main.findViewById(R.id.fr_baping_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // nothing of the chain while an ad is up
        assertEquals(0, sent("api/cola/app/order/overTimeOrderList"));

        // the ad: a tap opens its page and moves on to the agreement ad
        tap(overlay, R.id.img_splash_img);
        Intent web = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webview_url").endsWith("h5/summer.html"));
        assertTrue(texts(overlay).contains("您有新的协议待签署"));

        tap(overlay, R.id.bt_goto);
        assertEquals(MyContractActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        // the sign-in page: its page calls requestSignIn, the app signs in and closes it
        ShadowWebView web2 = shadowOf((android.webkit.WebView) overlay.findViewById(R.id.activity_main_webview));
        assertTrue(web2.getLastLoadedUrl().contains("h5/sign.html?"));
        Object js = web2.getJavascriptInterface("AndroidWebView");
        Method signIn = js.getClass().getDeclaredMethod("requestSignIn");
        signIn.setAccessible(true);
        signIn.invoke(js);
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/user/clerk/signIn"));
        assertEquals("签到成功", toast());

        // the carousel last; skipping it ends the ads and starts the reminder chain
        assertEquals(View.VISIBLE, overlay.getVisibility());
        tap(overlay, R.id.bt_skip_ad);
        assertEquals(View.GONE, overlay.getVisibility());
        // the red pocket check goes to the wallet host (never the stand-in) and fails; the chain goes on
        waitFor("api/cola/app/order/overTimeOrderList");
        assertEquals(1, sent("api/cola/app/order/overTimeOrderList"));
    }

    @Test
    public void remindersShowOneAfterAnotherEachOnTheDismissOfTheLast() throws Exception {
        AppRun.server().answerOnce("api/cola/app/order/overTimeOrderList",
                "{\"data\":[{\"orderNum\":\"3\",\"overTimeHour\":\"24\"}]}");
        AppRun.server().answerOnce("api/cola/app/coupons/getCouponRemsetInfo",
                "{\"data\":{\"num\":\"5\",\"isShow\":\"1\"}}");
        AppRun.server().answerOnce("api/cola/app/order/suggest/show", "{\"data\":{\"showSuggestOrder\":\"1\"}}");
        Activity main = AppRun.login();
        waitFor("api/cola/app/order/overTimeOrderList");

        View pop = top();
        assertEquals("您有3个订单超过24小时未变更，请及时处理",
                ((TextView) pop.findViewById(R.id.tv_tip_content)).getText().toString());
        assertEquals(0, sent("api/cola/app/coupons/getCouponRemsetInfo"));
        tap(pop, R.id.tv_look_order);
        assertEquals(OrderTabActivity.class.getName(), AppRun.nextStarted().getComponent().getClassName());

        pop = top();
        assertEquals("您有5张优惠券即将过期", ((TextView) pop.findViewById(R.id.tv_overtime_tips)).getText().toString());
        tap(pop, R.id.btn_close_coupon);
        assertEquals(1, sent("api/cola/app/koplus/marketing/qrcode/reward/popup"));
        assertEquals(1, sent("api/cola/home-distr/order/issjhsType"));

        pop = top();
        assertTrue(pop.findViewById(R.id.tv_check_it_out) != null);
        tap(pop, R.id.iv_close_pop);

        // the seeded contract change: it stays until agreed, which sends "C"
        pop = top();
        assertTrue(texts(pop).contains("您的年度协议必备产品有调整"));
        tap(pop, R.id.tv_aggree_ok);
        assertEquals(1, sent("api/cola/app/user/contract/confirm/upd/spu"));

        // then the contract task reminder with the seeded figures
        pop = top();
        assertEquals("1280.00", ((TextView) pop.findViewById(R.id.tv_byjhmb_amount)).getText().toString());
        assertTrue(texts(pop).contains("陈列任务待完成"));
        assertTrue(main.findViewById(R.id.fr_baping_layout).getVisibility() != View.VISIBLE);
    }
}
