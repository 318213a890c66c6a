/*
 * Splits the query part of a URL into a key/value map. Values are not URL-decoded, and a repeated
 * key keeps its last value.
 */
package com.veltanex.leyou_shop.feas.tools;

import java.util.HashMap;
import java.util.Map;

public class UrlParamSplitUtil {

    /**
     * 解析URL
     */
    public static Map<String, String> urlSplit(String str) {
        // A null input throws NullPointerException inside TruncateUrlPage. A URL with no query
        // returns an empty map.
        Map<String, String> mapRequest = new HashMap<>();
        String strOther = TruncateUrlPage(str);
        if (strOther == null) {
            return mapRequest;
        }
        String[] arrSplit = strOther.split("[&]");
        for (String strSplit : arrSplit) {
            // The limit of 2 keeps later '=' inside the value, so "a=1&b=x=y&c" gives a=1, b="x=y"
            // and c="". Empty pieces such as those from "&&" are skipped.
            String[] arrSplitEqual = strSplit.split("[=]", 2);
            if (arrSplitEqual.length > 1) {
                mapRequest.put(arrSplitEqual[0], arrSplitEqual[1]);
            } else {
                if (!arrSplitEqual[0].isEmpty()) {
                    mapRequest.put(arrSplitEqual[0], "");
                }
            }
        }
        return mapRequest;
    }

    /**
     * This returns the segment after the last '?', so "p?a=1?b=2" yields "b=2". Input like "page?"
     * has its trailing empty piece dropped by split, so it returns null, as does any
     * single-character input.
     */
    private static String TruncateUrlPage(String strURL) {
        String strAllParam = null;
        String[] arrSplit = null;
        strURL = strURL.trim();
        arrSplit = strURL.split("[?]");
        if (strURL.length() > 1) {
            if (arrSplit.length > 1) {
                for (int i = 1; i < arrSplit.length; i++) {
                    strAllParam = arrSplit[i];
                }
            }
        }
        return strAllParam;
    }
}
