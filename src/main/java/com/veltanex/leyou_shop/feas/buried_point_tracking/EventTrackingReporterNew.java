/*
 * Sends tracking requests over HTTP GET with an RSA-encrypted payload, and holds the helpers that
 * request uses. requestHttpGetRSA turns the parameter map into JSON with Gson, encrypts it with
 * the embedded public key through RSAUtils and Base64-encodes it. requestHttpNetWork then checks
 * connectivity and calls httpUrlConnectionGet, which sends that payload as the single encryptStr
 * query parameter. Failures come back as message strings instead of exceptions, and GetUploadTask
 * runs the chain off the main thread and shows any nonempty result. The static network methods
 * read the singleton's context, so getInstance must have been called before them.
 */
package com.veltanex.leyou_shop.feas.buried_point_tracking;

import android.app.Activity;
import android.content.Context;
import android.os.AsyncTask;
import android.text.TextUtils;
import android.util.Log;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.network.encryption.Base64Utils;
import com.veltanex.leyou_shop.feas.network.encryption.RSAUtils;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Map;

import org.apache.http.conn.ssl.SSLSocketFactory;

//事件上报埋点
public class EventTrackingReporterNew {
    private final Context context;
    // 使用volatile确保可见性和有序性，实现延迟初始化的单例模式
    private static volatile EventTrackingReporterNew instance;

    //按钮点击
    public static final String EVENT_TYPE_Btn = "zkt_ap_btn";
    //页面切换
    public static final String EVENT_TYPE_Page = "zkt_ap_page";
    /**
     * Ten seconds, applied as the connection timeout in httpUrlConnectionGet.
     */
    private static final int COMMON_TIME_OUT = 10 * 1000;
    /**
     * Base64 key text passed straight to RSAUtils.encryptByPublicKey for each request.
     */
    public static final String PUBLIC_KEY = "MIGfMA0GCSqGSIb3DQEBAQUAA4GNADCBiQKBgQCEzk5/4Uj9iM3nRCkSPZ4h/ppPBThsvRDho6QU57ZI23fpMciGKpzehsF78FMr+j/FjUU+a7/w3tewHJTCutdvP4gRaly75aDVL5yZ53pHWfqjIm1nCW24kk8o6Z5PmyTqdhPSv0mWwvAlcMSjoTvjkLTNZ2iKdGYojMnPD5UDuwIDAQAB";// 公钥
    /**
     * These messages are returned in place of a response body, so a caller sees them as ordinary
     * result strings.
     */
    public static final String SSL_ERROR = "证书信息错误";
    public static final String NETWORK_CONECTED = "网络不可用，请稍后重试";
    public static final String SERVER_OUT = "服务器开小差了，请稍后再试...";
    public static final String IME_OUT = "请求超时，请稍后再试...";
    private static String HTTP_S_KACCEPT = "application/xml; charset=utf-8, application/octet-stream, image/jpeg";
    private static final String POST_METHOD = "POST";
    private static final String GET_METHOD = "GET";
    private static final boolean isOpen = false;
    private Activity activity;

    private EventTrackingReporterNew(Context context) {
        // 防止内存泄漏
        this.context = context.getApplicationContext();
    }

    // 双重检查锁定实现单例模式
    public static EventTrackingReporterNew getInstance(Context context) {
        if (instance == null) {
            // Locks on EventTrackingReporter's class object, so this shares one lock with that
            // class's getInstance.
            synchronized (EventTrackingReporter.class) {
                if (instance == null) {
                    instance = new EventTrackingReporterNew(context);
                }
            }
        }
        return instance;
    }

    public void report(Activity activity, EventReport report) {
        Log.i("Reporting_event", report.toString());
    }


    /**
     * Keeps only ASCII digits and dots: "¥1,299.00" becomes "1299.00". A null input throws
     * NullPointerException.
     */
    public static String filterDigits(String input) {
        return input.replaceAll("[^0-9.]", "");
    }

    // 将参数拼接为URL查询串
    public static String mapToSpecialUrl(Map<String, Object> map) {
        StringBuilder sb = new StringBuilder();
        boolean isFirstEntry = true;
        for (Map.Entry<String, Object> entry : map.entrySet()) {
            if (!isFirstEntry) {
                sb.append("&");
            }

            String key = entry.getKey();
            Object value = entry.getValue();
            if (value instanceof String) {
                try {
                    sb.append(key);
                    sb.append("=");
                    sb.append(URLEncoder.encode((String) value, "UTF-8"));
                } catch (Exception error) {
                    sb.append(key);
                    sb.append("=");
                    sb.append(value);
                }
            } else if (value instanceof Map) {
                Map map1 = (Map) value;
                boolean isFirstEntryChild = true;
                StringBuilder sbChild = new StringBuilder();
                for (Object o1 : map1.entrySet()) {
                    if (!isFirstEntryChild) {
                        sbChild.append(";");
                    }

                    Map.Entry entry1 = (Map.Entry) o1;
                    String key2 = (String) entry1.getKey();
                    Object value2 = entry1.getValue();
                    String str;
                    if (value2 != null) {
                        str = value2.toString();
                    } else {
                        str = "";
                    }
                    // 对参数进行URL编码
                    try {
                        str = URLEncoder.encode(str, "utf-8");
                        // URLEncoder turns spaces into "+" and a literal plus into "%2B", so this
                        // replace touches only spaces and gives "%20".
                        str = str.replace("+", "%20");
                    } catch (Exception e) {
                        // 编码失败时保留原值
                    }
                    sbChild.append(key2);
                    sbChild.append(":");
                    sbChild.append(str);
                    isFirstEntryChild = false;
                }
                sb.append(key);
                sb.append("=");
                sb.append(sbChild);
            } else {
                sb.append(key);
                sb.append("=");
                sb.append(value);
            }

            isFirstEntry = false;
        }
        return sb.toString();
    }

    // 用get方式请求网络
    public static String requestHttpGetRSA(String reqUrl, Map<String, Object> map) throws Exception {
        String url = Protocol.generateUrl(Protocol.TRACKING_HOST, reqUrl);
        // Rebuilds Map.toString as a query string for the log line: {a=1, b=2} gives "a=1&b=2",
        // and an empty map gives "". The request itself carries only the encrypted payload.
        String param = map.toString().replace(", ", "&").substring(1, map.toString().replace(", ", "&").length() - 1);
        D.loge("---接口---" + reqUrl.toString() + "---get请求，加密前---" + url + "?" + param);
        // 用Gson
        String json = new Gson().toJson(map);
        String publicKeyText = PUBLIC_KEY;
        // The JSON bytes use the platform default charset before encryption.
        byte[] encryptedData2 = RSAUtils.encryptByPublicKey(json.getBytes(), publicKeyText);
        String afterencode = Base64Utils.encode(encryptedData2);
        return requestHttpNetWork(reqUrl, param, afterencode, GET_METHOD);
    }

    private static String requestHttpNetWork(String url, String param, String paramRsa, String method) {
        // Reads the singleton's context, so calling this before getInstance throws
        // NullPointerException.
        if (!UiUtils.isNetworkConnected(instance.context)) {
            return NETWORK_CONECTED;
        }

        SSLSocketFactory.getSocketFactory().setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

        try {
            // Base64 text can contain "+", "/" and "=", so it is URL-encoded before it goes into
            // the query string.
            return httpUrlConnectionGet(url, "encryptStr=" + URLEncoder.encode(paramRsa, "UTF-8"));
        } catch (IOException e) {
            e.printStackTrace();
            D.loge("异常=======" + e);
            // 网络仍可用时按异常类型返回提示
            if (UiUtils.isNetworkConnected(instance.context)) {
                // Classification goes by the lowercased exception text: a SocketTimeoutException
                // contains "timeout" and returns IME_OUT, and an SSLHandshakeException returns
                // SSL_ERROR with the exception appended.
                if (!TextUtils.isEmpty(e.toString()) && e.toString().toLowerCase().contains("timeout")) {
                    return IME_OUT;
                } else if (!TextUtils.isEmpty(e.toString()) && e.toString().toLowerCase().contains("sslhandshakeexception")) {
                    return SSL_ERROR + "：" + e;
                } else {
                    return "异常:" + e;
                }
            } else {
                return NETWORK_CONECTED;
            }
        }
    }


    private static String httpUrlConnectionGet(String reqUrl, String param) throws IOException {
        // The host prefix is rebuilt from reqUrl here, and param is appended after "?".
        String url = Protocol.generateUrl(Protocol.TRACKING_HOST, reqUrl) + "?" + param;
        URL theUrl = new URL(url);
        D.loge("---接口---" + reqUrl + "---get请求---" + theUrl);
        HttpURLConnection urlConnection = (HttpURLConnection) theUrl.openConnection();
        urlConnection.setDoOutput(false);
        urlConnection.setDoInput(true);
        // 设置请求方式
        urlConnection.setRequestMethod(GET_METHOD);
        // 设置是否使用缓存
        urlConnection.setUseCaches(false);
        // 设置是否自动执行 HTTP 重定向 （响应代码 3xx）
        urlConnection.setInstanceFollowRedirects(true);
        // 设置连接主机超时
        urlConnection.setConnectTimeout(COMMON_TIME_OUT);

        urlConnection.setRequestProperty("Accept", "*/*");
        try {
            // 服务器返回的响应代码
            int code = urlConnection.getResponseCode();
            StringBuffer buffer = null;
            // Only status 200 reads the body, and each line gets "\n" appended, so a nonempty body
            // always ends with a newline. Any other status, such as 500, returns SERVER_OUT with
            // "500" appended.
            if (HttpURLConnection.HTTP_OK == code) { // 正常响应
                buffer = new StringBuffer();
                BufferedReader reader = new BufferedReader(
                        // 按UTF-8读取响应，避免中文乱码
                        new InputStreamReader(urlConnection.getInputStream(), "UTF-8"));
                try {
                    String line;
                    while ((null != (line = reader.readLine()))) {
                        buffer.append(line);
                        buffer.append("\n");
                    }
                } finally {
                    // Closed in finally so the stream is released even if readLine throws.
                    reader.close();
                }
                return buffer.toString();
            } else { // 错误响应
                D.loge("异常=======" + code);
                return SERVER_OUT + code;
            }
        } finally {
            // Runs on both the success and error paths, including when an exception propagates.
            urlConnection.disconnect();
        }
    }

    /**
     * Non-static inner class, so it reads the outer instance's context when it shows its result.
     */
    protected class GetUploadTask extends AsyncTask<Void, Integer, String> {
        Map<String, Object> reqParams = null;// 请求参数
        String urlType = null;// 接口类型名
        Class<?> classT = null;
        Class<?> rsaClassT = null;

        public GetUploadTask(String urlType, Map<String, Object> reqParams, Class<?> classT) {
            super();
            this.reqParams = reqParams;
            this.urlType = urlType;
            this.classT = classT;
            this.rsaClassT = classT;
        }

        @Override
        protected String doInBackground(Void... params) {
            String requetResult = "";
            try {
                // Any exception, for example from encryption, is swallowed and leaves the result
                // empty, which onPostExecute then ignores.
                requetResult = requestHttpGetRSA(urlType, reqParams);
            } catch (Exception e) {
                e.printStackTrace();
            }
            return requetResult;
        }

        @Override
        protected void onPostExecute(String requetResult) {
            // Runs on the main thread; in debug builds the interface name is prefixed to the
            // message.
            if (!TextUtils.isEmpty(requetResult)) {
                if (D.DEBUG) {
                    UiUtils.showCrouton(context, "接口：" + urlType.toString() + "," + requetResult);
                } else {
                    UiUtils.showCrouton(context, requetResult);
                }
            }
        }

        @Override
        protected void onPreExecute() {
            super.onPreExecute();
        }
    }
}
