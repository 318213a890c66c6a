/*
 * Wraps the next response-body converter in the Retrofit chain. An empty body is turned into a
 * null result instead of being passed to the real parser. Any other body is handed to that parser
 * unchanged.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import java.io.IOException;
import java.lang.annotation.Annotation;
import java.lang.reflect.Type;

import okhttp3.ResponseBody;
import retrofit2.Converter;
import retrofit2.Retrofit;

/**
 * 响应体为空时返回null（回调按body为null处理），否则交给后面的转换器
 */
public class NullOnEmptyConverterFactory extends Converter.Factory {

    @Override
    public Converter<ResponseBody, ?> responseBodyConverter(Type type, Annotation[] annotations, Retrofit retrofit) {
        // nextResponseBodyConverter skips this factory, so this factory has to be registered
        // before the converter that really parses bodies, or it is never consulted.
        final Converter<ResponseBody, ?> delegate = retrofit.nextResponseBodyConverter(this, type, annotations);
        return new Converter<ResponseBody, Object>() {
            @Override
            public Object convert(ResponseBody body) throws IOException {
                // contentLength() is -1 when the length is unknown, for example with chunked
                // bodies, so exhausted() also checks whether the stream has any byte left.
                if (body.contentLength() == 0 || body.source().exhausted()) {
                    // The body is closed here because no delegate will read it.
                    body.close();
                    return null;
                }
                return delegate.convert(body);
            }
        };
    }
}
