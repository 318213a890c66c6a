/*
 * Builds a single shared Retrofit client whose OkHttp chain adds common fields, a signature and,
 * for some URLs, an encrypted payload to each request. Its interceptor picks one path per request.
 * URLs that SignParamSkipHelper lists pass with only an Accept header and serverCode and uuid
 * query parameters. For GET, the query is either signed in clear or moved into an encryptStr
 * parameter, as RetrofitEncriptType decides. For POST with a non-empty JSON body, the body is
 * either encrypted into {"encryptStr": ...} through makeParams or re-signed in clear through
 * makeRequestOld. The Context and base URL of the first getRetrfitInstance call stay in effect for
 * later requests.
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
 * 支持参数加密方式的请求工具
 */
public class RetrfitUtilConverterClean {
    /**
     * Created on the first call only; later calls return this instance unchanged.
     */
    private static Retrofit retrofit = null;
    /**
     * Refreshed on every getRetrfitInstance call and read when each request is sent, so all
     * requests use the latest value.
     */
    private static String uuid;

    /**
     * Only the first call builds the client; its Context stays captured in the interceptor and is
     * used for every later request.
     */
    public static Retrofit getRetrfitInstance(Context context) {
        uuid = MiitHelper.getUUID(context);
        if (retrofit == null) {
            HttpLoggingInterceptor httpLoggingInterceptor = new HttpLoggingInterceptor(new HttpLoggingInterceptorLogCallback());
            httpLoggingInterceptor.setLevel(HttpLoggingInterceptor.Level.BODY);
            Interceptor headerInterceptor = new Interceptor() {
                @Override
                public Response intercept(Chain chain) throws IOException {
                    // 请求头
                    Request.Builder requestBuilder1 = chain.request().newBuilder()
                            .addHeader("Accept", "application/json;charset=utf-8");
                    HttpUrl httpUrl2 = requestBuilder1.build().url();
                    Log.i("intercept", "intercept==>" + httpUrl2.encodedPath());
                    // 公共参数
                    HttpUrl.Builder httpUrlBuilder = httpUrl2.newBuilder();
                    httpUrlBuilder.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                    httpUrlBuilder.setQueryParameter("uuid", uuid);
                    Request.Builder requestBuilder = requestBuilder1.url(httpUrlBuilder.build());
                    Request request = chain.request();
                    request = requestBuilder.build();

                    // 跳过Sign验证的接口
                    if (SignParamSkipHelper.isSkipSign(httpUrl2)) {
                        return chain.proceed(request);
                    }

                    //  公共参数
                    String method = request.method();
                    if ("GET".equals(method)) {
                        // 获取旧的查询参数
                        HttpUrl.Builder httpUrlBuilderMethodGet = httpUrl2.newBuilder();

                        // getUrl  加密方式
                        if (RetrofitEncriptType.isNeedEncript(httpUrl2)) {
                            Log.i("httpUrlBuilderMethodGet", JsonUtil.toJson(UrlParamSplitUtil.urlSplit(httpUrlBuilderMethodGet.toString())));
                            // Each key returned from the split URL is removed from the query. Its
                            // value then travels only in the map that makeParams signs and
                            // encrypts, so the URL keeps just factoryCode and encryptStr.
                            Map<String, String> headerMap = UrlParamSplitUtil.urlSplit(httpUrlBuilderMethodGet.toString());

                            for (String singleKey : headerMap.keySet()) {
                                httpUrlBuilderMethodGet.removeAllQueryParameters(singleKey);
                            }

                            // factoryCode is sent in clear here and is also placed inside the
                            // encrypted payload by makeParams.
                            httpUrlBuilderMethodGet.setQueryParameter("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));
                            httpUrlBuilderMethodGet.setQueryParameter("encryptStr", makeParams(httpUrl2, headerMap, context,"GET"));
                        } else {

                            // getUrl
                            httpUrlBuilderMethodGet.setQueryParameter("client_type", "android");
                            httpUrlBuilderMethodGet.setQueryParameter("system", "android");
                            httpUrlBuilderMethodGet.setQueryParameter("client_version", SystemInfo.currentVersion(context));
                            // 获取属主
                            httpUrlBuilderMethodGet.setQueryParameter("zzpzcode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
                            // 公共请求参数
                            if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
                                httpUrlBuilderMethodGet.setQueryParameter("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
                            }
                            if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
                                httpUrlBuilderMethodGet.setQueryParameter("userRole", AppContext.getInstance().getUserRole());
                            }
                            if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
                                httpUrlBuilderMethodGet.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                            }
                            httpUrlBuilderMethodGet.setQueryParameter("timestamp", String.valueOf(System.currentTimeMillis()));
                            httpUrlBuilderMethodGet.setQueryParameter("clientType", "Android");
                            httpUrlBuilderMethodGet.setQueryParameter("appType", "NORMAL");
                            httpUrlBuilderMethodGet.setQueryParameter("appVerion", SystemInfo.currentVersion(context));
                            httpUrlBuilderMethodGet.setQueryParameter("uuid", uuid);
                            httpUrlBuilderMethodGet.setQueryParameter("apiVerion", "V1.0");
                            // 获取imei
                            httpUrlBuilderMethodGet.setQueryParameter("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
                            httpUrlBuilderMethodGet.setQueryParameter("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
                            if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater()))
                                httpUrlBuilderMethodGet.setQueryParameter("isCater", AppContext.getInstance().getIsCater());
                            // The signature is computed over the whole URL text at this point,
                            // including scheme, host, path and every query parameter, and is then
                            // appended. A parameter added after this line would not be covered.
                            httpUrlBuilderMethodGet.addQueryParameter("sign", CommonUtils.sign(httpUrlBuilderMethodGet.toString(), AppContext.getInstance().getToken(), "utf-8").toUpperCase());

                        }
                        // requestBuilder still carries the Accept header, and only its URL is
                        // replaced with the one built above.
                        request = requestBuilder.url(httpUrlBuilderMethodGet.build()).build();

                    } else if ("POST".equals(method)) {

                        RequestBody oldRequestBody = request.body();
                        Map<String, String> headerMap = new HashMap<>();
                        // Form bodies and empty bodies are sent unchanged, and so are methods
                        // other than GET and POST apart from the header and query parameters.
                        if (!(oldRequestBody instanceof FormBody)) {
                            // json方式时，只添加公共参数
                            Buffer buffer = new Buffer();
                            oldRequestBody.writeTo(buffer);
                            String content = buffer.readUtf8();
                            if (!TextUtils.isEmpty(content)) {
                                if (RetrofitEncriptType.isNeedEncript(httpUrl2)) {

                                    // Gson gives raw types here, with numbers kept as written, so
                                    // a body value 3 reaches the payload as 3.
                                    Map map = JsonUtil.bodyToMap(content);

                                    MediaType JSON = MediaType.parse("application/json; charset=utf-8");
                                    String enStr = makeParams(httpUrl2, map, context, "POST");
                                    HashMap<String,String> paramsMap = new HashMap<>();
                                    paramsMap.put("encryptStr",enStr);
                                    // The server receives only {"encryptStr": "..."}; the caller's
                                    // original body fields exist only inside the encrypted string.
                                    request = request.newBuilder().post(RequestBody.create(JSON, JsonUtil.toJson(paramsMap))).build();
                                } else {
                                    headerMap = JsonUtil.bodyToMap(content);
                                    // Here the body stays readable JSON: the original fields plus
                                    // the common fields and sign.
                                    request = makeRequestOld(httpUrl2, request, headerMap, context);

                                }
                            }
                        }

                    }
                    return chain.proceed(request);
                }
            };
            // The application interceptor runs before the network logger, so the BODY log shows
            // the signed or encrypted request as it is actually sent.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(httpLoggingInterceptor).addInterceptor(headerInterceptor).
                    connectTimeout(10 * 1, TimeUnit.SECONDS).
                    readTimeout(25 * 1, TimeUnit.SECONDS).
                    writeTimeout(20 * 1, TimeUnit.SECONDS).build();
            // The base URL comes from Protocol.generateUrl("") when the client is first built;
            // later changes to that value do not reach this instance.
            retrofit = new Retrofit.Builder().addConverterFactory(new NullOnEmptyConverterFactory()).
                    addConverterFactory(MyCleanGsonConverterFactory.create()).
                    addCallAdapterFactory(RxJavaCallAdapterFactory.create()).
                    client(okHttpClient).
                    baseUrl(Protocol.generateUrl("")).
                    build();
        }
        return retrofit;
    }

    /**
     * 普通方式（不加密）
     */
    private static Request makeRequestOld(HttpUrl url, Request request, Map<String, String> headerMap, Context context) {
        // Merges the common fields into the parsed body map in place, signs it and posts it as
        // JSON. userId, userRole, serverCode and isCater are only put when non-empty.
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
            headerMap.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
        }
        headerMap.put("zzpzcode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
            headerMap.put("userRole", AppContext.getInstance().getUserRole());
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
            headerMap.put("serverCode", AppContext.getInstance().getServerCodeString());
        }
        headerMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        headerMap.put("clientType", "Android");
        // A caller's appType is kept and signed as sent; for example, a body appType "X" stays
        // "X". The other common fields always overwrite the caller's values.
        if (headerMap.get("appType") == null) {
            // 支持不同appType
            headerMap.put("appType", "NORMAL");
        }
        headerMap.put("appVerion", SystemInfo.currentVersion(context));
        headerMap.put("uuid", uuid);
        headerMap.put("apiVerion", "V1.0");
        headerMap.put("filesDir", context.getFilesDir() + "");
        // 获取imei
        headerMap.put("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
        headerMap.put("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        headerMap.put("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));
        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater()))
            headerMap.put("isCater", AppContext.getInstance().getIsCater());
        // The sign covers every entry put above, including filesDir and imei, and is keyed with
        // the token. sign is put afterwards, so it is excluded from the signed string.
        String paramsStr = CommonUtils.sign(CommonUtils.createLinkString(headerMap), AppContext.getInstance().getToken(), "utf-8").toUpperCase();
        headerMap.put("sign", paramsStr);

        Gson gson = new Gson();

        /*
         * 请求参数
         */
        String paramsStrg = gson.toJson(headerMap);

        /*
         * 打印
         */
        D.loge("com.veltanex", "---\u63a5\u53e3---" + url.url() + "?" + headerMap.toString().replace(", ", "&").substring(1, headerMap.toString().replace(", ", "&").length() - 1));

        // The log call above prints the map text "{a=1, b=2}" as "a=1&b=2" by replacing ", " with
        // "&" and cutting off the braces.
        MediaType mediaType = MediaType.parse("application/json; charset=utf-8");
        return request.newBuilder().post(RequestBody.create(mediaType, paramsStrg)).build();

    }

    /**
     * 添加公共参数并加密
     */
    private static String makeParams(HttpUrl url, Map<String, String> headerMap, Context context, String method) {
        // Serves both GET and POST: it fills in the common fields in place, always sets appType to
        // "NORMAL" and adds payModel, signs the map, serialises it to JSON and returns the
        // encrypted text that the interceptor sends as encryptStr.
        if (!TextUtils.isEmpty(PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""))) {
            headerMap.put("userId", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.USER_ID, ""));
        }
        headerMap.put("zzpzcode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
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
        headerMap.put("payModel", "PLANTD");
        headerMap.put("apiVerion", "V1.0");
        headerMap.put("filesDir", context.getFilesDir() + "");
        // 获取imei
        headerMap.put("imei", PreferenceSettings.getSettingStringIMEI(context, ""));
        headerMap.put("dfactoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        headerMap.put("factoryCode", PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));
        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater()))
            headerMap.put("isCater", AppContext.getInstance().getIsCater());
        // A caller's non-empty colaNum is kept; a missing value or "" is replaced with the app's
        // current colaNum before signing.
        Object colaNum = headerMap.get("colaNum");
        if (colaNum == null || TextUtils.isEmpty(colaNum.toString()))
            headerMap.put("colaNum", AppContext.getInstance().getColaNum());
        // colaNum is filled in before this line, so it is covered by the signature; sign itself is
        // added afterwards and is not.
        String paramsStr = CommonUtils.sign(CommonUtils.createLinkString(headerMap), AppContext.getInstance().getToken(), "utf-8").toUpperCase();
        headerMap.put("sign", paramsStr);

        Gson gson = new Gson();

        /*
         * 请求参数
         */
        String paramsStrg1 = gson.toJson(headerMap);

        /*
         * 打印
         */
        D.loge("com.veltanex", "---\u63a5\u53e3---" + url.url() + "?" + headerMap.toString().replace(", ", "&")
                .substring(1, headerMap.toString().replace(", ", "&").length() - 1));


        // 加密之前
        D.i("RetrofitLog",
                "retrofit = method==>" + method + " "
                        + url.url().toString()
                        + " 加密前参数：" + paramsStrg1);
        // Encryption errors go only to the callback, which logs them; whatever paramEncript
        // returns is what the interceptor sends as encryptStr.
        String encripStr = EncriptionUtil.paramEncript(paramsStrg1, new EncriptionUtil.EncriptErrorCallback() {
            @Override
            public void onCallback(String s) {
                D.i("RetrofitLog",
                        "retrofit = " + s);
            }
        });
        // 加密之后
        D.i("RetrofitLog",
                "retrofit = method==>" + method + " "
                        + url.url().toString()
                        + " 加密后参数：" + encripStr);
        return encripStr;

    }

}
