/*
 * Gives a device identifier: a random UUID made on the first call, saved in private preferences
 * and held in a static field for later calls.
 */
package com.veltanex.leyou_shop.feas.util;

import android.content.Context;
import android.content.SharedPreferences;

import java.util.UUID;

/**
 * 设备标识：首次调用时生成随机UUID并保存，之后一直返回同一个值（作为请求的uuid参数）
 */
public class MiitHelper {

    private static final String PREFERENCE_NAME = "ycy_preference_uuid.xml";
    private static final String KEY_UUID = "UUID";
    private static String uuid;

    public static synchronized String getUUID(Context context) {
        // Preferences are read at most once per process, and synchronized stops two first calls
        // from making different values.
        if (uuid == null) {
            SharedPreferences preferences = context.getApplicationContext().getSharedPreferences(PREFERENCE_NAME, Context.MODE_PRIVATE);
            uuid = preferences.getString(KEY_UUID, null);
            if (uuid == null) {
                uuid = UUID.randomUUID().toString();
                // commit writes synchronously before the value is returned.
                preferences.edit().putString(KEY_UUID, uuid).commit();
            }
        }
        return uuid;
    }
}
