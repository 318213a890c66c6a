/*
 * Turns response bodies into objects with Gson, but first checks a top-level code field and throws
 * DataResultException when the code is not one of the pass codes. Requests are converted by the
 * stock Gson factory, built on the same Gson instance. The error text comes from message, falling
 * back to msg.
 */
package com.veltanex.leyou_shop.feas.network.converter;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.google.gson.TypeAdapter;
import com.google.gson.reflect.TypeToken;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;
import java.util.Arrays;
import java.util.HashSet;
import java.util.Set;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Gson转换，响应里的业务错误code转为DataResultException(code, msg)（走onFailure）。
 * 回调在onResponse里自己处理的code原样返回：0/200 成功，1、2/10102190（订单查询轮询）、6（库存不足）、
 * 2000、4000（MyRetrfitCallbackToCode）；没有code字段的响应（BaseEntityKhh、BaseEntityZKT）也原样返回。
 */
public class MyGsonConverterFactory extends Converter.Factory {

    /**
     * Codes that are parsed normally; any other numeric code becomes an error. For example, 500
     * throws, while 6 is parsed and left to the callback.
     */
    static final Set<Integer> PASS_CODES = new HashSet<>(Arrays.asList(0, 200, 1, 2, 6, 2000, 4000, 10102190));

    private final Gson gson = new Gson();
    private final GsonConverterFactory gsonFactory = GsonConverterFactory.create(gson);

    public static MyGsonConverterFactory create() {
        return new MyGsonConverterFactory();
    }

    private MyGsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // The type adapter is looked up once per converter, not once per response.
        final TypeAdapter<?> adapter = gson.getAdapter(TypeToken.get(type));
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody value) throws IOException {
                try {
                    // The body is read as a tree first, so the code can be checked before it is
                    // mapped to the target type.
                    JsonElement json = JsonParser.parseString(value.string());
                    if (json.isJsonObject()) {
                        JsonObject object = json.getAsJsonObject();
                        JsonElement code = object.get("code");
                        // A missing or non-primitive code skips the check. So does a body that is
                        // not a JSON object, such as an array.
                        if (code != null && code.isJsonPrimitive() && !PASS_CODES.contains(code.getAsInt())) {
                            throw new DataResultException(code.getAsInt(), message(object));
                        }
                    }
                    return adapter.fromJsonTree(json);
                } finally {
                    // The body is closed whether parsing succeeds, fails or throws the business
                    // error.
                    value.close();
                }
            }
        };
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }

    /**
     * message优先，为空时用msg（同BaseEntity.getMessage）
     */
    private static String message(JsonObject object) {
        String message = text(object.get("message"));
        // A missing or empty message falls back to msg, so {"message":"","msg":"x"} gives x. If
        // both are missing, the result is null.
        return message == null || message.isEmpty() ? text(object.get("msg")) : message;
    }

    private static String text(JsonElement element) {
        // A JSON null and a missing key both give null.
        return element == null || element.isJsonNull() ? null : element.getAsString();
    }
}
