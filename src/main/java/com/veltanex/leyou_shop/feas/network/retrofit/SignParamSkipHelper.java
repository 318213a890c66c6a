/*
 * Answers whether a request URL is one of five exact addresses whose signing step is skipped.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.network.Protocol;

import okhttp3.HttpUrl;

/**
 * * 协议调用辅助类
 */
public class SignParamSkipHelper {
    /**
     * Compares the whole URL string for equality, so a query string or trailing slash stops a
     * listed endpoint from matching. Four addresses are built by Protocol.generateUrl on each
     * call; one is a fixed absolute address.
     */
    public static final boolean isSkipSign(HttpUrl httpUrl) {//是否跳过检验签名
        return TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrl("api/cola/app/common/file/upload")) ||
                TextUtils.equals(httpUrl.url().toString(), "https://sign-service.example/api/signContract") ||
                TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrl("api/cola/app/pay/jzb/yunst/member/upload/collectFile")) ||
                TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrl("api/cola/app/common/file/colaUpload")) ||
                TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrl("api/cola/app/pay/jzb/wallet/eleAccount/upload"));
    }
}
