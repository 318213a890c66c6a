// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.utils.NetworkInfo), which no registry here
// serves: the SIM carrier (read from the TelephonyManager of the last context given) and the active
// network (from its ConnectivityManager); UNKNOW while no context was given.
package com.ixrenix.jiyansdk.utils;

import android.content.Context;
import android.net.ConnectivityManager;
import android.telephony.TelephonyManager;

public class NetworkInfo {

    private static Context appContext;

    private NetworkInfo() {
    }

    public static OperatorType getOperatorType(Context context) {
        appContext = context.getApplicationContext() != null ? context.getApplicationContext() : context;
        return getOperatorType();
    }

    public static OperatorType getOperatorType() {
        if (appContext == null) {
            return OperatorType.UNKNOW;
        }
        TelephonyManager telephony = (TelephonyManager) appContext.getSystemService(Context.TELEPHONY_SERVICE);
        if (telephony == null || telephony.getSimState() != TelephonyManager.SIM_STATE_READY) {
            return OperatorType.NOSIM;
        }
        String operator = telephony.getSimOperator();
        if (operator == null) {
            return OperatorType.UNKNOW;
        }
        switch (operator) {
            case "46000":
            case "46002":
            case "46004":
            case "46007":
            case "46008":
                return OperatorType.CMCC;
            case "46001":
            case "46006":
            case "46009":
                return OperatorType.CUCC;
            case "46003":
            case "46005":
            case "46011":
                return OperatorType.CTCC;
            default:
                return OperatorType.UNKNOW;
        }
    }

    @SuppressWarnings("deprecation")
    public static ActiveNetworkType getActiveNetworkType() {
        if (appContext == null) {
            return ActiveNetworkType.UNKNOW;
        }
        ConnectivityManager connectivity = (ConnectivityManager) appContext.getSystemService(Context.CONNECTIVITY_SERVICE);
        android.net.NetworkInfo info = connectivity == null ? null : connectivity.getActiveNetworkInfo();
        if (info == null || !info.isConnected()) {
            return ActiveNetworkType.UNKNOW;
        }
        return info.getType() == ConnectivityManager.TYPE_WIFI ? ActiveNetworkType.WIFI : ActiveNetworkType.CELLULAR;
    }
}
