// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.AuthHelper), which no registry here
// serves: opens the one-tap sign-in page. The carrier gateway is a network service this plain
// stand-in does not reach: the page is not shown and the callback hears aExceptionOccurred (code
// 10004, carrier unknown) on the main thread, so the app falls back to its other sign-in.
package com.ixrenix.jiyansdk;

import android.app.Activity;
import android.os.Handler;
import android.os.Looper;

import com.ixrenix.jiyansdk.ui.LoginActivityCallback;
import com.ixrenix.jiyansdk.utils.JiYanException;
import com.ixrenix.jiyansdk.utils.NetworkInfo;

public class AuthHelper {

    private AuthHelper() {
    }

    public static void startLoginActivity(Activity activity, Object extra, final LoginActivityCallback callback) {
        NetworkInfo.getOperatorType(activity);
        new Handler(Looper.getMainLooper()).post(() -> callback.aExceptionOccurred(
                new JiYanException("10004", "无法识别运营商，请使用其他方式登录", "the carrier gateway can't be reached")));
    }

    public static void closeLoginActivity() {
    }
}
