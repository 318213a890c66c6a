/*
 * Hashes text with MD5 or SHA-1 and renders the digest as upper-case hex. Both public methods
 * share one helper that encodes the text as UTF-8, digests it and converts each byte into two hex
 * characters.
 */
package com.veltanex.leyou_shop.feas.onekeylogin.appserver.utils;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;

public class EncryptUtils {

    private static final char[] HEX_DIGITS = "0123456789ABCDEF".toCharArray();

    private EncryptUtils() {
    }

    /** MD5 of the UTF-8 text as upper-case hex; "" for null. */
    public static String encryptMD5ToString(String data) {
        return hashToString(data, "MD5");
    }

    /** SHA-1 of the UTF-8 text as upper-case hex; "" for null. */
    public static String encryptSHA1ToString(String data) {
        return hashToString(data, "SHA-1");
    }

    private static String hashToString(String data, String algorithm) {
        if (data == null) {
            return "";
        }
        try {
            byte[] digest = MessageDigest.getInstance(algorithm).digest(data.getBytes(StandardCharsets.UTF_8));
            // Each byte becomes two characters: a 16-byte MD5 gives 32 characters and a 20-byte
            // SHA-1 gives 40.
            char[] hex = new char[digest.length * 2];
            for (int i = 0; i < digest.length; i++) {
                // The byte is promoted to a signed int, so 0xAB is -85. The mask keeps only the
                // high nibble, 0xA, which maps to 'A'; the next line maps the low nibble, 0xB, to
                // 'B'.
                hex[i * 2] = HEX_DIGITS[(digest[i] >>> 4) & 0x0f];
                hex[i * 2 + 1] = HEX_DIGITS[digest[i] & 0x0f];
            }
            return new String(hex);
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
            // An unknown algorithm returns "", the same as null input, so callers can't tell the
            // two cases apart.
            return "";
        }
    }
}
