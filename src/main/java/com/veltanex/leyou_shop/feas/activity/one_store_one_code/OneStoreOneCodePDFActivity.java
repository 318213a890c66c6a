/*
 * Displays an agreement PDF downloaded from the "pdfUrl" extra. When a QR code entry is passed as
 * "entity", the user can accept the agreement to activate that code. Without an entity the screen
 * is read-only: the agree button is hidden, the title changes and the bottom margin is removed.
 * With one, the agree button is locked by a five-second countdown, and it then submits only if the
 * PDF has loaded (isPDF_OK). Pull-to-refresh downloads the same URL again. A successful submit
 * opens a result screen or shows a message, depending on the "from" extra, then posts a refresh
 * event on EventBus and closes.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.content.Intent;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.MyStoreQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.QrcodeChangeRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

/**
 * desc   : 电子协议
 */
public class OneStoreOneCodePDFActivity extends BaseHttpActivity {
    private PDFView pdfView;
    private TextView tvAgree;
    private SmartRefreshLayout smartRefresh;
    private CountDownTimer countDownTimer;
    /**
     * Null means read-only mode; onCreate and onBackPressed branch on it. requestSubmit
     * dereferences it and is reached only through the agree button, which is hidden when it is
     * null.
     */
    private MyStoreQrcodeRespEntity.DataBean.QrCodeListBean mEntity;
    /**
     * Set to true only by a successful download and never reset. A later failed refresh therefore
     * still allows submitting.
     */
    private boolean isPDF_OK=false;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_one_store_one_code_pdfactivity);
        setActionBarTitle("激活\"一店一码\"");
        mEntity = (MyStoreQrcodeRespEntity.DataBean.QrCodeListBean) getIntent().getSerializableExtra("entity");
        smartRefresh = findViewById(R.id.smrt_refresh);
        pdfView = findViewById(R.id.pdfView);
        tvAgree = findViewById(R.id.tv_agree);
        if(mEntity==null){
            tvAgree.setVisibility(View.GONE);
            setActionBarTitle("协议详情");
            // The cast assumes the refresh layout sits inside a FrameLayout; any other parent type
            // would throw ClassCastException here.
            FrameLayout.LayoutParams layoutParams = (FrameLayout.LayoutParams) smartRefresh.getLayoutParams();
            layoutParams.bottomMargin=0;
            smartRefresh.setLayoutParams(layoutParams);
        }

        tvAgree.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Even after the countdown ends, tapping before the download finishes only shows
                // the network message.
                if(isPDF_OK){
                    requestSubmit();
                }else {
                    UiUtils.showCrouton(getActivity(),"网络异常，请下拉刷新页面");
                }

            }
        });
        // Declared final so the refresh listener can capture the same URL for every reload.
        final String url = getIntent().getStringExtra("pdfUrl");
        smartRefresh.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                loadPDF(url);
            }
        });
        Log.i("pdfUrl", "pdfUrl==>" + url);
        loadPDF(url);
        // Runs for 5000 ms with one tick per 1000 ms. It starts in read-only mode too, even though
        // the button is hidden there.
        countDownTimer = new CountDownTimer(5000, 1000L) {
            @Override
            public void onTick(long millisUntilFinished) {
                tvAgree.setEnabled(false);
                tvAgree.setClickable(false);
                // Milliseconds are rounded to whole seconds; e.g. 4987 ms gives 4.987, which shows
                // as 5.
                tvAgree.setText("倒计时" + Math.round(((double) millisUntilFinished / 1000d)) + "秒");
            }

            @Override
            public void onFinish() {
                tvAgree.setEnabled(true);
                tvAgree.setClickable(true);
                tvAgree.setText("我已阅读并明确接收协议");
                // The red background is applied only here, so the button keeps its layout
                // background while locked.
                tvAgree.setBackgroundResource(R.drawable.shape_round_20dp_bg_red_bt);
                countDownTimer.cancel();
            }
        };
        countDownTimer.start();

    }

    private void loadPDF(String url) {
        // The listener callbacks hop to the UI thread with runOnUiThread before touching any view.
        DownloadUtil.download(url, UiUtils.getTempFilePath(getActivity()), new DownloadListener() {
            @Override
            public void onStart() {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressShown(true);
                    }
                });

            }

            @Override
            public void onProgress(int currentLength) {

            }

            @Override
            public void onFinish(final String path) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressShown(false);
                        // Stops the pull-to-refresh indicator on both success and failure, so the
                        // spinner never stays open.
                        smartRefresh.finishRefresh();
                        pdfView.fromFile(new File(path)).load();
                        // Set only after load() is called on the downloaded file. This is what
                        // unlocks requestSubmit.
                        isPDF_OK=true;
                    }
                });

            }

            @Override
            public void onFail(String errorInfo) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressShown(false);
                        smartRefresh.finishRefresh();
                        UiUtils.showCrouton(getActivity(),"网络异常，请下拉刷新页面");
                    }
                });

            }
        });
    }

    private void requestSubmit() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // The customer comes from AppContext, while qrcodeType and serviceKey come from the passed
        // entry. Status "1" is always sent.
        map.put("customerId", AppContext.getInstance().getColaNum());
        map.put("qrcodeType", mEntity.qrcodeType);
        map.put("serviceKey", mEntity.serviceKey);
        map.put("status", "1");
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        API.ApiBizQrcodeChange api = retrofit.create(API.ApiBizQrcodeChange.class);
        Call<QrcodeChangeRespEntity> call = api.getCall(map);
        call.enqueue(new MyRetrfitCallback<QrcodeChangeRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QrcodeChangeRespEntity entity) {
                setProgressShown(false);
                // When "from" is missing or empty, the entry is marked status "1" locally and
                // passed to the result screen. Otherwise only a success crouton is shown.
                if(TextUtils.isEmpty(getIntent().getStringExtra("from"))){
                    mEntity.status = "1";
                    Intent intent = new Intent(getActivity(), OneStoreOneCodeQrSwipeResultActivity.class);
                    intent.putExtra("OneStoreOneCodeQrSwipeResultActivity_KEY_ERROR_STR", "您已成功绑定示例饮品一店一码\n可继续完成支付宝进件操作");
                    intent.putExtra("TITLE", "签约结果");
                    intent.putExtra("entity", mEntity);
                    startActivity(intent);
                }else {
                    UiUtils.showCrouton(getActivity(),"签署成功");
                }

                // Posted in both branches before finish, so the screen listening for this tag
                // reloads either way.
                EventBus.getDefault().post("MyStoreCodeActivity_REFRESH");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                UiUtils.showCrouton(getActivity(), msg);
                setProgressShown(false);
            }
        });
    }
    @Override
    public void onBackPressed() {
        // Read-only mode skips the confirmation and closes normally.
        if(mEntity==null){
            super.onBackPressed();
            return;
        }
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "温馨提示", "还差一步就要激活成功，确定放弃吗？", "再想想", "确定", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void leftClickListener() {
                // Only the left button abandons the flow: it posts the setup screen's finish tag
                // and closes. The right button's callback is empty, so the user stays here.
                EventBus.getDefault().post("SetUpOneStoreOneCodeActivity_FINISH_TAG");
                finish();
            }

            @Override
            public void rightClickListener() {

            }
        });
    }
}
