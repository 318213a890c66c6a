/*
 * Wraps android.util.Log so that most output happens only when DEBUG is true. It also has helpers
 * that dump an Intent's contents, split long text over several log lines, and start or stop method
 * tracing. DEBUG is computed once, when the class is first loaded, from the application context.
 */
package com.veltanex.leyou_shop.feas.util;

import android.content.Intent;
import android.os.Bundle;
import android.os.Debug;
import android.util.Log;
import android.view.KeyEvent;

import com.veltanex.leyou_shop.feas.KeLeGOApplication;

/**
 * 日志工具类
 */


public final class D {
    public static final String TAG = "com.veltanex";
    /**
     * Evaluated once at class initialization, so every method reads the same value for the life of
     * the process.
     */
    public static final boolean DEBUG = UiUtils.isApkInDebug(KeLeGOApplication
            .getContext());

    public static <T> void loge(String tag, T msg) {
        if (DEBUG) {
            Log.e(tag, String.valueOf(msg));
        }
    }

    public static <T> void loge(T msg) {
        if (DEBUG) {
            Log.e(TAG, String.valueOf(msg));
        }
    }

    public static <T> void logv(String tag, T msg) {
        if (DEBUG) {
            Log.v(tag, String.valueOf(msg));
        }
    }

    public static <T> void logi(String tag, T msg) {
        if (DEBUG) {
            Log.i(tag, String.valueOf(msg));
        }
    }

    public static <T> void logd(String tag, T msg) {
        if (DEBUG) {
            Log.d(tag, String.valueOf(msg));
        }
    }

    /**
     * 为了标示BG
     */
    public static <T> void logBg(String tag, T msg) {
        if (DEBUG) {
            // String concatenation turns a null msg into "null" rather than throwing.
            Log.v(tag, ">>>" + msg);
        }
    }

    public static void log(String tag, Intent intent) {
        if (!DEBUG) {
            return;
        }
        // The intent line is logged before the null check, so a null intent still produces one
        // line.
        logv(tag, tag + " intent: " + intent);

        if (intent == null) {
            return;
        }

        Bundle bundle = intent.getExtras();

        logv(tag, "        action: " + intent.getAction());
        logv(tag, "        data: " + intent.getDataString());
        logv(tag, "        extra size: " + (bundle == null ? 0 : bundle.size()));

        if (bundle != null) {
            for (String key : bundle.keySet()) {
                logv(tag, "        extra data(" + key + "): "
                        + String.valueOf(bundle.get(key)));
            }
        }
    }

    /**
     * 按3072字符分段输出长日志
     */
    public static void i(String TAG_LONG, String string) {
        // Unlike the other logging methods, this one does not check DEBUG; a null or empty tag or
        // text logs nothing.
        if (TAG_LONG == null || TAG_LONG.length() == 0 || string == null || string.length() == 0)
            return;
        int step = 3 * 1024;

        // Example: 7000 characters log as 3072, 3072 and 856; text of exactly 3072 characters
        // skips the loop and logs once.
        while (string.length() > step) {
            String logText = string.substring(0, step);
            string = string.substring(step);
            Log.i(TAG_LONG, logText);
        }
        Log.i(TAG_LONG, string);
    }

    public static void log(String tag, KeyEvent event) {
        if (DEBUG) {
            logv(tag, event.toString());
        }
    }


    /**
     * Tracing runs regardless of DEBUG, and stopTrace ends whatever startMethodTracing began.
     */
    public static void startTrace(String fileName) {
        Debug.startMethodTracing(fileName);
    }

    public static void stopTrace() {
        Debug.stopMethodTracing();
    }

}
