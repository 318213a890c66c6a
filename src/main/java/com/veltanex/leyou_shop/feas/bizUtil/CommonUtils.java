/*
 * Builds the strings that request signatures are computed from, and MD5 hex digests of them.
 * createLinkString and genSignData both sort the keys and join key=value pairs with '&', differing
 * in which entries they skip; sign appends the key directly while signKhh appends "&key=" and the
 * key. Both digests turn text into bytes through getContentBytes.
 */
package com.veltanex.leyou_shop.feas.bizUtil;

import com.alibaba.fastjson.JSONObject;

import org.apache.commons.codec.digest.DigestUtils;

import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.Map;

/**
 * 请求签名工具
 */
public class CommonUtils {

    /**
     * 参数按key字典序排序后拼成 key1=value1&key2=value2；值为null的参数不参与（Gson序列化时也会丢掉null值，
     * 签名串与实际发送的参数保持一致）
     */
    public static String createLinkString(Map<String, ?> params) {
        List<String> keys = new ArrayList<>(params.keySet());
        // Natural String order, case-sensitive: {b=2, a=1, C=3} yields "C=3&a=1&b=2".
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            Object value = params.get(key);
            // Only null is skipped; an empty string stays as "key=". Example: {a="", b=null}
            // yields "a=".
            if (value == null) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            // Non-string values are appended in their toString form.
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * 签名：MD5(待签名串 + key) 的十六进制小写串（调用方再转大写）
     *
     * @param text    待签名串（通常是createLinkString的结果）
     * @param key     签名密钥（登录token）
     * @param charset 待签名串的编码
     */
    public static String sign(String text, String key, String charset) {
        // Text and key are joined with no separator before hashing.
        return DigestUtils.md5Hex(getContentBytes(text + key, charset));
    }

    /**
     * 客户会签名原串：参数按key字典序排序，去掉sign和空值，拼成 key1=value1&key2=value2
     */
    public static String genSignData(JSONObject jsonObject) {
        List<String> keys = new ArrayList<>(jsonObject.keySet());
        Collections.sort(keys);
        StringBuilder sb = new StringBuilder();
        for (String key : keys) {
            String value = jsonObject.getString(key);
            // Unlike createLinkString, empty values are dropped too, and any "sign" entry is left
            // out so the digest never covers itself.
            if ("sign".equals(key) || value == null || value.isEmpty()) {
                continue;
            }
            if (sb.length() > 0) {
                sb.append('&');
            }
            sb.append(key).append('=').append(value);
        }
        return sb.toString();
    }

    /**
     * 客户会签名：MD5(原串 + "&key=" + key) 的十六进制小写串
     */
    public static String signKhh(String data, String key) {
        // Example: data "a=1" and key k hash the UTF-8 bytes of "a=1&key=k".
        return DigestUtils.md5Hex(getContentBytes(data + "&key=" + key, "utf-8"));
    }

    private static byte[] getContentBytes(String content, String charset) {
        try {
            return content.getBytes(charset);
        } catch (UnsupportedEncodingException e) {
            // An unknown charset name becomes an unchecked exception, so callers need no checked
            // handling.
            throw new IllegalArgumentException("unsupported charset: " + charset, e);
        }
    }
}
