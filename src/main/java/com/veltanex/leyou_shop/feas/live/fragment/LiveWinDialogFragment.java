/*
 * Shows a prize-draw web page in a full-screen dialog that slides in from the bottom. build stores
 * the prize string in the fragment arguments, and onCreateDialog reads it back, inflates the
 * layout and starts loading a page whose URL carries the stored room id, the encoded prizes and
 * BizUtil's parameters. onStart then makes the window transparent, animated and screen-sized.
 * loadWebView sets up the X5 web view, and its client and chrome callbacks hide the progress view
 * that onCreateDialog shows. onDestroy detaches those callbacks and destroys the web view.
 */
package com.veltanex.leyou_shop.feas.live.fragment;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.ImageView;

import androidx.fragment.app.DialogFragment;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.view.X5WebView;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

public class LiveWinDialogFragment extends DialogFragment implements View.OnClickListener {
    /**
     * Argument key for the prize string; onCreateDialog reads it back with the same literal
     * "data".
     */
    public static final String WIN_DATA = "data";
    private String data;
    private View mMenuView;

    private X5WebView mWebView;

    private ImageView popClose;

    private Window window;

    protected View mProgressContainer;

    /**
     * Puts data into the arguments bundle, so the fragment gets the value back when the system
     * re-creates it.
     */
    public static LiveWinDialogFragment build (String data) {
        LiveWinDialogFragment liveWinDialogFragment = new LiveWinDialogFragment();
        Bundle bundle = new Bundle();
        bundle.putString(WIN_DATA, data);
        liveWinDialogFragment.setArguments(bundle);
        return liveWinDialogFragment;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        LayoutInflater inflater = LayoutInflater.from(getActivity());
        View v = inflater.inflate(R.layout.layout_live_win_popwindow, null);
        mProgressContainer = v.findViewById(R.id.progress_container);
        popClose = (ImageView) v.findViewById(R.id.pop_close);
        mWebView = (X5WebView) v.findViewById(R.id.webview);

        // Without arguments, data stays null.
        Bundle args = getArguments();
        if (args != null) {
            data = args.getString("data");
        }

        // 创建一个AlertDialog对象
        popClose.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // show() is called on the builder, so the dialog is already on screen when its window gets
        // the inflated view as its whole content, in place of the AlertDialog's own layout.
        AlertDialog alertDialog = new AlertDialog.Builder(getActivity()).show();
        alertDialog.getWindow().setContentView(v);
        // The URL carries the stored live room id (empty if unset), the prize data URL-encoded,
        // and the shared parameters from BizUtil.
        loadWebView("https://draw.shop.example/?id=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.ZB_ID, "") + "&prizes=" + Uri.encode(data) + "&" + BizUtil.generateParams(getActivity()));
        // Shown after the load has started; onPageFinished, onReceivedError or a progress of 100
        // hides it again.
        setProgressShown(true);
        return alertDialog;
    }

    @Override
    public void onStart() {
        super.onStart();

        // getDialog() returns the AlertDialog built in onCreateDialog, which has run by the time
        // onStart is called.
        window = getDialog().getWindow();

        // 背景颜色透明
        window.setBackgroundDrawableResource(android.R.color.transparent);
        // 设置进出动画
        window.setWindowAnimations(R.style.PopupAnimation);

        WindowManager.LayoutParams lp = window.getAttributes();

        lp.gravity = Gravity.BOTTOM;

        lp.gravity = Gravity.BOTTOM;

        lp.gravity = Gravity.BOTTOM;

        // 宽高占满屏幕
        lp.width = getResources().getDisplayMetrics().widthPixels;
        lp.height = getResources().getDisplayMetrics().heightPixels;

        // Changes to lp take effect only when they are written back here.
        window.setAttributes(lp);
    }

    @Override
    public void onClick(View v) {

    }

    private void loadWebView(String url) {
        mWebView.getSettings().setJavaScriptEnabled(true);
        // The page sees a JsInterface object under the name AndroidWebView; that class declares
        // nothing beyond an empty constructor.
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
    public void onDestroy() {
        super.onDestroy();

        if (mWebView != null) {
            // Clients are removed before destroy, so page events no longer reach this fragment's
            // progress view.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.getSettings().setJavaScriptEnabled(false);
            mWebView.clearCache(true);
            mWebView.destroy();
        }
    }

    /**
     * Registered on the web view as AndroidWebView.
     */
    private class JsInterface {
        public JsInterface() {

        }
    }

    /**
     * Does nothing if the layout has no progress_container view. GONE, not INVISIBLE, so a hidden
     * spinner takes no layout space.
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
