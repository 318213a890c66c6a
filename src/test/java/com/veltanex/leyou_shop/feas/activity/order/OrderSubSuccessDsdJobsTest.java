/*
 * Checks that the DSD order-success screen shows the messages from its intent and that its "my
 * orders" button closes it and opens a screen chosen by the login role and the L3 flag. result()
 * stores both roles in preferences before each start, so each new screen reads the roles just set.
 * opened() taps the button and reads the class of the next started intent. Each role pair is tried
 * with and without the L3 extra, which selects between detail screens and tab screens.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.dsd_new.OrderDetailNewDsdActivity;
import com.veltanex.leyou_shop.feas.activity.dtc.OrderDetailDtcActivity;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

/** The new-DSD/DTC/L3 order result, as the order screens open it; "我的订单" by role. */
@RunWith(RobolectricTestRunner.class)
public class OrderSubSuccessDsdJobsTest {

    /**
     * Application context, used both for the preference writes and as the intents' package
     * context.
     */
    private Context app;

    @Before
    public void setUp() throws Exception {
        AppRun.login();
        app = RuntimeEnvironment.getApplication();
    }

    private Activity result(String userRole, String loginRole, boolean l3) {
        // Both roles are overwritten on every call, so each case in the test runs with only its
        // own pair, whatever the earlier call stored.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.USER_ROLE, userRole);
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.LOGIN_ROLE, loginRole);
        Intent intent = new Intent(app, OrderSubSuccessActivityDSD.class);
        intent.putExtra("next_msg", "");
        intent.putExtra("success_msg", "恭喜您,成功提交订单");
        intent.putExtra("OrderSubSuccessActivityDSD_ORDER_CODE", "DTC202405010001");
        intent.putExtra("OrderSubSuccessActivityDSD_RED_TIPS_CONTENT", "请于送货时付款");
        // The L3 extra is put only when asked for, so the non-L3 cases run with the key absent
        // rather than set to false.
        if (l3) {
            intent.putExtra("OrderSubSuccessActivityDSD_IS_PLAT_L3_KEY", true);
        }
        return AppRun.start(OrderSubSuccessActivityDSD.class, intent);
    }

    private static String opened(Activity done) {
        AppRun.click(done, R.id.submit_order_to_my_order);
        // The button must finish the success screen as well as start the next one; the check fails
        // if it only navigates.
        assertTrue(done.isFinishing());
        return AppRun.nextStarted().getComponent().getClassName();
    }

    @Test
    public void resultShowsTheMessagesAndMyOrdersGoesByRole() {
        Activity done = result("DSD", "DTC_1", false);
        assertEquals("恭喜您,成功提交订单", ((TextView) done.findViewById(R.id.submit_order_msg)).getText().toString());
        // The red-tips extra is what fills submit_order_next_msg1, since next_msg is passed empty.
        assertEquals("请于送货时付款", ((TextView) done.findViewById(R.id.submit_order_next_msg1)).getText().toString());
        assertEquals(OrderDetailNewDsdActivity.class.getName(), opened(done));

        // Without L3, DTC_1 opens the new DSD detail and DTC_2 the DTC detail; with L3 they open
        // the DSD and DTC tab screens, and a DSS login opens the plain OrderTabActivity.
        assertEquals(OrderDetailDtcActivity.class.getName(), opened(result("DSD", "DTC_2", false)));
        assertEquals(OrderTabActivityDSD.class.getName(), opened(result("DSD", "DTC_1", true)));
        assertEquals(OrderTabActivityDTC.class.getName(), opened(result("DSD", "DTC_2", true)));
        assertEquals(OrderTabActivity.class.getName(), opened(result("DSS", "DSS", true)));
    }
}
