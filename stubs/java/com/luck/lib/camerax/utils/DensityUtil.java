// Stand-in for PictureSelector's camerax module (com.luck.lib.camerax; the served pictureselector
// aar holds no camerax) (com.luck.lib.camerax.utils.DensityUtil), which no registry here serves: dp
// to pixels.
package com.luck.lib.camerax.utils;

import android.content.Context;

public class DensityUtil {

    public static int dip2px(Context context, float dpValue) {
        return (int) (dpValue * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
