/*
 * Shows a PDF contract in a PDFView and has a button that opens TonglianWalletCashoutActivity,
 * passing on this screen's "tx_amount" extra unchanged. onCreate sets the layout and title, and
 * then initView picks the PDF source from the intent extras. When LOCAL_PATH holds the ASSET_FILE
 * marker, the asset named by ASSET_FILE_PATH is loaded. When LOCAL_PATH is empty, the FILEPATH URL
 * is mapped to a file name under the app's files directory, and that file is shown if it exists or
 * the URL is downloaded through DownloadUtil. The download listener posts all of its view updates
 * to the main thread with runOnUiThread.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;

/**
 * 显示PDF，支持从本地文件或者assert文件以及从远程网址下载
 */
public class TonglianWalletCashoutContractPDFActivity extends BaseHttpActivity {

    /**
     * 存储在intent里面的key，本地文件路径
     */
    public static final String LOCAL_PATH = "pdf_filepath";
    /**
     * asset文件路径
     */
    public static final String ASSET_FILE = "asset_file";

    /**
     * Key of the extra that names the asset to open; it is read only when the LOCAL_PATH extra
     * equals ASSET_FILE.
     */
    public static final String ASSET_FILE_PATH = "asset_file_path";

    /**
     * 存储在intent里面的key，网址
     */
    public static final String FILEPATH = "filepath";
    /**
     * actionbar title
     */
    public static final String TITLE = "PDFDatabaseActivityTitle";

    private PDFView pdfView;
    private TextView tvCashout;


    /**
     * Absolute path under getFilesDir() made from the last segment of the URL; it is used for the
     * existence check and is deleted when a download fails.
     */
    private String fileName;
    /**
     * Holds the LOCAL_PATH extra ("" when missing) and is then reused for the FILEPATH download
     * address.
     */
    private String fileUrl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tonglian_wallet_cashout_contract_pdfactivity);

        setActionBarTitle("提现协议签署");
        initView();

        // The screen is not finished here, so pressing back from the cash-out screen returns to
        // the contract.
        tvCashout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(),TonglianWalletCashoutActivity.class);
                intent.putExtra("tx_amount", getIntent().getStringExtra("tx_amount"));
                startActivity(intent);
            }
        });

    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        tvCashout = (TextView) findViewById(R.id.tv_cash_out_sign);

        // TextUtils.isEmpty treats null and "" the same, so a missing extra leaves fileUrl as ""
        // and selects the download branch below.
        if (TextUtils.isEmpty(getIntent().getStringExtra(LOCAL_PATH))) {
            fileUrl = "";
        } else {
            fileUrl = getIntent().getStringExtra(LOCAL_PATH);
        }


        if (!TextUtils.isEmpty(fileUrl)) {
            // ASSET_FILE works here as a marker value stored under LOCAL_PATH; the real asset name
            // comes from the ASSET_FILE_PATH extra.
            if (TextUtils.equals(fileUrl, ASSET_FILE)) {
                pdfView.fromAsset(getIntent().getStringExtra(ASSET_FILE_PATH)).onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        UiUtils.showCrouton(TonglianWalletCashoutContractPDFActivity.this, "PDF下载失败：" + t.toString());
                    }
                }).load();
            }
            // Returning here keeps any non-empty LOCAL_PATH from reaching the download branch.
            return;
        } else {
            // Precondition: the FILEPATH extra must be present, because the substring call below
            // dereferences it.
            fileUrl = getIntent().getStringExtra(FILEPATH);
            D.loge("com.veltanex===PDF下载地址：", fileUrl);
            //文件保存地址
            fileName = getActivity().getFilesDir() + File.separator + fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
            D.loge("com.veltanex===PDF文件保存路径：", fileName);
            File file = new File(fileName);
            // A file already at the derived path is shown without any network call.
            if (file.exists()) {
                pdfView.fromFile(file).onError(new OnErrorListener() {
                    @Override
                    public void onError(Throwable t) {
                        UiUtils.showCrouton(TonglianWalletCashoutContractPDFActivity.this, "PDF加载失败：" + t.toString());
                    }
                }).load();
            } else {
                // Each view update in this listener is wrapped in runOnUiThread, so the callbacks
                // do not have to arrive on the main thread.
                DownloadUtil.download(fileUrl, UiUtils.getTempFilePath(this), new DownloadListener() {
                    @Override
                    public void onStart() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(true);
                            }
                        });
                    }

                    // Progress values are ignored; the indicator is only switched on in onStart
                    // and off in onFinish or onFail.
                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFinish(String path) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                // Shows the file at the path the downloader reports when it
                                // finishes.
                                pdfView.fromFile(new File(path)).load();
                            }
                        });
                    }

                    @Override
                    public void onFail(String errorInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                UiUtils.showCrouton(TonglianWalletCashoutContractPDFActivity.this, "下载失败，请重试！");
                            }
                        });
                        // This runs on the callback's own thread, outside the posted Runnable.
                        // Removing the file at the derived path means a later visit will not take
                        // the file.exists() branch for it.
                        if (new File(fileName).exists()) {
                            new File(fileName).delete();
                        }
                    }
                });
            }
        }
    }
}
