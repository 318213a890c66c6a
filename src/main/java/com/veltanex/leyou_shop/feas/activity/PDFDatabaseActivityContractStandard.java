/*
 * Shows a contract PDF in a PDFView, with a bottom button that closes the screen. The source comes
 * from intent extras: a bundled asset when LOCAL_PATH equals the ASSET_FILE marker, otherwise a
 * URL from FILEPATH when LOCAL_PATH is missing or empty. For a URL, a file in the app files
 * directory named after the last path segment is reused if present; if it is absent, DownloadUtil
 * downloads it, and its callbacks toggle the progress indicator and then load the result. The
 * fileUrl and fileName fields are filled in initView and later read by the download listener.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;


public class PDFDatabaseActivityContractStandard extends BaseHttpActivity {

    /**
     * Extra keys read from the launching intent; ASSET_FILE is instead a marker value that
     * LOCAL_PATH may hold.
     */
    public static final String TITLE="PDFDatabaseActivityTitle";
    public static final String ASSET_FILE="asset_file";
    public static final String LOCAL_PATH="pdf_filepath";
    public static final String ASSET_FILE_PATH="asset_file_path";
    public static final String FILEPATH="filepath";

    private PDFView pdfView;

    private String fileUrl;
    private String fileName;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_database_contract_standard);
        String title = getIntent().getStringExtra(TITLE);
        // If the TITLE extra is null or empty, a fixed default title is used.
        setActionBarTitle(TextUtils.isEmpty(title)?"协议明细":getIntent().getStringExtra(TITLE));
        initView();
    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);
        // The tv_finish view just closes the activity; no result is returned.
        findViewById(R.id.tv_finish).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });

        String pdfFilePath = getIntent().getStringExtra(LOCAL_PATH);
        // A missing LOCAL_PATH is stored as an empty fileUrl, which routes control to the FILEPATH
        // download branch.
        if (TextUtils.isEmpty(pdfFilePath)) {
            fileUrl = "";
        } else {
            fileUrl = pdfFilePath;
        }
        if (!TextUtils.isEmpty(fileUrl)) {
            // Only the exact ASSET_FILE marker triggers the asset load; ASSET_FILE_PATH then
            // supplies the asset name.
            if (TextUtils.equals(fileUrl, ASSET_FILE)) {
                pdfView.fromAsset(getIntent().getStringExtra(ASSET_FILE_PATH))
                        .onError( new OnErrorListener() {
                            @Override public void onError(Throwable t) {
                                // A failed asset load is reported in a crouton containing the
                                // throwable's text.
                                UiUtils.showCrouton(PDFDatabaseActivityContractStandard.this,"PDF下载失败："+ t.toString());
                            }
                        } )
                        .load();
                return;
            }

        } else {
            fileUrl = getIntent().getStringExtra(FILEPATH);
            D.loge("com.example===PDF下载地址：",fileUrl);
            fileName = String.valueOf(getActivity().getFilesDir()) + File.separator + fileUrl.substring(fileUrl.lastIndexOf("/") + 1, fileUrl.length());
            D.loge("com.example===PDF文件保存路径：",fileName);
            File pdfFile = new File(fileName);
            // When that file already exists it is loaded straight away and nothing is downloaded.
            if (pdfFile.exists()) {
                pdfView.fromFile(pdfFile)
                        .onError( new OnErrorListener() {
                            @Override public void onError(Throwable t) {
                                UiUtils.showCrouton(PDFDatabaseActivityContractStandard.this,"PDF加载失败："+ t.toString());
                            }
                        } )
                        .load();
            } else {

                // The download goes to the temp path. Progress changes and the viewer's load are
                // posted to the main thread with runOnUiThread.
                DownloadUtil.download(fileUrl, UiUtils.getTempFilePath(PDFDatabaseActivityContractStandard.this), new DownloadListener() {
                    @Override
                    public void onStart() {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(true);
                            }
                        });
                    }

                    @Override
                    public void onFinish(final String pathStr) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                // The viewer opens the path passed to onFinish, which is not
                                // necessarily fileName.
                                pdfView.fromFile(new File(pathStr)).load();
                            }
                        });
                    }

                    @Override
                    public void onProgress(int progress) {

                    }

                    @Override
                    public void onFail(final String errorInfo) {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                setProgressShown(false);
                                UiUtils.showCrouton(PDFDatabaseActivityContractStandard.this, "下载失败，请重试！");
                            }
                        });
                        // Unlike the UI steps above, this runs directly on the listener's thread,
                        // deleting any file at fileName.
                        File file = new File(fileName);
                        if (file.exists()) {
                            new File(fileName).delete();
                        }
                    }
                });
            }
        }
    }
}
