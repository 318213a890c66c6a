/*
 * Checks the Mine tab's CBL货款支付 entry. A content provider registered under the authority that
 * WeChat's SDK queries records the launch request, and the server's menu reply is answered so that
 * it contains the entry. The registration status stored in preferences decides whether the app
 * offers the WeChat hand-over or shows a tip. The provider keeps its recorded arguments in a
 * static field, so setUp clears them before each test and the tests read them after the tap.
 */
package com.veltanex.leyou_shop.feas.fragment.tabs;

import static com.veltanex.leyou_shop.feas.run.AppRun.texts;
import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.app.Dialog;
import android.content.ContentProvider;
import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.net.Uri;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.run.AppRun;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;

/** The Mine menu's CBL货款支付 hands over to the WeChat mini-program, for shops whose registration is done. */
@RunWith(RobolectricTestRunner.class)
public class MineCblPaymentJobsTest {

    /** Records what the app asks WeChat's launch provider (no WeChat here). */
    public static class WeChatLaunch extends ContentProvider {
        /**
         * Holds the selection arguments of the latest query, or null when no launch query has come
         * since setUp.
         */
        static String[] asked;

        @Override
        public boolean onCreate() {
            // Returning true lets Robolectric set the provider up.
            return true;
        }

        @Override
        public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
            // The launch parameters arrive as selectionArgs, and only they are kept; the null
            // cursor ends the query.
            asked = selectionArgs;
            return null;
        }

        @Override
        public String getType(Uri uri) {
            return null;
        }

        @Override
        public Uri insert(Uri uri, ContentValues values) {
            return null;
        }

        @Override
        public int delete(Uri uri, String selection, String[] selectionArgs) {
            return 0;
        }

        @Override
        public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
            return 0;
        }
    }

    private Context app;
    private Activity main;

    @Before
    public void setUp() throws Exception {
        main = AppRun.login();
        app = RuntimeEnvironment.getApplication();
        WeChatLaunch.asked = null;
        // Registered after the reset, under the authority that the app's launch query targets.
        Robolectric.setupContentProvider(WeChatLaunch.class, "com.tencent.mm.sdk.comm.provider");
    }

    /** Opens the Mine tab with the server's menu holding the CBL entry, and taps it. */
    private void tapCbl(String regStatus) {
        // REG_STATUS is written before the tab opens so that the tap reads it: 2 leads to the
        // hand-over and 1 to the tip.
        PreferenceSettings.setSettingString(app, PreferenceSettings.SettingsField.REG_STATUS, regStatus);
        // The menu reply is answered once with the CBL entry beside another one, so the tab lists
        // it to tap.
        AppRun.server().answerOnce("api/cola/app/user/menulist",
                "{\"data\":[{\"num\":0,\"type\":\"\",\"value\":\"\",\"key\":\"意见反馈\"},"
                        + "{\"num\":0,\"type\":\"\",\"value\":\"\",\"key\":\"CBL货款支付\"}]}");
        AppRun.showTab(main, 3);
        AppRun.tapMenu(main, "CBL货款支付");
    }

    @Test
    public void aRegisteredShopIsAskedThenHandedToTheMiniProgram() {
        tapCbl("2");
        // WeChat is not installed here: the app asks first, and nothing is launched until confirmed
        Dialog ask = ShadowDialog.getLatestDialog();
        assertTrue(texts(ask.getWindow().getDecorView()).contains("我们发现您似乎未安装微信，是否继续？"));
        // Nothing reached the provider before the confirm.
        assertNull(WeChatLaunch.asked);
        ask.findViewById(R.id.btn_sure).performClick();
        AppRun.settle();
        // The five arguments are checked in the order the app passes them, ending with the index
        // page path, 0 and an empty string.
        assertArrayEquals(new String[]{"YOUR_WX_APP_ID", "YOUR_WX_MINI_PROGRAM_ID", "pages/index/index", "0", ""},
                WeChatLaunch.asked);
    }

    @Test
    public void aShopStillRegisteringIsToldToFinishFirst() {
        tapCbl("1");
        Dialog tip = ShadowDialog.getLatestDialog();
        // plat_tip is the dialog text for a shop whose registration is not done, and no launch
        // query follows it.
        assertTrue(texts(tip.getWindow().getDecorView()).contains(app.getString(R.string.plat_tip)));
        assertNull(WeChatLaunch.asked);
    }
}
