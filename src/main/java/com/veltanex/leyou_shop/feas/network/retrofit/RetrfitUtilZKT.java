/*
 * Builds and caches one Retrofit client whose base URL is read from the ZKT_BASE_URL preference
 * when the client is first built. Its interceptor appends a fixed set of client, user and device
 * query parameters to each GET request. JSON POST bodies are parsed and passed to makeRequest,
 * which logs them with an extra zzpzcode entry and hands back the same request, so POST bodies go
 * out unchanged. Requests to the two upload addresses built by generateUrlZKT are forwarded as
 * they arrived.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.converter.MyGsonConverterFactory;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.MiitHelper;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SystemInfo;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.TimeUnit;

import okhttp3.FormBody;
import okhttp3.HttpUrl;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import okio.Buffer;

import retrofit2.Retrofit;
import retrofit2.adapter.rxjava.RxJavaCallAdapterFactory;

public class RetrfitUtilZKT {
    private static Retrofit retrofit;
    private static String uuid;
    private static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEzk5/4Uj9iM3nRCkSPZ4h/ppPBThsvRDho6QU57ZI23fpMciGKpzehsF78FMr+j/FjUU+a7/w3tewHJTCutdvP4gRaly75aDVL5yZ53pHWfqjIm1nCW24kk8o6Z5PmyTqdhPSv0mWwvAlcMSjoTvjkLTNZ2iKdGYojMnPD5UDuwIDAQAB";


    /**
     * Sets uuid on every call; the 10, 25 and 20 second connect, read and write timeouts and the
     * base URL are fixed by the first call, so a base URL preference saved later does not reach
     * the cached client.
     */
    public static Retrofit getRetrfitInstance(final Context context) {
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
                    Request request = chain.request();
                    // The upload checks compare the full URL string exactly and forward
                    // chain.request(), which lacks the Accept header added above.
                    if (TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrlZKT("api/contractnew/upload"))) {
                        return chain.proceed(chain.request());
                    } else if (TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrlZKT("api/cola/app/common/file/colaUpload"))) {
                        HashMap<String, String> paramsMap = new HashMap<>();
                        return chain.proceed(chain.request());
                    }
                    String method = request.method();
                    if ("GET".equals(method)) {
                        // addQueryParameter appends, so a name already in the URL gains a second
                        // value, while factoryCode uses setQueryParameter and replaces. For
                        // example, ?userId=7 ends up with userId=7 and a second userId holding the
                        // stored id, but ?factoryCode=A leaves one factoryCode equal to the stored
                        // ZZSALESORG value.
                        HttpUrl.Builder httpUrlBuilderMethodGet = httpUrl.newBuilder();
                        httpUrlBuilderMethodGet.addQueryParameter("client_type", "android");
                        httpUrlBuilderMethodGet.addQueryParameter("system", "android");
                        // client_version and appVerion carry the same SystemInfo.currentVersion
                        // value.
                        httpUrlBuilderMethodGet.addQueryParameter("client_version", SystemInfo.currentVersion(context));
                        httpUrlBuilderMethodGet.addQueryParameter("zzpzcode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
                        httpUrlBuilderMethodGet.setQueryParameter("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));
                        // Only userId, userRole and serverCode are skipped when empty; the others
                        // are added even when empty, for example zzpzcode= when no ZKT_ZCODE is
                        // stored.
                        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
                            httpUrlBuilderMethodGet.addQueryParameter("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
                        }
                        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
                            httpUrlBuilderMethodGet.addQueryParameter("userRole", AppContext.getInstance().getUserRole());
                        }
                        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
                            httpUrlBuilderMethodGet.addQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                        }
                        // The timestamp is in milliseconds since the epoch and is taken per
                        // request.
                        httpUrlBuilderMethodGet.addQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
                        httpUrlBuilderMethodGet.addQueryParameter("clientType", "Android");
                        httpUrlBuilderMethodGet.addQueryParameter("appType", "NORMAL");
                        httpUrlBuilderMethodGet.addQueryParameter("appVerion", SystemInfo.currentVersion(context));
                        httpUrlBuilderMethodGet.addQueryParameter("uuid", uuid);
                        httpUrlBuilderMethodGet.addQueryParameter("apiVerion", "V1.0");
                        httpUrlBuilderMethodGet.addQueryParameter("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
                        // Built from the Accept-header builder, so GET requests also carry that
                        // header.
                        request = builder.url(httpUrlBuilderMethodGet.build()).build();
                    } else if ("POST".equals(method)) {
                        RequestBody requestBody = request.body();
                        HashMap<String, String> paramsMap = new HashMap<>();
                        if (requestBody instanceof FormBody) {
                        } else {
                            Buffer buffer = new Buffer();
                            requestBody.writeTo(buffer);
                            String oldParamsJson = buffer.readUtf8();
                            if (!TextUtils.isEmpty(oldParamsJson)) {
                                Gson gson = new Gson();
                                // Gson reads into a raw HashMap, so JSON numbers arrive as Double
                                // (1 becomes 1.0) and nested objects as maps, even though the map
                                // is typed String to String; the map is used only for the log in
                                // makeRequest.
                                paramsMap = gson.fromJson(oldParamsJson, HashMap.class);
                                request = makeRequest(httpUrl, request, paramsMap, context);
                            }
                        }
                    }
                    return chain.proceed(request);
                }
            };
            // The GET parameters added by the application interceptor appear in the network
            // logger's output.
            OkHttpClient.Builder builderOkhttp = new OkHttpClient.Builder()
                    .addNetworkInterceptor(httpLoggingInterceptor)
                    .addInterceptor(mRequestInterceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS);
            OkHttpClient okHttpClient = builderOkhttp.build();
            Retrofit.Builder builder = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())//配置数据解析器
                    .addConverterFactory(MyGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(okHttpClient)
                    .baseUrl(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_BASE_URL, ""));
            retrofit = builder.build();
        }
        return retrofit;

    }

    /**
     * 补充参数并打印请求日志，返回原请求
     *
     * @param httpUrl
     * @param request
     * @return
     */
    private static Request makeRequest(HttpUrl httpUrl, Request request, Map<String, String> paramsMap, Context context) {
        paramsMap.put("zzpzcode", "09");
        Gson gson = new Gson();
        String paramsJson = gson.toJson(paramsMap);
        D.loge("com.veltanex", "---接口---" + httpUrl.url() + "?" + paramsMap.toString().replace(", ", "&").substring(1, paramsMap.toString().replace(", ", "&").length() - 1));
        return request;
    }

}
