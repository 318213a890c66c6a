/*
 * Turns bytes into a Base64 string with the JDK encoder; EncriptionUtil uses it for encrypted
 * request parameters.
 */
package com.veltanex.leyou_shop.feas.network.encryption;

import java.util.Base64;

/**
 * Base64编码（标准字母表，不换行）
 */
public class Base64Utils {

    public static String encode(byte[] data) {
        return Base64.getEncoder().encodeToString(data);
    }
}
