/*
 * Converts JSON bodies into BaseEntity through a Retrofit whose converter chain puts
 * NullOnEmptyConverterFactory ahead of the Gson factory under test. It checks which code values
 * reach the caller as an entity and which throw DataResultException carrying that code and its
 * text. The clean factory returns an entity for any code, and both factories turn an empty body
 * into null.
 */
package com.veltanex.leyou_shop.feas.network.converter;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.fail;

import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.NullOnEmptyConverterFactory;

import java.io.IOException;
import java.lang.annotation.Annotation;

import okhttp3.MediaType;
import okhttp3.ResponseBody;
import org.junit.Test;
import retrofit2.Converter;
import retrofit2.Retrofit;

/** Which business codes become DataResultException and which reach the callbacks. */
public class MyGsonConverterFactoryTest {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");

    /**
     * Retrofit asks factories in the order they were added, so the empty-body factory is asked
     * before the Gson one; the base URL is required by the builder but is never contacted here.
     */
    private static Converter<ResponseBody, ?> converter(Converter.Factory gsonFactory) {
        Retrofit retrofit = new Retrofit.Builder()
                .baseUrl("http://127.0.0.1/")
                .addConverterFactory(new NullOnEmptyConverterFactory())
                .addConverterFactory(gsonFactory)
                .build();
        // Asks for a converter to BaseEntity with no annotations, just as a call with that return
        // type would.
        return retrofit.responseBodyConverter(BaseEntity.class, new Annotation[0]);
    }

    private static Object convert(Converter.Factory factory, String body) throws IOException {
        return converter(factory).convert(ResponseBody.create(JSON, body));
    }

    @Test
    public void codesTheCallbacksReadThemselvesPassThrough() throws IOException {
        // Each of these must come back as an entity, e.g. code 200 gives entity.code 200 rather
        // than an exception.
        for (int code : new int[]{0, 200, 1, 2, 6, 2000, 4000, 10102190}) {
            BaseEntity entity = (BaseEntity) convert(MyGsonConverterFactory.create(), "{\"code\":" + code + ",\"message\":\"m\"}");
            assertEquals(code, entity.code);
        }
    }

    @Test
    public void otherCodesThrowDataResultExceptionWithCodeAndMessage() throws IOException {
        // Each of these must throw, and the exception keeps both the code and the message text
        // unchanged.
        for (int code : new int[]{-1, 100, 400, 106, 500, 1010106, 1010107}) {
            try {
                convert(MyGsonConverterFactory.create(), "{\"code\":" + code + ",\"message\":\"登录过期\"}");
                fail("code " + code + " should throw");
            } catch (DataResultException e) {
                assertEquals(code, e.getCode());
                assertEquals("登录过期", e.getMsg());
            }
        }
    }

    @Test
    public void msgIsUsedWhenMessageIsEmpty() throws IOException {
        try {
            // Because message is empty, the exception's text is taken from the msg key instead.
            convert(MyGsonConverterFactory.create(), "{\"code\":100,\"message\":\"\",\"msg\":\"版本已是最新\"}");
            fail();
        } catch (DataResultException e) {
            assertEquals("版本已是最新", e.getMsg());
        }
    }

    @Test
    public void envelopesWithoutCodePassThrough() throws IOException {
        // The body has no code key at all, so it is not treated as a failing code.
        BaseEntity entity = (BaseEntity) convert(MyGsonConverterFactory.create(), "{\"success\":1,\"message\":\"ok\"}");
        assertEquals("ok", entity.message);
    }

    @Test
    public void cleanConverterNeverThrowsOnBusinessCodes() throws IOException {
        // The list includes codes the other factory throws on (-1, 500, 1010106).
        for (int code : new int[]{-1, -2, 333, 500, 1010106}) {
            BaseEntity entity = (BaseEntity) convert(MyCleanGsonConverterFactory.create(), "{\"code\":" + code + "}");
            assertEquals(code, entity.code);
        }
    }

    @Test
    public void emptyBodyBecomesNull() throws IOException {
        assertNull(convert(MyGsonConverterFactory.create(), ""));
        assertNull(convert(MyCleanGsonConverterFactory.create(), ""));
    }
}
