// Stand-in for the Aliyun AUI interactive-live kit
// (com.aliyun.aliinteraction.uikit.uibase.util.AppUtil), which no registry here serves: dp to
// pixels with the system display density.
package com.aliyun.aliinteraction.uikit.uibase.util;

import android.content.res.Resources;

public class AppUtil {

    public static int dp(float dp) {
        return (int) (dp * Resources.getSystem().getDisplayMetrics().density + 0.5f);
    }
}
