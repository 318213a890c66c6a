// Stand-in for the JiYan one-tap sign-in SDK (com.ixrenix.jiyansdk; the in-tree com/ixrenix
// fragment stays out of the build) (com.ixrenix.jiyansdk.GlobalAuthInfo), which no registry here
// serves: the codes a sign-in leaves behind (none here).
package com.ixrenix.jiyansdk;

public class GlobalAuthInfo {

    private static String authCode;
    private static String accessToken;

    private GlobalAuthInfo() {
    }

    public static String getAuthCode() {
        return authCode;
    }

    public static void setAccessToken(String token) {
        accessToken = token;
    }
}
