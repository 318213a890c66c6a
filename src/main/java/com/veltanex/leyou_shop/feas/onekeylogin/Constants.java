/*
 * Holds developer credentials for three mobile carriers as interface constants: an app key, ID and
 * secret for each. Interface fields are implicitly public static final, so these strings are
 * compile-time constants copied into any class that reads them.
 */
package com.veltanex.leyou_shop.feas.onekeylogin;

public interface Constants {

    //中国移动开发者账号信息
    String CMCC_APP_KEY = "YOUR_CMCC_APP_KEY";//请将此处的AppKey替换为应用分配的CMCC_AppKey
    String CMCC_APP_ID = "YOUR_CMCC_APP_ID";//请将此处的AppID替换为应用分配的CMCC_AppID
    String CMCC_APP_SECRET = "YOUR_CMCC_APP_SECRET";//请将此处的AppSecret替换为应用分配的CMCC_AppSecret


    //中国电信开发者账号信息
    String CTCC_APP_ID = "YOUR_CTCC_APP_ID";//请将此处的AppID替换为应用分配的CTCC_AppID
    String CTCC_APP_SECRET = "YOUR_CTCC_APP_SECRET";//请将此处的AppSecret替换为应用分配的CTCC_AppSecret
    String CTCC_APP_KEY = "";


    //中国联通开发者账号信息
    String CUCC_APP_KEY = "YOUR_CUCC_APP_KEY";//请将此处的AppKey替换为应用分配的CUCC_AppKey
    String CUCC_APP_ID = "YOUR_CUCC_APP_ID";//请将此处的AppID替换为应用分配的CUCC_AppID
    String CUCC_APP_SECRET = "YOUR_CUCC_APP_SECRET";//请将此处的AppSecret替换为应用分配的CUCC_AppSecret
}
