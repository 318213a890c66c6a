/*
 * One X5 (Tencent smtt) WebView page is hosted here. onCreate enables JavaScript, DOM storage and
 * autoplay, shows the progress and loads the url extra, and the two clients hide the progress when
 * loading ends or fails. File picking is bridged to a system chooser: onShowFileChooser keeps the
 * page's callback in mFilePathCallback, and onActivityResult answers it with the picked Uri or
 * null. Back walks the page history before leaving, and onDestroy detaches both clients and
 * destroys the WebView.
 */
package com.veltanex.leyou_shop.feas.activity.h5_surpport;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.tencent.smtt.export.external.interfaces.PermissionRequest;
import com.tencent.smtt.sdk.ValueCallback;
import com.tencent.smtt.sdk.WebChromeClient;
import com.tencent.smtt.sdk.WebSettings;
import com.tencent.smtt.sdk.WebView;
import com.tencent.smtt.sdk.WebViewClient;

/**
 * H5 page that may use the camera, microphone and file picker (开通收银台, 智能客服).
 * Extras: "url" the page address, "H5Activity_TITLE_KEY" the title.
 */
public class H5ActivityMediaSurpport extends BaseHttpActivity {

    public static final String URL_KEY = "url";
    public static final String TITLE_KEY = "H5Activity_TITLE_KEY";
    /**
     * Pairs the chooser started in onShowFileChooser with its result in onActivityResult.
     */
    private static final int FILE_CHOOSER_RESULT_CODE = 1001;

    private WebView mWebView;
    /**
     * Pending answer for the page's file input; it is non-null only while a chooser is open, and
     * the page waits until it is answered.
     */
    private ValueCallback<Uri[]> mFilePathCallback;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_h5_media_surpport);
        setActionBarTitle(getIntent().getStringExtra(TITLE_KEY));
        mWebView = (WebView) findViewById(R.id.webview);

        WebSettings webSettings = mWebView.getSettings();
        webSettings.setJavaScriptEnabled(true);
        webSettings.setDomStorageEnabled(true);
        webSettings.setUseWideViewPort(true);
        webSettings.setLoadWithOverviewMode(true);
        webSettings.setDefaultTextEncodingName("UTF-8");
        webSettings.setMediaPlaybackRequiresUserGesture(false);

        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                // The progress is hidden on any of three signals: page finished, load error, or
                // progress reaching 100.
                setProgressShown(false);
            }

            @Override
            public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                super.onReceivedError(view, errorCode, description, failingUrl);
                setProgressShown(false);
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

            // 页面请求摄像头、麦克风
            @Override
            public void onPermissionRequest(PermissionRequest request) {
                request.grant(request.getResources());
            }

            // 页面选择文件、拍照
            @Override
            public boolean onShowFileChooser(WebView webView, ValueCallback<Uri[]> filePathCallback, FileChooserParams fileChooserParams) {
                // A chooser still pending is answered with null first, so the earlier file input
                // is released before its callback is replaced.
                if (mFilePathCallback != null) {
                    mFilePathCallback.onReceiveValue(null);
                }
                mFilePathCallback = filePathCallback;
                Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
                intent.addCategory(Intent.CATEGORY_OPENABLE);
                // Any MIME type is offered; the accept types and capture mode in fileChooserParams
                // are not read.
                intent.setType("*/*");
                startActivityForResult(Intent.createChooser(intent, "选择文件"), FILE_CHOOSER_RESULT_CODE);
                // Returning true tells the WebView that the app will deliver the result through
                // the stored callback.
                return true;
            }
        });

        String url = getIntent().getStringExtra(URL_KEY);
        // Without a url the page stays blank and the progress is never shown.
        if (TextUtils.isEmpty(url)) {
            return;
        }
        setProgressShown(true);
        mWebView.loadUrl(url);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        if (requestCode != FILE_CHOOSER_RESULT_CODE || mFilePathCallback == null) {
            return;
        }
        // A cancel, a null intent or a result without data all give null, which tells the page
        // that no file was chosen.
        Uri result = (resultCode == RESULT_OK && data != null) ? data.getData() : null;
        mFilePathCallback.onReceiveValue(result == null ? null : new Uri[]{result});
        // Cleared so the next chooser starts fresh and this callback is never answered twice.
        mFilePathCallback = null;
    }

    @Override
    public void onBackPressed() {
        // Back steps through the page history first; the activity closes only from the first page.
        if (mWebView != null && mWebView.canGoBack()) {
            mWebView.goBack();
            return;
        }
        super.onBackPressed();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        if (mWebView != null) {
            // Both clients are detached before destroy so no page callback reaches the finished
            // activity.
            mWebView.setWebChromeClient(null);
            mWebView.setWebViewClient(null);
            mWebView.destroy();
        }
    }
}
