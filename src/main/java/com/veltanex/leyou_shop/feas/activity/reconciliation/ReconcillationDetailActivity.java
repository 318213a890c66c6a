/*
 * Shows one reconciliation statement as a PDF and lets the user either confirm it with a name and
 * signature image or dispute it with a written explanation. onCreate reads the row passed in the
 * "entity" extra, shows the panel that matches its status, then calls loadPDF. loadPDF loads a
 * cached copy from the files directory or downloads the file first. Confirming stores the typed
 * name, starts QmActivity and waits for a QmEvent. That event's file is uploaded, and the returned
 * URL goes to requestConfirmAction with status CONFIRM. Disputing sends status ERROR with the
 * explanation. A successful action posts a ReconcillationListItemChangeEvent and closes the
 * screen.
 */
package com.veltanex.leyou_shop.feas.activity.reconciliation;

import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.QmEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.ReconciliationEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ReconcillationDetailActivity extends BaseHttpActivity implements View.OnClickListener {

    private PDFView pdfView;
    private TextView tvBillOkTips;
    private TextView tvBilNo;
    private ReconciliationEntity.ReconciliationList entity;
    private String targetStatus; //要修改成的目标状态
    /**
     * Name typed in the confirm dialog. It is held until the signature upload succeeds and is then
     * sent as signName.
     */
    private String signName;
    /**
     * Signature file taken from the most recent QmEvent and passed straight to the upload.
     */
    private File qmFile;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconcillation_detail);
        setActionBarTitle(getIntent().getStringExtra("title"));
        // Registration has to be in place while QmActivity is open so the QmEvent with the
        // signature file reaches this screen. onDestroy unregisters it.
        EventBus.getDefault().register(this);

        pdfView = findViewById(R.id.pdfView);
        tvBillOkTips = findViewById(R.id.tv_bill_ok);
        tvBilNo = findViewById(R.id.tv_bill_no);
        findViewById(R.id.tv_bill_confirm_ok).setOnClickListener(this);
        findViewById(R.id.tv_bill_confirm_no).setOnClickListener(this);

        // Expects the Serializable row put in the intent by the list screen. Its id is later sent
        // as reconciliationId.
        entity = (ReconciliationEntity.ReconciliationList) getIntent().getSerializableExtra("entity");
        String status = entity.status;

        // A null or empty status hides all three status panels and shows a notice. The PDF still
        // loads afterwards.
        if (TextUtils.isEmpty(status)) {
            UiUtils.showCrouton(this, "状态异常");
            findViewById(R.id.ll_status_waiting_confirm).setVisibility(View.GONE);
            findViewById(R.id.ll_status_confirm_ok).setVisibility(View.GONE);
            findViewById(R.id.ll_status_confirm_no).setVisibility(View.GONE);

        } else {
            // COMMIT shows the waiting panel, ERROR shows the dispute panel with errorExplain, and
            // CONFIRM shows the confirmed panel with the date and signer. Any other value leaves
            // the panels as the layout declares them.
            switch (status) {
                case "COMMIT":
                    findViewById(R.id.ll_status_waiting_confirm).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_status_confirm_ok).setVisibility(View.GONE);
                    findViewById(R.id.ll_status_confirm_no).setVisibility(View.GONE);
                    break;
                case "ERROR":
                    findViewById(R.id.ll_status_waiting_confirm).setVisibility(View.GONE);
                    findViewById(R.id.ll_status_confirm_ok).setVisibility(View.GONE);
                    findViewById(R.id.ll_status_confirm_no).setVisibility(View.VISIBLE);
                    tvBilNo.setText(entity.errorExplain);
                    break;
                case "CONFIRM":
                    findViewById(R.id.ll_status_waiting_confirm).setVisibility(View.GONE);
                    findViewById(R.id.ll_status_confirm_ok).setVisibility(View.VISIBLE);
                    findViewById(R.id.ll_status_confirm_no).setVisibility(View.GONE);
                    tvBillOkTips.setText(entity.confirmRecDate + "  签署人" + entity.signName);
                    break;
            }
        }

        loadPDF();
    }

    /**
     * Reads the "filepath" extra as the download address and derives the local cache path from it.
     */
    private void loadPDF() {
        String filepath = getIntent().getStringExtra("filepath");
        D.loge("com.veltanex===PDF下载地址：", filepath);
        // Takes the text after the last "/" and places it inside the files directory.
        // For example, ".../x/bill.pdf" contributes "bill.pdf", so different URLs ending in the
        // same name share one cached file.
        String fileName = getActivity().getFilesDir() + File.separator + filepath.substring(filepath.lastIndexOf("/") + 1, filepath.length());
        D.loge("com.veltanex===PDF文件保存路径：", fileName);
        File file = new File(fileName);
        // A file already at that path is loaded without any network call. Only the last path
        // segment decides whether a cached copy is used.
        if (file.exists()) {
            //本地存在
            pdfView.fromFile(file).load();
        } else {
            // Progress is shown before the download starts and hidden again in onFinish or onFail.
            setProgressShown(true);
            //本地不存在
            DownloadUtil.download(filepath, fileName, new DownloadListener() {
                @Override
                public void onStart() {
                    setProgressShown(true);
                }

                @Override
                public void onFinish(String path) {
                    // View and progress updates are posted with runOnUiThread so they run on the
                    // UI thread, whichever thread the listener calls from.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressShown(false);
                            pdfView.fromFile(new File(path)).load();
                        }
                    });
                }

                @Override
                public void onProgress(int progress) {
                }

                @Override
                public void onFail(String errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressShown(false);
                            UiUtils.showCrouton(getActivity(), "下载失败，请重试！");
                            // Removes any partial file so the next open does not treat it as a
                            // cached copy and load it.
                            if (file.exists()) {
                                file.delete();
                            }
                        }
                    });
                }
            });
        }
    }

    /**
     * Runs when a QmEvent arrives. A null file is ignored, so no upload or confirm request is
     * made.
     */
    @Subscribe
    public void onEventMainThread(QmEvent event) {
        qmFile = null;
        qmFile = event.getFile();
        if (qmFile != null) {
            requestNetworkUpPic(qmFile);
        }
    }

    private void requestNetworkUpPic(File file) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key places a filename attribute after the part name, so the upload part carries the
        // signature file's name.
        map.put("file\"; filename=\"" + file.getName(), requestFile);
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        Call<UploadEntity> call = retrofit.create(API.ApiImgUpload.class).myUpload(map);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity entity) {
                setProgressShown(false);
                // The uploaded image's fullUrl becomes signPic, paired with the name stored
                // earlier. No errorExplain is passed for a confirm.
                requestConfirmAction("CONFIRM", entity.data.fullUrl, signName, null);
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(ReconcillationDetailActivity.this, "error==>" + msg + "图片上传中断");
            }
        });
    }

    /**
     * Sends the status change for entity.id. Each optional field is added only when non-empty, so
     * a confirm carries signPic and signName, and a dispute carries errorExplain.
     */
    private void requestConfirmAction(String status, String signPic, String signName, String errorExplain) {
        targetStatus = status;
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("reconciliationId", entity.id);
        map.put("status", status);
        if (!TextUtils.isEmpty(signPic)) {
            map.put("signPic", signPic);
        }
        if (!TextUtils.isEmpty(signName)) {
            map.put("signName", signName);
        }
        if (!TextUtils.isEmpty(errorExplain)) {
            map.put("errorExplain", errorExplain);
        }
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        Call<BaseEntity> call = retrofit.create(API.ApiReconliationConfirm.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(this) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), entity.message);
                // pos defaults to 0 if the extra is missing. The list screen reloads page 1 on
                // this event whatever pos holds.
                EventBus.getDefault().post(new ReconcillationListItemChangeEvent(getIntent().getIntExtra("pos", 0), status));
                // Closing returns to the list, which is reloading in response to the event just
                // posted.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.tv_bill_confirm_no:
                UiUtils.showDuizhangdanDiffReasonDialog(this, "请填写差异说明", "请最少输入20字差异说明", "", "取消", "提交", new UiUtils.InputDialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String input, Dialog dialog) {
                        // Empty input and input shorter than 20 characters are rejected with a
                        // notice and send nothing. For example, 19 characters fails and 20
                        // characters passes.
                        if (TextUtils.isEmpty(input)) {
                            UiUtils.showCrouton(ReconcillationDetailActivity.this, "请填写差异说明");
                        } else {
                            if (input.length() < 20) {
                                UiUtils.showCrouton(ReconcillationDetailActivity.this, "差异说明需要大于20字");
                            } else {
                                requestConfirmAction("ERROR", null, null, input);
                            }
                        }
                    }
                });
                break;
            case R.id.tv_bill_confirm_ok:
                UiUtils.showInputDialog(this, "请输入您的姓名", "", "", "取消", "确认", new UiUtils.InputDialogListener() {
                    @Override
                    public void onLeftClick() {

                    }

                    @Override
                    public void onRightClick(String input, Dialog dialog) {
                        if (TextUtils.isEmpty(input)) {
                            UiUtils.showCrouton(ReconcillationDetailActivity.this, "请填写姓名");
                            return;
                        }
                        // The name is kept only in memory. The confirm request is sent later, once
                        // a QmEvent arrives and its upload succeeds.
                        signName = input;
                        dialog.dismiss();
                        Intent intent = new Intent(ReconcillationDetailActivity.this, QmActivity.class);
                        // No result is read from QmActivity here. The flow resumes only through
                        // the QmEvent subscriber.
                        startActivity(intent);
                    }
                });
                break;
            default:
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    /**
     * Carries the list position and the status just applied. It is built in requestConfirmAction
     * and received by ReconciliationActivity, which only uses its arrival to reload the list.
     */
    public class ReconcillationListItemChangeEvent {
        public int pos;
        public String targetStatus;

        public ReconcillationListItemChangeEvent(int pos, String targetStatus) {
            this.pos = pos;
            this.targetStatus = targetStatus;
        }
    }
}
