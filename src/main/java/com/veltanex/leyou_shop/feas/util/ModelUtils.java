/*
 * Tells whether the device runs EMUI by reading a hidden system property through reflection, with
 * the manufacturer name as a second test.
 */
package com.veltanex.leyou_shop.feas.util;

import android.os.Build;
import android.text.TextUtils;

import java.lang.reflect.Method;

public class ModelUtils {

    private ModelUtils() {
    }

    /** True on Huawei's EMUI, whose system properties carry an EMUI version. */
    public static boolean isEMUI() {
        return !TextUtils.isEmpty(getSystemProperty("ro.build.version.emui"))
                || "HUAWEI".equalsIgnoreCase(Build.MANUFACTURER);
    }

    private static String getSystemProperty(String key) {
        try {
            Class<?> systemProperties = Class.forName("android.os.SystemProperties");
            Method get = systemProperties.getMethod("get", String.class);
            // The static get is called with a null receiver; any reflection failure gives null,
            // which counts as no EMUI property.
            return (String) get.invoke(null, key);
        } catch (Exception e) {
            return null;
        }
    }
}
