/*
 * Delivers SDK results to caller callbacks by wrapping each onSuccess or onFailure call in a
 * Runnable and handing it to MainThread.post, so the callback runs later rather than on the
 * caller's stack. The overloads for the plain ImSdkCallback and the value-carrying
 * ImSdkValueCallback handle null in different places.
 */
package com.aliyun.im.callbacks;

import com.aliyun.im.interaction.ImSdkCallback;
import com.aliyun.im.interaction.ImSdkValueCallback;

public class CallbackDispatcher {

    public static void postSuccess(final ImSdkCallback callback) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                // The null check runs inside the Runnable, so a Runnable is posted even when
                // callback is null.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    public static void postFailure(final ImSdkCallback callback, final com.aliyun.im.common.Error error) {
        MainThread.post(new Runnable() {
            @Override
            public void run() {
                if (callback != null) {
                    callback.onFailure(error);
                }
            }
        });
    }

    public static <T> void postFailure(final ImSdkValueCallback<T> callback, final com.aliyun.im.common.Error error) {
        // Nothing is posted if callback or error is null. The plain-callback overload, by
        // contrast, still passes a null error on.
        if (callback != null && error != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onFailure(error);
                }
            });
        }
    }

    public static <T> void postSuccess(final ImSdkValueCallback<T> callback, final T value) {
        // A null value is not filtered out; it reaches onSuccess unchanged.
        if(callback != null) {
            MainThread.post(new Runnable() {
                @Override
                public void run() {
                    callback.onSuccess(value);
                }
            });
        }
    }
}
