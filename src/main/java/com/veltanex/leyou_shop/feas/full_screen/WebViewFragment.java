/*
 * Shows a sign-in web page in a CircleWebView as an overlay and bridges it to the app.
 * onViewCreated calls initWebView, which builds the page URL from the WEB_URL argument plus
 * BizUtil parameters, shows a spinner, then configures and loads the WebView. Through the
 * JavaScript object AndroidWebView the page can call requestSignIn, which sends the sign-in
 * request, or close; tapping the outer layout also closes. Links to video files and to other hosts
 * open in external apps, while links on the page's own host over http or https load in place.
 * Closing always goes through the optional CallBack set by the host.
 */
package com.veltanex.leyou_shop.feas.full_screen;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.webkit.JavascriptInterface;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.LinearLayout;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.custom_view.CircleWebView;
import com.veltanex.leyou_shop.feas.network.response.SignUpResultRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.HashMap;

public class WebViewFragment extends BaseHttpFragment {

    private CircleWebView mWebView;
    private LinearLayout layout;
    private CallBack callBack;
    /**
     * Holds the full URL loaded in initWebView; isPageHost compares link hosts against it.
     */
    private String url;
    public static final String WEB_URL = "WebViewFragment_WEB_URL";
    public void setCallBack(CallBack callBack){
        this.callBack = callBack;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_web_sign_layout,null);
        layout = view.findViewById(R.id.activity_main_webview_layout);
        mWebView = view.findViewById(R.id.activity_main_webview);
        mWebView.setScrollContainer(false);
        mWebView.setVerticalScrollBarEnabled(false);
        mWebView.setHorizontalScrollBarEnabled(false);
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initWebView();
    }

    private void initWebView() {
        // Skips setup when the fragment is no longer attached, since getActivity is needed to
        // generate the parameters.
        if (!isAdded()||getActivity()==null){
            return;
        }
        // The arguments must hold WEB_URL. A "?" is always appended, so a base of "page" becomes
        // "page?" followed by the generated parameters. A missing key gives "null?" instead.
        url = getArguments().getString(WEB_URL)+"?"+BizUtil.generateParams(getActivity());
        D.loge("webview", "签到url====》》》》" + url);
        setProgressShown(true);
        loadWebView(url);
        layout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (callBack!=null){
                    callBack.hindFragment();
                }
            }
        });
    }

    @Override
    protected void getDataFromServer() {

    }

    private void loadWebView(String desUrl) {
        mWebView.getSettings().setJavaScriptEnabled(true);//是否可以执行js，默认false
        // Exposes JsInterface to page scripts as the global AndroidWebView; only its
        // @JavascriptInterface methods are reachable from JavaScript.
        mWebView.addJavascriptInterface(new JsInterface(),"AndroidWebView");
        mWebView.getSettings().setPluginState(WebSettings.PluginState.ON);
        mWebView.getSettings().setUseWideViewPort(true);
        mWebView.setWebViewClient(
                new WebViewClient() {
                    @Override
                    public void onPageFinished(WebView view, String url) {
                        super.onPageFinished(view, url);
                        // The spinner is cleared on page finish, on a load error or at 100 percent
                        // progress, whichever happens first.
                        setProgressShown(false);
                    }

                    @Override
                    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl) {
                        super.onReceivedError(view, errorCode, description, failingUrl);
                        setProgressShown(false);
                    }

                    @Override
                    public boolean shouldOverrideUrlLoading(WebView view, String url) {
                        // This is a substring match anywhere in the URL, query included. Matches
                        // open in an external viewer. Like the fallback below, a missing viewer is
                        // only logged.
                        if (url.indexOf(".3gp") != -1 || url.indexOf(".mp4") != -1 || url.indexOf(".flv") != -1) {
                            //处理mp4\3gp\flv视频
                            Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(url));
                            try {
                                view.getContext().startActivity(intent);
                            } catch (ActivityNotFoundException e) {
                                Log.i("webview", "no activity for " + url);
                            }
                            return true;
                        }
                        Uri target = Uri.parse(url);
                        if (isPageHost(target)) {
                            view.loadUrl(url);
                            return true;
                        }
                        try {
                            view.getContext().startActivity(new Intent(Intent.ACTION_VIEW, target));
                        } catch (ActivityNotFoundException e) {
                            Log.i("webview", "no activity for " + url);
                        }
                        return true;
                    }
                });

        // H5进度监听
        mWebView.setWebChromeClient(
                new WebChromeClient() {
                    @Override
                    public void onProgressChanged(WebView view, int newProgress) {
                        super.onProgressChanged(view, newProgress);
                        // 100 is the completed value; setProgressShown(false) may already have run
                        // from onPageFinished.
                        if (newProgress == 100) {
                            setProgressShown(false);
                        }
                    }
                });


        mWebView.loadUrl(desUrl);//要访问的Url地址
    }

    private boolean isPageHost(Uri target) {
        // The host comes from the loaded page URL, not from the link. A null url or a URL without
        // a host yields null, which sends every non-video link to an external app.
        String host = url == null ? null : Uri.parse(url).getHost();
        String scheme = target.getScheme();
        return host != null && host.equalsIgnoreCase(target.getHost())
                && ("http".equalsIgnoreCase(scheme) || "https".equalsIgnoreCase(scheme));
    }

    /**
     * The WebView invokes these methods on a background thread, not on the main thread.
     */
    private class JsInterface{
        public JsInterface(){
        }
        @JavascriptInterface
        public void requestSignIn(){
            requestSignInNetWork();
        }
        @JavascriptInterface
        public void close(){
            Log.i("jsBirdgeeee","close");
            // Lets the page dismiss the overlay; without a CallBack the call is ignored.
            if (callBack!=null){
                callBack.hindFragment();
            }
        }
    }

    /**
     * The request sends an empty parameter map. Success shows entity.message and hides the
     * overlay; onApiOrHttpFailure clears the spinner and shows the failure message.
     */
    private void requestSignInNetWork() {
        setProgressShown(true);
        HashMap<String,String> map = new HashMap<>();
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiSignUp.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<SignUpResultRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(SignUpResultRespEntity entity) {
                        UiUtils.showCrouton(WebViewFragment.this.getActivity(),entity.message);
                        if (callBack!=null){
                            callBack.hindFragment();
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(WebViewFragment.this.getActivity(),msg);
                    }
                });

    }

    /**
     * Implemented by the host to remove this overlay; every caller in this fragment checks it for
     * null first.
     */
    public interface CallBack{
        void hindFragment();
    }
}
