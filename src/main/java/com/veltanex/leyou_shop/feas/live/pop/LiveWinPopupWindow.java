/*
 * Shows the prize-draw web page in a full-screen PopupWindow over a dimmed backdrop. The
 * constructor inflates the same layout as the dialog version, wires the close button, sets the
 * window properties and at once loads a page whose prizes parameter is the given LiveWinData
 * serialized to JSON by Gson. loadWebView configures the X5 web view, and its callbacks hide the
 * progress view once the page finishes, fails or reaches 100%. Registering a dismiss listener also
 * takes down the web view's callbacks.
 */
package com.veltanex.leyou_shop.feas.live.pop;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.graphics.drawable.ColorDrawable;
import android.net.Uri;
import android.os.Build;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.LiveWinEntity;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LiveWinPopupWindow extends PopupWindow {

    private Context mContext;
    private View mMenuView;

    private X5WebView mWebView;

    private ImageView popClose;

    protected View mProgressContainer;

    /**
     * mContext must be an Activity, because it is cast for BizUtil.generateParams. The page starts
     * loading here, before the popup is shown.
     */
    public LiveWinPopupWindow(Context mContext, LiveWinEntity.LiveWinData data) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_live_win_popwindow, null);
        this.mContext = mContext;
        mProgressContainer = mMenuView.findViewById(R.id.progress_container);
        popClose = (ImageView) mMenuView.findViewById(R.id.pop_close);
        mWebView = (X5WebView) mMenuView.findViewById(R.id.webview);

        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        setContentView(mMenuView);
        setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        setFocusable(true);
        setAnimationStyle(R.style.PopupAnimation);
        setBackgroundDrawable(new ColorDrawable(0x4D000000));

        // The room id comes from preferences (empty if unset). The prize entity is turned into
        // JSON by Gson, URL-encoded and appended to the URL.
        loadWebView("https://draw-test.shop.example/?id=" + PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZB_ID, "") + "&prizes=" + Uri.encode(new Gson().toJson(data)) + "&" + BizUtil.generateParams((Activity) mContext));
    }

    /**
     * Turns JavaScript on, exposes JsInterface as AndroidWebView, uses a wide viewport and
     * bypasses the cache, then attaches the callbacks and loads url.
     */
    private void loadWebView(String url) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        mWebView.addJavascriptInterface(new JsInterface(), "AndroidWebView");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        //自适应屏幕
        mWebView.getSettings().setUseWideViewPort(true);
        //不使用缓存
        mWebView.getSettings().setCacheMode(WebSettings.LOAD_NO_CACHE);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView web, String url) {
                super.onPageFinished(web, url);
                setProgressShown(false);
            }

            @Override
            public void onReceivedError(WebView webView, int code, String desc, String url) {
                super.onReceivedError(webView, code, desc, url);
                setProgressShown(false);
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView webView, final String url) {
                if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1 || url.indexOf(".flv") != -1) {
                    Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                    try {
                        webView.getContext().startActivity(intent);
                    } catch (ActivityNotFoundException e) {
                        // No app can open this link; stay on the current page.
                    }
                } else {
                    webView.loadUrl(url);
                }
                return true;
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                super.onProgressChanged(view, newProgress);
                // Progress runs up to 100, and only that final value hides the spinner;
                // onPageFinished hides it too, and a second hide just sets GONE again.
                if (newProgress == 100) {
                    setProgressShown(false);
                }
            }
        });
        // Remote debugging of web content is switched on only when the app is debuggable and runs
        // on API 19 or later.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT
                && (mWebView.getContext().getApplicationInfo().flags & ApplicationInfo.FLAG_DEBUGGABLE) != 0) {
            com.tencent.smtt.sdk.WebView.setWebContentsDebuggingEnabled(true);
        }
        mWebView.loadUrl(url);
    }

    @Override
    public void setOnDismissListener(OnDismissListener onDismissListener) {
        super.setOnDismissListener(onDismissListener);
        if (mWebView != null) {
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
        }
    }

    /**
     * Registered on the web view as AndroidWebView; it declares only an empty constructor.
     */
    private class JsInterface {
        public JsInterface() {

        }
    }

    /**
     * Does nothing if the layout has no progress_container. GONE removes the spinner from the
     * layout entirely.
     */
    protected void setProgressShown(boolean shown) {
        if (mProgressContainer == null) {
            return;
        }
        if (shown) {
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressContainer.setVisibility(View.GONE);
        }
    }

}
