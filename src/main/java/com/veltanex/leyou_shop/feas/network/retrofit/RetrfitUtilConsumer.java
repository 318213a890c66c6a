/*
 * Builds a single shared Retrofit client whose OkHttp chain adds common fields to every request
 * and rewrites JSON POST bodies. The first call to getRetrfitInstance creates the client and
 * captures its Context in the interceptor; later calls only refresh uuid and return the same
 * instance. Every request gets an Accept header and serverCode and uuid query parameters. Upload
 * URLs, form bodies and non-POST requests then pass on without further change. Any other POST with
 * a non-empty body goes through makeRequest, which merges the body fields with the common fields,
 * signs them with the token and sends them as a new JSON body.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.converter.MyGsonConverterFactory;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.MiitHelper;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemInfo;

import java.io.IOException;
import java.util.HashMap;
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

public class RetrfitUtilConsumer {
    /**
     * Built only once, on the first call, so the base URL and the Context read on that call stay
     * in effect for the whole process.
     */
    private static Retrofit retrofit = null;
    /**
     * Overwritten on every getRetrfitInstance call and read when each request is sent, so requests
     * carry the uuid from the most recent call.
     */
    private static String uuid;

    public static Retrofit getRetrfitInstance(Context context) {
        uuid = MiitHelper.getUUID(context);
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptorLogCallback());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            // The anonymous interceptor keeps the Context from the first call; later calls with
            // another Context do not replace it.
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder requestBuilder1 = chain.request().newBuilder()
                            .addHeader("Accept", "application/json;charset=utf-8");
                    // This URL still lacks the serverCode and uuid added below, so the upload
                    // checks and the logged URL use the caller's original URL.
                    HttpUrl httpUrl2 = requestBuilder1.build().url();
                    Log.i("intercept", "intercept==>" + httpUrl2.encodedPath());

                    // 创建一个Request
                    // 设置公共参数
                    HttpUrl.Builder httpUrlBuilder = httpUrl2.newBuilder();
                    // setQueryParameter replaces any value of the same name that the caller
                    // already set, so the parameter never appears twice.
                    httpUrlBuilder.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                    httpUrlBuilder.setQueryParameter("uuid", uuid);
                    Request.Builder requestBuilder = requestBuilder1.url(httpUrlBuilder.build());
                    Request request = chain.request();
                    request = requestBuilder.build();

                    // The URL is compared as a whole string, so a request whose query string or
                    // host differs from Protocol.generateUrl's output goes on to the POST handling
                    // below.
                    if (TextUtils.equals(httpUrl2.url().toString(), Protocol.generateUrl("api/cola/app/common/file/upload"))) {
                        // 文件上传
                        return chain.proceed(request);
                    }
                    if (TextUtils.equals(httpUrl2.url().toString(), Protocol.generateUrl("api/cola/app/common/file/colaUpload"))) {
                        // 文件上传
                        Map<String, RequestBody> fileList = new HashMap<>();

                        return chain.proceed(request);
                    }

                    //  公共参数，仅处理POST请求
                    String mothed = request.method();
                    // Only a POST with a non-form, non-empty body is rewritten; GET, form POST and
                    // empty-body POST keep their bodies.
                    if ("POST".equals(mothed)) {
                        RequestBody oldRequestBody = request.body();
                        Map<String, String> headerMap = new HashMap<>();
                        if (!(oldRequestBody instanceof FormBody)) {
                            // json方式时，只添加公共参数
                            Buffer buffer = new Buffer();
                            // The body is copied into a buffer so it can be read as text;
                            // makeRequest then builds a new body, and this one is not sent.
                            oldRequestBody.writeTo(buffer);
                            String content = buffer.readUtf8();
                            if (!TextUtils.isEmpty(content)) {

                                // Gson with a raw HashMap keeps JSON numbers as written and gives
                                // nested maps or lists for objects. A body field 1 is sent on as 1.
                                headerMap = JsonUtil.bodyToMap(content);
                                request = makeRequest(httpUrl2, request, headerMap, context);

                            }
                        }
                    }
                    return chain.proceed(request);
                }
            };
            // Application interceptors run before network interceptors, so the BODY-level logger
            // sees the request after headerInterceptor has rewritten its query and body. Timeouts
            // are 10 s to connect, 25 s to read and 20 s to write.
            OkHttpClient okHttpClient = new OkHttpClient.Builder()
                    .addNetworkInterceptor(httpLoggingInterceptor)
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(10 * 1, TimeUnit.SECONDS)
                    .readTimeout(25 * 1, TimeUnit.SECONDS)
                    .writeTimeout(20 * 1, TimeUnit.SECONDS).build();
            // Retrofit tries converter factories in the order they were added, so
            // NullOnEmptyConverterFactory gets each response type before the Gson factory. The
            // base URL is read from the SERVER_IP setting only at first build.
            retrofit = new Retrofit.Builder().
                    addConverterFactory(new NullOnEmptyConverterFactory()).
                    addConverterFactory(MyGsonConverterFactory.create()).
                    addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                    client(okHttpClient).
                    baseUrl(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.SERVER_IP, "")).
                    build();
        }
        return retrofit;
    }

    /**
     * Mutates headerMap in place, so a body field with the same name as a common field is
     * replaced; for example, a body "clientType" becomes "Android".
     */
    private static Request makeRequest(HttpUrl url, Request request, Map<String, String> headerMap, Context context) {
        // 公共请求参数
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
            headerMap.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
            headerMap.put("userRole", AppContext.getInstance().getUserRole());
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
            headerMap.put("serverCode", AppContext.getInstance().getServerCodeString());
        }
        headerMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        headerMap.put("clientType", "Android");
        headerMap.put("appType", "NORMAL");
        headerMap.put("appVerion", SystemInfo.currentVersion(context));
        headerMap.put("uuid", uuid);
        headerMap.put("filesDir", context.getFilesDir() + "");
        headerMap.put("apiVerion", "V1.0");
        // 获取imei
        headerMap.put("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater()))
            headerMap.put("isCater", AppContext.getInstance().getIsCater());
        headerMap.put("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));
        // The signature covers every entry put so far and is keyed with the user's token. It must
        // come after the last put and before sign is added, so sign itself is not part of the
        // signed string.
        String paramsStr = CommonUtils.sign(CommonUtils.createLinkString(headerMap), AppContext.getInstance().getToken(), "utf-8").toUpperCase();
        headerMap.put("sign", paramsStr);

        // The log line below turns the map text "{a=1, b=2}" into "{a=1&b=2}" with replace, then
        // strips the braces with substring to print "a=1&b=2".
        Gson gson = new Gson();

        /*
         * 请求参数
         */
        String paramsStrg = gson.toJson(headerMap);

        /*
         * 打印
         */
        D.loge("com.veltanex", "---\u63a5\u53e3---" + url.url() + "?" + headerMap.toString().replace(", ", "&").substring(1,
                headerMap.toString().replace(", ", "&").length() - 1));

        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        // post() swaps in the new JSON body while the Accept header and the serverCode and uuid
        // query parameters set earlier stay on the request.
        return request.newBuilder().post(RequestBody.create(mediaType, paramsStrg)).build();

    }
}
