/*
 * Builds and caches one Retrofit client whose OkHttp interceptor signs JSON POST bodies before
 * they leave. The body is read into a string map, given an appType entry and a computed sign
 * entry, and sent again as JSON. The first getRetrfitInstance call builds the client; later calls
 * return the same instance and only refresh the static uuid. Requests to the two upload addresses,
 * GET requests, form bodies and empty bodies are forwarded as they arrived. makeRequest does the
 * signing, and optionToJSON gives it a JSON view of the map.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.converter.MyGsonConverterFactory;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.MiitHelper;

import java.io.IOException;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrfitUtilCustomerMeeting {
    private static Retrofit retrofit;
    private static String uuid;
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEzk5/4Uj9iM3nRCkSPZ4h/ppPBThsvRDho6QU57ZI23fpMciGKpzehsF78FMr+j/FjUU+a7/w3tewHJTCutdvP4gRaly75aDVL5yZ53pHWfqjIm1nCW24kk8o6Z5PmyTqdhPSv0mWwvAlcMSjoTvjkLTNZ2iKdGYojMnPD5UDuwIDAQAB";

    /**
     * Sets uuid on every call, but builds the OkHttp client and Retrofit only while retrofit is
     * still null, so the timeouts, interceptors and base URL are fixed by the first call.
     */
    public static Retrofit getRetrfitInstance(final Context context) {
        uuid = MiitHelper.getUUID(context);
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptorLogCallback());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            Interceptor mRequestInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // The builder carrying the Accept header is built here only to read the URL;
                    // the requests forwarded below start again from chain.request().
                    Request.Builder builder = chain.request().newBuilder().addHeader("Accept", "application/json;charset=utf-8");
                    HttpUrl httpUrl = builder.build().url();
                    Log.i("intercept", "intercept==>" + httpUrl.encodedPath());
                    Request request = chain.request();
                    // The whole URL string is compared for exact equality, query string included,
                    // against the address generateUrlZKT builds; a match skips signing.
                    if (TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrlZKT("api/contractnew/upload"))) {
                        return chain.proceed(chain.request());
                    } else if (TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrlZKT("api/cola/app/common/file/colaUpload"))) {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        return chain.proceed(chain.request());
                    }
                    String method = request.method();
                    // GET requests get no sign and are forwarded unchanged.
                    if ("GET".equals(method)) {
                    } else if ("POST".equals(method)) {
                        RequestBody requestBody = request.body();
                        HashMap<String, String> paramsMap = new HashMap<>();
                        // Form bodies are forwarded as they are; only other body types are read
                        // and re-signed.
                        if (requestBody instanceof FormBody) {
                        } else {
                            // writeTo copies the body's bytes into the in-memory buffer so its
                            // text can be parsed; the outgoing request is then rebuilt by
                            // makeRequest rather than edited.
                            Buffer buffer = new Buffer();
                            requestBody.writeTo(buffer);
                            String oldParamsJson = buffer.readUtf8();
                            if (!TextUtils.isEmpty(oldParamsJson)) {
                                // Gson into a raw HashMap keeps JSON numbers as written (5 stays
                                // 5) and turns nested objects into maps, whatever the declared
                                // value type.
                                paramsMap = JsonUtil.bodyToMap(oldParamsJson);
                                request = makeRequest(httpUrl, request, paramsMap, context);
                            }
                        }
                    }
                    return chain.proceed(request);
                }
            };
            // mRequestInterceptor is an application interceptor and the logger a network
            // interceptor, so OkHttp runs the signer first and the BODY-level log shows the signed
            // body.
            OkHttpClient.Builder builderOkhttp = new OkHttpClient.Builder()
                    .addNetworkInterceptor(httpLoggingInterceptor)
                    .addInterceptor(mRequestInterceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builderOkhttp.build();
            // Retrofit asks converter factories in the order they were added, so
            // NullOnEmptyConverterFactory is consulted before the Gson factory for each type.
            Retrofit.Builder builder = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())//配置数据解析器
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(Protocol.generateUrl(""));
            retrofit = builder.build();
        }
        return retrofit;

    }

    /**
     * 加签后重新构建请求
     *
     * @param httpUrl
     * @param request
     * @return
     */
    private static Request makeRequest(HttpUrl httpUrl, Request request, Map<String, String> paramsMap, Context context) {
        paramsMap.put("appType", "1");
        String orgSignData = CommonUtils.genSignData(optionToJSON(paramsMap));
        String sign = CommonUtils.signKhh(orgSignData, "SIGN_KEY_PLACEHOLDER");
        paramsMap.put("sign", sign);
        // Turns the map's toString into a query-like log line: a map printing as {a=1, appType=1}
        // becomes {a=1&appType=1} after ", " is replaced by &, and a=1&appType=1 once substring
        // cuts the braces. A value that itself contains ", " is split the same way.
        D.loge("com.veltanex", "---接口---" + httpUrl.url() + "?" + paramsMap.toString().replace(", ", "&").substring(1, paramsMap.toString().replace(", ", "&").length() - 1));
        Gson gson = new Gson();
        String paramsJson = gson.toJson(paramsMap);
        MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
        return request.newBuilder().post(RequestBody.create(mediaTypeJson, paramsJson)).build();

    }

    /**
     * Map转json
     *
     * @param map
     * @return
     */
    private static JSONObject optionToJSON(Map<String, String> map) {
        JSONObject jo = new JSONObject();
        Iterator<String> it = map.keySet().iterator();
        while (it.hasNext()) {
            String key = it.next();
            jo.put(key, map.get(key));
        }
        return jo;
    }
}
