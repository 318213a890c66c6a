// Stand-in for the Aliyun number-authentication SDK (gatewayauth)
// (com.mobile.auth.gatewayauth.ResultCode), which no registry here serves: the SDK's result codes
// the app compares with.
package com.mobile.auth.gatewayauth;

public final class ResultCode {

    /** The token was obtained. */
    public static final String CODE_SUCCESS = "600000";
    /** No SIM card was found (what this stand-in answers). */
    public static final String CODE_ERROR_NO_SIM_FAIL = "600007";
    /** The user went back from the auth page. */
    public static final String CODE_ERROR_USER_CANCEL = "700000";

    private ResultCode() {
    }
}
