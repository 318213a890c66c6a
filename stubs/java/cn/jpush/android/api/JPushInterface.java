// Stand-in for JPush (cn.jpush.android.api.JPushInterface), which no registry here serves. Push is a
// remote service that can't be reached here: this plain stand-in lets the calls run, keeps the
// stopped/resumed flag, and never registers (the registration id stays empty,
// as before a real registration).
package cn.jpush.android.api;

import android.content.Context;
import android.util.Log;

import java.util.Set;

public class JPushInterface {

    private static final String TAG = "JPushInterface";
    private static boolean debugMode;
    private static boolean pushStopped;

    private JPushInterface() {
    }

    public static void setDebugMode(boolean enable) {
        debugMode = enable;
    }

    public static void init(Context context) {
        log("init");
    }

    public static String getRegistrationID(Context context) {
        return "";
    }

    public static void setAlias(Context context, int sequence, String newAlias) {
        log("setAlias " + sequence);
    }

    public static void deleteAlias(Context context, int sequence) {
        log("deleteAlias " + sequence);
    }

    public static void setAliasAndTags(Context context, String newAlias, Set<String> tags,
                                       TagAliasCallback callback) {
        if (callback != null) {
            callback.gotResult(0, newAlias, tags);
        }
    }

    public static void stopPush(Context context) {
        pushStopped = true;
    }

    public static void resumePush(Context context) {
        pushStopped = false;
    }

    public static boolean isPushStopped(Context context) {
        return pushStopped;
    }

    public static void reportNotificationOpened(Context context, String msgId, byte whichPushSdk) {
        log("reportNotificationOpened " + msgId);
    }

    private static void log(String message) {
        if (debugMode) {
            Log.d(TAG, message);
        }
    }
}
