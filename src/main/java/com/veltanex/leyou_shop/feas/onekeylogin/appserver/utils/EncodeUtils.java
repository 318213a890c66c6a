/*
 * Turns a byte array into a single line of Base64 with Android's encoder, and returns an empty
 * string for null or empty input.
 */
package com.veltanex.leyou_shop.feas.onekeylogin.appserver.utils;

import android.util.Base64;

public class EncodeUtils {

    private EncodeUtils() {
    }

    /** The bytes in Base64, without line breaks. */
    public static String base64Encode2String(byte[] input) {
        if (input == null || input.length == 0) {
            return "";
        }
        return Base64.encodeToString(input, Base64.NO_WRAP);
    }
}
