/*
 * Encrypts a JSON string with the RSA public key held here and returns the result as Base64.
 * paramEncript does not throw. Any failure is reported through the optional callback and an empty
 * string comes back, so callers must treat an empty result as a failure.
 */
package com.veltanex.leyou_shop.feas.network.encryption;

import java.nio.charset.StandardCharsets;

/**
 * 请求参数加密：签名后的参数JSON（UTF-8）用服务端RSA公钥分段加密，再Base64编码，作为encryptStr发送
 */
public class EncriptionUtil {

    /** 服务端RSA公钥（同EventTrackingReporterNew.PUBLIC_KEY） */
    public static String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEzk5/4Uj9iM3nRCkSPZ4h/ppPBThsvRDho6QU57ZI23fpMciGKpzehsF78FMr+j/FjUU+a7/w3tewHJTCutdvP4gRaly75aDVL5yZ53pHWfqjIm1nCW24kk8o6Z5PmyTqdhPSv0mWwvAlcMSjoTvjkLTNZ2iKdGYojMnPD5UDuwIDAQAB";

    public interface EncriptErrorCallback {
        void onCallback(String s);
    }

    /**
     * @return 加密串；加密失败时回调错误信息并返回空串
     */
    public static String paramEncript(String json, EncriptErrorCallback callback) {
        try {
            return Base64Utils.encode(RSAUtils.encryptByPublicKey(json.getBytes(StandardCharsets.UTF_8), PUBLIC_KEY));
        } catch (Exception e) {
            if (callback != null) {
                callback.onCallback("paramEncript error: " + e);
            }
            return "";
        }
    }
}
