/*
 * Sends a unified-pay request built from a caller-supplied payment data string through the pay
 * plugin instance for the activity. The two entry points differ only in the channel code and in
 * whether a result listener is attached first.
 */
package com.veltanex.leyou_shop.feas.qmf;

import android.app.Activity;

import com.chinaums.pppay.unify.UnifyPayListener;
import com.chinaums.pppay.unify.UnifyPayPlugin;
import com.chinaums.pppay.unify.UnifyPayRequest;

public class QmfPayUtil {

    public static void startPayWx(Activity activity, String payData,UnifyPayListener listener) {
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = "01";
        request.payData = payData;

        UnifyPayPlugin.getInstance(activity).setListener(listener).sendPayRequest(request);
    }
    public static void startAliPayMiniPro(  Activity activity , String payData) {
        UnifyPayRequest request = new UnifyPayRequest();
        request.payChannel = "04";
        request.payData =payData;
        UnifyPayPlugin.getInstance(activity).sendPayRequest(request);

    }


}
