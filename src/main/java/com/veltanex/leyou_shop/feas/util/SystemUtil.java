/*
 * Static helpers that answer device questions: the build brand, whether one named app package is
 * installed, and whether the real screen is unusually tall.
 */
package com.veltanex.leyou_shop.feas.util;

import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.os.Build;
import android.view.Display;

public class SystemUtil {

    private static final String ALIPAY_PACKAGE = "com.eg.android.AlipayGphone";

    private SystemUtil() {
    }

    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    public static boolean isAliPayInstalled(Context context) {
        try {
            // Only a NameNotFoundException from this lookup means the package is absent. Flags 0
            // asks for no extra package details.
            context.getPackageManager().getPackageInfo(ALIPAY_PACKAGE, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * True for a tall "all screen" display: long side / short side of 1.97 or more (e.g. 2160 × 1080),
     * false for 16:9 screens.
     */
    public static boolean isAllScreenDevice(Activity activity) {
        Display display = activity.getWindowManager().getDefaultDisplay();
        Point point = new Point();
        display.getRealSize(point);
        // Min and max make the ratio the same in portrait and landscape. getRealSize includes the
        // system bars, and width > 0 keeps an unreported size from dividing by zero.
        float width = Math.min(point.x, point.y);
        float height = Math.max(point.x, point.y);
        return width > 0 && height / width >= 1.97f;
    }
}
