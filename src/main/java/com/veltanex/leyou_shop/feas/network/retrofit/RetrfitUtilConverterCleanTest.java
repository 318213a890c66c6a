/*
 * Builds one shared Retrofit client whose application interceptor adds common parameters to
 * requests before they are sent. Every call stores a fresh device uuid, but the client, its
 * interceptor and the Context they capture are created only on the first call, so later Contexts
 * only serve to read the uuid. A GET gets its parameters added to the query and a sign computed
 * over the whole URL with the current token. A POST with a non-empty, non-form body is parsed into
 * a map, extended by makeRequestOld and re-sent as JSON, while three exact URLs bypass the
 * rewriting.
 */
package com.veltanex.leyou_shop.feas.network.retrofit;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.bizUtil.CommonUtils;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.converter.MyCleanGsonConverterFactory;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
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
 * Retrofit 实例：GET 请求在 url 上加公共参数并签名，POST 请求在 json 请求体中加公共参数。
 */
public class RetrfitUtilConverterCleanTest {
    /**
     * Built on the first getRetrfitInstance call and returned unchanged by every later call.
     */
    private static Retrofit retrofit;
    /**
     * Overwritten on every getRetrfitInstance call and read by the interceptor at request time, so
     * requests use the uuid from the latest call, not the one seen when the client was built.
     */
    private static String uuid;//手机识别码

    public static Retrofit getRetrfitInstance(final Context context) {
        uuid = MiitHelper.getUUID(context);
        // Everything inside this block, including the Context captured by the interceptor, the
        // timeouts and the base URL, is fixed at this point and never rebuilt.
        if (retrofit == null) {
            // Registered below as a network interceptor, so it logs the request after
            // headerInterceptor has rewritten it.
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptorLogCallback());
            //BODY     请求/响应行 + 头 + 体
            //HEADERS	请求/响应行 + 头
            //BASIC	请求/响应行
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    // Each request, the bypassed ones included, gets this Accept header; the
                    // builder is reused below, so the header survives the later URL changes.
                    Request.Builder builder = chain.request().newBuilder()
                            .addHeader("Accept", "application/json;charset=utf-8");

                    Request requestTemp = builder.build();
                    HttpUrl httpUrl = requestTemp.url();
                    Log.i("intercept", "intercept==>" + httpUrl.encodedPath());
                    HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();

                    // setQueryParameter replaces any existing value of the same name, and
                    // serverCode is set here even when empty; these two values reach the bypassed
                    // URLs and the POST URL.
                    httpUrlBuilder.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                    httpUrlBuilder.setQueryParameter("uuid", uuid);
                    Request.Builder request = builder.url(httpUrlBuilder.build());

                    chain.request();


                    Request request1 = request.build();
                    //文件上传请求不变动。

                    if (TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrl("api/cola/app/common/file/upload"))) {
                        // Matched by exact string equality against the full original URL, query
                        // included; the request keeps only the header, serverCode and uuid added
                        // above.
                        return chain.proceed(request1);
                    }

                    //签约请求不变动。
                    if (TextUtils.equals(httpUrl.url().toString(), "https://sign.shop.example/api/contract/signContract")) {
                        return chain.proceed(request1);
                    }

                    //可乐盖文件上传
                    if (TextUtils.equals(httpUrl.url().toString(), Protocol.generateUrl("api/cola/app/common/file/colaUpload"))) {
                        HashMap<String, Object> paras = new HashMap();
                        // The cola upload passes through the same way as the two URLs above.
                        return chain.proceed(request1);
                    }

                    // A method other than GET or POST matches neither branch and is sent as built
                    // above.
                    String requestMethod = request1.method();
                    //method 只有 POST GET两种请求方式。
                    if ("GET".equals(requestMethod)) {//get方式
                        // Starts again from the original url, so serverCode and uuid from above
                        // are not carried over: uuid is set again below, and serverCode only when
                        // it is non-empty.
                        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                        //公共参数放到urlBuilder
                        urlBuilder.setQueryParameter("client_type", "android");
                        urlBuilder.setQueryParameter("system", "android");
                        urlBuilder.setQueryParameter("client_version", SystemInfo.currentVersion(context));

                        // Empty preference values are still sent as empty parameters, unlike
                        // userId below, which is left out when empty.
                        urlBuilder.setQueryParameter("zzpzcode",
                                PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
                        urlBuilder.setQueryParameter("factoryCode",
                                PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));

                        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
                            urlBuilder.setQueryParameter("userId",
                                    PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
                        }
                        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
                            urlBuilder.setQueryParameter("userRole", AppContext.getInstance().getUserRole());
                        }

                        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
                            urlBuilder.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                        }
                        // The timestamp becomes part of the URL string that is signed below, so it
                        // has to be set before the sign.
                        urlBuilder.setQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
                        urlBuilder.setQueryParameter("clientType", "Android");
                        urlBuilder.setQueryParameter("appType", "NORMAL");
                        urlBuilder.setQueryParameter("appVerion", SystemInfo.currentVersion(context));
                        urlBuilder.setQueryParameter("uuid", uuid);
                        urlBuilder.setQueryParameter("apiVerion", "V1.0");
                        urlBuilder.setQueryParameter("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
                        urlBuilder.setQueryParameter("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));

                        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater())) {
                            urlBuilder.setQueryParameter("isCater", AppContext.getInstance().getIsCater());
                        }
                        // sign is computed last over urlBuilder.toString(), the full URL with
                        // scheme, host, path and every parameter in the order set, keyed by the
                        // current token and upper-cased. Because that string is taken before
                        // addQueryParameter runs, sign never covers itself, and any parameter
                        // added after this line would be unsigned.
                        urlBuilder.addQueryParameter("sign", CommonUtils.sign(urlBuilder.toString(), AppContext.getInstance().getToken(), "utf-8").toUpperCase());
                        // builder still carries the Accept header, so only the URL is swapped,
                        // dropping the serverCode and uuid URL set earlier in favour of this one.
                        request1 = builder.url(urlBuilder.build()).build();
                    } else if ("POST".equals(requestMethod)) {
                        RequestBody body = request1.body();
                        HashMap<String, Object> paras = new HashMap();
                        // Form bodies go out unchanged; any other body is copied into a Buffer so
                        // its bytes can be read as UTF-8 text.
                        if (!(body instanceof FormBody)) {
                            Buffer buffer = new Buffer();
                            body.writeTo(buffer);
                            String temp = null;
                            // 读取Json字符串
                            temp = buffer.readUtf8();
                            // An empty body is sent as is, with no common parameters added.
                            if (!TextUtils.isEmpty(temp)) {
                                // JSON numbers are re-sent as written. A body that is not a JSON
                                // object makes fromJson throw.
                                request1 = makeRequestOld(httpUrl, request1, JsonUtil.bodyToMap(temp), context);
                            }
                        }

                    }
                    return chain.proceed(request1);
                }
            };
            // headerInterceptor is an application interceptor and runs before the network
            // interceptors, which is why the logger sees the final URL and body.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(logInterceptor)
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(10, TimeUnit.SECONDS)
                    .readTimeout(25, TimeUnit.SECONDS)
                    .writeTimeout(20, TimeUnit.SECONDS)
                    .build();

            // Retrofit asks converter factories in the order they are added, so
            // NullOnEmptyConverterFactory gets the first chance at every type before the
            // Gson-based factory.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(MyCleanGsonConverterFactory.create())
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())
                    .client(client)
                    .baseUrl(Protocol.generateUrl(""))
                    .build();

        }
        return retrofit;
    }

    /**
     * Puts the common parameters into the caller's map in place, then returns a new POST request
     * with the same URL and headers whose body is that map as JSON. userId, userRole, serverCode
     * and isCater are put only when non-empty; the rest are always put, possibly as empty strings.
     * No sign is added on this path.
     */
    private static Request makeRequestOld(HttpUrl httpUrl, Request request1, Map<String, Object> treeMapParams, Context context) {

        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
            treeMapParams.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
        }
        treeMapParams.put("zzpzcode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));

        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
            treeMapParams.put("userRole", AppContext.getInstance().getUserRole());
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
            treeMapParams.put("serverCode", AppContext.getInstance().getServerCodeString());
        }
        // Values from the request body under these keys are overwritten, appType being the one
        // exception.
        treeMapParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        treeMapParams.put("clientType", "Android");
        //请求体中已有 appType 则不覆盖
        if (treeMapParams.get("appType") == null) {
            treeMapParams.put("appType", "NORMAL");
        }

        treeMapParams.put("appVerion", SystemInfo.currentVersion(context));
        treeMapParams.put("uuid", uuid);
        treeMapParams.put("apiVerion", "V1.0");
        treeMapParams.put("filesDir", "" + context.getFilesDir());
        treeMapParams.put("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
        treeMapParams.put("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        treeMapParams.put("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));

        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater())) {
            treeMapParams.put("isCater", AppContext.getInstance().getIsCater());
        }
        String jsonParam = new Gson().toJson(treeMapParams);
        // Turns the map's toString into a query-like log string: {a=1, b=2} becomes {a=1&b=2}
        // after the replace, and the substring drops the braces to leave a=1&b=2. HashMap key
        // order is unspecified, so the order in the log can vary.
        D.loge("com.veltanex", "---接口---" + httpUrl.url() + "?" + treeMapParams.toString().replace(", ", "&").substring(1, treeMapParams.toString().replace(", ", "&").length() - 1));
        D.i("RetrofitLog", "retrofit = method==>POST " + httpUrl.url().toString() + " 加密前参数：" + jsonParam);
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        // RequestBody.create encodes jsonParam as UTF-8, matching the charset named in the media
        // type.
        return request1.newBuilder().post(RequestBody.create(type, jsonParam)).build();
    }
}
