// Stand-in for the chinaums UnifyPay SDK (com.chinaums.pppay.unify.UnifyPayPlugin), which no registry
// here serves. Billing: no pay channel (WeChat, Alipay) can be reached, so every request is answered
// as not paid (cancelled) to the listener, if one is set; only a test's own setNextResultForTest call
// can make it answer otherwise.
package com.chinaums.pppay.unify;

import android.app.Activity;

public class UnifyPayPlugin {

    private static UnifyPayPlugin instance;
    private static String[] nextResult;
    private UnifyPayListener listener;

    private UnifyPayPlugin() {
    }

    public static synchronized UnifyPayPlugin getInstance(Activity activity) {
        if (instance == null) {
            instance = new UnifyPayPlugin();
        }
        return instance;
    }

    public UnifyPayPlugin setListener(UnifyPayListener listener) {
        this.listener = listener;
        return this;
    }

    public void sendPayRequest(UnifyPayRequest request) {
        String[] result;
        synchronized (UnifyPayPlugin.class) {
            result = nextResult != null ? nextResult
                    : new String[]{"1000", "{\"resultMsg\":\"支付取消\"}"};
            nextResult = null;
        }
        if (listener != null) {
            listener.onResult(result[0], result[1]);
        }
    }

    /** For tests only: the next request answers this code and info instead of "not paid". */
    public static synchronized void setNextResultForTest(String resultCode, String resultInfo) {
        nextResult = new String[]{resultCode, resultInfo};
    }
}
