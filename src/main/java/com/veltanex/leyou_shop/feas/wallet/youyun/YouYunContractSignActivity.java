/*
 * Shows a contract PDF for the user to read and sign, then uploads the drawn signature. onCreate
 * asks the server for the contract address, downloads the file to a temp path and loads it into
 * the PDF view. Meanwhile the signature pad toggles isSigned and the hint. Confirm is gated only
 * by isSigned, not by the PDF having loaded; it saves the pad bitmap to a file and uploads it with
 * the user ID. On success the returned message goes to the personal-info screen as the signed PDF
 * address, and this screen finishes.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.util.qm.SignaturePad;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 友云签署协议
 */
public class YouYunContractSignActivity extends BaseHttpActivity {

    private PDFView pdfView;
    private SignaturePad mSignaturePad;
    /**
     * True only while the pad holds a signature: onSigned sets it and onClear resets it. Confirm
     * refuses to upload while it is false.
     */
    private boolean isSigned = false;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_yun_contract_sign);
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_KEEP_SCREEN_ON);
        setActionBarTitle("协议签署");
        pdfView = (PDFView) findViewById(R.id.pdfView);
        mSignaturePad = (SignaturePad) findViewById(R.id.signature_pad);
        //监听签名区域
        mSignaturePad.setOnSignedListener(new SignaturePad.OnSignedListener() {
            @Override
            public void onSigned() {
                isSigned = true;
                findViewById(R.id.tv_sign_hint).setVisibility(View.GONE);
            }

            @Override
            public void onClear() {
                isSigned = false;
                findViewById(R.id.tv_sign_hint).setVisibility(View.VISIBLE);
            }
        });
        // The request is queued asynchronously before the confirm handler is set, so the pad can
        // be used while the contract loads.
        requestContractUrl();
        findViewById(R.id.tv_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if(!isSigned){
                    UiUtils.showCrouton(getActivity(), "请先签名");
                }else {
                    // The pad bitmap is written to a file first because the upload sends a file
                    // body, not a bitmap.
                    File myPhoto = UiUtils.saveMyBitmap("qmPhoto", ".jpg", mSignaturePad.getSignatureBitmap(), 100, getActivity());
                    reqPicUpload(myPhoto);
                }
            }
        });
    }

    private void reqPicUpload(File file) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();

        RequestBody fileBody = RequestBody.create(MediaType.parse("multipart/form-data"), file);

        // The key carries its own quote marks so that, once placed in a part header as name="key",
        // it reads name="file"; filename="qmPhoto.jpg" for a file of that name.
        map.put("file\"; filename=\"" + file.getName(), fileBody);
        // Here the user ID comes from the USER_ID preference, while requestContractUrl takes it
        // from AppContext.
        map.put("userId", TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "")));
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiYouYunSignatueUpload.class)
                .myUpload(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), YouYunPersonInfoInputActivity.class);
                // entity.message carries the signed PDF address. finish() removes this screen so
                // that Back does not return to it.
                intent.putExtra("signedPdfUrl", entity.message);
                startActivity(intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // The failure text is shown with an error==> prefix. The signature stays on the
                // pad, so confirm can be pressed again.
                UiUtils.showCrouton(mContext, "error==>" + message);
            }
        });
    }

    private void requestContractUrl() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("userId", AppContext.getInstance().getUserId());
        RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiGetYouYunContractFileUrl.class)
                .getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                // The API spinner is hidden here and shown again by onStart, so the download gets
                // its own spinner. entity.message is used as the contract file address, and the
                // file is saved under the temp path.
                setProgressShown(false);
                // runOnUiThread runs the view update at once if already on the UI thread and
                // queues it otherwise. Each callback below uses it for spinner, message and PDF
                // view changes.
                DownloadUtil.download(entity.message, UiUtils.getTempFilePath(getActivity()), new DownloadListener() {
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
                                // The PDF is loaded from the saved path, and a load error is shown
                                // with the throwable's text. A failed download is reported in
                                // onFail instead.
                                pdfView.fromFile(new File(path)).onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        UiUtils.showCrouton(getActivity(), "PDF加载失败：" + t.toString());
                                    }
                                }).load();
                            }
                        });
                    }

                    @Override
                    public void onFail(String erroInfo) {
                        getActivity().runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                UiUtils.showCrouton(getActivity(), "下载失败，请重试！");
                            }
                        });
                    }
                });
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                // If the address request fails, no download starts and the PDF view stays empty,
                // but signing and confirm still work.
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }
}
