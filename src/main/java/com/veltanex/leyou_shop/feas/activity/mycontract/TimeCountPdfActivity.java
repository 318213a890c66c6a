/*
 * Shows a contract PDF and, in the default mode, requires a read-and-confirm checkbox before
 * moving on to signing. initView reads the intent extras and picks one of two modes depending on
 * whether the "from_new" extra is empty. It then loads the PDF from the app's files directory if a
 * copy is already there, and otherwise downloads it through DownloadUtil and loads the downloaded
 * path. In the default mode the Next button starts disabled, the checkbox listener toggles it
 * through enableBtn, and the countdown timer keeps the checkbox disabled until it ends. Clicking
 * Next forwards the contract extras to ContractsRequestActivity and closes this screen.
 */
package com.veltanex.leyou_shop.feas.activity.mycontract;

import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.text.TextUtils;
import android.view.View;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.AgreementDetailEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;

public class TimeCountPdfActivity extends BaseHttpActivity {

    public static final String FILEPATH = "filepath";
    public static final String TITLENAME = "titlename";

    private PDFView pdfView;
    private String contractId = "";
    private String fileName;
    private String fileUrl;
    /**
     * Stays empty unless a non-empty title extra is supplied, and is forwarded under TITLENAME on
     * Next either way.
     */
    private String titleName = "";
    private CheckBox cbConfirm;
    private TextView tvTimeCountMsg;
    private TextView tvTimeCount;
    private Button btNext;
    /**
     * Parcelable button data read from the "btncon" extra; it stays null when that extra is
     * absent, and only when it is present are it and "contract_id" forwarded on Next.
     */
    private AgreementDetailEntity.Btn btnConParcel;


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_time_count_pdf);
        initView();
    }

    protected void initView() {
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TITLENAME))) {
            setActionBarTitle(getIntent().getStringExtra(TITLENAME));
            titleName = getIntent().getStringExtra(TITLENAME);
        } else {
            setActionBarTitle(getString(R.string.tab_user_xymx));
        }
        cbConfirm = (CheckBox) findViewById(R.id.cb_confirm);
        tvTimeCountMsg = (TextView) findViewById(R.id.tv_time_count_msg);
        tvTimeCount = (TextView) findViewById(R.id.tv_time_count);
        btNext = (Button) findViewById(R.id.bt_time_count_next);
        // 如果是从新的合同签约列表 进行点击时 ,则隐藏此页面的数据
        if (TextUtils.isEmpty(getIntent().getStringExtra("from_new"))) {
            // An absent or empty "from_new" selects the default signing mode, so Next starts
            // disabled and can only be enabled through the checkbox listener set at the end of
            // initView.
            btNext.setText("下一步");
            this.enableBtn(false);
        } else {
            // With "from_new" set, enableBtn is not called here, so the button keeps its layout
            // state and the click handler below only finishes the screen.
            btNext.setText("完成");
            cbConfirm.setVisibility(View.INVISIBLE);
            tvTimeCountMsg.setVisibility(View.INVISIBLE);
            tvTimeCount.setVisibility(View.INVISIBLE);
        }
        pdfView = (PDFView) findViewById(R.id.pdfView);
        fileUrl = getIntent().getStringExtra(FILEPATH);
        if (getIntent().getParcelableExtra("btncon") != null) {
            btnConParcel = getIntent().getParcelableExtra("btncon");
        }
        //点击下一步，跳转到签约请求界面
        btNext.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Re-reads "from_new" at click time, so the branch matches the mode chosen in
                // initView as long as the intent is unchanged.
                if (TextUtils.isEmpty(getIntent().getStringExtra("from_new"))) {
                    Intent intent = new Intent(getActivity(), ContractsRequestActivity.class);
                    if (btnConParcel != null) {
                        // "contract_id" is sent under its own key only together with btncon, while
                        // the check below also sends the same value under "type" whenever it is
                        // non-empty.
                        intent.putExtra("contract_id", getActivity().getIntent().getStringExtra("contract_id"));
                        intent.putExtra("btncon", btnConParcel);
                    }
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("contract_id"))) {
                        intent.putExtra("type", getIntent().getStringExtra("contract_id"));
                    }
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("signAgreementListType"))) {
                        intent.putExtra("signAgreementListType", getIntent().getStringExtra("signAgreementListType"));
                    }
                    if (!TextUtils.isEmpty(getIntent().getStringExtra("signAgreementConType"))) {
                        intent.putExtra("signAgreementConType", getIntent().getStringExtra("signAgreementConType"));
                    }
                    intent.putExtra(TITLENAME, titleName);
                    UiUtils.startActivity(getActivity(), intent);
                    // Finishing here means Back from the signing request does not return to this
                    // PDF screen.
                    finish();
                } else {
                    finish();
                }

            }
        });
        if (!TextUtils.isEmpty(fileUrl)) {
            // Only the part after the last "/" is appended, after a separator, to the files dir
            // path. If the URL has no "/", lastIndexOf gives -1 and the whole URL is appended.
            fileName = getActivity().getFilesDir() + File.separator + fileUrl.substring(fileUrl.lastIndexOf("/") + 1);
            D.loge("com.example===PDF下载地址：", fileUrl);
            File file = new File(fileName);
            // A cached copy is loaded straight from fileName, and in the default mode the
            // countdown is started again here.
            if (file.exists()) {
                pdfView.fromFile(file).onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        UiUtils.showCrouton(TimeCountPdfActivity.this, "PDF加载失败：" + t.toString());
                    }
                }).load();
                if (TextUtils.isEmpty(getIntent().getStringExtra("from_new"))) {
                    timer.start();
                }
            } else {
                // With no cached copy, progress is shown while the file is downloaded to the
                // temporary path from UiUtils, which is a separate value from fileName.
                setProgressShown(true);
                final String strFilePath = UiUtils.getTempFilePath(this);
                D.loge("com.example===PDF文件保存路径：", fileName);
                DownloadUtil.download(fileUrl, strFilePath, new DownloadListener() {

                    @Override
                    public void onStart() {

                    }

                    @Override
                    public void onProgress(int progrss) {

                    }

                    @Override
                    public void onFinish(String path) {
                        // The progress change and the viewer's load are posted with runOnUiThread,
                        // so they run on the main thread whichever thread calls onFinish.
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                // The viewer opens whatever path the download listener reports to
                                // onFinish, not fileName or strFilePath directly.
                                pdfView.fromFile(new File(path)).onError(new OnErrorListener() {
                                    @Override
                                    public void onError(Throwable t) {
                                        UiUtils.showCrouton(TimeCountPdfActivity.this, "PDF下载失败：" + t.toString());
                                    }
                                }).load();
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                UiUtils.showCrouton(TimeCountPdfActivity.this, "下载失败，请重试！");
                            }
                        });
                        // This check and delete run on the thread that calls onFail, outside the
                        // posted runnable, and remove any file found at fileName.
                        File file = new File(fileName);
                        if (file.exists()) {
                            file.delete();
                        }
                    }
                });
            }
        } else {
            // With an empty URL nothing is loaded, but the checkbox, the timer and the Next button
            // still work as in the chosen mode.
            D.loge("com.example", "pdf下载地址为空!");
        }
        // Checking the box enables Next and unchecking disables it; the timer disables the box on
        // every tick and enables it again when the countdown ends.
        cbConfirm.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                enableBtn(isChecked);
            }
        });
    }


    /**
     * Keeps the enabled state and the red or gray styling in step. setBackground exists only from
     * API 16 (JELLY_BEAN), so older devices keep the layout background and only change the text
     * color.
     */
    private void enableBtn(boolean isChecked) {
        btNext.setEnabled(isChecked);
        if (isChecked) {
            btNext.setTextColor(getResources().getColor(R.color.tv_red));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btNext.setBackground(getResources().getDrawable(R.drawable.common_btn_round_red_border));
            }
        } else {
            btNext.setTextColor(getResources().getColor(R.color.gray));
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN) {
                btNext.setBackground(getResources().getDrawable(R.drawable.common_btn_round_gray_border));
            }
        }
    }

    /**
     * Six-second countdown that ticks every second, started by the trailing start() as soon as the
     * activity object is constructed. Each tick shows whole seconds by integer division: 5999 ms
     * gives 5999/1000 = 5, shown as "(5秒)".
     */
    CountDownTimer timer = new CountDownTimer(6000, 1000) {
        @Override
        public void onTick(long l) {
            cbConfirm.setEnabled(false);
            tvTimeCount.setText("(" + l / 1000 + "秒)");
        }

        @Override
        public void onFinish() {
            // When the countdown ends the checkbox becomes usable and the seconds label is hidden,
            // leaving the rest of the layout unchanged.
            cbConfirm.setEnabled(true);
            tvTimeCount.setVisibility(View.INVISIBLE);
        }
    }.start();
}
