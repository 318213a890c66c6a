/*
 * Thin wrapper over the stock Gson converter. Both response and request bodies are converted by
 * one GsonConverterFactory built per factory, with no check of a code field. Any business code
 * therefore reaches the caller as parsed data.
 */
package com.veltanex.leyou_shop.feas.network.converter;

import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.RequestBody;
import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * 纯Gson转换：不按业务code抛异常，调用方在onApiSuccess里自己判断code
 */
public class MyCleanGsonConverterFactory extends Converter.Factory {

    private final GsonConverterFactory gsonFactory = GsonConverterFactory.create();

    public static MyCleanGsonConverterFactory create() {
        return new MyCleanGsonConverterFactory();
    }

    /**
     * Private, so instances come only from create().
     */
    private MyCleanGsonConverterFactory() {
    }

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // Unlike MyGsonConverterFactory, no error code is turned into an exception here.
        return gsonFactory.responseBodyConverter(type, annotations, retrofit);
    }

    @Override
    public Converter<?, RequestBody> requestBodyConverter(Type type, Annotation[] parameterAnnotations,
                                                          Annotation[] methodAnnotations, Retrofit retrofit) {
        return gsonFactory.requestBodyConverter(type, parameterAnnotations, methodAnnotations, retrofit);
    }
}
