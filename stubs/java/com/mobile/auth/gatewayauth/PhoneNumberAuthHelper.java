// Stand-in for the Aliyun number-authentication SDK (gatewayauth)
// (com.mobile.auth.gatewayauth.PhoneNumberAuthHelper), which no registry here serves: carrier
// one-tap sign-in. The carrier gateway, which knows the number of the SIM a phone uses, is played by
// the device itself: getLoginToken answers, on the main thread, onTokenSuccess (600000) with a token
// that names the SIM's number (TelephonyManager line 1), for the backend to turn back into it, when
// the device has a SIM ready; without one onTokenFailed (600007, no SIM card), so the app falls back
// to its other sign-in. The auth page settings are kept and the page is never shown.
package com.mobile.auth.gatewayauth;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.telephony.TelephonyManager;

import java.util.LinkedHashMap;
import java.util.Map;

public class PhoneNumberAuthHelper {

    private static PhoneNumberAuthHelper instance;

    private final Handler mainHandler = new Handler(Looper.getMainLooper());
    private final Map<String, AuthRegisterViewConfig> registerViews = new LinkedHashMap<>();
    private TokenResultListener tokenResultListener;
    private AuthUIControlClickListener uiClickListener;
    private AuthUIConfig authUIConfig;
    private String authSDKInfo;

    private PhoneNumberAuthHelper() {
    }

    public static synchronized PhoneNumberAuthHelper getInstance(Context context, TokenResultListener listener) {
        if (instance == null) {
            instance = new PhoneNumberAuthHelper();
        }
        instance.tokenResultListener = listener;
        return instance;
    }

    public void setAuthSDKInfo(String info) {
        this.authSDKInfo = info;
    }

    public void setUIClickListener(AuthUIControlClickListener listener) {
        this.uiClickListener = listener;
    }

    public void setAuthUIConfig(AuthUIConfig config) {
        this.authUIConfig = config;
    }

    public void addAuthRegistViewConfig(String viewId, AuthRegisterViewConfig config) {
        registerViews.put(viewId, config);
    }

    public void removeAuthRegisterViewConfig() {
        registerViews.clear();
    }

    public void removeAuthRegisterXmlConfig() {
    }

    public void removePrivacyAuthRegisterViewConfig() {
    }

    public void removePrivacyRegisterXmlConfig() {
    }

    public void getLoginToken(Context context, int timeout) {
        final TokenResultListener listener = tokenResultListener;
        TelephonyManager phone = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        final String number = phone != null && phone.getSimState() == TelephonyManager.SIM_STATE_READY
                ? phone.getLine1Number() : null;
        mainHandler.post(() -> {
            if (listener != null && number != null) {
                listener.onTokenSuccess("{\"code\":\"" + ResultCode.CODE_SUCCESS + "\",\"token\":\"" + number + "\"}");
            } else if (listener != null) {
                listener.onTokenFailed("{\"code\":\"" + ResultCode.CODE_ERROR_NO_SIM_FAIL
                        + "\",\"msg\":\"未检测到sim卡\"}");
            }
        });
    }

    public void quitLoginPage() {
    }
}
