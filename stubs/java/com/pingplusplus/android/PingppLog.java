// Stand-in for the Ping++ payment SDK (com.pingplusplus.android.PingppLog), which no registry here
// serves: the SDK's log, used by the in-tree PingppHttpClient.kt and CmbPaymentHandler.kt.
package com.pingplusplus.android;

import android.util.Log;

public class PingppLog {

    private static final String TAG = "PING++";

    private PingppLog() {
    }

    public static void d(String message) {
        if (Pingpp.debugLog) {
            Log.d(TAG, String.valueOf(message));
        }
    }

    public static void i(String message) {
        if (Pingpp.debugLog) {
            Log.i(TAG, String.valueOf(message));
        }
    }

    public static void e(Throwable throwable) {
        Log.e(TAG, String.valueOf(throwable.getMessage()), throwable);
    }
}
