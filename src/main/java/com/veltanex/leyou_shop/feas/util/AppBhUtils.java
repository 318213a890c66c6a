/*
 * Checks whether the system exempts this app from battery optimisation, and opens the system
 * prompt that asks the user to grant it; both use the given activity's package name.
 */
package com.veltanex.leyou_shop.feas.util;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;
import android.os.PowerManager;
import android.provider.Settings;

/**
 * Battery optimisation: whether the app is exempt, and the system prompt asking for it.
 */
public class AppBhUtils {

    private AppBhUtils() {
    }

    public static boolean isIgnoringBatteryOptimizations(Activity activity) {
        PowerManager powerManager = (PowerManager) activity.getSystemService(Context.POWER_SERVICE);
        // A missing power service counts as not exempt.
        return powerManager != null && powerManager.isIgnoringBatteryOptimizations(activity.getPackageName());
    }

    public static void requestIgnoreBatteryOptimizations(Activity activity) {
        // Any failure to start the prompt, such as no activity handling the action, is only
        // logged.
        try {
            Intent intent = new Intent(Settings.ACTION_REQUEST_IGNORE_BATTERY_OPTIMIZATIONS);
            // The prompt needs a package: uri that names this app.
            intent.setData(Uri.parse("package:" + activity.getPackageName()));
            activity.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
