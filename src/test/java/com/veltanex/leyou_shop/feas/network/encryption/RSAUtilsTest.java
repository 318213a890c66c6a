/*
 * Checks request encryption: RSAUtils encrypts long input with a Base64 public key in PKCS#1
 * blocks, which this class decrypts block by block with the matching private key. Base64Utils
 * output must decode with the standard decoder. EncriptionUtil.paramEncript must use its
 * configured key, report no error and give a different result on each call.
 */
package com.veltanex.leyou_shop.feas.network.encryption;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertFalse;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.security.KeyPair;
import java.security.KeyPairGenerator;
import java.security.PrivateKey;
import java.util.Base64;

import javax.crypto.Cipher;

import org.junit.Test;

/** Request encryption: RSA public key, PKCS#1 blocks of (key bytes - 11), Base64. */
public class RSAUtilsTest {

    /**
     * Ciphertext blocks are each exactly keyBytes long, so each block is decrypted on its own and
     * the plaintexts are joined in order.
     */
    private static byte[] decrypt(byte[] data, PrivateKey key, int keyBytes) throws Exception {
        Cipher cipher = Cipher.getInstance("RSA/ECB/PKCS1Padding");
        cipher.init(Cipher.DECRYPT_MODE, key);
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int offset = 0; offset < data.length; offset += keyBytes) {
            out.write(cipher.doFinal(data, offset, keyBytes));
        }
        return out.toByteArray();
    }

    /**
     * Forty entries with a three-byte UTF-8 character each come to 634 bytes, which is too long
     * for one block at either key size.
     */
    private static byte[] longJson() {
        StringBuilder sb = new StringBuilder("{");
        for (int i = 0; i < 40; i++) {
            sb.append("\"key").append(i).append("\":\"值").append(i).append("\",");
        }
        return sb.append("\"sign\":\"ABC\"}").toString().getBytes(StandardCharsets.UTF_8);
    }

    @Test
    public void longInputRoundTripsInKeySizedBlocks() throws Exception {
        for (int bits : new int[]{1024, 2048}) {
            KeyPairGenerator generator = KeyPairGenerator.getInstance("RSA");
            generator.initialize(bits);
            KeyPair pair = generator.generateKeyPair();
            String publicKey = Base64Utils.encode(pair.getPublic().getEncoded());
            byte[] plain = longJson();
            int keyBytes = bits / 8;

            byte[] encrypted = RSAUtils.encryptByPublicKey(plain, publicKey);

            // Ceiling division by the block's plaintext room: for 634 bytes with a 128-byte key,
            // (634 + 116) / 117 = 6 blocks, or 768 bytes; with 256 bytes, (634 + 244) / 245 = 3
            // blocks, also 768.
            int blocks = (plain.length + keyBytes - 12) / (keyBytes - 11);
            assertEquals(blocks * keyBytes, encrypted.length);
            assertArrayEquals(plain, decrypt(encrypted, pair.getPrivate(), keyBytes));
        }
    }

    @Test
    public void base64IsStandardWithoutLineBreaks() {
        // 300 bytes encode to 400 characters, which is long enough that an encoder that wraps
        // lines would have put a break in.
        byte[] data = new byte[300];
        for (int i = 0; i < data.length; i++) {
            data[i] = (byte) i;
        }
        String encoded = Base64Utils.encode(data);
        assertFalse(encoded.contains("\n"));
        assertArrayEquals(data, Base64.getDecoder().decode(encoded));
    }

    @Test
    public void paramEncriptUsesTheServerKeyInBlocks() {
        String json = new String(longJson(), StandardCharsets.UTF_8);
        // Collects any error text the callback reports; it must stay empty for the check below.
        final StringBuilder errors = new StringBuilder();
        EncriptionUtil.EncriptErrorCallback callback = new EncriptionUtil.EncriptErrorCallback() {
            @Override
            public void onCallback(String s) {
                errors.append(s);
            }
        };
        String first = EncriptionUtil.paramEncript(json, callback);
        String second = EncriptionUtil.paramEncript(json, callback);

        assertEquals("", errors.toString());
        int length = json.getBytes(StandardCharsets.UTF_8).length;
        // The expected size assumes 128-byte blocks holding 117 bytes each: 634 bytes give 6
        // blocks, 768 bytes after decoding.
        assertEquals((length + 116) / 117 * 128, Base64.getDecoder().decode(first).length);
        // PKCS#1 padding is random: the same parameters never give the same encryptStr twice
        assertNotEquals(first, second);
    }
}
