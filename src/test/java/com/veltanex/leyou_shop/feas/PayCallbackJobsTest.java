/*
 * Robolectric test of returning to the app after paying elsewhere. The callback helper resolves a
 * browsable VIEW intent through the package manager and starts the matching screen through AppRun.
 * homeIsRunning fakes a running task through the ActivityManager shadow. The test opens
 * FlashSaleSettleActivity for order MS1001 and checks that cancel and not-installed returns close
 * with a toast and leave that screen alone, while any other code moves it on to
 * FlashSaleSuccessActivity. It then empties the task list, caches the order, and checks that a
 * return starts SplashActivity with AFTER_PAYMENT. Following the splash, with a paid status
 * answered, ends on the success screen.
 */
package com.veltanex.leyou_shop.feas;

import static com.veltanex.leyou_shop.feas.run.AppRun.toast;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.ActivityManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.seckill.FlashSaleSettleActivity;
import com.veltanex.leyou_shop.feas.activity.seckill.FlashSaleSuccessActivity;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleCreateOrderEntity;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.ArrayList;
import java.util.Collections;

/** Coming back from the Alipay mini-program / an outside payment app. */
@RunWith(RobolectricTestRunner.class)
public class PayCallbackJobsTest {

    private Context app;

    @Before
    public void setUp() {
        AppRun.server();
        app = RuntimeEnvironment.getApplication();
    }

    /** Opens the return address as Android does: the screen whose intent filter takes it. */
    private Activity callback(String address) throws ClassNotFoundException {
        // CATEGORY_BROWSABLE is added because a link opened from another app matches only intent
        // filters that declare that category.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(address)).addCategory(Intent.CATEGORY_BROWSABLE);
        android.content.pm.ResolveInfo screen = app.getPackageManager().resolveActivity(intent, 0);
        // Fails with the address in the message when no manifest filter takes its scheme and host.
        assertTrue(address + " opens nothing", screen != null);
        // Setting the resolved class explicitly makes AppRun start exactly the screen the system
        // would choose.
        return AppRun.start(intent.setClassName(app, screen.activityInfo.name));
    }

    /** As if the home screen were the base of a running task. */
    private void homeIsRunning() {
        // The shadow's task list will hold one task whose base and top are MainActivity; the test
        // later swaps in an empty list to model the app not running.
        ActivityManager.RunningTaskInfo task = new ActivityManager.RunningTaskInfo();
        task.baseActivity = new ComponentName(app, MainActivity.class);
        task.topActivity = task.baseActivity;
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        shadowOf(am).setTasks(Collections.singletonList(task));
    }

    @Test
    public void theReturnReachesTheOpenPayScreenOrRestartsTheAppForTheCachedOrdersResult() throws Exception {
        FlashSaleCreateOrderEntity.OrderData data = new FlashSaleCreateOrderEntity.OrderData();
        data.total = "104.00";
        data.amt = "104.00";
        data.payBalance = "0.00";
        // The product and pay-type lists are empty rather than null.
        data.proList = new ArrayList<>();
        data.payTypeList = new ArrayList<>();
        Intent intent = new Intent(app, FlashSaleSettleActivity.class);
        intent.putExtra(FlashSaleSettleActivity.ORDER_ID, "MS1001");
        intent.putExtra(FlashSaleSettleActivity.PAY_SOURCE, "YUNST");
        intent.putExtra(FlashSaleSettleActivity.ORDER_PRO, data);
        FlashSaleSettleActivity settle = AppRun.start(FlashSaleSettleActivity.class, intent);
        homeIsRunning();

        // TongLian's mini-program answers code=cancel, the plain one errCode=1000: both are a cancel
        Activity back = callback("colaAlipayTongLian://pay?code=cancel&errmsg=user");
        assertTrue(back.isFinishing());
        assertEquals("支付取消", toast());
        back = callback("leyoushop://pay?errCode=1003&errStr=none");
        assertTrue(back.isFinishing());
        assertEquals("支付宝客户端未安装", toast());
        // Neither cancel nor not-installed finishes the settle screen or queues a start, which the
        // null from nextStarted shows.
        assertFalse(settle.isFinishing());
        assertEquals(null, AppRun.nextStarted());

        // any other code: the pay screen moves on to the result screen, which checks the status
        callback("colaAlipay://pay?code=0000&errmsg=ok");
        Intent next = AppRun.nextStarted();
        assertEquals(FlashSaleSuccessActivity.class.getName(), next.getComponent().getClassName());
        // The order id reaches the result screen, which checks the status.
        assertEquals("MS1001", next.getStringExtra(FlashSaleSuccessActivity.ORDER_ID));
        assertTrue(settle.isFinishing());

        // with the app closed the return restarts it, which opens the result of the cached order
        AppRun.login();
        ActivityManager am = (ActivityManager) app.getSystemService(Context.ACTIVITY_SERVICE);
        // The empty task list is how this test models the app being closed.
        shadowOf(am).setTasks(Collections.emptyList());
        // The cached order id and the "秒杀" type are what the restart uses; the final asserts
        // expect the success screen for MS1001.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.ORDER_ID_CACHE, "MS1001");
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.ORDER_TYPE, "秒杀");
        // Drains every start queued so far, so the next nextStarted returns only what the callback
        // started.
        while (AppRun.nextStarted() != null) {
            // drop what the login opened
        }
        back = callback("leyoushop://pay?errCode=9000&errStr=ok");
        assertTrue(back.isFinishing());
        Intent splash = AppRun.nextStarted();
        assertEquals(SplashActivity.class.getName(), splash.getComponent().getClassName());
        // This extra marks the restart as a return from payment.
        assertTrue(splash.getBooleanExtra(MainActivity.AFTER_PAYMENT, false));

        // The status request gets STATUS "1" once; after the splash, follow walks the screens it
        // opens until the last one.
        AppRun.server().answerOnce("api/cola/app/order/queryOrderPayStatusBrand", "{\"data\":{\"STATUS\":\"1\"}}");
        Activity last = AppRun.follow(AppRun.start(splash));
        assertEquals(FlashSaleSuccessActivity.class, last.getClass());
        assertEquals("MS1001", last.getIntent().getStringExtra(FlashSaleSuccessActivity.ORDER_ID));
        assertEquals("恭喜您，成功提交订单", ((TextView) last.findViewById(R.id.submit_order_msg)).getText().toString());
    }
}
