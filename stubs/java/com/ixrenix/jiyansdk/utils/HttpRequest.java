// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.utils.HttpRequest), which no registry here
// serves: posts to the SDK vendor's verification servers, which can't be reached here: this plain
// stand-in sends nothing and reports the failure on the main thread.
package com.ixrenix.jiyansdk.utils;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.util.Map;

public class HttpRequest {

    private HttpRequest() {
    }

    public static void postRequest(Map<String, String> headers, String url, String body,
                                   final HttpRequestCallback callback) {
        new Handler(Looper.getMainLooper()).post(() ->
                callback.onFailure(new IOException("the verification server can't be reached")));
    }
}
