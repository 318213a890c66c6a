/*
 * Shows one protocol's details, fetched by the id in the launching intent, and lets the user
 * either submit it signed or send it back with a remark. onCreate registers for EventBus and calls
 * initView, which hides the content and requests the detail. On success, loadPDF shows the PDF
 * from a local copy or a download, and initData fills the fields. initData also picks between the
 * signing controls and the audit log. The sign button opens QmActivity; the signature file comes
 * back as a QmEvent and is uploaded at once, and the server's path is kept in imgPath. Both submit
 * buttons call requestProtocolSubmit, which posts a refresh event and closes the screen on
 * success.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.adapter.task.AuditLogsAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.XySignXGridViewAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.QmEvent;
import com.veltanex.leyou_shop.feas.network.response.BaseEntityZKT;
import com.veltanex.leyou_shop.feas.network.response.ProtocolDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.SignUploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackZKT;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilZKT;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 协议签署详情
 */
public class ProtocolSignDetailActivity extends BaseHttpActivity implements View.OnClickListener, TextWatcher {

    /**
     * 协议id
     */
    public static final String PROTOCOL_ID = "protocol_id";
    public static final String PROTOCOL_STATUS = "protocol_status";
    private TextView tvProtocolName;
    private TextView tvShopName;
    private TextView tvShopAddress;
    private TextView tvCustomerName;
    private TextView tvNum;
    private GridView gvProtocolPhoto;
    private EditText remarkEd;
    private RecyclerView rvAuditLogs;
    private LinearLayout btnLayout;
    private LinearLayout signLayout;
    private LinearLayout remarkLayout;
    private LinearLayout auditLogsLayout;
    private LinearLayout contentLayout;

    /**
     * Filled only when the protocol's status is not the signing state; otherwise it stays empty
     * and its section is hidden.
     */
    private AuditLogsAdapter auditLogsAdapter;

    private Button btnSign;

    //签名图片
    private File qmFile;

    /**
     * Upper bound on remark length, enforced in afterTextChanged and shown in the counter as
     * remaining/50.
     */
    private final int MAX_NUM = 50;
    private Button protocolSub;
    private Button protocolQx;
    private PDFView pdfView;
    /**
     * Local cache path set by loadPDF and read again by the download failure callback, which
     * deletes that file.
     */
    private String fileName;
    private LinearLayout llBigPhoto;
    private ImageView imgBigPhoto;
    /**
     * Server path of the uploaded signature, sent as the signature parameter on submit;
     * protocol_sub refuses to submit while it is empty.
     */
    private String imgPath;
    /**
     * Built once in initView and used only for the enlarged photo: one placeholder for loading,
     * empty URI and failure, RGB_565 pixels to halve bitmap memory against ARGB_8888, and caching
     * in memory and on disk.
     */
    private DisplayImageOptions imageOptions;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_sign_layout);
        // Needed to receive the QmEvent posted after signing; paired with the unregister in
        // onDestroy.
        EventBus.getDefault().register(this);
        setActionBarTitle("协议签署");
        initView();
    }

    /**
     * 签名页面返回的图片文件
     */
    @Subscribe
    public void onEventMainThread(QmEvent event) {
        // A new signature replaces the previous one and is uploaded at once. imgPath is cleared
        // here and only set again when the upload returns a non-empty result.
        qmFile = null;
        imgPath = null;
        qmFile = event.getFile();
        if (qmFile != null) {
            requestNetworkUpPic(qmFile);
        }
    }

    private void initView() {
        tvProtocolName = (TextView) findViewById(R.id.tv_protocol_name);
        tvShopName = (TextView) findViewById(R.id.tv_shop_name);
        tvShopAddress = (TextView) findViewById(R.id.tv_shop_address);
        tvCustomerName = (TextView) findViewById(R.id.tv_customer_name);
        tvNum = (TextView) findViewById(R.id.tv_text_num);
        gvProtocolPhoto = (GridView) findViewById(R.id.gv_protocol_photo);
        remarkEd = (EditText) findViewById(R.id.et_remark_back_content);
        rvAuditLogs = (RecyclerView) findViewById(R.id.rv_audit_logs);
        btnLayout = (LinearLayout) findViewById(R.id.btn_layout);
        signLayout = (LinearLayout) findViewById(R.id.sign_layout);
        remarkLayout = (LinearLayout) findViewById(R.id.remark_layout);
        auditLogsLayout = (LinearLayout) findViewById(R.id.audit_logs_layout);
        contentLayout = (LinearLayout) findViewById(R.id.content_layout);

        btnSign = (Button) findViewById(R.id.btn_sign);

        protocolSub = (Button) findViewById(R.id.protocol_sub);

        protocolQx = (Button) findViewById(R.id.protocol_qx);

        pdfView = (PDFView) findViewById(R.id.pdfView);

        // Both stay hidden until the detail request succeeds; after that, initData alone decides
        // whether the buttons appear.
        contentLayout.setVisibility(View.GONE);
        btnLayout.setVisibility(View.GONE);
        llBigPhoto = (LinearLayout) findViewById(R.id.activity_do_task_xyx_big_pic_layout);
        imgBigPhoto = (ImageView) findViewById(R.id.activity_do_task_xyx_big_pic);
        // Tapping anywhere on the enlarged-photo overlay dismisses it.
        llBigPhoto.setOnClickListener((View v) -> {
            llBigPhoto.setVisibility(View.GONE);
        });

        rvAuditLogs.setLayoutManager(new LinearLayoutManager(getActivity()));
        auditLogsAdapter = new AuditLogsAdapter();
        rvAuditLogs.setAdapter(auditLogsAdapter);

        btnSign.setOnClickListener(this);
        protocolSub.setOnClickListener(this);
        protocolQx.setOnClickListener(this);
        remarkEd.addTextChangedListener(this);

        // 图片加载器初始化
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren)
                .showImageForEmptyUri(R.drawable.moren)
                .showImageOnFail(R.drawable.moren)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true).cacheInMemory(true).build();

        // Passing true shows the progress indicator while the first load runs.
        requestProtocolDetail(true);
    }

    @Override
    public void beforeTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void onTextChanged(CharSequence s, int i, int i2, int i3) {

    }

    @Override
    public void afterTextChanged(Editable s) {
        // Cuts any text past 50 characters, for example a 60-character paste loses characters 50
        // to 59. The delete fires this watcher again, but the length is then 50, so no second cut
        // happens.
        if (s.length() > MAX_NUM) {
            s.delete(MAX_NUM, s.length());
        }
        // Remaining count, for example 12 typed characters give "38/50".
        int leftNum = MAX_NUM - s.length();
        tvNum.setText(leftNum + "/" + MAX_NUM);
    }

    /**
     * 查询协议详情
     */
    private void requestProtocolDetail(boolean isShowProgressBar) {
        setProgressShown(isShowProgressBar);
        // The protocol id comes from the PROTOCOL_ID extra of the launching intent; the same extra
        // is read again on submit.
        RetrfitUtilZKT.getRetrfitInstance(getActivity()).create(API.ApiProtocolDetail.class).getCall(getIntent().getStringExtra(PROTOCOL_ID)).enqueue(new MyRetrfitCallbackZKT<ProtocolDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ProtocolDetailEntity entityZKT) {
                setProgressShown(false);
                // Starts the PDF load before the views are filled, so a missing pdf URL fails here
                // before any content is shown.
                loadPDF(entityZKT.result.pdf);
                contentLayout.setVisibility(View.VISIBLE);
                initData(entityZKT);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    /**
     * 签名上传
     */
    private void requestNetworkUpPic(File file) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();
        // The signature is sent as an image/jpg body built straight from the file.
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        // The key closes the quoted field name and appends the file name. Written into a
        // Content-Disposition header, it reads name="file"; filename="<name>".
        map.put("file\"; filename=\"" + file.getName(), body);
        RetrfitUtilZKT.getRetrfitInstance(getActivity()).create(API.ApiSignUpload.class).myUpload(map).enqueue(new MyRetrfitCallbackZKT<SignUploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(SignUploadEntity signUploadEntity) {
                setProgressShown(false);
                // An empty result leaves imgPath null, because the event handler cleared it, so
                // protocol_sub stays blocked until a new signature uploads.
                if (TextUtils.isEmpty(signUploadEntity.result)) {
                    UiUtils.showCrouton(mContext, "签名上传失败请重新上传");
                } else {
                    imgPath = signUploadEntity.result;
                }
                D.logi("imgPath", imgPath);
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // On failure imgPath also stays null, so the user must sign again before
                // submitting with status "1".
                UiUtils.showCrouton(mContext, "error==>" + errorMsg);
            }
        });
    }


    /**
     * 提交协议
     */
    private void requestProtocolSubmit(boolean isShowProgressBar, String status) {
        setProgressShown(isShowProgressBar);
        // Sends the stored COLA_NUM setting (default ""), imgPath, the protocol id, the status
        // ("1" or "0" from onClick) and the trimmed remark. For status "0" imgPath may still be
        // null.
        RetrfitUtilZKT.getRetrfitInstance(getActivity()).create(API.ApiProtocolSubmit.class).getCall(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""), imgPath, getIntent().getStringExtra(PROTOCOL_ID), status, remarkEd.getText().toString().trim()).enqueue(new MyRetrfitCallbackZKT<BaseEntityZKT>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntityZKT signUploadEntity) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, signUploadEntity.message);
                // Screens listening for this string event reload their protocol list before this
                // screen closes.
                EventBus.getDefault().post("refresh_protocol_list");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                // On failure the screen stays open with its inputs intact, so the user can press
                // the button again.
                UiUtils.showCrouton(mContext, errorMsg);
            }
        });
    }

    private void initData(ProtocolDetailEntity protocolEntity) {
        tvProtocolName.setText(protocolEntity.result.conName);
        tvShopName.setText(protocolEntity.result.customerName);
        tvShopAddress.setText(protocolEntity.result.address);
        tvCustomerName.setText(protocolEntity.result.customerLinkman + " " + protocolEntity.result.mobile);
        // For the signing state, the buttons appear and the log is hidden, while the signature and
        // remark sections keep their layout visibility. Any other status hides all three input
        // areas and shows the audit logs.
        if (TextUtils.equals(protocolEntity.result.approvalStatus, "签署中")) {
            btnLayout.setVisibility(View.VISIBLE);
            auditLogsLayout.setVisibility(View.GONE);
        } else {
            signLayout.setVisibility(View.GONE);
            remarkLayout.setVisibility(View.GONE);
            btnLayout.setVisibility(View.GONE);
            auditLogsAdapter.replaceData(protocolEntity.result.auditLogs);
        }

        // A new adapter is built on each call from the protocol's picture list, and its click
        // callback opens the enlarged photo.
        XySignXGridViewAdapter xGridViewAdapter = new XySignXGridViewAdapter(mContext, protocolEntity.result.pictures);
        gvProtocolPhoto.setAdapter(xGridViewAdapter);
        xGridViewAdapter.setItemClickListener(new XySignXGridViewAdapter.ItemClickListener() {
            @Override
            public void showBigPhoto(String url) {
                // An empty URL skips loading but still shows the overlay, so it displays whatever
                // image the view last held.
                if (!TextUtils.isEmpty(url)) {
                    ImageLoader.getInstance().displayImage(url, imgBigPhoto, imageOptions);
                }
                llBigPhoto.setVisibility(View.VISIBLE);
            }
        });
    }

    private void loadPDF(String url) {
        // The cache name is the part of the URL after the last "/", placed inside the files
        // directory. For example, ".../docs/x.pdf" gives "x.pdf". A URL without "/" gives
        // lastIndexOf -1, so the whole URL is used. The url must not be null.
        fileName = getActivity().getFilesDir() + File.separator + url.substring(url.lastIndexOf("/") + 1, url.length());
        File files = new File(fileName);
        // A file already in the files directory is shown directly, with an error handler that
        // reports load failures; pages swipe horizontally.
        if (files.exists()) {
            pdfView.fromFile(files)
                    .onError(new OnErrorListener() {
                        @Override
                        public void onError(Throwable t) {
                            UiUtils.showCrouton(ProtocolSignDetailActivity.this, "PDF加载失败：" + t.toString());
                        }
                    })
                    // 默认值 Vertical(纵向)
                    .swipeHorizontal(true)
                    .load();
        } else {
            // Otherwise the PDF is downloaded to UiUtils.getTempFilePath. Each callback posts its
            // view work through runOnUiThread, so views are touched on the main thread whatever
            // thread the listener uses.
            DownloadUtil.download(url, UiUtils.getTempFilePath(this), new DownloadListener() {
                @Override
                public void onStart() {
                    // The download shows its own progress state, so the spinner from the detail
                    // request is cleared as soon as it starts.
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressShown(false);
                        }
                    });
                }

                @Override
                public void onProgress(int currentLength) {
                }

                @Override
                public void onFinish(String path) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressShown(false);
                            // Shows the file at the path the downloader reports, with the same
                            // horizontal swipe but no error handler.
                            pdfView.fromFile(new File(path))
                                    .swipeHorizontal(true)
                                    .load();
                        }
                    });
                }

                @Override
                public void onFail(String errorInfo) {
                    runOnUiThread(new Runnable() {
                        @Override
                        public void run() {
                            setProgressShown(false);
                            UiUtils.showCrouton(ProtocolSignDetailActivity.this, "下载失败，请重试！");
                        }
                    });
                    // Removing a file left at fileName keeps the exists check above from treating
                    // it as a finished copy next time.
                    File f = new File(fileName);
                    if (f.exists()) {
                        f.delete();
                    }
                }
            });

        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.btn_sign:
                // The signature does not come back through an activity result: QmActivity's file
                // arrives later as a QmEvent handled above.
                Intent intent = new Intent(mContext, QmActivity.class);
                UiUtils.startActivity(this, intent);
                break;
            case R.id.protocol_qx:
                // Status "0" needs only a non-blank remark; no signature is checked for it.
                if (TextUtils.isEmpty(remarkEd.getText().toString().trim())) {
                    UiUtils.showCrouton(this, "请填写备注信息");
                } else {
                    requestProtocolSubmit(true, "0");
                }
                break;
            case R.id.protocol_sub:
                // Status "1" requires that a signature file has arrived through QmEvent and its
                // upload has succeeded.
                if (qmFile == null || TextUtils.isEmpty(imgPath)) {
                    UiUtils.showCrouton(this, getString(R.string.tab_user_xysq_dzqm_empty));
                } else {
                    requestProtocolSubmit(true, "1");
                }
                break;
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so a destroyed instance no longer receives QmEvent.
        EventBus.getDefault().unregister(this);
    }
}
