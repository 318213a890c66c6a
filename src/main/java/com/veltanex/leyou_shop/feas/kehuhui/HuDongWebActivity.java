/*
 * Shows a web page in an X5WebView. onCreate builds the URL from intent extras. With no type extra
 * it appends appType=1, cardSignId, the COLA_NUM customer id, lat and lon as query parameters;
 * otherwise the given URL is loaded unchanged. loadWebView sets up the settings, a JavaScript
 * bridge named "AndroidWebView", and clients that keep the progress indicator, the action bar
 * title and link routing in step with the page. onDestroy clears all cookies and tears the web
 * view down.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.annotation.SuppressLint;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.view.X5WebView;
import com.tencent.smtt.sdk.CookieManager;
import com.tencent.smtt.sdk.CookieSyncManager;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

import org.greenrobot.eventbus.EventBus;

public class HuDongWebActivity extends BaseHttpActivity {

    /**
     * Any non-empty value for this extra makes the URL load exactly as passed.
     */
    public static final String KEY_TYPE = "type";

    private X5WebView mWebView;
    private String url;

    public static final String KEY_WEB_VIEW_URL = "webview_url";
    public static final String CARD_SIGN_ID = "cardSignId";
    public static final String LAT = "lat";
    public static final String LON = "lon";

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_webview);
        setActionBarTitle("");


        mWebView = (X5WebView) findViewById(R.id.webview);
        String webviewUrl = getActivity().getIntent().getStringExtra(KEY_WEB_VIEW_URL);

        if (TextUtils.isEmpty(getIntent().getStringExtra(KEY_TYPE))) {
            String cardSignId = getActivity().getIntent().getStringExtra(CARD_SIGN_ID);
            // getDoubleExtra falls back to 0, so missing coordinates are sent as "0.0".
            String lat = String.valueOf(getActivity().getIntent().getDoubleExtra(LAT, 0));
            String lon = String.valueOf(getActivity().getIntent().getDoubleExtra(LON, 0));
            // For example, a base U with cardSignId 7, lat 31.2 and lon 121.5 gives
            // U?appType=1&cardSignId=7&customerId=<COLA_NUM>&lat=31.2&lon=121.5, with the "?"
            // added directly after the base.
            url = webviewUrl + "?appType=" + 1 + "&" + CARD_SIGN_ID + "=" + cardSignId + "&" +
                    "customerId=" +
                    PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, "") +
                    "&" + LAT + "=" + lat + "&" + LON + "=" + lon;
        } else {
            url = webviewUrl;
        }

        D.loge("webview", "url====》》》》" + url);

        // The progress indicator stays up until the page finishes, a load error arrives, or
        // progress reaches 100.
        setProgressShown(true);
        loadWebView(url);
    }

    @SuppressLint("NewApi")
    private void loadWebView(String url) {
        mWebView.setVerticalScrollbarOverlay(true);
        WebSettings webSettings = mWebView.getSettings();
        // The page is laid out to its viewport width and zoomed out to fit the screen.
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setAllowContentAccess(true);
        webSettings.setAllowFileAccess(true);
        // Both file-URL access switches exist only from API 16, hence the version checks.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowFileAccessFromFileURLs(false);
        }
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
            webSettings.setAllowUniversalAccessFromFileURLs(false);
        }

        webSettings.setJavaScriptEnabled(true);

        webSettings.setSupportZoom(true);

        // Page scripts can call window.AndroidWebView.saveUnreadMsgCnt(value).
        mWebView.addJavascriptInterface(new JsInterface(this), "AndroidWebView");

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                view.loadUrl("javascript:window.java_obj.getSource('<head>'+" +
                        "document.getElementsByTagName('html')[0].innerHTML+'</head>');");
                super.onPageFinished(view, url);
                setProgressShown(false);

                String title = view.getTitle();
                Log.d("title=", title);
                // Titles that are empty or contain "/" or an uppercase "T" are ignored, so the bar
                // keeps its last title; onReceivedTitle applies the same rule.
                if (!TextUtils.isEmpty(title) && !title.contains("/") && !title.contains("T")) {
                    setActionBarTitle(title);
                }
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                // Hiding the indicator here keeps a failed load from leaving it spinning.
                setProgressShown(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // URLs containing .3gp, .mp4 or .flv anywhere are handed to an external
                // ACTION_VIEW handler, and only logged if none is installed. Every other URL is
                // loaded in this same view. Returning true in both cases tells the view not to run
                // its own default navigation.
                if (!(url.indexOf(".3gp") == -1 && url.indexOf(".mp4") == -1 && url
                        .indexOf(".flv") == -1)) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        view.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        Log.i("webview", "no activity for " + url);
                    }
                    return true;
                }
                view.loadUrl(url);
                return true;
            }

        });

        mWebView.setWebChromeClient(new WebChromeClient() {

            @Override
            public void onReceivedTitle(WebView view, String title) {
                if (!TextUtils.isEmpty(title) && !title.contains("/") && !title.contains("T")) {
                    setActionBarTitle(title);
                }
            }

            @Override
            public void onProgressChanged(WebView view, int i) {
                super.onProgressChanged(view, i);
                // Reaching 100 percent progress is a second point where the indicator is hidden.
                if (i == 100) {
                    setProgressShown(false);
                }
            }

            // Returning true marks the file request as taken without showing a picker here.
            @Override
            public boolean onShowFileChooser(WebView view, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                return true;
            }
        });

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
            // Remote debugging of web contents is on only when the app is built debuggable.
            WebView.setWebContentsDebuggingEnabled((getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0);
        }

        mWebView.loadUrl(url);
    }

    private class JsInterface {

        private Context context;

        public JsInterface(Context context) {
            this.context = context;
        }

        @JavascriptInterface
        public void saveUnreadMsgCnt(String value) {
            D.loge("web_string", value);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        System.gc();

        // CookieManager is a shared instance, so removing all cookies affects every X5 web view in
        // the process, not only this one.
        CookieSyncManager.createInstance(this);
        CookieManager mCookieManager = CookieManager.getInstance();
        mCookieManager.removeAllCookie();
        CookieSyncManager.getInstance().sync();

        if (mWebView != null) {
            // The clients are detached and JavaScript turned off before destroy(), so no callbacks
            // reach this finished activity.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
            // The view is removed from its parent before destroy(), so the destroyed view is no
            // longer part of the layout.
            if (mWebView.getParent() instanceof ViewGroup) {
                ((ViewGroup) mWebView.getParent()).removeView(mWebView);
            }
            mWebView.destroy();
        }
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onBackPressed() {
        // Back always closes the screen rather than stepping back through the web history.
        finish();
    }
}
