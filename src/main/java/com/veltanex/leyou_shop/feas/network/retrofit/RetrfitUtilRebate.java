/*
 * Builds and caches one Retrofit client whose interceptor replaces the parameters of GET and JSON
 * POST requests with a single encrypted encryptStr value. makeParams does the shared work: it
 * merges user, device and app fields into the request's own parameters, signs the merged map with
 * the session token, serializes it with Gson and encrypts the JSON. GET requests carry encryptStr
 * and factoryCode in the query string; POST requests send {"encryptStr": ...} as the JSON body.
 * The static uuid is set on every getRetrfitInstance call and read when each request is
 * intercepted, so the latest value is the one sent.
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
import com.veltanex.leyou_shop.feas.network.encryption.EncriptionUtil;
import com.veltanex.leyou_shop.feas.tools.UrlParamSplitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.MiitHelper;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemInfo;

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

/**
 * 返利
 */
public class RetrfitUtilRebate {
    private static Retrofit retrofit;
    private static String uuid;

    /**
     * time sets the connect, read and write timeouts in seconds, but only on the call that first
     * builds the client. For example, a first call with 30 fixes all three at 30 s, and a later
     * call passing 60 gets the same cached instance.
     */
    public static Retrofit getRetrfitInstance(final Context context, long time) {
        uuid = MiitHelper.getUUID(context);
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptorLogCallback());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            Interceptor mRequestInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builder = chain.request().newBuilder().addHeader("Accept", "application/json;charset=utf-8");
                    HttpUrl httpUrl = builder.build().url();
                    Log.i("intercept", "intercept==>" + httpUrl.encodedPath());
                    HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();
                    // setQueryParameter replaces any existing value of the same name instead of
                    // adding a second one.
                    httpUrlBuilder.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                    httpUrlBuilder.setQueryParameter("uuid", uuid);
                    // This request, carrying the Accept header plus serverCode and uuid, is what
                    // upload, POST and other non-GET requests send on.
                    Request request = builder.url(httpUrlBuilder.build()).build();
                    // The upload check compares the URL as it arrived, before serverCode and uuid
                    // were set, and then forwards the request that carries them, unencrypted.
                    if (TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrl("api/cola/app/common/file/upload"))) {
                        return chain.proceed(request);
                    } else if (TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrl("api/cola/app/common/file/colaUpload"))) {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        return chain.proceed(request);
                    }
                    String method = request.method();
                    if ("GET".equals(method)) {
                        // Starts from the incoming URL, not the one holding serverCode and uuid.
                        // Each name urlSplit reports is removed, so a GET to list?page=2 goes out
                        // as list?factoryCode=<stored ZZSALESORG>&encryptStr=<cipher text>, with
                        // page=2 moved into the encrypted map.
                        HttpUrl.Builder httpUrlBuilderMethodGet = httpUrl.newBuilder();
                        Log.i("httpUrlBuilderMethodGet", JsonUtil.toJson(UrlParamSplitUtil.urlSplit(httpUrlBuilderMethodGet.toString())));
                        Map<String, String> stringStringMap = UrlParamSplitUtil.urlSplit(httpUrlBuilderMethodGet.toString());
                        Iterator iterator = stringStringMap.keySet().iterator();
                        while (iterator.hasNext()) {
                            String next = (String) iterator.next();
                            httpUrlBuilderMethodGet.removeAllQueryParameters(next);
                        }
                        httpUrlBuilderMethodGet.setQueryParameter("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));
                        // makeParams adds its fields to stringStringMap directly, so the query
                        // values from the URL and the common fields are encrypted together.
                        String encryptStr = makeParams(httpUrl, stringStringMap, context, "GET");
                        httpUrlBuilderMethodGet.setQueryParameter("encryptStr", encryptStr);
                        request = builder.url(httpUrlBuilderMethodGet.build()).build();
                    } else if ("POST".equals(method)) {
                        RequestBody requestBody = request.body();
                        HashMap<String, String> paramsbodyMap = new HashMap<>();
                        // Form bodies and empty bodies are sent unencrypted, carrying only the URL
                        // changes made above.
                        if (requestBody instanceof FormBody) {
                        } else {
                            Buffer buffer = new Buffer();
                            requestBody.writeTo(buffer);
                            String oldParamsJson = buffer.readUtf8();
                            if (!TextUtils.isEmpty(oldParamsJson)) {
                                paramsbodyMap = JsonUtil.bodyToMap(oldParamsJson);
                                MediaType mediaTypeJson = MediaType.parse("application/json; charset=utf-8");
                                // The body's JSON fields, merged with the common ones, become the
                                // cipher text; the body is then replaced by a one-key JSON object,
                                // so the server sees only encryptStr.
                                String encryptStr = makeParams(httpUrl, paramsbodyMap, context, "POST");
                                Map<String, String> reqInfoMap = new HashMap<>();
                                reqInfoMap.put("encryptStr", encryptStr);
                                request = request.newBuilder()
                                        .post(RequestBody.create(mediaTypeJson, JsonUtil.toJson(reqInfoMap)))
                                        .build();
                            }
                        }
                    }
                    return chain.proceed(request);
                }
            };
            // The application interceptor runs before the network logger, so the BODY-level log
            // shows the encrypted request.
            OkHttpClient.Builder builderOkhttp = new OkHttpClient.Builder()
                    .addNetworkInterceptor(httpLoggingInterceptor)
                    .addInterceptor(mRequestInterceptor)
                    .connectTimeout(time, TimeUnit.SECONDS)
                    .readTimeout(time, TimeUnit.SECONDS)
                    .writeTimeout(time, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builderOkhttp.build();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())//配置数据解析器
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(Protocol.getDefaultHostUrl());
            retrofit = builder.build();
        }
        return retrofit;

    }

    /**
     * Changes paramsMap in place and returns the encrypted JSON string. userId, userRole and
     * serverCode are added only when non-empty, and isCater likewise; the remaining fields are
     * always put, and any field of the same name already in the map is overwritten. The sign is
     * computed over this map before sign itself is put, stored upper-cased, and then the whole
     * map, sign included, is serialized and encrypted.
     */
    private static String makeParams(HttpUrl httpUrl, Map<String, String> paramsMap,
                                     Context context, String method) {
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
            paramsMap.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
            paramsMap.put("userRole", AppContext.getInstance().getUserRole());
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
            paramsMap.put("serverCode", AppContext.getInstance().getServerCodeString());
        }
        // A fresh millisecond timestamp is taken on each call, so the signed input differs from
        // one request to the next.
        paramsMap.put("timestamp", "" + System.currentTimeMillis());
        paramsMap.put("clientType", "Android");
        paramsMap.put("appType", "NORMAL");
        paramsMap.put("appVerion", SystemInfo.currentVersion(context));
        paramsMap.put("uuid", uuid);
        paramsMap.put("apiVerion", "V1.0");
        paramsMap.put("filesDir", context.getFilesDir() + "");
        paramsMap.put("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater())) {
            paramsMap.put("isCater", AppContext.getInstance().getIsCater());
        }
        paramsMap.put("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));
        // createLinkString turns the map into one string, which sign combines with the session
        // token from AppContext.
        String sign = CommonUtils.sign(CommonUtils.createLinkString(paramsMap), AppContext.getInstance().getToken(), "utf-8");
        paramsMap.put("sign", sign.toUpperCase());
        Gson gson = new Gson();
        String paramsJson = gson.toJson(paramsMap);

        // Logs the map in the same query style as the other clients ({k=v, k2=v2} becomes
        // k=v&k2=v2), sign included, before encryption.
        D.loge("com.veltanex", "---接口---" + httpUrl.url() + "?" +
                paramsMap.toString().replace(", ", "&").
                        substring(1, paramsMap.toString().replace(", ", "&").length() - 1));


        D.i("RetrofitLog", "retrofit = method==>" + method + " " + httpUrl.url().toString() + " 加密前参数：" + paramsJson);

        // paramEncript reports problems through the callback, which only writes them to the log;
        // its result is returned as it is.
        String encriptStr = EncriptionUtil.paramEncript(paramsJson, new EncriptionUtil.EncriptErrorCallback() {
            @Override
            public void onCallback(String logContent) {
                D.i("RetrofitLog", "retrofit = " + logContent);
            }
        });
        D.i("RetrofitLog", "retrofit = method==>" + method + " " + httpUrl.url().toString() + " 加密后参数：" + encriptStr);
        return encriptStr;
    }

}
