/*
 * Shows a PDF in a PDFView and picks its source from intent extras. If LOCAL_PATH holds the
 * ASSET_FILE marker, a bundled asset named by ASSET_FILE_PATH is loaded; if LOCAL_PATH is missing
 * or empty, a URL is read from FILEPATH. For a URL, a copy in the app files directory named after
 * the URL's last path segment is shown if it exists; otherwise DownloadUtil fetches the file, and
 * its listener callbacks drive the progress indicator and the final load. fileName is set before
 * the download starts and is read again by onFail.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;

import com.github.barteksc.pdfviewer.PDFView;
import com.github.barteksc.pdfviewer.listener.OnErrorListener;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;


public class PDFDatabaseActivity extends BaseHttpActivity {

    /**
     * Intent extra keys, except ASSET_FILE: that one is a marker value compared against the
     * LOCAL_PATH extra, not a key.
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
        setContentView(R.layout.activity_database);
        String title = getIntent().getStringExtra(TITLE);
        // A missing or empty TITLE extra falls back to a fixed default title.
        setActionBarTitle(TextUtils.isEmpty(title)?"协议明细":getIntent().getStringExtra(TITLE));
        initView();
    }

    private void initView() {
        pdfView = (PDFView) findViewById(R.id.pdfView);


        String pdfFilePath = getIntent().getStringExtra(LOCAL_PATH);
        // A missing LOCAL_PATH becomes an empty fileUrl, so the else branch below reads the
        // FILEPATH URL instead.
        if (TextUtils.isEmpty(pdfFilePath)) {
            fileUrl = "";
        } else {
            fileUrl = pdfFilePath;
        }
        if (!TextUtils.isEmpty(fileUrl)) {
            // Only the ASSET_FILE marker is acted on here; the asset's own name comes from a
            // separate extra.
            if (TextUtils.equals(fileUrl, ASSET_FILE)) {
                pdfView.fromAsset(getIntent().getStringExtra(ASSET_FILE_PATH))
                        .onError( new OnErrorListener() {
                            @Override public void onError(Throwable t) {
                                // Asset load errors appear as a crouton with the throwable's text.
                                UiUtils.showCrouton(PDFDatabaseActivity.this,"PDF下载失败："+ t.toString());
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
            // An existing local copy is shown directly, with no network request.
            if (pdfFile.exists()) {
                pdfView.fromFile(pdfFile)
                        .onError( new OnErrorListener() {
                            @Override public void onError(Throwable t) {
                                UiUtils.showCrouton(PDFDatabaseActivity.this,"PDF加载失败："+ t.toString());
                            }
                        } )
                        .load();
            } else {

                // Otherwise the file is downloaded to the temp path. Progress UI changes and the
                // viewer's load are posted through runOnUiThread.
                DownloadUtil.download(fileUrl, UiUtils.getTempFilePath(PDFDatabaseActivity.this), new DownloadListener() {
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
                                // Loads from the path the downloader reports in onFinish rather
                                // than from fileName.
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
                                UiUtils.showCrouton(PDFDatabaseActivity.this, "下载失败，请重试！");
                            }
                        });
                        // This delete runs on the callback's own thread, not through
                        // runOnUiThread, and removes any file at fileName.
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
