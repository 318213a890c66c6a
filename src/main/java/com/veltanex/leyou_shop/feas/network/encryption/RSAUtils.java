/*
 * Encrypts a byte array with an RSA public key given as Base64 text, running one PKCS#1 v1.5
 * operation per plaintext block and returning the ciphertext blocks joined in order.
 */
package com.veltanex.leyou_shop.feas.network.encryption;

import java.io.ByteArrayOutputStream;
import java.security.KeyFactory;
import java.security.interfaces.RSAPublicKey;
import java.security.spec.X509EncodedKeySpec;
import java.util.Base64;

import javax.crypto.Cipher;

/**
 * RSA公钥加密（RSA/ECB/PKCS1Padding）。明文按密钥长度分段：每段最多 密钥字节数-11 字节，
 * 各段密文（每段 密钥字节数 字节）依次拼接
 */
public class RSAUtils {

    private static final String TRANSFORMATION = "RSA/ECB/PKCS1Padding";
    /** PKCS#1 v1.5 填充占用的字节数 */
    private static final int PADDING_LENGTH = 11;

    /**
     * @param data      明文
     * @param publicKey Base64编码的X.509公钥
     */
    public static byte[] encryptByPublicKey(byte[] data, String publicKey) throws Exception {
        // The basic decoder throws IllegalArgumentException on line breaks or characters outside
        // the Base64 alphabet, so the key must be one unbroken line.
        byte[] keyBytes = Base64.getDecoder().decode(publicKey);
        RSAPublicKey key = (RSAPublicKey) KeyFactory.getInstance("RSA").generatePublic(new X509EncodedKeySpec(keyBytes));
        Cipher cipher = Cipher.getInstance(TRANSFORMATION);
        cipher.init(Cipher.ENCRYPT_MODE, key);
        // For a 2048-bit modulus: (2048 + 7) / 8 = 256 key bytes, minus 11 gives 245; a 500-byte
        // input becomes blocks of 245, 245 and 10 bytes and 768 bytes of output.
        int maxBlock = (key.getModulus().bitLength() + 7) / 8 - PADDING_LENGTH;
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        // Empty input skips the loop and returns an empty array.
        for (int offset = 0; offset < data.length; offset += maxBlock) {
            out.write(cipher.doFinal(data, offset, Math.min(maxBlock, data.length - offset)));
        }
        return out.toByteArray();
    }
}
