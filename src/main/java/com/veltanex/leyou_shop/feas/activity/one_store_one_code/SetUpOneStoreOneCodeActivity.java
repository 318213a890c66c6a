/*
 * Drives the screen that activates a store's one-store-one-code QR code. It loads the store's
 * details, then offers two photo grids, one for posters and one for QR code stands, filled by
 * camera captures. On submit, every captured file is uploaded one at a time, posters first,
 * through a callback chain that shares the pos index. The returned URLs are then sent with the
 * entry's serviceKey. Success opens the PDF screen and failure opens the result screen, and an
 * EventBus string event can close this screen at any point.
 */
package com.veltanex.leyou_shop.feas.activity.one_store_one_code;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.GridView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.OneStoreOneCodeSetUpPagePicsGvAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.MyStoreQrcodeRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreInfoRespEntity;
import com.veltanex.leyou_shop.feas.network.response.StoreInfoSubmitRespEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.LookBigPicturePop;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.yrd.TaskPicEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

/**
 * 一店一码-激活二维码按钮
 */
public class SetUpOneStoreOneCodeActivity extends BaseHttpActivity implements View.OnClickListener {

    /**
     * String event that other screens post on EventBus to close this activity; onEvent compares
     * incoming strings against it.
     */
    public static final String FINISH_TAG = "SetUpOneStoreOneCodeActivity_FINISH_TAG";
    private TextView tvStoreName;
    private TextView tvStoreAddr;
    private TextView tvStoreContact;
    private GridView gvHaibao;
    private GridView gvQrcodeStand;
    /**
     * Poster grid items: two empty PicBean placeholders added by initAdapter, with captured photos
     * inserted before the last one, so a size of 2 means no photo was taken.
     */
    private List<PicBean> hbList = new ArrayList<>();
    private List<PicBean> qrCodeList = new ArrayList<>();
    private OneStoreOneCodeSetUpPagePicsGvAdapter<PicBean> hbAdapter;
    private OneStoreOneCodeSetUpPagePicsGvAdapter<PicBean> qrCodeAdapter;
    /**
     * Records which grid started the camera (TAG_HAIBAO or TAG_QRCODE), so getWhichPic knows which
     * list gets the returned photo.
     */
    private int picSelectTag;
    private static final int TAG_HAIBAO = 0x1001;
    private static final int TAG_QRCODE = 0x1002;
    /**
     * Temp file the camera writes to; set just before launching the camera and read back in
     * onActivityResult.
     */
    private String cameraPhtotPath;
    private LookBigPicturePop popWindow;
    /**
     * Entry passed in the "entity" extra; its serviceKey is sent on submit and it is forwarded to
     * whichever screen opens next.
     */
    private MyStoreQrcodeRespEntity.DataBean.QrCodeListBean mEntity;
    /**
     * PDF URL from the store info response, forwarded to the PDF or result screen after
     * submission.
     */
    private String pdfUrl;

    @Override
    protected void onCreate(Bundle icicle) {
        super.onCreate(icicle);
        setContentView(R.layout.activity_set_up_one_store_one_code);
        setActionBarTitle("激活\"一店一码\"");
        // Registration here is paired with unregister in onDestroy.
        EventBus.getDefault().register(this);

        tvStoreName = (TextView) findViewById(R.id.tv_store_name);
        tvStoreAddr = (TextView) findViewById(R.id.tv_store_addr);
        tvStoreContact = (TextView) findViewById(R.id.tv_store_contact);
        gvHaibao = (GridView) findViewById(R.id.gv_haibao);
        gvQrcodeStand = (GridView) findViewById(R.id.gv_qrcode_stand);
        findViewById(R.id.tv_sub).setOnClickListener(this);
        // Must be present: requestSubmitPics reads mEntity.serviceKey without a null check.
        mEntity = (MyStoreQrcodeRespEntity.DataBean.QrCodeListBean) getIntent().getSerializableExtra("entity");
        requestInitailData();
    }

    /**
     * EventBus接收事件
     */
    @Subscribe
    public void onEvent(String s) {
        // Any other posted string is ignored.
        if (TextUtils.equals(s, FINISH_TAG)) {
            finish();
        }
    }

    @Override
    public void onBackPressed() {
        // super.onBackPressed is not called, so back leaves the screen only through the dialog's
        // left callback; the right callback does nothing and keeps the user here.
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "温馨提示", "还差一步就要激活成功，确定放弃吗？", "再想想", "确定", new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void leftClickListener() {
                finish();
            }

            @Override
            public void rightClickListener() {

            }
        });
    }

    /**
     * Loads store name, address, contact, PDF URL and the two example images; the grids are built
     * only after this call answers, whichever way it ends.
     */
    private void requestInitailData() {
        setProgressShown(true);
        HashMap<String, String> params = new HashMap<>();
        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetStoreInfo.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<StoreInfoRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(StoreInfoRespEntity respEntity) {
                // A null data block is routed through the failure path, so progress is hidden and
                // the grids still get built.
                if (respEntity.data == null) {
                    onApiOrHttpFailure("后台数据异常 稍后重试");
                    return;
                }
                setProgressShown(false);
                tvStoreName.setText("店铺名：" + (TextUtils.isEmpty(respEntity.data.customerName) ? "" : respEntity.data.customerName));
                tvStoreAddr.setText("店铺地址：" + (TextUtils.isEmpty(respEntity.data.adress) ? "" : respEntity.data.adress));
                tvStoreContact.setText("联系人：" + (TextUtils.isEmpty(respEntity.data.name) ? "" : respEntity.data.name));
                pdfUrl = respEntity.data.pdf;
                initAdapter(respEntity.data.billImageEg, respEntity.data.serviceImageEg);
            }

            @Override
            public void onApiOrHttpFailure(String errorDes) {
                UiUtils.showCrouton(getActivity(), errorDes);
                setProgressShown(false);
                // Empty example-image strings let the grids appear even when store info could not
                // be loaded.
                initAdapter("", "");
            }

        });

    }

    /**
     * Must run only once per screen: each call appends two more placeholders to each list.
     */
    private void initAdapter(String billImageEg, String serviceImageEg) {
        hbList.add(new PicBean());
        hbList.add(new PicBean());
        qrCodeList.add(new PicBean());
        qrCodeList.add(new PicBean());

        // The third argument is the example image URL from the store info response, or "" after a
        // failure.
        hbAdapter = new OneStoreOneCodeSetUpPagePicsGvAdapter<PicBean>(this, hbList, billImageEg);

        OneStoreOneCodeSetUpPagePicsGvAdapter.ItemClickListener hbClickListener = new OneStoreOneCodeSetUpPagePicsGvAdapter.ItemClickListener() {

            @Override
            public void takePic(int position) {
                picSelectTag = TAG_HAIBAO;
                startCam();
            }

            @Override
            public void delPhoto(int position) {
                // Removes by adapter position, so the shifted items are re-rendered by the
                // following notify.
                hbList.remove(position);
                hbAdapter.notifyDataSetChanged();
            }

            @Override
            public void lookBig(String netUrl) {
                TaskPicEntity picEntity = new TaskPicEntity();
                picEntity.netUrl = netUrl;
                // popWindow is shared by both grids; each tap builds a new popup, and its click
                // handler dismisses the one currently held in the field.
                popWindow = new LookBigPicturePop(mContext, picEntity, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                // Shown at offset 0,0 over fr_container with no gravity, so the preview covers the
                // container from its top-left corner.
                popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }

        };
        hbAdapter.setItemClickListener(hbClickListener);
        gvHaibao.setAdapter(hbAdapter);

        qrCodeAdapter = new OneStoreOneCodeSetUpPagePicsGvAdapter<PicBean>(this, qrCodeList, serviceImageEg);

        OneStoreOneCodeSetUpPagePicsGvAdapter.ItemClickListener qrCodeClickListener = new OneStoreOneCodeSetUpPagePicsGvAdapter.ItemClickListener() {

            @Override
            public void takePic(int position) {
                picSelectTag = TAG_QRCODE;
                startCam();
            }

            @Override
            public void delPhoto(int position) {
                qrCodeList.remove(position);
                qrCodeAdapter.notifyDataSetChanged();
            }

            @Override
            public void lookBig(String netUrl) {
                TaskPicEntity picEntity = new TaskPicEntity();
                picEntity.netUrl = netUrl;
                popWindow = new LookBigPicturePop(mContext, picEntity, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }

        };
        qrCodeAdapter.setItemClickListener(qrCodeClickListener);
        gvQrcodeStand.setAdapter(qrCodeAdapter);
    }

    /**
     * Opens the camera only when BizUtil.jugdeNewUserRegistStep returns "2" or "-1"; any other
     * value shows the plat_tip dialog instead.
     */
    private void startCam() {
        if (TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) || TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                // Runtime permission applies from Android M onward; if CAMERA is not yet granted,
                // this call only asks for it and returns without opening the camera.
                if ((ContextCompat.checkSelfPermission(getActivity(),
                        Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED)) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.CAMERA},
                            100);
                } else {
                    cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                    // Request code 1 here matches case 1 in onActivityResult.
                    UiUtils.startCamera(getActivity(), 1, cameraPhtotPath);
                }
            } else {
                cameraPhtotPath = UiUtils.getTempCamPath(getActivity());
                UiUtils.startCamera(getActivity(), 1, cameraPhtotPath);
            }
        } else {
            UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * 上传交易图片url数组
     */
    private List<PicUploadBean> hbResultList = new ArrayList<>();
    /**
     * 上传服务图片url数组
     */
    private List<PicUploadBean> qrResultList = new ArrayList<>();

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.tv_sub) {
            // Fast check: size 2 means only the two placeholders remain, so no poster was
            // captured.
            if (hbList.size() == 2) {
                UiUtils.showCrouton(getActivity(), "请拍摄至少一张海报");
                return;
            }
            if (qrCodeList.size() == 2) {
                UiUtils.showCrouton(getActivity(), "请拍摄至少一张二维码牌");
                return;
            }

            //重新提交时从头上传
            hbResultList.clear();
            qrResultList.clear();
            pos = 0;

            for (int i = 0; i < hbList.size(); i++) {
                // Placeholders have a null file and are skipped, so only real captures are
                // uploaded.
                if (hbList.get(i).file != null) {
                    hbResultList.add(new PicUploadBean(hbList.get(i).file, null));
                }
            }

            for (int i = 0; i < qrCodeList.size(); i++) {
                if (qrCodeList.get(i).file != null) {
                    qrResultList.add(new PicUploadBean(qrCodeList.get(i).file, null));
                }
            }
            // Second check covers lists that grew past 2 but still hold no file.
            if (hbResultList.isEmpty()) {
                UiUtils.showCrouton(getActivity(), "请拍摄至少一张海报");
                return;
            }
            if (qrResultList.isEmpty()) {
                UiUtils.showCrouton(getActivity(), "请拍摄至少一张二维码牌");
                return;
            }
            // Starts the chain with the first poster; requestPicUpload then moves through the rest
            // and the QR files by itself.
            requestPicUpload("HB", hbResultList.get(pos).file);
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed capture leaves the lists unchanged.
        if (resultCode != RESULT_OK)
            return;

        switch (requestCode) {
            case 1://拍照
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    // After reading the photo, the temp camera file is deleted; the compressed
                    // copy saved by getWhichPic is what gets uploaded.
                    getWhichPic(UiUtils.getBitmapFromCamer(cameraPhtotPath), 60);
                    //删除
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
                break;
            default:
                break;
        }

    }

    /**
     * Compresses the captured bitmap and saves it as a jpg at the given quality (60 from
     * onActivityResult), then inserts it into the grid chosen by picSelectTag.
     */
    private void getWhichPic(final Bitmap bitmap, int quality) {

        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
            return;
        }

        // 先压缩
        Bitmap compressImage = UiUtils.compressImage(bitmap);

        // The timestamp in the name keeps each saved capture in its own file.
        File saveBitmap = UiUtils.saveMyBitmap("oneStoreOneCodeSetup" + System.currentTimeMillis(), ".jpg", compressImage, quality, getActivity());

        if (saveBitmap == null) {
            return;
        }

        saveBitmap.getPath();

        switch (picSelectTag) {
            case TAG_HAIBAO:
                // Photos go in before the trailing placeholder, and the leading placeholder stays
                // at index 0. Trace: [e0,e1] -> [e0,A,e1] -> ... -> [e0,A,B,C,D,e1] at size 6.
                // From then on the last slot is replaced, first e1 by E, then E by each later
                // capture, so at most five photos are held.
                if (hbList.size() < 6) {
                    // The PicBean keeps the original bitmap, while the file points to the
                    // compressed copy.
                    hbList.add(hbList.size() - 1, new PicBean(bitmap, saveBitmap));//只能添加5张位置按顺序
                    Log.i("tbtbtb", "add");
                } else {
                    hbList.set(hbList.size() - 1, new PicBean(bitmap, saveBitmap));
                    Log.i("tbtbtb", "set");
                }
                hbAdapter.notifyDataSetChanged();
                break;

            case TAG_QRCODE:
                // Same insert-then-replace rule as the poster grid, capped at six entries.
                if (qrCodeList.size() < 6) {
                    qrCodeList.add(qrCodeList.size() - 1, new PicBean(bitmap, saveBitmap));
                } else {
                    qrCodeList.set(qrCodeList.size() - 1, new PicBean(bitmap, saveBitmap));
                }
                qrCodeAdapter.notifyDataSetChanged();
                break;
        }

        D.loge("com.veltanex", "保存照片路径===>" + saveBitmap.getAbsolutePath());

    }

    /**
     * Index into hbResultList or qrResultList for the file being uploaded; shared by the whole
     * upload chain and reset between the two lists.
     */
    private int pos = 0;//图片位置

    /**
     * Uploads one file as multipart. On success it stores the returned fullUrl at pos and either
     * moves to the next file or switches lists, so only one request is in flight at a time.
     */
    private void requestPicUpload(final String type, File file) {
        setProgressShown(true);
        Call call;

        Map<String, RequestBody> params = new HashMap<>();
        //用MediaType.parse一个图片类型
        RequestBody body = RequestBody.create(MediaType.parse("image/jpg"), file);
        //用RequestBody包裹进params.put("file\"; filename=\"pp.png\" ",headerRequestBody)
        params.put("file\"; filename=\"" + file.getName(), body);
        call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params);

        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {

            @Override
            public void onApiSuccess(UploadEntity entity) {
                setProgressShown(false);
                if (TextUtils.equals(type, "HB")) {
                    hbResultList.get(pos).netUrl = entity.data.fullUrl;//保存网络图片路径
                    // The last poster is done, so the chain resets pos and starts on the QR list,
                    // which onClick has already checked is not empty.
                    if (pos == hbResultList.size() - 1) {//全部上传完成
                        pos = 0;
                        requestPicUpload("QR", qrResultList.get(pos).file);
                    } else {
                        ++pos;
                        requestPicUpload("HB", hbResultList.get(pos).file);
                    }
                } else {
                    qrResultList.get(pos).netUrl = entity.data.fullUrl;//保存网络图片路径
                    if (pos == qrResultList.size() - 1) {//全部上传完成
                        // Joins URLs in list order with commas and no trailing separator, e.g. u1
                        // and u2 give "u1,u2".
                        StringBuilder hbPicSB = new StringBuilder();
                        for (int i = 0; i < hbResultList.size(); i++) {
                            if (!(hbPicSB.length() == 0)) {
                                //已有数据
                                hbPicSB.append(",");
                            }
                            hbPicSB.append(hbResultList.get(i).netUrl);
                        }
                        StringBuilder qrPicSB = new StringBuilder();
                        for (int i = 0; i < qrResultList.size(); i++) {
                            if (!(qrPicSB.length() == 0)) {
                                //已有数据
                                qrPicSB.append(",");
                            }
                            qrPicSB.append(qrResultList.get(i).netUrl);
                        }
                        requestSubmitPics(hbPicSB.toString(), qrPicSB.toString());
                    } else {
                        ++pos;
                        requestPicUpload("QR", qrResultList.get(pos).file);
                    }
                }

            }

            @Override
            public void onApiOrHttpFailure(String error) {
                // The chain stops here; pos and the partial netUrls stay as they are until the
                // next submit clears them.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + error);
            }

        });
    }

    /**
     * Sends the joined poster and QR URL strings with the entry's serviceKey. Either outcome opens
     * another screen and finishes this one.
     */
    private void requestSubmitPics(String hbPicSB, String qrPicSB) {
        setProgressShown(true);
        Call call;

        Map<String, String> params = new HashMap<>();
        params.put("billImages", hbPicSB);
        params.put("serviceImages", qrPicSB);
        params.put("serviceKey", mEntity.serviceKey);
        call = RetrfitUtil.getRetrfitInstance(this).create(API.ApiStoreInfoSubmit.class).getCall(params);
        call.enqueue(new MyRetrfitCallback<StoreInfoSubmitRespEntity>(this) {

            @Override
            public void onApiSuccess(StoreInfoSubmitRespEntity entity) {
                setProgressShown(false);
                // Tells the store code screen, by EventBus string, to reload its list.
                EventBus.getDefault().post("MyStoreCodeActivity_REFRESH");//刷新
                //跳转PDF页面
                Intent intent = new Intent(getActivity(), OneStoreOneCodePDFActivity.class);
                intent.putExtra("pdfUrl", pdfUrl);
                intent.putExtra("entity", mEntity);
                startActivity(intent);

                finish();
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), SetUpResultActivity.class);
                intent.putExtra("SetUpResultActivity_STATUS_KEY", "SetUpResultActivity_STATUS_FAIL");
                intent.putExtra("SetUpResultActivity_FAIL_REASON_KEY", error);

                // These three extras are copied from this activity's own launch intent, not built
                // here.
                intent.putExtra("hbUrls", getIntent().getStringExtra("hbUrls"));
                intent.putExtra("qrUrls", getIntent().getStringExtra("qrUrls"));
                intent.putExtra("qrcode", getIntent().getStringExtra("qrcode"));
                intent.putExtra("entity", mEntity);
                intent.putExtra("pdfUrl", pdfUrl);
                startActivity(intent);
                finish();
                // The error message is shown on mContext after finish has been called.
                UiUtils.showCrouton(mContext, error);
            }

        });
    }

    /**
     * One grid cell: the no-arg constructor makes a placeholder with null bitmap and file, while
     * captures carry both.
     */
    public class PicBean {
        public Bitmap bm;
        public File file;

        public PicBean() {
        }

        public PicBean(Bitmap bm, File file) {
            this.bm = bm;
            this.file = file;
        }
    }

    /**
     * Pairs an upload file with the URL the server returns for it; netUrl stays null until that
     * file's upload succeeds.
     */
    public class PicUploadBean {
        public File file;
        public String netUrl;

        public PicUploadBean(File file, String netUrl) {
            this.file = file;
            this.netUrl = netUrl;
        }
    }

}
