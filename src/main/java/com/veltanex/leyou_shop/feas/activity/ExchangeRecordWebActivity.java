/*
 * Builds a URL from intent extras and loads it into a JavaScript-enabled WebView to show a
 * verification result; the action-bar button opens ExChangeRecordActivity. When the IS_BOOLEAN
 * extra is non-empty, the given address gets result parameters appended. Otherwise the URL is
 * built from the default host, the path, an app code, and the stored user id and token. A progress
 * indicator shown before loading is hidden when the page finishes, when an error arrives, or at
 * full progress. The page can call goIndex through a script bridge, and onDestroy clears cookies
 * and tears down the view.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.webkit.JavascriptInterface;
import android.widget.Button;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.Protocol;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

/**
 * 查询兑换码后的详情页面
 *
 */
public class ExchangeRecordWebActivity extends BaseHttpActivity {

    public static final String KEY_WEBVIEW_URL = "webview_url";
    public static final String ACTIVITY_TITLE_NAME = "title_name";
    private WebView mWebView;
    private String url;
    private String user_id;
    public static final String IS_SUCCESS = "isSuccess";
    public static final String ERR_MSG = "ERR_MSG";
    public static final String MSG_RESULT = "msgResult";
    public static final String IS_BOOLEAN = "is_boolean";

    private Button btnSure;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_exchange_record_web);
        setActionBarRightText(getString(R.string.exchange_record));
        setActionBarTitle(getString(R.string.verification_results));
        mWebView = (WebView) findViewById(R.id.webview);

        // 带结果参数时直接拼接传入的地址，否则拼接默认主机地址和用户凭据
        if (!TextUtils.isEmpty(getActivity().getIntent().getStringExtra(IS_BOOLEAN))) {
            // Example: a path "a/b" with isSuccess "true", msgResult "x" and ERR_MSG "e" gives
            // "a/b?isSuccess=true&msgResult=x&errMsg=e". Values are appended as given, with no
            // encoding.
            url = getActivity().getIntent().getStringExtra(KEY_WEBVIEW_URL) + "?" + IS_SUCCESS + "=" + getActivity().getIntent().getStringExtra(IS_SUCCESS) +
                    "&" + MSG_RESULT + "=" + getActivity().getIntent().getStringExtra(MSG_RESULT) +
                    "&errMsg=" + getActivity().getIntent().getStringExtra(ERR_MSG);

        } else {
            // A missing stored user id or token falls back to an empty string, which leaves
            // "&u=&t=" in the query.
            url = Protocol.getDefaultHostUrl() + getIntent().getStringExtra(KEY_WEBVIEW_URL) + "?" + "appCode=ZDDH" +
                    "&u=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "") +
                    "&t=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TOKEN, "");
        }

        // 日志中隐藏令牌
        D.loge("webview", "url====〉》〉》〉" + url.replaceAll("&t=[^&]*", "&t=***"));

        // Hidden again by whichever of the three callbacks below fires.
        setProgressShown(true);
        loadWebView(url);
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        //查看兑换记录
        startActivity(new Intent(getActivity(), ExChangeRecordActivity.class));
    }

    private void loadWebView(String url) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // "AndroidWebView" is the name page scripts use to reach the bridge; only methods
        // annotated with @JavascriptInterface, here goIndex, can be called from the page.
        mWebView.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        // Never serves from cache, so each load fetches the result afresh.
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient() {

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                setProgressShown(false);


            }
            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                setProgressShown(false);

            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // This is a substring check anywhere in the URL, so "clip.mp4?x=1" matches too.
                // Matching links go to an external viewer and everything else loads in this
                // WebView. Returning true in both branches means only the explicit calls here
                // handle the navigation.
                if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1 || url.indexOf(".flv") != -1) {
                    Intent v_intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(v_intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("webview", "no activity for " + url);
                    }
                } else {
                    view.loadUrl(url);
                }
                return true;
            }
        });

        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // A third way to hide the indicator, in addition to onPageFinished and
                // onReceivedError.
                if (newProgress == 100) {
                    setProgressShown(false);
                }
            }
        });

        if (Build.VERSION.SDK_INT >= 19) {
            // Remote debugging is on only when the app is built debuggable; the API exists from
            // level 19.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        mWebView.loadUrl(url);
    }

    private class JsInterface {

        public JsInterface() {

        }

        @JavascriptInterface
        public void goIndex() {
            // Posts two plain string events that subscribers match by value, then finishes this
            // screen.
            EventBus.getDefault().post("mycaptureactivity_close");
            EventBus.getDefault().post("mycaptureactivity_close_back");
            ExchangeRecordWebActivity.this.finish();
        }

    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Removes every cookie in the shared WebView cookie store, not just this page's, and syncs
        // the change.
        CookieSyncManager.createInstance(this);
        CookieManager cookieManager = CookieManager.getInstance();
        cookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        // The clients are detached and scripts disabled before destroy, so no callback reaches the
        // finishing activity; the field is then nulled.
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
            mWebView.destroy();
            mWebView = null;
        }
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Posts only the "_close_back" event, unlike goIndex, which posts both.
        EventBus.getDefault().post("mycaptureactivity_close_back");
    }
}
