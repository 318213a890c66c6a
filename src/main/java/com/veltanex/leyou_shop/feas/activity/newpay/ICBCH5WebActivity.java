/*
 * Hosts an X5 web view that opens a bank card signing page by auto-submitting a hidden HTML POST
 * form, whose fields come from a JSON object passed in the launching intent, and then reacts to
 * what the page does. onCreate reads the intent extras and fills reqParams, then loadWebView
 * installs settings, the web and chrome clients and the "AndroidWebView" script bridge before
 * loading the form, so the form's submit script runs with JavaScript already on. Navigation
 * callbacks catch known result URLs to return an address, report a signing result to the server or
 * close the screen, and bridge methods let page scripts start signing requests or open other
 * screens. File upload requests from the page are parked in callback fields and answered in
 * onActivityResult from camera or video capture. EventBus both delivers a close message to onEvent
 * and carries refresh strings to other screens.
 */
package com.veltanex.leyou_shop.feas.activity.newpay;

import android.Manifest;
import android.content.ClipData;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Environment;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.alibaba.fastjson.JSONException;
import com.alibaba.fastjson.JSONObject;
import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.ExchangeRecordWebActivity;
import com.veltanex.leyou_shop.feas.activity.MainActivity;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.activity.klh_home_deliver.contract.KlhHomeDeliveryContractSignActivity;
import com.veltanex.leyou_shop.feas.activity.order.OrderTabActivity;
import com.veltanex.leyou_shop.feas.activity.wj.QuestionnaireSubStatusActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.enumm.UserRole;
import com.veltanex.leyou_shop.feas.event.EventRemoveDFKOrderByPos;
import com.veltanex.leyou_shop.feas.network.bean.KlhSignBean;
import com.veltanex.leyou_shop.feas.network.bean.ToPlatGoodsCateBeanFirstStep;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.KlhSignStatusRespEntity;
import com.veltanex.leyou_shop.feas.network.response.SignUpResultRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YouYunGotoEqianbaoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.view.X5WebView;
import com.veltanex.leyou_shop.feas.wallet.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_shop.feas.wallet.e_qian_bao.H5Activity;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.SmallChangeWalletAccOpenStep3;
import com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open.TongLianBizHelper;
import com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5.YouYunSignSuccessActivity;
import com.tencent.smtt.export.external.interfaces.WebResourceRequest;
import com.tencent.smtt.export.external.interfaces.WebResourceResponse;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import java.io.File;
import java.io.OutputStream;
import java.io.UnsupportedEncodingException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * webview
 */
public class ICBCH5WebActivity extends BaseHttpActivity {

    /**
     * Created from the layout in onCreate; onBackPressed and onDestroy both use it, and onDestroy
     * checks it for null before tearing it down.
     */
    private X5WebView mWebView;
    /**
     * Single-Uri upload callback from the older openFileChooser overloads; it is set to null once
     * answered so it is never called twice.
     */
    private ValueCallback<Uri> mUploadMessage;
    /**
     * Array upload callback from onShowFileChooser; onActivityResult prefers it over
     * mUploadMessage when both are set.
     */
    private ValueCallback<Uri[]> mUploadCallbackAboveL;
    private ValueCallback<Uri> mUploadCallbackBelow;
    /**
     * Path of the photo the camera was asked to write. onActivityResult reads it back when the
     * camera result carries no data Uri.
     */
    private String cameraFielPath;
    private Uri imageUri;

    /**
     * Intent extra holding the action bar title. It is also compared with "银行卡" to decide the bank
     * card exit path in actionBarGoPressed and onBackPressed.
     */
    public static final String ACTIVITY_TITLE_NAME = "title_name";

    /**
     * Boolean intent extra; when true, onBackPressed only shows a message and keeps the screen
     * open.
     */
    public static final String IS_BLOCK_BACK = "CommonWebActivity_IS_BLOCK_BACK";

    /**
     * Intent extra with the page address; unless IS_BOOLEAN is set, onCreate appends login and app
     * parameters to it.
     */
    public static final String KEY_WEBVIEW_URL = "webview_url";
    /**
     * Any non-empty string under this extra makes onCreate use KEY_WEBVIEW_URL exactly as given.
     */
    public static final String IS_BOOLEAN = "is_boolean";
    /**
     * Intent extra with a JSON object string; each top-level entry becomes one hidden form field
     * in reqParams.
     */
    public static final String KEY_WEBVIEW_POSTDATA = "KEY_WEBVIEW_POSTDATA";
    /**
     * When this extra is present, toOrderList posts a removal event for TARGET_POS and closes
     * instead of opening the order tabs.
     */
    public static final String IS_FROM_CHILD_ORDER_PAY = "IS_FROM_CHILD_ORDER_PAY";
    /**
     * Int extra read by toOrderList, defaulting to 0 when absent.
     */
    public static final String TARGET_POS = "TARGET_POS";

    public static final int SHOW_PROGRESS_TRUE = 100;
    public static final int SHOW_PROGRESS_FALSE = 101;

    // 通联跳转签约后页面H5相关
    public static final String TONG_LIAN_SIGN_RESULT_URL_TEST = "https://h5-test.shop-test.example/cxtSign";
    /**
     * Matched as a substring of navigated URLs in shouldOverrideUrlLoading; a "signResult" query
     * value of "1" on such a URL triggers requestNotifyServer.
     */
    public static final String TONG_LIAN_SIGN_RESULT_URL_RELEASE = "https://download.shop-release.example/html/cxtSign";

    public static final String ACT_WALLET_CASHOUT_TO_SMALL_CHANGE_H5_TEST = "https://h5-test.shop-test.example/rollOut";
    /**
     * A navigation to a URL containing this address is treated as a finished transfer: refresh
     * events are posted and the screen closes.
     */
    public static final String ACT_WALLET_CASHOUT_TO_SMALL_CHANGE_H5_RELEASE = "https://download.shop-release.example/html/rollOut";

    // 领工签约后页面H5相关
    public static final String LING_GONG_SIGN_RESULT_URL_TEST = "https://h5-test.shop-test.example/lgSign";
    /**
     * Matched as a substring in shouldOverrideUrlLoading; a "result_code" query value of "3000"
     * triggers requestNotifyServerLingGong.
     */
    public static final String LING_GONG_SIGN_RESULT_URL_RELEASE = "https://download.shop-release.example/html/lgSign";

    private String url;
    private String user_id;

    //web的pos数据
    Map<String, String> reqParams = new HashMap<>();


    private Button btnSure;

    /**
     * Set on every overridden navigation from whether the URL contains "webank" and kept until the
     * next one; openImageChooserActivity uses it to choose video capture over photo capture.
     */
    private boolean videoFlag = false;
    private static final String[] stocks = {"拍照"};
    /**
     * Request code for PermissionActivity; onActivityResult reopens the chooser when it returns
     * and the permissions are now granted.
     */
    private static final int REQUEST_CODE = 0x1000;
    /**
     * The request codes keep the camera, chooser and video results apart in onActivityResult, so
     * each must stay distinct.
     */
    private static final int FILE_CAMERA_RESULT_CODE = 1000;
    private static final int FILE_CAMERA_VEDIO_CODE = 1002;
    private static final int FILE_CHOOSER_RESULT_CODE = 1001;
    /**
     * Replaced with a new checker on every openImageChooserActivity call.
     */
    private PermissionsChecker mPermissionsChecker; // 权限检测器

    /**
     * Both camera and audio are checked before capture because the same path may record video with
     * sound.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.CAMERA,Manifest.permission.RECORD_AUDIO};


    /**
     * Setup order matters: EventBus registration comes before any page loads so a close message
     * can arrive at once, and reqParams must be filled before loadWebView because the form is
     * built from it.
     */
    @Override
    public void onCreate(Bundle paramBundle) {
        super.onCreate(paramBundle);

        setContentView(R.layout.activity_webview);
        setActionBarTitle(getIntent().getStringExtra(ACTIVITY_TITLE_NAME));
        // Paired with the unregister at the end of onDestroy; a missed unregister would keep this
        // activity alive inside EventBus.
        EventBus.getDefault().register(this);

        mWebView = (X5WebView) findViewById(R.id.webview);

        // With IS_BOOLEAN set the URL is used untouched, and no empty check is made on this path.
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(IS_BOOLEAN))) {
            url = getActivity().getIntent().getStringExtra(KEY_WEBVIEW_URL);
        } else {
            String loadUrl = getIntent().getStringExtra(KEY_WEBVIEW_URL);
            if (TextUtils.isEmpty(loadUrl)) {
                // An empty URL returns before progress, reqParams and loadWebView, leaving the
                // screen with a blank web view.
                return;
            }
            if (loadUrl.contains("?")) {
                url = loadUrl + "&appCode=ZDDH" + "&userId=" + PreferenceSettings.getSettingString(getActivity(), SettingsField.USER_ID, "") +
                        "&t=" + PreferenceSettings.getSettingString(getActivity(), SettingsField.TOKEN, "") + "&" + BizUtil.generateParams(getActivity());
            } else {
                url = loadUrl + "?appCode=ZDDH" + "&userId=" + PreferenceSettings.getSettingString(getActivity(), SettingsField.USER_ID, "") +
                        "&t=" + PreferenceSettings.getSettingString(getActivity(), SettingsField.TOKEN, "") + "&" + BizUtil.generateParams(getActivity());
            }
        }

        // The URL carries the token in "t", so only the part before '?' is logged.
        D.loge("webview", "url====》》》》" + stripQuery(url));

        // Hidden again by onPageFinished, onReceivedError or progress reaching 100.
        setProgressShown(true);

        //获取webview的pos数据

        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(KEY_WEBVIEW_POSTDATA))) {
            try {
                // Only top-level entries become fields; a nested object or array value is turned
                // into its JSON text by toString.
                JSONObject json = JSONObject.parseObject(getActivity().getIntent().getStringExtra(KEY_WEBVIEW_POSTDATA));

                for (Map.Entry<String, Object> entry : json.entrySet())  {
                    // 从映射条目中获取键和值
                    String key = entry.getKey();
                    String value = entry.getValue().toString();
                    // 将键和值放入Map中
                    reqParams.put(key, value);
                }

            } catch (JSONException exception) {
                // Malformed JSON is rethrown unchecked, so a bad extra ends onCreate with a crash
                // rather than loading a page without fields.
                throw new RuntimeException(exception);
            }

        }

        // The URL built above reaches loadWebView, where it is only logged; the page actually
        // loaded is the form built from reqParams.
        loadWebView(url);
    }

    // 日志中去掉查询参数，避免输出 token
    private static String stripQuery(String link) {
        // Null passes straight through so callers can log a URL that was never set.
        if (link == null) {
            return null;
        }
        int index = link.indexOf('?');
        return index == -1 ? link : link.substring(0, index);
    }

    /**
     * Builds an application/x-www-form-urlencoded body. Each key and value is UTF-8
     * percent-encoded, so {"a b":"x&y"} gives "a+b=x%26y". Pairs follow the map's iteration order,
     * which for a HashMap is not fixed. An empty map gives an empty string.
     */
    public static String buildPostData(Map<String, String> params) throws UnsupportedEncodingException {
        StringBuilder postData = new StringBuilder();
        for (Map.Entry<String, String> entry : params.entrySet()) {
            // A separator goes before every pair except the first, so there is no leading or
            // trailing '&'.
            if (postData.length() > 0) {
                postData.append("&");
            }
            postData.append(URLEncoder.encode(entry.getKey(), "UTF-8"));
            postData.append("=");
            postData.append(URLEncoder.encode(entry.getValue(), "UTF-8"));
        }
        return postData.toString();
    }

    /**
     * Only the bank card flow posts the four refresh events and closes here; for every other title
     * only the base handling runs.
     */
    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        if (TextUtils.equals("银行卡", getIntent().getStringExtra(ACTIVITY_TITLE_NAME))) {
            EventBus.getDefault().post("Card_refresh");
            EventBus.getDefault().post("pay_refresh");
            EventBus.getDefault().post("OrderSubmitNewDsdActivity_ACC_OPEN_FINISH");
            EventBus.getDefault().post("OrderSubmitDtcActivity_ACC_OPEN_FINISH");
            finish();
        }
    }

    /**
     * 工商签约
     * <p>
     * 以隐藏表单 POST 的方式打开工商签约页
     */
    private static final String FORM_POST_URL =
            "https://gw.open.icbc.com.cn/ui/cardbusiness/ncpay/agreement/ui/signh5/V3";
    /**
     * Base URL for loadDataWithBaseURL, so the generated page is treated as coming from this host
     * rather than from an opaque data origin.
     */
    private static final String FORM_POST_BASE = "https://gw.open.icbc.com.cn";

    /**
     * Loads generated HTML instead of a URL: the page holds a form aimed at FORM_POST_URL and a
     * script that submits it, so the web view ends up sending a real POST with the fields.
     * JavaScript must already be on when this is called.
     */
    public static void loadICBCSignH5WithFormParams(WebView webView, Map<String, String> formParams) {
        String html = buildPostFormHtml(FORM_POST_URL, formParams);
        webView.loadDataWithBaseURL(FORM_POST_BASE, html, "text/html", "UTF-8", null);
    }

    /**
     * Each map entry becomes one hidden input whose name and value are HTML-escaped, so a value
     * such as a"<b is written as a&quot;&lt;b and cannot break out of the attribute. An empty map
     * still yields a form that submits with no fields.
     */
    private static String buildPostFormHtml(String actionUrl, Map<String, String> formParams) {
        StringBuilder fields = new StringBuilder();
        for (Map.Entry<String, String> entry : formParams.entrySet()) {
            String name = escapeHtml(entry.getKey());
            String value = escapeHtml(entry.getValue());
            fields.append("<input type=\"hidden\" name=\"").append(name).append("\" value=\"")
                    .append(value).append("\"/>");
        }
        // The script sits after the form element so getElementById finds it when the script runs.
        return "<!DOCTYPE html>\n"
                + "<html>\n"
                + "<head><meta charset=\"UTF-8\"/></head>\n"
                + "<body>\n"
                + "<form id=\"f\" method=\"POST\" action=\"" + escapeHtml(actionUrl) + "\">\n"
                + fields + "\n"
                + "</form>\n"
                + "<script>document.getElementById('f').submit();</script>\n"
                + "</body>\n"
                + "</html>";
    }

    /**
     * Null becomes an empty string, so a null map value becomes an empty field value.
     */
    private static String escapeHtml(String s) {
        if (s == null) {
            return "";
        }
        // "&" is replaced first; otherwise the "&" inside "&lt;" and the others would be escaped
        // again, turning "<" into "&amp;lt;".
        return s.replace("&", "&amp;")
                .replace("<", "&lt;")
                .replace(">", "&gt;")
                .replace("\"", "&quot;");
    }

    /**
     * Settings and clients are installed before anything loads; the last line then loads the form,
     * and the url argument only goes to the log.
     */
    private void loadWebView(String url) {
        mWebView.setVerticalScrollbarOverlay(true);
        WebSettings localWebSettings = mWebView.getSettings();
        localWebSettings.setUseWideViewPort(true);
        localWebSettings.setLoadWithOverviewMode(true);
        localWebSettings.setDomStorageEnabled(true);
        localWebSettings.setDefaultTextEncodingName("UTF-8");
        localWebSettings.setAllowContentAccess(true); // 是否可访问Content Provide的资源，默认值 true
        localWebSettings.setAllowFileAccess(true);    // 是否可访问本地文件，默认值 true
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            // Both file-URL access settings are guarded by API 16, the level at which these
            // setters were added.
            localWebSettings.setAllowFileAccessFromFileURLs(false); // 是否允许通过file url加载的Javascript读取其他的本地文件,Android 4.1前默认允许，4.1+默认禁止
        }
        if (android.os.Build.VERSION.SDK_INT >= 16) {
            localWebSettings.setAllowUniversalAccessFromFileURLs(false); // 是否允许通过file url加载的Javascript读取全部资源(包括文件,http,https)，Android 4.1前默认允许，4.1+默认禁止
        }
        // 设置支持js
        localWebSettings.setJavaScriptEnabled(true);
        // 设置支持缩放
        localWebSettings.setSupportZoom(true);
        // No cache, so each load fetches fresh content from the server.
        localWebSettings.setCacheMode(WebSettings.LOAD_NO_CACHE); // 设置不用缓存

        // Page scripts reach the inner JsInterface as window.AndroidWebView.
        mWebView.addJavascriptInterface(new JsInterface(ICBCH5WebActivity.this), "AndroidWebView");

        // The web client follows page navigation: it hides progress, handles special result URLs
        // and chooses whether a URL opens in the web view or outside the app.
        mWebView.setWebViewClient(new WebViewClient() {

            // On API 21+ it logs the request method; loading is always left to the default
            // handler.
            @Override
            public WebResourceResponse shouldInterceptRequest(WebView view, WebResourceRequest request) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
                    String method = request.getMethod();
                    String url = request.getUrl().toString();
                    Log.d("WebView", "请求方法: " + method);
                }
                return super.shouldInterceptRequest(view, request);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                // html加载完成之后，获取网页标题
                view.loadUrl("javascript:window.java_obj.getSource('<head>'+"
                        + "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                // Progress shown since onCreate is hidden as soon as the page finishes loading.
                super.onPageFinished(view, url);
                setProgressShown(false);
                String title = view.getTitle();
                Log.d("title=", title);
                if (!TextUtils.isEmpty(title)) {
                    if (!title.contains("/")) {
                        if (title.contains("T")) {

                        }
                    }
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // A load error also hides progress, so the indicator never stays up after a
                // failure.
                setProgressShown(false);
            }

            // Every branch returns true, so this method decides how each URL opens: it handles the
            // URL itself, loads it in this view with loadUrl, or hands it to another app.
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // The callback URL is never loaded. Its "addr" value is returned to the caller as
                // the "address" extra with RESULT_OK and the screen closes.
                if (url.startsWith("http://ysy.callback")) {
                    try {
                        Log.i("shouldOverride...", url);
                        // The whole URL is decoded once here and getQueryParameter decodes again,
                        // so "addr=a%2526b" turns into "addr=a%26b" and is then read as "a&b".
                        url = URLDecoder.decode(url, "UTF-8");
                        Log.i("shouldOverride...", url);
                        Uri uri = Uri.parse(url);
                        String addr = uri.getQueryParameter("addr");
                        Log.i("shouldOverride...", String.valueOf(addr));

                        Intent aintent = new Intent();
                        aintent.putExtra("address", addr);
                        setResult(RESULT_OK, aintent);
                        finish();

                    } catch (UnsupportedEncodingException e) {
                        e.printStackTrace();
                    }
                    return true;
                }


                // The flag is recomputed on each navigation, so a page opened after a "webank" URL
                // clears it again.
                if (!TextUtils.isEmpty(url)) {
                    videoFlag = url.contains("webank");
                }

                // The check is a plain substring test, so "x.mp4?a=1" counts as video. Video URLs
                // go to the external viewer below; everything else loads here.
                if (url.indexOf(".3gp") == -1 && url.indexOf(".mp4") == -1 && url.indexOf(".flv") == -1) {

                    Uri uri = Uri.parse(url);
                    if (uri != null) {
                        // These release addresses are matched by substring, and the three cases
                        // are tried in order.
                        if (url.contains(TONG_LIAN_SIGN_RESULT_URL_RELEASE)) {
                            String signResult = uri.getQueryParameter("signResult");
                            // Only "1" is handled here; any other signResult falls through and the
                            // page loads normally.
                            if (TextUtils.equals(signResult, "1")) {
                                requestNotifyServer();

                                return true;
                            }
                        } else if (url.contains(LING_GONG_SIGN_RESULT_URL_RELEASE)) {
                            String signResult = uri.getQueryParameter("result_code");
                            // Only "3000" triggers the server update; other codes load the page
                            // normally.
                            if (TextUtils.equals(signResult, "3000")) {
                                requestNotifyServerLingGong();
                                return true;
                            }
                        } else if (url.contains(ACT_WALLET_CASHOUT_TO_SMALL_CHANGE_H5_RELEASE)) {
                            // These three strings are read by other screens to close or refresh;
                            // their text must match what those subscribers compare against.
                            EventBus.getDefault().post("ActWalletMoveOutActivity_EVENT_FINISH");
                            EventBus.getDefault().post("ActWalletActivity_AMOUNT_REFRESH");
                            EventBus.getDefault().post("TongLianWallet_AMOUNT_REFRESH");

                            // 根据转出成功的回调结果提示
                            UiUtils.showCrouton(ICBCH5WebActivity.this.getActivity(), "转出成功");
                            // finish() does not return from this method, so the URL is still
                            // passed to loadUrl below.
                            finish();
                        }
                    }


                    // Loading by hand inside the callback and returning true keeps the navigation
                    // in this view.
                    view.loadUrl(url);
                    return true;
                }


                // Video URLs open with whatever app handles ACTION_VIEW for them.
                Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                view.getContext().startActivity(intent);
                return true;
            }

            // 以表单方式手动发送 POST 请求，并把响应包装为 WebResourceResponse
            private WebResourceResponse sendManualPost(String postUrl, Map<String, String> headers) {
                try {
                    HttpURLConnection connection = (HttpURLConnection) new URL(postUrl).openConnection();
                    connection.setRequestMethod("POST");
                    connection.setDoOutput(true);
                    for (Map.Entry<String, String> entry : headers.entrySet()) {
                        connection.setRequestProperty(entry.getKey(), entry.getValue());
                    }
                    connection.setRequestProperty("Content-Type", "application/x-www-form-urlencoded");
                    String postData = buildPostData(reqParams);
                    try (OutputStream outputStream = connection.getOutputStream()) {
                        outputStream.write(postData.getBytes(StandardCharsets.UTF_8));
                    }
                    Map<String, String> responseHeaders = new HashMap<>();
                    for (Map.Entry<String, List<String>> entry : connection.getHeaderFields().entrySet()) {
                        String key = entry.getKey();
                        List<String> values = entry.getValue();
                        if (key != null && values != null && !values.isEmpty()) {
                            StringBuilder joined = new StringBuilder();
                            for (int i = 0; i < values.size(); i++) {
                                if (i > 0) {
                                    joined.append(", ");
                                }
                                joined.append(values.get(i));
                            }
                            responseHeaders.put(key, joined.toString());
                        }
                    }
                    return new WebResourceResponse("text/html", "UTF-8", connection.getResponseCode(),
                            connection.getResponseMessage(), responseHeaders, connection.getInputStream());
                } catch (Exception e) {
                    e.printStackTrace();
                    return null;
                }
            }
        });
        // The chrome client hides progress at 100% and routes the page's file upload requests to
        // the capture flow.
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onReceivedTitle(WebView webview, String s) {

                if (!TextUtils.isEmpty(s)) {
                    if (!s.contains("/")) {
                        if (s.contains("T")) {
                            return;

                        }
                    }
                }
            }

            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A second way to hide progress, for pages whose finish callback comes late.
                if (newProgress == 100) {
                    setProgressShown(false);
                }
            }

            // Older web view file chooser overloads: each stores the single-Uri callback and
            // starts the same capture flow.
            @Override
            public void openFileChooser(ValueCallback<Uri> valueCallback,
                                        String acceptType, String capture) {
                mUploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback valueCallback,
                                        String acceptType) {
                mUploadMessage = valueCallback;
                openImageChooserActivity();
            }

            public void openFileChooser(ValueCallback<Uri> valueCallback) {
                mUploadMessage = valueCallback;
                openImageChooserActivity();
            }

            // Returning true means the app owns the request and must later call filePathCallback,
            // which onActivityResult does on every outcome it handles.
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                mUploadCallbackAboveL = filePathCallback;
                openImageChooserActivity();
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging of web content is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }
        Log.i("tbtbtbtb", "url==> " + stripQuery(url));
        // This is the actual page load: the hidden form built from reqParams, not the URL built in
        // onCreate.
        loadICBCSignH5WithFormParams(mWebView, reqParams);
    }

    /**
     * Sends status "1" to the server through the helper; both success and failure close the
     * screen, and failure shows the reason first.
     */
    private void requestNotifyServerLingGong() {
        TongLianBizHelper.updateLongGongContractSignStatus(this, "1", new TongLianBizHelper.UpdateLingGongContractSignStatusCallback() {
            @Override
            public void onSuccess(String idCardNo) {
                // Tells the wallet screen to reload its data after a successful update.
                EventBus.getDefault().post("WalletTongLianActivity_REFRESH");
                finish();
            }

            @Override
            public void onFail(String reason) {

                UiUtils.showCrouton(ICBCH5WebActivity.this.getActivity(), reason);
                finish();
            }
        });
    }


    /**
     * Runs permission checks before any capture. When permissions are missing on API 23+ it opens
     * PermissionActivity, and onActivityResult calls this method again once they are granted.
     */
    public void openImageChooserActivity() {
        mPermissionsChecker = new PermissionsChecker(this);
        if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            // 缺少权限时, 进入权限配置页面
            PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
        } else {
            // videoFlag comes from the last navigated URL: "webank" pages get a video recording,
            // all others a still photo.
            if (videoFlag) {
                Intent intent = new Intent(MediaStore.ACTION_VIDEO_CAPTURE);
                // Quality 1 requests high quality, and the recording is capped at 10 seconds.
                intent.putExtra(MediaStore.EXTRA_VIDEO_QUALITY, 1);
                intent.putExtra(MediaStore.EXTRA_DURATION_LIMIT, 10);
                // Any non-empty "camFace" extra sets the camera-facing extra to 1 on the capture
                // intent.
                if (!TextUtils.isEmpty(getIntent().getStringExtra("camFace"))) {
                    intent.putExtra("android.intent.extras.CAMERA_FACING", 1);
                }
                startActivityForResult(intent, FILE_CAMERA_VEDIO_CODE);
            } else {
                // The path is stored before the camera starts because the photo result may come
                // back without a data Uri.
                cameraFielPath = UiUtils.getTempCamPath(getActivity());
                UiUtils.startCamera(this, FILE_CAMERA_RESULT_CODE, cameraFielPath);
            }
        }
    }

    private void takeCamera() {
        Intent intent = new Intent("android.media.action.IMAGE_CAPTURE");
        String fileName = Environment.getExternalStorageDirectory() + "//" + System.currentTimeMillis() + ".jpg";
        cameraFielPath = fileName;
        File file = new File(fileName);
        Uri fileUri = Uri.fromFile(file);
        intent.putExtra(MediaStore.EXTRA_OUTPUT, fileUri);
        startActivityForResult(intent, FILE_CAMERA_RESULT_CODE);
    }

    //启动相册的方法
    private void takePhoto() {
        Intent choiceImageIntent = new Intent(Intent.ACTION_GET_CONTENT);
        choiceImageIntent.addCategory(Intent.CATEGORY_OPENABLE);
        choiceImageIntent.setType("image/*");
        startActivityForResult(Intent.createChooser(choiceImageIntent, "Image Chooser"), FILE_CHOOSER_RESULT_CODE);
    }

    /**
     * EventBus subscriber for plain strings; it reacts only to "mycaptureactivity_close_back" and
     * ignores every other string.
     */
    @Subscribe
    public void onEvent(String content) {
        if (getActivity() != null) {
            if (TextUtils.equals("mycaptureactivity_close_back", content)) {
                finish();
            }
        }
    }

    /**
     * Any code other than "0" just closes the screen. "0" submits the cached contract data, so the
     * YOU_YUN_CACHE preference must already hold a serialized YouYunContractSignParamCacheBean.
     */
    private void doRequestSign(String tsignCode) {
        if (!TextUtils.equals("0", tsignCode)) {
            getActivity().finish();
        } else {
            String cacheJson = PreferenceSettings.getSettingString(getActivity(), SettingsField.YOU_YUN_CACHE, "");
            YouYunContractSignParamCacheBean cacheParamBean = new Gson().fromJson(cacheJson, YouYunContractSignParamCacheBean.class);

            setProgressShown(true);
            Map<String, String> params = new HashMap<>();
            // Fields come from the cached bean and settings; the flow id is taken from the
            // launching intent.
            params.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), SettingsField.SERVER_CODE, ""));
            params.put("name", cacheParamBean.name);
            params.put("bankCardNum", cacheParamBean.bankCardNo);
            params.put("idCard", cacheParamBean.idCardNo);
            params.put("mobile", cacheParamBean.phoneNo);
            params.put("contractFile", cacheParamBean.contractFile);
            params.put("positiveIDPhoto", cacheParamBean.base64Front);
            params.put("negativeIDPhoto", cacheParamBean.base64Back);
            params.put("bankName", cacheParamBean.bankName);
            params.put("flowId", getIntent().getStringExtra("flowId"));
            RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractSignSubmit.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                @Override
                public void onApiSuccess(BaseEntity data) {
                    // On success it closes the earlier screens of the flow by event, opens the
                    // success page and finishes this one.
                    setProgressShown(false);
                    EventBus.getDefault().post("FaceRecognitionActivity_FINISH");
                    EventBus.getDefault().post("YouYunPersonInfoInputActivity_FINISH");

                    Intent intent = new Intent(ICBCH5WebActivity.this.getActivity(), YouYunSignSuccessActivity.class);
                    startActivity(intent);
                    ICBCH5WebActivity.this.getActivity().finish();
                }

                @Override
                public void onApiOrHttpFailure(String msg) {
                    // On failure the screen stays open and only the message is shown, so the user
                    // can retry.
                    setProgressShown(false);
                    UiUtils.showCrouton(ICBCH5WebActivity.this.getActivity(), msg);
                }
            });
        }
    }

    /**
     * Posts an empty parameter map; the server's message is shown on success, while a failure only
     * hides progress.
     */
    private void requestSignInNetWork() {
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiSignUp.class).getCall(params).enqueue(new MyRetrfitCallback<SignUpResultRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SignUpResultRespEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(ICBCH5WebActivity.this.getActivity(), data.message);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
            }
        });
    }

    /**
     * The object page scripts call through the bridge. Bridge methods run on a thread owned by the
     * web view, which is why several hand their work to runOnUiThread.
     */
    private class JsInterface {
        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void getSource(String html) {
            // Only writes the received markup to the debug log.
            Log.d("html=", html);
        }

        @JavascriptInterface
        public void requestSignIn() {
            requestSignInNetWork();
        }

        /**
         * 返回到首页
         */
        @JavascriptInterface
        public void goIndex() {
            // Posts "mycaptureactivity_close" for other screens to handle and then closes this
            // one.
            EventBus.getDefault().post("mycaptureactivity_close");
            finish();
        }

        /**
         * 跳转到优惠券页面
         */
        @JavascriptInterface
        public void goCouponsPage() {
            // Opens the coupon screen and closes this one, so back does not return here.
            Intent intent = new Intent(ICBCH5WebActivity.this.getActivity(), RebateCouponActivity.class);
            startActivity(intent);
            finish();
        }

        @JavascriptInterface
        public void submitSuccess(String reward) {
            D.loge("接口webview", "submitSuccess" + reward);
            Intent intent = new Intent(ICBCH5WebActivity.this.getActivity(), QuestionnaireSubStatusActivity.class);
            intent.putExtra("reward", reward);
            UiUtils.startActivity(ICBCH5WebActivity.this.getActivity(), intent);
            finish();
        }

        @JavascriptInterface
        public void exchangeCard(String isSuccess, String msgResult, String successUrl, String errUrl, String errMsg) {
            // Nothing happens unless isSuccess, msgResult and successUrl are all non-empty; errUrl
            // is not used and errMsg may be empty.
            if (!TextUtils.isEmpty(isSuccess) && !TextUtils.isEmpty(msgResult) && !TextUtils.isEmpty(successUrl)) {
                Intent intent = new Intent(ICBCH5WebActivity.this.getActivity(), ExchangeRecordWebActivity.class);
                intent.putExtra(ICBCH5WebActivity.ACTIVITY_TITLE_NAME, "验证结果");
                intent.putExtra(ICBCH5WebActivity.KEY_WEBVIEW_URL, successUrl);
                intent.putExtra("ERR_MSG", errMsg);
                intent.putExtra("isSuccess", isSuccess);
                intent.putExtra("msgResult", msgResult);
                // The extra keys are this class's constants, so the target screen gets the same
                // names this screen reads.
                intent.putExtra(ICBCH5WebActivity.IS_BOOLEAN, "true");
                D.loge("接口webview", "---" + successUrl + "?isSuccess=" + isSuccess + "&msgResult=" + msgResult);
                UiUtils.startActivity(ICBCH5WebActivity.this.getActivity(), intent);
                finish();
            }
        }

        /**
         * 返回到购物车页面
         */
        @JavascriptInterface
        public void toShoppingCart() {
            // The "shopping" extra set to "1" asks MainActivity for its cart view; this screen
            // then closes.
            Intent intent = new Intent(ICBCH5WebActivity.this.getActivity(), com.veltanex.leyou_shop.feas.activity.MainActivity.class);
            intent.putExtra("shopping", "1");
            startActivity(intent);
            finish();
        }

        /**
         * 接受H5传回的消息提醒数量
         */
        @JavascriptInterface
        public void saveUnreadMsgCnt(final String web_string) {
            // The count from the page is only logged.
            D.loge("web_string", web_string);
        }

        /**
         * 跳转到订单页面
         */
        @JavascriptInterface
        public void toOrderList() {
            // Without IS_FROM_CHILD_ORDER_PAY it opens the order tabs and this screen stays open.
            // The DSD role starts on the "ALL" tab and every other role on "DJD".
            if (TextUtils.isEmpty(getIntent().getStringExtra(IS_FROM_CHILD_ORDER_PAY))) {
                if (TextUtils.equals(AppContext.getInstance().getUserRole(), UserRole.DSD.name())) {
                    Intent intent = new Intent(ICBCH5WebActivity.this.getActivity(), OrderTabActivity.class);
                    intent.putExtra("select_tab", "ALL");
                    startActivity(intent);
                } else {
                    Intent intent = new Intent(ICBCH5WebActivity.this.getActivity(), OrderTabActivity.class);
                    intent.putExtra("select_tab", "DJD");
                    startActivity(intent);
                }
            } else {
                // In the child order path the list item at TARGET_POS (0 when absent) is removed
                // by event and this screen closes.
                EventBus.getDefault().post(new EventRemoveDFKOrderByPos(getIntent().getIntExtra(TARGET_POS, 0)));
                finish();
            }
        }

        @JavascriptInterface
        public void requestSign(final String result) {
            // The sign request starts a network call and touches views, so it runs on the UI
            // thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    goToSignPage(result);
                }
            });
        }

        @JavascriptInterface
        public void requestSign1(final String tsignCode) {
            // Same thread handoff as requestSign, but it leads to the contract submit in
            // doRequestSign.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    doRequestSign(tsignCode);
                }
            });
        }

        /**
         * Reached only through requestSign. "0" closes the flow; any other value reads the cached
         * bean and asks the server for an e-sign page.
         */
        public void goToSignPage(String cola_num) {
            if (TextUtils.equals("0", cola_num)) {
                EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");
                getActivity().finish();
            } else {
                String cacheJson = PreferenceSettings.getSettingString(getActivity(), SettingsField.YOU_YUN_CACHE, "");
                YouYunContractSignParamCacheBean cacheParamBean = new Gson().fromJson(cacheJson, YouYunContractSignParamCacheBean.class);

                setProgressShown(true);
                Map<String, String> params = new HashMap<>();
                params.put("userId", AppContext.getInstance().getUserId());
                params.put("colaNum", AppContext.getInstance().getColaNum());
                params.put("name", cacheParamBean.name);
                params.put("idNumber", cacheParamBean.idCardNo);
                // Mobile and email are sent as empty strings; only user id, cola number, name and
                // id number carry values.
                params.put("mobile", "");
                params.put("email", "");
                RetrfitUtil.getRetrfitInstance(mContext).create(API.YouyunGotoEqianBaoH5.class).getCall(params).enqueue(new MyRetrfitCallback<YouYunGotoEqianbaoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YouYunGotoEqianbaoRespEntity data) {
                        setProgressShown(false);
                        EventBus.getDefault().post("FaceRecognitionActivity_FINISH");
                        EventBus.getDefault().post("YouYunPersonInfoInputActivity_FINISH");
                        EventBus.getDefault().post("YouyunSignStepTwoActivity_FINISH_TAG");

                        Intent intent = new Intent(ICBCH5WebActivity.this.getActivity(), H5Activity.class);
                        // The returned short URL opens in H5Activity with back blocked and the
                        // flow id passed on, and this screen closes.
                        intent.putExtra("url", data.data.shortUrl);
                        intent.putExtra("view_file", true);
                        intent.putExtra("flowId", getIntent().getStringExtra("flowId"));
                        intent.putExtra("block", "back_block");
                        intent.putExtra("H5Activity_TITLE_KEY", "文件详情");
                        startActivity(intent);

                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        // A failure keeps this screen open and shows the message.
                        UiUtils.showCrouton(ICBCH5WebActivity.this.getActivity(), msg);
                    }
                });
            }
        }


        @JavascriptInterface
        public void allinpayRequestSign() {
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // Closes the screen on the UI thread without any server call.
                    getActivity().finish();
                }
            });
        }

        /**
         * 查询签约状态后打开送货到家合同页
         */
        @JavascriptInterface
        public void requestSignKlh(String data) {
            // The JSON is parsed on the bridge thread before the handoff, so the network request
            // starts only when the bean is non-null.
            final KlhSignBean bean;
            Log.i("jsonTTTTT", "——————>" + data);
            bean = JsonUtil.fromJson(data, KlhSignBean.class);
            if (bean == null) {
                UiUtils.showCrouton(getActivity(), "数据解析错误");
                return;
            }
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    setProgressShown(true);
                    Map<String, String> param = new HashMap<>();
                    // The sign status is looked up by the user's cola number, not by anything in
                    // the page data.
                    param.put("customerId", AppContext.getInstance().getColaNum());
                    RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiKlhDeliverySignStatus.class).
                            getCall(param).enqueue(new MyRetrfitCallback<KlhSignStatusRespEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(KlhSignStatusRespEntity data) {
                            setProgressShown(false);
                            // Status "1" opens the agreement read-only; any other status opens it
                            // for signing. Both use the page's agreementUrl and close this screen.
                            if (TextUtils.equals(data.data.status, "1")) {
                                Intent contractIntent = new Intent(ICBCH5WebActivity.this.getActivity(), KlhHomeDeliveryContractSignActivity.class);
                                contractIntent.putExtra("KlhHomeDeliveryContractSignActivity_PDF_URL", bean.agreementUrl);
                                contractIntent.putExtra("KlhHomeDeliveryContractSignActivity_IS_ONLY_CHECK", true);
                                startActivity(contractIntent);
                                finish();
                            } else {
                                Intent contractIntent = new Intent(ICBCH5WebActivity.this.getActivity(), KlhHomeDeliveryContractSignActivity.class);
                                contractIntent.putExtra("KlhHomeDeliveryContractSignActivity_PDF_URL", bean.agreementUrl);
                                contractIntent.putExtra("KlhHomeDeliveryContractSignActivity_IS_ONLY_CHECK", false);
                                startActivity(contractIntent);
                                finish();
                            }
                        }

                        @Override
                        public void onApiOrHttpFailure(String msg) {
                            setProgressShown(false);
                            // A failure shows the message and leaves the screen open.
                            UiUtils.showCrouton(ICBCH5WebActivity.this.getActivity(), msg);
                        }
                    });
                }
            });
        }


        /**
         * 放弃签约
         */
        @JavascriptInterface
        public void giveUp(String data, String tsginCode) {
            // Both arguments are ignored; the screen simply closes.
            finish();
        }

        /**
         * 重新签约
         */
        @JavascriptInterface
        public void reSign(String data, String tsginCode) {
            // Reloading touches the view, so it runs on the UI thread.
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    mWebView.reload();
                }
            });
        }

        @JavascriptInterface
        public void close() {
        }

        /**
         * @param sortParameter 品类序列化
         */
        @JavascriptInterface
        public void toPlatGoodsCate(String sortParameter) {
            // 调主页到品类的位置，筛选商品，用序列化数字标识品类
            runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    // An empty parameter does nothing. Otherwise only the "sort" field of the
                    // parsed JSON is reposted as a new event object, and the screen closes.
                    if (!TextUtils.isEmpty(sortParameter)) {
                        ToPlatGoodsCateBeanFirstStep sortParameterBean = new Gson().fromJson(sortParameter, ToPlatGoodsCateBeanFirstStep.class);
                        EventBus.getDefault().post(new ToPlatGoodsCateBeanFirstStep(sortParameterBean.sort));

                        finish();
                    }
                }
            });
        }
    }

    /**
     * Success moves the account opening flow to step 3; failure closes without a message.
     */
    private void requestNotifyServer() {
        // 通知服务端更新通联电子合同签约状态
        TongLianBizHelper.updateDigitalContractSignStatus(this, new TongLianBizHelper.UpdateDigitalContractSignStatusCallback() {
            @Override
            public void onSuccess() {
                Intent intent = new Intent(getActivity(), SmallChangeWalletAccOpenStep3.class);
                startActivity(intent);

                finish();
            }

            @Override
            public void onFail(String reason) {
                finish();
            }
        });
    }

    /**
     * Teardown clears every cookie in the shared cookie manager, not just this page's, and then
     * detaches the clients, disables JavaScript, clears the cache and destroys the view.
     */
    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();
        CookieSyncManager.createInstance(this);
        // The legacy sync manager is created first because its sync call below needs an instance
        // to exist.
        CookieManager.getInstance().removeAllCookie();
        CookieSyncManager.getInstance().sync();
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
            mWebView.destroy();
        }
        // Matches the register in onCreate; after this onEvent no longer receives strings.
        EventBus.getDefault().unregister(this);
    }

    /**
     * Three outcomes: blocked back shows a message and stays; the bank card title posts refresh
     * events and closes; otherwise "refresh_order_list" is posted, then it steps back in web
     * history, or closes when there is none.
     */
    @Override
    public void onBackPressed() {
        if (getIntent().getBooleanExtra(IS_BLOCK_BACK, false)) {
            // true禁掉
            UiUtils.showCrouton(getActivity(), "请继续未完成签约流程");
        } else {
            if (TextUtils.equals("银行卡", getIntent().getStringExtra(ACTIVITY_TITLE_NAME))) {
                EventBus.getDefault().post("Card_refresh");
                EventBus.getDefault().post("pay_refresh");
                EventBus.getDefault().post("OrderSubmitNewDsdActivity_ACC_OPEN_FINISH");
                EventBus.getDefault().post("OrderSubmitDtcActivity_ACC_OPEN_FINISH");
                finish();
            } else {
                EventBus.getDefault().post("refresh_order_list");
                // History grows only through loadUrl navigations, so the first form page has
                // nothing behind it and back closes the screen.
                if (mWebView.canGoBack() == true) {
                    mWebView.goBack();
                } else {
                    finish();
                }
            }

        }
    }

    /**
     * Answers the pending upload callback. Every handled outcome calls onReceiveValue and clears
     * the field, because the web view will not open another chooser while a callback is left
     * unanswered.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        // With no pending callback the result is ignored, including a permission result that would
        // reopen capture.
        if (null == mUploadMessage && null == mUploadCallbackAboveL) return;
        // Permissions granted after the prompt reopen capture and leave the callbacks waiting for
        // that result.
        if (requestCode == REQUEST_CODE && !new PermissionsChecker(this).lacksPermissions(PERMISSIONS)) {
            openImageChooserActivity();
            return;
        }
        // A cancelled or failed activity answers with null so the page's file input resets.
        if (resultCode != RESULT_OK) {
            if (mUploadCallbackAboveL != null) {
                mUploadCallbackAboveL.onReceiveValue(null);
                mUploadCallbackAboveL = null;
            }

            if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(null);
                mUploadMessage = null;
            }
            return;
        }
        if (requestCode == FILE_CAMERA_RESULT_CODE) {
            // The camera result takes the data Uri if there is one, else the file at
            // cameraFielPath if it exists; if neither is found, the array callback gets a
            // one-element array holding null.
            Uri result = data != null && data.getData() != null ? data.getData() : null;
            if (result == null) {
                if (hasFile(cameraFielPath))
                    result = Uri.fromFile(new File(cameraFielPath));
            }
            if (mUploadCallbackAboveL != null) {
                Uri[] results = new Uri[]{result};
                mUploadCallbackAboveL.onReceiveValue(results);
                mUploadCallbackAboveL = null;
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(result);
                mUploadMessage = null;
            }
        } else if (requestCode == FILE_CHOOSER_RESULT_CODE) {
            // The single-Uri callback gets the picked Uri; the array callback is handled by
            // onActivityResultAboveL, which can return several items.
            Uri uri = null;
            if (data != null) {
                uri = data.getData();
            }
            if (mUploadCallbackAboveL != null) {
                onActivityResultAboveL(data);
            } else if (mUploadMessage != null) {
                mUploadMessage.onReceiveValue(uri);
                mUploadMessage = null;
            }
        } else if (requestCode == FILE_CAMERA_VEDIO_CODE) {
            // Video results use the same callback priority, array first, as photo results.
            if (mUploadMessage == null && mUploadCallbackAboveL == null) {
                return;
            }
            Uri result = data == null || resultCode != RESULT_OK ? null : data.getData();
            //Android 5.0+
            if (mUploadCallbackAboveL != null) {
                if (resultCode == RESULT_OK) {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{result});
                    mUploadCallbackAboveL = null;
                } else {
                    mUploadCallbackAboveL.onReceiveValue(new Uri[]{});
                    mUploadCallbackAboveL = null;
                }
            } else {
                //Android 5.0-
                if (mUploadMessage != null) {
                    if (resultCode == RESULT_OK) {
                        mUploadMessage.onReceiveValue(result);
                        mUploadMessage = null;
                    } else {
                        mUploadMessage.onReceiveValue(Uri.EMPTY);
                        mUploadMessage = null;
                    }
                }
            }
        }


    }

    /**
     * Returns true only when a file exists at the path. A null path makes the File constructor
     * throw, which is caught, so null gives false.
     */
    public static boolean hasFile(String file_url) {
        boolean isFileExist = false;
        try {
            File file = new File(file_url);
            if (!file.exists()) {
                isFileExist = false;
            } else {
                isFileExist = true;
            }
        } catch (Exception e) {
            Log.i("error", e.toString());
            isFileExist = false;
        }
        return isFileExist;
    }

    /**
     * Builds the array from the intent. With ClipData present, each item's Uri fills one slot, so
     * picking 3 images gives 3 entries. A non-null data string then replaces that with a
     * single-entry array. A null intent delivers null.
     */
    private void onActivityResultAboveL(Intent intent) {
        Uri[] results = null;
        if (intent != null) {
            String dataString = intent.getDataString();
            ClipData clipData = intent.getClipData();
            if (clipData != null) {
                results = new Uri[clipData.getItemCount()];
                for (int i = 0; i < clipData.getItemCount(); i++) {
                    ClipData.Item item = clipData.getItemAt(i);
                    Uri uri = item.getUri();
                    results[i] = uri;
                }
            }

            if (dataString != null)
                results = new Uri[]{Uri.parse(dataString)};
        }

        // The callback is cleared after use so a later result cannot answer the same request
        // again.
        mUploadCallbackAboveL.onReceiveValue(results);
        mUploadCallbackAboveL = null;
        return;
    }
}
