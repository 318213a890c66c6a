/*
 * Builds a second shared Retrofit client with the same one-time construction and common
 * parameters, plus an encrypted mode for URLs that RetrofitEncriptType.isNeedEncript selects. For
 * those, makeParams merges the request's own parameters with the common ones, signs them,
 * serializes them to JSON and encrypts the result into one encryptStr value. That value replaces
 * the query of a GET or the whole body of a POST. Other GETs are signed over the full URL, other
 * non-empty, non-form POST bodies go through makeRequestOld, and URLs for which
 * SignParamSkipHelper.isSkipSign is true get only the Accept header, serverCode and uuid.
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
import com.veltanex.leyou_shop.feas.network.encryption.EncriptionUtil;
import com.veltanex.leyou_shop.feas.tools.UrlParamSplitUtil;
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
 * 长连接超时的 Retrofit 实例：需要加密的接口把公共参数签名后加密成 encryptStr，其余接口明文加公共参数。
 */
public class RetrfitUtilConverterLongTime {
    /**
     * Built on the first getRetrfitInstance call and returned unchanged by every later call.
     */
    private static Retrofit retrofit;
    /**
     * Overwritten on every getRetrfitInstance call and read at request time by the interceptor and
     * by both parameter builders, so the latest call's uuid is the one sent.
     */
    private static String uuid;//手机识别码

    public static Retrofit getRetrfitInstance(final Context context) {
        uuid = MiitHelper.getUUID(context);
        // The interceptor below captures the Context of this first call; later Contexts serve only
        // to refresh uuid.
        if (retrofit == null) {
            // Added as a network interceptor, so it logs requests after headerInterceptor has
            // rewritten or encrypted them.
            HttpLoggingInterceptor logInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptorLogCallback());
            //BODY     请求/响应行 + 头 + 体
            //HEADERS	请求/响应行 + 头
            //BASIC	请求/响应行
            logInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {

                    Request.Builder builder = chain.request().newBuilder()
                            .addHeader("Accept", "application/json;charset=utf-8");

                    Request requestTemp = builder.build();
                    HttpUrl httpUrl = requestTemp.url();
                    Log.i("intercept", "intercept==>" + httpUrl.encodedPath());
                    HttpUrl.Builder httpUrlBuilder = httpUrl.newBuilder();

                    // setQueryParameter replaces same-named values; these two values reach the
                    // skipped URLs and the POST URL, but the GET branch starts again from the
                    // original url.
                    httpUrlBuilder.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                    httpUrlBuilder.setQueryParameter("uuid", uuid);
                    Request.Builder request = builder.url(httpUrlBuilder.build());

                    chain.request();


                    Request request1 = request.build();
                    //不需要签名的请求不变动。

                    if (SignParamSkipHelper.isSkipSign(httpUrl)) {
                        // Skipped requests keep their original body and query apart from the
                        // header, serverCode and uuid added above.
                        return chain.proceed(request1);
                    }

                    // A method other than GET or POST matches neither branch and is sent as built
                    // above.
                    String requestMethod = request1.method();
                    //method 只有 POST GET两种请求方式。
                    if ("GET".equals(requestMethod)) {//get方式
                        // Starts again from the original url, so the serverCode and uuid set above
                        // are not carried over into the GET URL.
                        HttpUrl.Builder urlBuilder = httpUrl.newBuilder();
                        //公共参数放到urlBuilder
                        if (RetrofitEncriptType.isNeedEncript(httpUrl)){
                            Log.i("httpUrlBuilderMethodGet", JsonUtil.toJson(UrlParamSplitUtil.urlSplit(urlBuilder.toString())));
                            Map<String,String> paramters = UrlParamSplitUtil.urlSplit(urlBuilder.toString());
                            for(String key : paramters.keySet()){
                                // removeAllQueryParameters drops every occurrence of the name, so
                                // a repeated parameter leaves the URL entirely.
                                urlBuilder.removeAllQueryParameters(key);
                            }
                            // factoryCode stays in plain text in the query, while makeParams also
                            // puts it into the encrypted map.
                            urlBuilder.setQueryParameter("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, "") );
                            // httpUrl is passed only for logging inside makeParams; the parameters
                            // come from the paramters map.
                            urlBuilder.setQueryParameter("encryptStr", makeParams(httpUrl, paramters,context,"GET"));
                        } else {
                            // Plain GET: the common parameters go straight into the query, as in
                            // the non-encrypted client.
                            urlBuilder.setQueryParameter("client_type", "android");
                            urlBuilder.setQueryParameter("system", "android");
                            urlBuilder.setQueryParameter("client_version", SystemInfo.currentVersion(context));

                            urlBuilder.setQueryParameter("zzpzcode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));


                            if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
                                urlBuilder.setQueryParameter("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
                            }
                            if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
                                urlBuilder.setQueryParameter("userRole", AppContext.getInstance().getUserRole());
                            }

                            if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
                                urlBuilder.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                            }
                            // The timestamp must be set before the sign below, because the signed
                            // string is the URL as built so far.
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
                            // sign is computed last over the full URL string, keyed by the current
                            // token and upper-cased; it is appended after that string is taken, so
                            // it never covers itself.
                            urlBuilder.addQueryParameter("sign", CommonUtils.sign(urlBuilder.toString(), AppContext.getInstance().getToken(), "utf-8").toUpperCase());
                        }
                        // Both GET branches end here: builder keeps the Accept header and its URL
                        // is replaced by this one.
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
                            // An empty body is sent as is, neither encrypted nor given common
                            // parameters.
                            if (!TextUtils.isEmpty(temp)) {
                                if (RetrofitEncriptType.isNeedEncript(httpUrl)){
                                    // Gson fills a raw HashMap, so values need not be Strings
                                    // despite the declared type; JSON numbers keep their own text.
                                    Map<String,String> tempObj = JsonUtil.bodyToMap(temp);
                                    MediaType type = MediaType.parse("application/json; charset=utf-8");
                                    String encriptString = makeParams(httpUrl, tempObj,context,"POST");
                                    Map<String, Object> bodyTransfer = new HashMap<>();
                                    bodyTransfer.put("encryptStr", encriptString);
                                    // The new body is a JSON object with the single field
                                    // encryptStr; the original fields reach the server only inside
                                    // the encrypted string.
                                    request1 = request1.newBuilder().post(RequestBody.create(type, JsonUtil.toJson(bodyTransfer))).build();
                                } else {
                                    // Plain POST: the body map gets the common parameters and a
                                    // sign, and is re-sent as unencrypted JSON.
                                    request1 = makeRequestOld(httpUrl, request1, JsonUtil.bodyToMap(temp), context);
                                }
                            }
                        }

                    }
                    return chain.proceed(request1);
                }
            };
            // Only the connect timeout is long, at 120 seconds; reads and writes still fail after
            // 25 and 20 seconds.
            OkHttpClient client = new OkHttpClient.Builder()
                    .addNetworkInterceptor(logInterceptor)
                    .addInterceptor(headerInterceptor)
                    .connectTimeout(120, TimeUnit.SECONDS)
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
     * post请求 公参封装
     */
    private static Request makeRequestOld(HttpUrl httpUrl, Request request1, Map<String, String> treeMapParams, Context context) {
        // Unlike makeParams, an appType already in the body is kept, no payModel or colaNum is
        // added, and the JSON is sent unencrypted. userId, userRole, serverCode and isCater are
        // added only when non-empty.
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
        // Request values under these keys are overwritten; the timestamp becomes part of the
        // signed input below.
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
        // sign is put after all other entries, so createLinkString sees every body and common
        // parameter but not sign itself; the sign then travels in the JSON body beside them.
        treeMapParams.put("sign", CommonUtils.sign(CommonUtils.createLinkString(treeMapParams), AppContext.getInstance().getToken(), "utf-8").toUpperCase());
        String jsonParam = new Gson().toJson(treeMapParams);
        // Log only: {a=1, b=2} becomes {a=1&b=2} after the replace, and the substring strips the
        // braces to give a=1&b=2.
        D.loge("com.veltanex", "---接口---" + httpUrl.url() + "?" + treeMapParams.toString().replace(", ", "&").substring(1, treeMapParams.toString().replace(", ", "&").length() - 1));
        MediaType type = MediaType.parse("application/json; charset=utf-8");
        // The result keeps the original URL and headers; only the method and body are replaced,
        // the body encoded as UTF-8.
        return request1.newBuilder().post(RequestBody.create(type, jsonParam)).build();
    }

    /**
     * post 加密接口 post接口 get接口 都来这个封装方法。
     */
    private static String makeParams(HttpUrl httpUrl, Map<String, String> treeMapParams, Context context, String method) {

        // Fills the caller's map in place, overwriting same-named request values, appType
        // included, which is always NORMAL here. userId, userRole, serverCode and isCater are
        // added only when non-empty.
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
        treeMapParams.put("timestamp", String.valueOf(System.currentTimeMillis()));
        treeMapParams.put("clientType", "Android");
        treeMapParams.put("appType", "NORMAL");

        treeMapParams.put("appVerion", SystemInfo.currentVersion(context));
        treeMapParams.put("uuid", uuid);
        // payModel is always this constant on the encrypted path and never taken from the request.
        treeMapParams.put("payModel", "PLANTD");
        treeMapParams.put("apiVerion", "V1.0");
        treeMapParams.put("filesDir", "" + context.getFilesDir());
        treeMapParams.put("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
        treeMapParams.put("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        treeMapParams.put("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));

        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater())) {
            treeMapParams.put("isCater", AppContext.getInstance().getIsCater());
        }

        // A colaNum from the request wins unless it is missing or its text is empty: a value of 0
        // has the text "0" and is kept, while "" is replaced by AppContext's colaNum.
        Object colaNum = treeMapParams.get("colaNum");
        if(colaNum == null || TextUtils.isEmpty(colaNum.toString())){
            treeMapParams.put("colaNum", AppContext.getInstance().getColaNum());
        }

        // sign is added after every other entry, so createLinkString covers the request and common
        // parameters but not sign itself.
        treeMapParams.put("sign", CommonUtils.sign(CommonUtils.createLinkString(treeMapParams), AppContext.getInstance().getToken(), "utf-8").toUpperCase());
        String jsonParam = new Gson().toJson(treeMapParams);

        D.loge("com.veltanex", "---接口---" + httpUrl.url() + "?" + treeMapParams.toString().replace(", ", "&").substring(1, treeMapParams.toString().replace(", ", "&").length() - 1));
        D.i("RetrofitLog", "retrofit = method==>" + method + " " + httpUrl.url().toString() + " 加密前参数：" + jsonParam);
        // The whole JSON, sign included, is encrypted as one string; on failure the callback only
        // logs the message, and whatever paramEncript returns is still passed on.
        jsonParam = EncriptionUtil.paramEncript(jsonParam, new EncriptionUtil.EncriptErrorCallback() {
            @Override
            public void onCallback(String errorMsg) {
                D.i("RetrofitLog", "retrofit = " + errorMsg);
            }
        });
        D.i("RetrofitLog", "retrofit = method==>" + method + " " + httpUrl.url().toString() + " 加密后参数：" + jsonParam);
        // The caller uses this string as the encryptStr value, in the query for a GET and as the
        // only body field for a POST.
        return jsonParam;
    }
}
