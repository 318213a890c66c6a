/*
 * Static helpers that convert between dp and px using the display density from a Context, and read
 * the screen size in pixels from the WindowManager. The converters return the unconverted value,
 * truncated to int, when the density cannot be read.
 */
package com.veltanex.leyou_shop.feas.ali_onekey_login;

import android.content.Context;
import android.util.DisplayMetrics;
import android.view.WindowManager;

public class AppUtils {
    /**
     * 把dp单位转换成px单位
     *
     * @param context Context
     * @param dp      dp value
     * @return px value
     */
    public static int dp2px(Context context, float dp) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            // If reading the density throws, for example with a null context, the dp value is
            // returned truncated as if the density were 1.
            return (int) dp;
        }
        // Adding 0.5 before the int cast rounds positive results to the nearest integer: 10dp at
        // density 2.75 gives 27.5 + 0.5 = 28.0, so 28px.
        return (int) (dp * density + 0.5f);
    }

    /**
     * 把px单位转dp单位
     *
     * @param context Context
     * @param px      px value
     * @return dp value
     */
    public static int px2dp(Context context, float px) {
        float density;
        try {
            density = context.getResources().getDisplayMetrics().density;
        } catch (Exception e) {
            return (int) px;
        }
        // Same rounding in reverse: 100px at density 3 gives 33.33 + 0.5 = 33.83, so 33dp.
        return (int) (px / density + 0.5f);
    }

    /**
     * 获取屏幕宽
     *
     * @param context Context
     * @return 屏幕宽
     */
    public static int getPhoneWidthPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Without a WindowManager the new metrics stay unfilled, and the method returns 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.widthPixels;
    }

    /**
     * 获取屏幕高
     *
     * @param context Context
     * @return 屏幕高
     */
    public static int getPhoneHeightPixels(Context context) {
        WindowManager windowManager = (WindowManager) context.getSystemService(Context.WINDOW_SERVICE);
        DisplayMetrics displayMetrics = new DisplayMetrics();
        // Same guard as for the width; a missing WindowManager yields a height of 0.
        if (windowManager != null) {
            windowManager.getDefaultDisplay().getMetrics(displayMetrics);
        }
        return displayMetrics.heightPixels;
    }
}
