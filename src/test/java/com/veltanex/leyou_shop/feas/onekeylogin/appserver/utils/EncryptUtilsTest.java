package com.veltanex.leyou_shop.feas.onekeylogin.appserver.utils;

import static org.junit.Assert.assertEquals;

import org.junit.Test;

/** Digests as the one-key login server's signatures need them: upper-case hex. */
public class EncryptUtilsTest {

    @Test
    public void hashesToUpperCaseHex() {
        assertEquals("900150983CD24FB0D6963F7D28E17F72", EncryptUtils.encryptMD5ToString("abc"));
        assertEquals("A9993E364706816ABA3E25717850C26C9CD0D89D", EncryptUtils.encryptSHA1ToString("abc"));
        assertEquals("", EncryptUtils.encryptMD5ToString(null));
    }
}
