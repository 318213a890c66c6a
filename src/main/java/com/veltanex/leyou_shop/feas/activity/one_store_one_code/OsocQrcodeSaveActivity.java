/*
 * Downloads a QR code image from the URL in the "mQrcode" extra and lets the user show it either
 * plainly or merged onto one of three background skins, then save the shown image to the gallery.
 * The download callback scales the file into bitmap, shows it with padding and copies it to
 * result. The default button restores that plain view. A skin click draws bitmap onto the chosen
 * background through mergeBitmap and stores the output in result. Skin clicks do nothing until the
 * download has filled bitmap, and the save button always writes whatever result currently holds.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Canvas;
import android.os.Bundle;
import android.os.Environment;
import android.view.View;
import android.widget.ImageView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.OsocQrcodeSkinListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.bean.QrcodeSkinBean;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadListener;
import com.veltanex.leyou_shop.feas.network.retrofit.download.DownloadUtil;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.util.DensityUtil;

import java.io.File;
import java.util.ArrayList;
import java.util.List;

public class OsocQrcodeSaveActivity extends BaseHttpActivity {

    private RecyclerView recvSkins;
    private ImageView ivResultPic;
    private String qrcodeUrl;
    /**
     * The downloaded QR code, scaled to 240dp square. It stays null until onFinish runs, and the
     * skin click handler returns early while it is null.
     */
    private Bitmap bitmap;
    /**
     * The image currently on screen and the one the save button writes. It is the plain QR code
     * after the download or a default click, and the merged bitmap after a skin click.
     */
    private Bitmap result;
    private Bitmap bitmapBg;
    private OsocQrcodeSkinListAdapter mAdapter;
    private List<QrcodeSkinBean> listTmp = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_osoc_qrcode_save);
        setActionBarTitle("示例饮品品牌活动码");

        qrcodeUrl = getIntent().getStringExtra("mQrcode");

        ivResultPic = (ImageView) findViewById(R.id.iv_result_pic);
        recvSkins = (RecyclerView) findViewById(R.id.recv_skins);
        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(getActivity());
        linearLayoutManager.setOrientation(LinearLayoutManager.HORIZONTAL);
        recvSkins.setLayoutManager(linearLayoutManager);

        // The three skins start unchosen, and list position 0, 1 or 2 decides which raw background
        // the click handler decodes.
        listTmp.add(new QrcodeSkinBean(R.raw.qrcode_bg_1, false));
        listTmp.add(new QrcodeSkinBean(R.raw.qrcode_bg_2, false));
        listTmp.add(new QrcodeSkinBean(R.raw.qrcode_bg_3, false));
        mAdapter = new OsocQrcodeSkinListAdapter(R.layout.items_skin_list_layout, listTmp);
        recvSkins.setAdapter(mAdapter);

        // Each callback posts its UI work through runOnUiThread, so the spinner, the image view
        // and the crouton are touched on the main thread.
        DownloadUtil.download(qrcodeUrl, UiUtils.getTempFilePath(getActivity()), new DownloadListener() {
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
            public void onFinish(String path) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressShown(false);
                        // The decoded file is scaled to 240dp on each side with filtering, and the
                        // 100px padding frames the plain code inside the image view.
                        bitmap = Bitmap.createScaledBitmap(BitmapFactory.decodeFile(path), DensityUtil.dp2px(240), DensityUtil.dp2px(240), true);
                        ivResultPic.setPadding(100, 100, 100, 100);
                        ivResultPic.setImageBitmap(bitmap);
                        result = bitmap;
                    }
                });
            }

            @Override
            public void onFail(String errorInfo) {
                getActivity().runOnUiThread(new Runnable() {
                    @Override
                    public void run() {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), "网络异常，请重新打开页面");
                    }
                });
            }
        });


        // Default mode highlights its own button, clears every skin's chosen flag, and puts the
        // padded plain QR code back into both the view and result.
        findViewById(R.id.tv_def).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                findViewById(R.id.tv_def).setBackgroundResource(R.drawable.bg_skin_chosen);
                for (int i = 0; i < listTmp.size(); i++) {
                    listTmp.get(i).isChosen = false;
                }
                mAdapter.replaceData(listTmp);
                ivResultPic.setPadding(100, 100, 100, 100);
                ivResultPic.setImageBitmap(bitmap);
                result = bitmap;
            }
        });

        mAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                if (bitmap == null) {
                    return;
                }
                findViewById(R.id.tv_def).setBackgroundResource(R.drawable.bg_skin_def1);
                // The padding is removed here because the background image frames the code.
                ivResultPic.setPadding(0, 0, 0, 0);
                // Exactly one skin, the one at the clicked position, ends up marked as chosen.
                for (int i = 0; i < listTmp.size(); i++) {
                    if (i == position) {
                        listTmp.get(i).isChosen = true;
                    } else {
                        listTmp.get(i).isChosen = false;
                    }
                }
                mAdapter.replaceData(listTmp);

                if (position == 0) {
                    bitmapBg = BitmapFactory.decodeResource(getResources(), R.raw.qrcode_bg_1, null);
                    int bgW = bitmapBg.getWidth();
                    int bgH = bitmapBg.getHeight();
                    int fbW = bitmap.getWidth();
                    int fbH = bitmap.getHeight();
                    // The code is centred horizontally and vertically centred on a point 40% down
                    // the background. For example, with a 1000x1500 background and a 600x600 code,
                    // left = 500 - 300 = 200 and top = (int)(600.0 - 300) = 300.
                    result = mergeBitmap(bitmapBg, bitmap, bgW / 2 - fbW / 2, (int) (bgH * 0.80 / 2 - fbH / 2));
                } else if (position == 1) {
                    bitmapBg = BitmapFactory.decodeResource(getResources(), R.raw.qrcode_bg_2, null);
                    int bgW = bitmapBg.getWidth();
                    int bgH = bitmapBg.getHeight();
                    int fbW = bitmap.getWidth();
                    int fbH = bitmap.getHeight();
                    // The centre point here is 46.5% down. For a 1500-high background and a
                    // 600-high code, top = (int)(697.5 - 300) = 397, with the fraction dropped by
                    // the cast.
                    result = mergeBitmap(bitmapBg, bitmap, bgW / 2 - fbW / 2, (int) (bgH * 0.93 / 2 - fbH / 2));
                } else {
                    bitmapBg = BitmapFactory.decodeResource(getResources(), R.raw.qrcode_bg_3, null);
                    int bgW = bitmapBg.getWidth();
                    int bgH = bitmapBg.getHeight();
                    int fbW = bitmap.getWidth();
                    int fbH = bitmap.getHeight();
                    // Any position other than 0 or 1 falls through to the third background and
                    // uses the same 46.5% offset as position 1.
                    result = mergeBitmap(bitmapBg, bitmap, bgW / 2 - fbW / 2, (int) (bgH * 0.93 / 2 - fbH / 2));
                }
                ivResultPic.setImageBitmap(result);
            }
        });

        findViewById(R.id.tv_save_to_gallery).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The file name is the app name followed by the current millisecond time and
                // ".png", so two saves never share a name unless they happen in the same
                // millisecond.
                ImageUtil.saveImageToGallery(getActivity(), result, getString(R.string.app_name) + System.currentTimeMillis() + ".png");
                UiUtils.showCrouton(getActivity(), Environment.getExternalStorageDirectory().getAbsolutePath() + File.separator);
            }
        });
    }

    /**
     * 功能：图片合成
     * 原理：将ｂｍｐ2绘制到ｂｍｐ1上面
     *
     * @param bmp1 底图
     * @param bmp2 水印图
     * @param left 左上角像素点x坐标
     * @param top  左上角像素点y坐标
     * @return 合成后的图片，任一输入为空时返回null
     */
    private Bitmap mergeBitmap(Bitmap bmp1, Bitmap bmp2, int left, int top) {
        if (bmp1 == null || bmp2 == null) {
            return null;
        }
        // The output always takes the base image's size, so any part of the overlay placed past
        // its edges is clipped by the canvas.
        Bitmap map = Bitmap.createBitmap(bmp1.getWidth(), bmp1.getHeight(), Bitmap.Config.ARGB_8888);
        Canvas canvas = new Canvas(map);
        canvas.drawBitmap(bmp1, 0, 0, null);
        canvas.save();
        canvas.drawBitmap(bmp2, left, top, null);
        canvas.restore();
        return map;
    }
}
