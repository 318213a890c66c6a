/*
 * Static check of a customer number against a fixed merchant whitelist. Null or empty input
 * returns the default, true.
 */
package com.veltanex.leyou_shop.feas.tools;

import android.text.TextUtils;

import java.util.ArrayList;
import java.util.List;

public class CustomerNoMarketVerifyFilter {

    //空客户号时的默认结果
    private static final boolean RESULT_DEF = true;

    //商家客户号白名单
    static List<String> marketCusNoList = new ArrayList<>();

    static {
        marketCusNoList.add("5I20000001");
    }

    /**
     * 是否为白名单内的商家客户号，空客户号返回默认结果
     */
    public static boolean isAppMarketCusNo(String cusNo) {
        if (TextUtils.isEmpty(cusNo)) {
            return RESULT_DEF;
        }

        // Exact match through List.contains: "5I20000001" gives true, and any other non-empty
        // value gives false.
        return marketCusNoList.contains(cusNo);
    }



}
