package com.veltanex.leyou_shop.feas.activity;

import static com.veltanex.leyou_shop.feas.run.AppRun.sent;
import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static com.veltanex.leyou_shop.feas.run.AppRun.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.MyContractActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.activity.product.ProductDetailActivity;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.run.AppRun;

import org.greenrobot.eventbus.EventBus;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowWebView;

import java.lang.reflect.Method;

import static org.robolectric.Shadows.shadowOf;

/** What MainActivity shows on start after login: full-screen ads and the reminder chain. */
@RunWith(RobolectricTestRunner.class)
public class MainStartUpJobsTest {

    private static void tap(View root, int id) {
        root.findViewById(id).performClick();
        AppRun.settle();
    }

    private static String opened() {
        return AppRun.nextStarted().getComponent().getClassName();
    }

    @Test
    public void startUpAdsShowInTurnAndTheSignInPageOnlyUntilSigned() throws Exception {
        Activity main = AppRun.login();
        View overlay = main.findViewById(R.id.fr_baping_layout);
        assertEquals(View.VISIBLE, overlay.getVisibility());
        // nothing of the chain while an ad is up
        assertEquals(0, sent("api/cola/app/order/overTimeOrderList"));

        // the ads: a tap opens each one's page and moves on
        tap(overlay, R.id.img_splash_img);
        Intent web = AppRun.nextStarted();
        assertEquals(CommonWebActivity.class.getName(), web.getComponent().getClassName());
        assertTrue(web.getStringExtra("webview_url").endsWith("h5/summer.html"));
        tap(overlay, R.id.img_splash_img);
        Intent good = AppRun.nextStarted();
        assertEquals(ProductDetailActivity.class.getName(), good.getComponent().getClassName());
        assertEquals("101", good.getStringExtra("id"));
        // the agreement ads
        assertTrue(texts(overlay).contains("您有新的协议待签署"));
        tap(overlay, R.id.bt_goto);
        assertEquals(MyContractActivity.class.getName(), opened());
        assertTrue(texts(overlay).contains("您的陈列协议即将到期"));
        tap(overlay, R.id.bt_skip_ad);
        // the gifts
        String gifts = texts(overlay);
        assertTrue(gifts, gifts.contains("新人10元券") && gifts.contains("新人5元券"));
        tap(overlay, R.id.btn_close_coupon);

        // the sign-in page: its page calls requestSignIn, the app signs in and closes it
        ShadowWebView page = shadowOf((android.webkit.WebView) overlay.findViewById(R.id.activity_main_webview));
        assertTrue(page.getLastLoadedUrl().contains("h5/sign.html?"));
        Object js = page.getJavascriptInterface("AndroidWebView");
        Method signIn = js.getClass().getDeclaredMethod("requestSignIn");
        signIn.setAccessible(true);
        signIn.invoke(js);
        AppRun.settle();
        assertEquals(1, sent("api/cola/app/user/clerk/signIn"));
        assertEquals("签到成功", toast());

        // the coupons, then the carousel last; skipping it ends the ads and starts the reminders
        tap(overlay, R.id.btn_close_coupon);
        tap(overlay, R.id.bt_skip_ad);
        assertEquals(View.GONE, overlay.getVisibility());
        assertEquals(1, sent("coconut/api/app/checkNotification"));

        // signed in: the next start has no sign-in page
        Activity again = AppRun.start(MainActivity.class, new Intent(RuntimeEnvironment.getApplication(), MainActivity.class));
        View layer = again.findViewById(R.id.fr_baping_layout);
        AppRun.pastStartUp(again, () -> {
            assertNull(layer.findViewById(R.id.activity_main_webview));
            return layer.getVisibility() != View.VISIBLE;
        });
        assertEquals(2, sent("coconut/api/app/checkNotification"));
        // the sign-in was 01's: 03 still gets the page
        Activity other = AppRun.login("13800000003");
        View otherLayer = other.findViewById(R.id.fr_baping_layout);
        AppRun.pastStartUp(other, () -> otherLayer.findViewById(R.id.activity_main_webview) != null);
        assertTrue(otherLayer.findViewById(R.id.activity_main_webview) != null);
    }

    @Test
    public void remindersShowOneAfterAnotherEachOnTheDismissOfTheLast() throws Exception {
        Activity main = AppRun.login();
        AppRun.pastStartUp(main, () -> main.findViewById(R.id.fr_baping_layout).getVisibility() != View.VISIBLE);

        // the two red pockets not yet opened
        View pop = top();
        tap(pop, R.id.iv_close);
        // the delivering order
        pop = top();
        assertEquals("您有1个订单超过24小时未变更，请及时处理",
                ((TextView) pop.findViewById(R.id.tv_tip_content)).getText().toString());
        assertEquals(0, sent("api/cola/app/coupons/getCouponRemsetInfo"));
        tap(pop, R.id.tv_look_order);
        assertEquals(OrderTabActivity.class.getName(), opened());
        // the three cola vouchers
        pop = top();
        assertEquals("您有3张优惠券即将过期", ((TextView) pop.findViewById(R.id.tv_overtime_tips)).getText().toString());
        tap(pop, R.id.btn_close_coupon);
        assertEquals(1, sent("api/cola/app/koplus/marketing/qrcode/reward/popup"));

        // the consumer orders to grab; not today
        android.app.Dialog grab = ShadowDialog.getLatestDialog();
        assertEquals("您有新的消费者订单，快来抢单吧！", ((TextView) grab.findViewById(R.id.txt_show)).getText().toString());
        tap(grab.getWindow().getDecorView(), R.id.btn_cancel);
        assertEquals(1, sent("api/cola/app/order/suggest/show"));

        // the suggested order, then the seeded contract change
        pop = top();
        assertTrue(pop.findViewById(R.id.tv_check_it_out) != null);
        tap(pop, R.id.iv_close_pop);
        assertTrue(texts(top()).contains("您的年度协议必备产品有调整"));
        assertEquals(1, sent("api/cola/app/user/contract/notice"));

        // 08 has no cola vouchers and no suggestion: it is told of neither, and goes on to its own contract change
        Activity other = AppRun.login("13800000008");
        AppRun.pastStartUp(other, () -> sent("api/cola/app/coupons/getCouponRemsetInfo") > 1);
        assertTrue(!texts(top()).contains("即将过期"));
        AppRun.pastStartUp(other, () -> sent("api/cola/app/order/suggest/show") > 1);
        assertNull(top().findViewById(R.id.tv_check_it_out));
        assertEquals(2, sent("api/cola/app/user/contract/notice"));
        // 10 has no customer number: no shop's delivering orders are its own, so no order notice
        int from = AppRun.server().requests().size();
        Activity ten = AppRun.login("13800000010");
        AppRun.pastStartUp(ten, () -> sent("api/cola/app/order/overTimeOrderList", from) > 0);
        assertEquals(1, sent("api/cola/app/coupons/getCouponRemsetInfo", from));
        assertNull(top().findViewById(R.id.tv_tip_content));
        // 01's three vouchers used on an order of its cart, its first line 3 more (¥314 or more): its next start tells of none
        Activity cart = AppRun.showTab(AppRun.login(), 2);
        for (int i = 0; i < 3; i++) {
            AppRun.layOut(cart.findViewById(R.id.expand_shopping_cart_cola));
            AppRun.tap(AppRun.views(cart.findViewById(R.id.expand_shopping_cart_cola), R.id.cat_add).get(0));
        }
        AppRun.click(cart, R.id.cart_shopp_sub_sum_all);
        Activity fill = AppRun.start(AppRun.nextStarted());
        EventBus.getDefault().post(new SelectCouponColaEvent("cc1,cc2,cc3", "COLA"));
        AppRun.settle();
        AppRun.click(fill, R.id.btn_order_sub);
        int used = AppRun.server().requests().size();
        Activity again = AppRun.login();
        AppRun.pastStartUp(again, () -> sent("api/cola/app/coupons/getCouponRemsetInfo", used) > 0);
        assertTrue(texts(top()), !texts(top()).contains("即将过期"));
    }
}
