/*
 * Implements the OkHttp logging callback with an empty body, so every logged message is discarded.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import okhttp3.logging.HttpLoggingInterceptor;

public class HttpLoggingInterceptorLogCallback implements HttpLoggingInterceptor.Logger {
    @Override
    public void log(String message) {
    }
}
