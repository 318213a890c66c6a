/*
 * Holds one app's registration credentials together with an account SID and auth token.
 * AppServer.setAppRegistInfo creates one and the request builders read it through the getters; no
 * setters exist, so changing credentials means building a new instance.
 */
package com.veltanex.leyou_shop.feas.onekeylogin.appserver;

/**
 *  应用配置信息，从认证平台获取
 *
 */
class AppRegistInfo {

    private String appID = "";
    private String appSecert = "";
    private String appKey = "";

    private String accountSID = "";
    private String authToken = "";


    /**
     * The parameter order is appID, appKey, appSecert, accountSID, authToken, not the field order,
     * and all five are plain strings. Swapping two arguments still compiles, so callers must match
     * this order exactly.
     */
    AppRegistInfo(String appID, String appKey, String appSecert, String accountSID, String authToken) {
        this.appID = appID;
        this.appSecert = appSecert;
        this.appKey = appKey;
        this.accountSID = accountSID;
        this.authToken = authToken;
    }

    String getAppID() {
        return appID;
    }

    String getAppKey() {
        return appKey;
    }

    String getAppSecert() {
        return appSecert;
    }

    String getAccountSID() {
        return accountSID;
    }

    String getAuthToken() {
        return authToken;
    }
}
