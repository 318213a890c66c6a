/*
 * Wraps Gson to turn objects into JSON and back, to read a request body into a map, and to flatten
 * a JSON object into a query string. The two Gson instances differ only in how numbers inside
 * untyped maps are read.
 */
package com.veltanex.leyou_shop.feas.util;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.google.gson.ToNumberPolicy;

import java.util.HashMap;
import java.util.Map;

/**
 * Gson的JSON工具
 */
public class JsonUtil {

    private static final Gson GSON = new Gson();
    /**
     * Default Gson reads untyped numbers as Double; this one keeps them as lazily parsed numbers
     * holding their text.
     */
    private static final Gson BODY_GSON = new GsonBuilder().setObjectToNumberStrategy(ToNumberPolicy.LAZILY_PARSED_NUMBER).create();

    /** null得到"null" */
    public static String toJson(Object object) {
        return GSON.toJson(object);
    }

    public static <T> T fromJson(String json, Class<T> classOfT) {
        return GSON.fromJson(json, classOfT);
    }

    /**
     * 请求体JSON转成Map：数字按原文保留（5仍是5，不是5.0），对象/数组转成Map/List
     */
    public static HashMap bodyToMap(String json) {
        return BODY_GSON.fromJson(json, HashMap.class);
    }

    /**
     * JSON对象串转成 key1=value1&key2=value2（按JSON中的顺序，字符串和数字按原样，对象/数组按JSON文本）
     */
    public static String convertJsonToUrlParams(String json) {
        StringBuilder sb = new StringBuilder();
        // Throws if the text is not a JSON object; entries come out in the order Gson's object
        // keeps them.
        for (Map.Entry<String, JsonElement> entry : JsonParser.parseString(json).getAsJsonObject().entrySet()) {
            if (sb.length() > 0) {
                sb.append('&');
            }
            JsonElement value = entry.getValue();
            // A JSON null becomes the text null, and values are not URL-encoded, so {"a":"x
            // y","b":[1]} gives a=x y&b=[1].
            sb.append(entry.getKey()).append('=').append(value.isJsonPrimitive() ? value.getAsString() : value.toString());
        }
        return sb.toString();
    }
}
