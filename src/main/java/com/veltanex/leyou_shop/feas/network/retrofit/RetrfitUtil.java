/*
 * Builds and caches the app's Retrofit client, whose OkHttp interceptor rewrites each outgoing
 * request so its parameters travel signed and encrypted. getRetrfitInstance refreshes the shared
 * uuid and rebuilds the client when its base URL no longer equals the default host. The
 * interceptor adds headers plus serverCode and uuid query parameters. Then, unless
 * SignParamSkipHelper exempts the URL, it collects GET query parameters or a non-form POST JSON
 * body into a map. makeParams adds common fields to that map, signs it with the user's token and
 * encrypts its JSON, and the result replaces the original parameters as encryptStr.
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
 * Retrofit工具类,支持Retrofit使用RxJava，请求参数统一签名并加密
 * */
public class RetrfitUtil {

    /**
     * Shared by all callers and replaced whenever the host check below fails, so code that keeps
     * an old reference keeps talking to the old base URL.
     */
    private static Retrofit retrofit;//内部已经实现了单利
    /**
     * Rewritten on every getRetrfitInstance call and read by the interceptor only when a request
     * runs, so requests on an already built client pick up the latest value.
     */
    private static String uuid;

    /**
     * The context passed on the call that builds the client is captured by its interceptor and
     * used for preferences in every request until the next rebuild; later calls only refresh uuid.
     */
    public static Retrofit getRetrfitInstance(final Context context) {
        uuid = MiitHelper.getUUID(context);
        //防止切换host后，build时会重用之前含有旧的host的实例
        if (retrofit == null || !retrofit.baseUrl().toString().equals(Protocol.getDefaultHostUrl())) {
            HttpLoggingInterceptor.Logger loggerTest = new HttpLoggingInterceptorLogCallback();
            HttpLoggingInterceptor logging = new HttpLoggingInterceptor(loggerTest);
            //set your desired log level
            logging.setLevel(HttpLoggingInterceptor.Level.BODY);
            // Logging is a network interceptor, so it runs after the application interceptor below
            // and logs the rewritten, encrypted request rather than the caller's original
            // parameters.
            OkHttpClient okHttpClient = new OkHttpClient.Builder().addNetworkInterceptor(logging)
                    .addInterceptor(new Interceptor() {


                @Override
                public Response intercept(Chain chain) throws IOException {
                    Request.Builder builderTest = chain.request().newBuilder()
                            .addHeader("Accept", "application/json;charset=utf-8");
                    builderTest.addHeader("Authorization", "213");
                    // httpUrlTest is the URL before serverCode and uuid are appended; the GET
                    // branch starts from it, so those two leave the query and travel only inside
                    // the signed map.
                    HttpUrl httpUrlTest = builderTest.build().url();
                    Log.i("intercept", "intercept==>" + httpUrlTest.encodedPath());
                    HttpUrl.Builder noParamsHttpUrlBuilder;
                    Map<String,String> map;
                    String method;
                    HttpUrl.Builder httpUrlBuilder = httpUrlTest.newBuilder();
                    // setQueryParameter replaces an existing value, so a serverCode already in the
                    // URL is overwritten rather than duplicated.
                    httpUrlBuilder.setQueryParameter("serverCode", AppContext.getInstance().getServerCodeString());
                    httpUrlBuilder.setQueryParameter("uuid", uuid);
                    Request requestTest = builderTest.url(httpUrlBuilder.build()).build();

                    chain.request();
                    // Exempt endpoints keep their original query and body, plus the headers and
                    // the serverCode and uuid parameters added above.
                    if (SignParamSkipHelper.isSkipSign(httpUrlTest)) {//跳过验签的接口类判断
                        return chain.proceed(requestTest);
                    }
                    method = requestTest.method();
                    if ("GET".equals(method)) {
                        noParamsHttpUrlBuilder = httpUrlTest.newBuilder();
                        Log.i("httpUrlBuilderMethodGet",JsonUtil.toJson(UrlParamSplitUtil.urlSplit(noParamsHttpUrlBuilder.toString())));
                        // The original query parameters become the map that makeParams extends,
                        // signs and encrypts.
                        map = UrlParamSplitUtil.urlSplit(noParamsHttpUrlBuilder.toString());
                        //移除原有查询参数，改为只传加密后的参数
                        for (String key : map.keySet()) {
                            noParamsHttpUrlBuilder.removeAllQueryParameters(key);
                        }
                        // factoryCode is sent in clear next to encryptStr, and makeParams also
                        // puts the same preference value inside the encrypted map.
                        noParamsHttpUrlBuilder.setQueryParameter("factoryCode",PreferenceSettings.getSettingString(context, PreferenceSettings.SettingsField.ZZSALESORG, ""));
                        String encryptedString = makeParams(httpUrlTest,map,context,"GET");
                        noParamsHttpUrlBuilder.setQueryParameter("encryptStr", encryptedString);
                        requestTest = builderTest.url(noParamsHttpUrlBuilder.build()).build();
                    } else if ("POST".equals(method)) {

                        RequestBody body = requestTest.body();
                        Map<String, String> noParamsQueryBodyMap  = new HashMap<>();

                        Map<String, String> queryBodyMap;
                        //表单请求体不做加密处理
                        if (!(body instanceof FormBody)) {
                            // The body is copied into an in-memory buffer so its JSON text can be
                            // parsed and replaced; form bodies skip this and are sent unchanged.
                            Buffer iostream = new Buffer();
                            body.writeTo(iostream);
                            String queryBodyString;
                            queryBodyString = iostream.readUtf8();
                            // An empty body is sent as it is, without signing or encryption.
                            if(!TextUtils.isEmpty(queryBodyString)){

                                // JSON numbers keep their original text, so a body value of 5 is
                                // signed and encrypted as 5.
                                queryBodyMap = JsonUtil.bodyToMap(queryBodyString);
                                MediaType type = MediaType.parse("application/json; charset=utf-8");
                                String encryptedString = makeParams(httpUrlTest,queryBodyMap,context,"POST");
                                noParamsQueryBodyMap.put("encryptStr", encryptedString);
                                String encryptedJsonStringWithKey = JsonUtil.toJson(noParamsQueryBodyMap);
                                Request.Builder newRequestBuilder = requestTest.newBuilder();
                                // The whole original body is replaced by a JSON object whose only
                                // key is encryptStr, sent as application/json.
                                newRequestBuilder = newRequestBuilder.post(RequestBody.create(type, encryptedJsonStringWithKey));
                                requestTest = newRequestBuilder.build();
                            }
                        }

                    }
                    // Methods other than GET and POST, and POST form or empty bodies, reach this
                    // point with only the headers and the serverCode and uuid query parameters
                    // added.
                    return chain.proceed(requestTest);
                }
            }).connectTimeout(10L, TimeUnit.SECONDS)
                    .readTimeout(25L, TimeUnit.SECONDS)
                    .writeTimeout(20L, TimeUnit.SECONDS)
                    .build();
            // Retrofit asks converter factories in order, so NullOnEmptyConverterFactory gets the
            // first chance at each response body before the Gson factory.
            retrofit = new Retrofit.Builder()
                    .addConverterFactory(new NullOnEmptyConverterFactory())
                    .addConverterFactory(MyGsonConverterFactory.create())  //----添加Gson自定义转化工厂
                    .addCallAdapterFactory(RxJavaCallAdapterFactory.create())//----跟Rxjava关联
                    .client(okHttpClient)
                    .baseUrl(Protocol.generateUrl(""))
                    .build();
        }
        return retrofit;
    }

    /**
     * 补充公共参数并签名，返回加密后的参数串
     */
    private static String makeParams(HttpUrl urlTemp, Map<String, String> urlInparamMap, Context context, String method) {
        // The comparison uses the full URL including any query string, so only a request URL
        // exactly equal to one of these two built URLs is left without userId.
        if ((!TextUtils.equals(urlTemp.url().toString(), Protocol.generateUrl("/api/cola/miniPrograms/appLive/anchor/token"))) &&
                (!TextUtils.equals(urlTemp.url().toString(), Protocol.generateUrl("/api/cola/miniPrograms/appLive/client/getRoomNew")))){
            urlInparamMap.put("userId", PreferenceSettings.getSettingString(context,
                    PreferenceSettings.SettingsField.USER_ID, ""));
        }
        // Each put overwrites a caller value with the same key; userRole, serverCode and isCater
        // do so only when the global value is non-empty, and colaNum only fills a missing or empty
        // value.
        urlInparamMap.put("zzpzcode", PreferenceSettings.getSettingString(context,
                PreferenceSettings.SettingsField.ZKT_ZCODE, ""));
        if (!TextUtils.isEmpty(AppContext.getInstance().getUserRole())) {
            urlInparamMap.put("userRole", AppContext.getInstance().getUserRole());
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getServerCodeString())) {
            urlInparamMap.put("serverCode", AppContext.getInstance().getServerCodeString());
        }
        urlInparamMap.put("timestamp", String.valueOf(System.currentTimeMillis()));
        urlInparamMap.put("clientType", "Android");
        urlInparamMap.put("appType", "NORMAL");
        urlInparamMap.put("appVerion", SystemInfo.currentVersion(context));
        urlInparamMap.put("uuid", uuid);
        urlInparamMap.put("payModel", "PLANTD");
        urlInparamMap.put("apiVerion", "V1.0");
        urlInparamMap.put("filesDir", context.getFilesDir() + "");
        urlInparamMap.put("imei", PreferenceSettings.getSettingStringIMEI(context, uuid));
        urlInparamMap.put("dfactoryCode", PreferenceSettings.getSettingString(context,
                PreferenceSettings.SettingsField.ZZPZ_CODE, ""));
        urlInparamMap.put("factoryCode", PreferenceSettings.getSettingString(context,
                PreferenceSettings.SettingsField.ZZSALESORG, ""));
        Object colaNum = urlInparamMap.get("colaNum");
        if (colaNum == null || TextUtils.isEmpty(colaNum.toString())) {//未传colaNum时使用全局值
            urlInparamMap.put("colaNum", AppContext.getInstance().getColaNum());
        }
        if (!TextUtils.isEmpty(AppContext.getInstance().getIsCater())) {
            urlInparamMap.put("isCater", AppContext.getInstance().getIsCater());
        }
        // sign has to be added after every other field, because the link string covers the whole
        // map at that moment; the upper-cased signature then travels inside the encrypted JSON
        // with the fields it covers.
        urlInparamMap.put("sign", CommonUtils.sign(CommonUtils.createLinkString(urlInparamMap), AppContext.getInstance().getToken(), "utf-8").toUpperCase());
        String toJson = new Gson().toJson(urlInparamMap);

        // Turns the map's toString into a query-style log line by replacing ", " with & and
        // cutting the braces, e.g. {a=1, b=2} becomes a=1&b=2.
        D.loge("com.veltanex", "---接口---" + urlTemp.url() + "?" + urlInparamMap.toString().replace(", ", "&").substring(1,urlInparamMap.toString().replace(", ", "&").length()-1));

        D.i("RetrofitLog", "retrofit = " + "method==>" + method + " " + urlTemp.url().toString() + " 加密前参数：" + toJson);
        // The error callback only logs; whatever paramEncript returns is what the interceptor
        // sends as encryptStr.
        String encryptString = EncriptionUtil.paramEncript(toJson, new EncriptionUtil.EncriptErrorCallback() {
            @Override
            public void onCallback(String API_KEY) {
                D.i("RetrofitLog", "retrofit = " +API_KEY);
            }
        });
        D.i("RetrofitLog", "retrofit = " + "method==>" + method + " " + urlTemp.url().toString() + " 加密后参数：" + encryptString);
        return encryptString;
    }

}
