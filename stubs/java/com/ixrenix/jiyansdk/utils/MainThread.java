// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.utils.MainThread), which no registry here
// serves: runs code on the main thread.
package com.ixrenix.jiyansdk.utils;

import android.os.Handler;
import android.os.Looper;

public class MainThread {

    public interface MainThreadCallback {
        void handler();
    }

    private MainThread() {
    }

    /** Runs now when on the main thread, else posts to it. */
    public static void postIfNeed(final MainThreadCallback callback) {
        if (Looper.myLooper() == Looper.getMainLooper()) {
            callback.handler();
        } else {
            new Handler(Looper.getMainLooper()).post(callback::handler);
        }
    }
}
