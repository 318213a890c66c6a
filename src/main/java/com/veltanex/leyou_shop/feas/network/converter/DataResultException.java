/*
 * Carries the business error code and message from a response. The message is also passed to the
 * superclass, so getMessage returns the same text.
 */
package com.veltanex.leyou_shop.feas.network.converter;

import java.io.IOException;

/**
 * 业务错误：服务器返回的code不是调用方自己处理的code时，由MyGsonConverterFactory的响应转换器抛出，
 * Retrofit把它交给Callback.onFailure（ExceptionEngine按code/msg处理）
 */
public class DataResultException extends IOException {

    private final int code;
    private final String msg;

    public DataResultException(int code, String msg) {
        super(msg);
        this.code = code;
        this.msg = msg;
    }

    public int getCode() {
        return code;
    }

    public String getMsg() {
        return msg;
    }
}
