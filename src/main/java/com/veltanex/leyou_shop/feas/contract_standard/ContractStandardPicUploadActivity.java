/*
 * Lets the user take a photo for each required contract picture and draw a signature, uploads each
 * image to get a URL, and then submits all URLs with the item results for the contract. The pics,
 * items and signUrl values come from the launching Intent unless saved state already holds them;
 * the lists travel through the state Bundle as JSON strings. Tapping a row's upload icon sets mTag
 * to "LIST" and records listPos, while a returned signature sets mTag to "SIGN". requestNetwork
 * then uses mTag to decide where the returned URL goes. A successful submit posts two EventBus
 * strings, opens a PDF screen with the path the server returns, and closes this screen.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.chad.library.adapter.base.BaseViewHolder;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.PDFDatabaseActivityContractStandard;
import com.veltanex.leyou_shop.feas.activity.mycontract.QmActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardDetailRespEntity;
import com.veltanex.leyou_shop.feas.network.response.ContractStandardEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.tools.PicUtils;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;

import icepick.Icepick;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import top.zibin.luban.CompressionPredicate;
import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 标准合同-上传图片
 *
 */
public class ContractStandardPicUploadActivity extends BaseHttpFragmentActivity implements View.OnClickListener {
    /**
     * These are Intent extra keys. CONTRACT_ID is read only at submit time as logId; the other
     * three seed the lists and the signature in onCreate when saved state supplies none.
     */
    public static final String CONTRACT_ID = "ContractStandardPicUploadActivity_CONTRACT_ID";
    public static final String ITEMS = "ContractStandardPicUploadActivity_ITEMS";
    public static final String PICS = "ContractStandardPicUploadActivity_PICS";
    public static final String SIGN_PIC = "ContractStandardPicUploadActivity_SIGN_PIC";

    private RecyclerView recvPicsErea;
    private TextView tvSignAction;
    private ImageView ivSignResult;
    private TextView tvBack;
    private TextView tvSubmit;
    private PicsUploadListAdapter adapter;

    private String yyzzUrl;
    private String idPersonUrl;
    private String idGuohuiUrl;
    private String mentouUrl;
    /**
     * Holds the uploaded signature URL, or the one passed in through SIGN_PIC. It is
     * package-private so the Icepick class can save and restore it, and it is sent as personSign
     * on submit.
     */
    String signUrl;

    /**
     * picsJson and itemsJson are JSON snapshots of the two lists. saveDataToJson builds them and
     * restoreDataFromJson parses them, because only these strings, not the lists, go into the
     * saved state.
     */
    String picsJson;
    List<ContractStandardDetailRespEntity.DataBean.PicsBean> pics;
    String itemsJson;
    List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean> items;

    /**
     * This is the signature image file last returned by QmActivity, saved as a Serializable.
     */
    File qmFile;
    /**
     * This is the path the camera writes the photo to. It must survive recreation, because
     * onActivityResult reads it to compress the shot after the camera returns.
     */
    String filePath;
    /**
     * listPos and mTag record which row and which target the next upload result belongs to. "LIST"
     * writes into pics.get(listPos) and "SIGN" writes into signUrl.
     */
    int listPos;
    String mTag;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_contract_standard_pic_upload);
        // Restoring must happen before restoreDataFromJson, which reads the picsJson and itemsJson
        // just put back. On a first launch both are null, so the lists come from the Intent.
        Icepick.restoreInstanceState(this, savedInstanceState);

        setActionBarTitle("上传资料");

        restoreDataFromJson();
        // The Intent fallback runs only when nothing was restored, so a recreated screen keeps the
        // upload paths the user already set instead of the original extras.
        if (pics == null) {
            pics = (List<ContractStandardDetailRespEntity.DataBean.PicsBean>) getIntent().getSerializableExtra(PICS);
        }
        if (items == null) {
            items = (List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean>) getIntent().getSerializableExtra(ITEMS);
        }
        if (TextUtils.isEmpty(signUrl)) {
            signUrl = getIntent().getStringExtra(SIGN_PIC);
        }

        recvPicsErea = (RecyclerView) findViewById(R.id.recv_pics_need_upload);
        tvSignAction = (TextView) findViewById(R.id.tv_sign_action);
        ivSignResult = (ImageView) findViewById(R.id.iv_sign_result);
        tvBack = (TextView) findViewById(R.id.tv_back);
        tvSubmit = (TextView) findViewById(R.id.tv_submit);


        // The adapter binds the same pics list this activity edits, so writing uploadPath on an
        // entry appears after notifyDataSetChanged.
        adapter = new PicsUploadListAdapter(R.layout.item_pics_upload_list, pics);
        recvPicsErea.setAdapter(adapter);
        recvPicsErea.setLayoutManager(new LinearLayoutManager(mContext, LinearLayoutManager.VERTICAL, false) {
            @Override
            public boolean canScrollVertically() {
                //禁止RecyclerView滚动
                return false;
            }
        });

        if (!TextUtils.isEmpty(signUrl)) {
            PicassoUtils.loadImg(signUrl, ivSignResult);
        }

        // The row index and the "LIST" tag are stored before the camera choice is shown, so the
        // later upload callback knows which pics entry to fill.
        adapter.setOnPicListener(new CallBack() {
            @Override
            public void onPic(int position) {
                mTag = "LIST";
                listPos = position;
                showPicPop();
            }
        });
        tvSignAction.setOnClickListener(this);
        tvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Only the right button ("确认") finishes the screen; the left button just closes
                // the dialog.
                UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "本页上传的图片不会保留，确认返回吗？", "确认", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void rightClickListener() {
                        finish();
                    }

                    @Override
                    public void leftClickListener() {

                    }
                });
            }
        });
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestSubmit();
            }
        });
    }

    @Override
    public void onSaveInstanceState(Bundle state) {
        // The JSON snapshot is refreshed before Icepick copies picsJson and itemsJson. Otherwise
        // an older snapshot, or null, would be saved.
        saveDataToJson();
        super.onSaveInstanceState(state);
        Icepick.saveInstanceState(this, state);
    }

    /**
     * Serialises each whole list with Gson. A null list leaves its previous JSON string unchanged.
     */
    private void saveDataToJson() {
        try {
            if (pics != null) {
                picsJson = new Gson().toJson(pics);
            }
            if (items != null) {
                itemsJson = new Gson().toJson(items);
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * A parse failure is only printed. The list keeps its prior value, which is null on a fresh
     * create, so onCreate falls back to the Intent extra.
     */
    private void restoreDataFromJson() {
        try {
            if (!TextUtils.isEmpty(picsJson)) {
                pics = new Gson().fromJson(picsJson, new TypeToken<List<ContractStandardDetailRespEntity.DataBean.PicsBean>>() {
                }.getType());
            }
            if (!TextUtils.isEmpty(itemsJson)) {
                items = new Gson().fromJson(itemsJson, new TypeToken<List<ContractStandardDetailRespEntity.DataBean.ItemResultsBean>>() {
                }.getType());
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Sends the contract id, both lists as JSON and the signature URL in one map. Each pics entry
     * carries whatever uploadPath it holds at this moment, and the progress indicator is cleared
     * in both callbacks.
     */
    private void requestSubmit() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("logId", getIntent().getStringExtra(CONTRACT_ID));
        map.put("itemResults", JsonUtil.toJson(items));
        map.put("personSign", signUrl);
        map.put("pics", JsonUtil.toJson(pics));

        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiContractStandardSubmit.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<ContractStandardEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ContractStandardEntity value) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), value.message);
                // These string events go to the default EventBus for any subscriber listening for
                // those values.
                EventBus.getDefault().post("ContractStandardSignActivity_FINISH");
                EventBus.getDefault().post("ContractFragment_REFRESH");

                Intent intent = new Intent(getActivity(), PDFDatabaseActivityContractStandard.class);
                intent.putExtra("PDFDatabaseActivityTitle", "协议详情");
                // The server's data field becomes the file path for the PDF screen. This activity
                // then finishes, so going back does not return to it.
                intent.putExtra("filepath", value.data);
                UiUtils.startActivity(getActivity(), intent);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String apiErrMsg) {
                UiUtils.showCrouton(getActivity(), apiErrMsg);
                setProgressShown(false);
            }
        });
    }

    @Override
    public void onClick(View view) {
        int i = view.getId();
        if (i == R.id.tv_sign_action) {
            // On API 23 and later, when storage write permission is missing, this tap only
            // requests it with code 104 and does not open QmActivity. Otherwise QmActivity starts
            // with code 1001, which onActivityResult matches.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                } else {
                    Intent intent_qm = new Intent(mContext, QmActivity.class);
                    UiUtils.startActivityForResult(getActivity(), intent_qm, 1001);
                }
            } else {
                Intent intent_qm = new Intent(mContext, QmActivity.class);
                UiUtils.startActivityForResult(getActivity(), intent_qm, 1001);
            }
        }
    }

    /**
     * Offers a single "相机" option. Position 0 creates a new photo path in filePath before
     * launching the camera, so the result handled under PicUtils.TAKE_PHOTO can find the file.
     */
    private void showPicPop() {
        List<String> content = new ArrayList<>();
        content.add("相机");
        final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", content, new CommonChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int position) {
                switch (position) {
                    case 0://拍照
                        filePath = PicUtils.takePhotoVideoPath(getActivity(), "take_photo", "jpg");
                        PicUtils.takePhoto(getActivity(), filePath);
                        break;
                }
            }
        });
        // Posting to the root view delays showing the popup until that view's queued work has run,
        // then anchors it at the bottom centre.
        findViewById(R.id.main_container_login).post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }


    private void setImageToUI(LocalMedia media) {
        Log.i("PictureSelector", "压缩:" + media.getCompressPath());
        Log.i("PictureSelector", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
        Log.i("PictureSelector", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
        Log.i("PictureSelector", "是否压缩:" + media.isCompressed());
        // 是否压缩
        File qmFile;
        if (media.isCompressed()) {
            qmFile = new File(media.getCompressPath());
        } else {
            qmFile = new File(media.getRealPath());
        }
        if (media.isCompressed()) {
            Log.i("PictureSelector", "压缩后文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(qmFile.length()));
        }
        requestNetwork(qmFile);
    }

    /**
     * Uploads one image as a multipart part. The map key carries the filename into the part
     * header, so a file named photo.jpg gives a part named "file" with filename "photo.jpg". The
     * content type is image/jpg.
     */
    private void requestNetwork(File qmFile) {
        setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), qmFile);
        params.put("file\"; filename=\"" + qmFile.getName(), requestBody);
        Call call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class).myUpload(params);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity value) {
                setProgressShown(false);
                // An empty URL shows an error and leaves pics, signUrl and the display unchanged.
                if (TextUtils.isEmpty(value.data.fullUrl)) {
                    UiUtils.showCrouton(getActivity(), "图片上传异常");
                    return;
                }
                // "LIST" replaces the uploadPath of the tapped row and redraws the list; "SIGN"
                // stores the signature URL and shows it.
                switch (mTag) {
                    case "LIST":
                        pics.get(listPos).uploadPath = value.data.fullUrl;
                        adapter.notifyDataSetChanged();
                        break;
                    case "SIGN":
                        signUrl = value.data.fullUrl;
                        PicassoUtils.loadImg(value.data.fullUrl, ivSignResult);
                        break;
                }
                // Refreshes the JSON snapshot right away, so a recreation that happens before the
                // next save still keeps the new URL.
                saveDataToJson();
            }

            @Override
            public void onApiOrHttpFailure(String apiErrMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, "error==>" + apiErrMsg);
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled or failed result is ignored for both the signature and the camera paths.
        if (resultCode != RESULT_OK) return;
        switch (requestCode) {
            case 1001:
                if (data != null) {
                    // The signature is uploaded only when the returned path is non-empty and the
                    // file exists. The file is kept in qmFile and tagged "SIGN" first, so the
                    // upload callback routes the URL to signUrl.
                    if (data.hasExtra("signature_path")) {
                        String qmPath = data.getStringExtra("signature_path");
                        if (!TextUtils.isEmpty(qmPath)) { // 签名图片不为空
                            File file = new File(qmPath);
                            if (file.exists()) {
                                qmFile = file;
                                mTag = "SIGN";
                                requestNetwork(qmFile);
                            }
                        }
                    }
                }
                break;
            case PicUtils.TAKE_PHOTO://相机
                // This relies on filePath, which showPicPop set and which is restored if the
                // activity was recreated while the camera was open.
                D.loge("文件路径：" + filePath + "，压缩前文件大小：" + PicUtils.formatSize(new File(filePath).length()));
                Luban.with(getActivity())
                        .load(filePath)
                        .ignoreBy(500)                                  // 大小小于500不压缩
                        .setTargetDir(PicUtils.takePhotoVideoPath())                        // 设置压缩后文件存储位置
                        .filter(new CompressionPredicate() {            //  设置过滤掉图片格式（不需要压缩的图片）
                            @Override
                            public boolean apply(String path) {
                                // An empty path, or one ending in .gif in any case (for example
                                // "A.GIF"), returns false, so that file skips compression.
                                return !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif"));
                            }
                        })
                        .setCompressListener(new OnCompressListener() { //设置回调
                            @Override
                            public void onStart() {
                                setProgressShown(true);
                            }

                            @Override
                            public void onSuccess(int laySer, File file) {
                                setProgressShown(false);
                                D.loge("压缩后文件路径：" + file.getPath() + "，压缩后文件大小：" + PicUtils.formatSize(file.length()));
                                // 删除原文件
                                if (!TextUtils.equals(filePath, file.getPath())) {
                                    PicUtils.deletePath(filePath);
                                }
                                requestNetwork(file);
                            }

                            @Override
                            public void onError(int layId, Throwable e) {
                                setProgressShown(false);
                                // On failure nothing is uploaded and the row keeps its old state;
                                // the user has to take the photo again.
                                Toast.makeText(getActivity(), "压缩失败：" + e.toString() + "，请重新拍照", Toast.LENGTH_LONG).show();
                            }
                        }).launch();    //启动压缩
                break;
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters only when the activity is really finishing, not when it is destroyed for
        // recreation.
        if (isFinishing()) {
            EventBus.getDefault().unregister(this);
        }
    }

    /**
     * Binds each pics row: a sample image from path or a default image, the type label, and an
     * upload icon. The icon shows the uploaded image with a red dot when uploadPath is set, and
     * otherwise an add-photo placeholder.
     */
    private class PicsUploadListAdapter extends BaseQuickAdapter<ContractStandardDetailRespEntity.DataBean.PicsBean, BaseViewHolder> {
        private CallBack callBack;

        public PicsUploadListAdapter(int layoutResId, List<ContractStandardDetailRespEntity.DataBean.PicsBean> datas) {
            super(layoutResId, datas);
        }

        public void setOnPicListener(CallBack callBack) {
            this.callBack = callBack;
        }

        @Override
        protected void convert(BaseViewHolder helper, ContractStandardDetailRespEntity.DataBean.PicsBean item) {
            View itemView = helper.itemView;
            ImageView ivSample = (ImageView) itemView.findViewById(R.id.iv_sample);
            TextView tvType = (TextView) itemView.findViewById(R.id.tv_type);
            ImageView ivUpload = (ImageView) itemView.findViewById(R.id.iv_upload);
            ImageView ivRedDot = (ImageView) itemView.findViewById(R.id.iv_red_dot);

            if (!TextUtils.isEmpty(item.path)) {
                PicassoUtils.loadImg(item.path, ivSample);
            } else {
                ivSample.setImageResource(R.drawable.image_default);
            }
            tvType.setText(item.type);
            ivUpload.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The layout position is read at click time, not bind time, so the index
                    // passed to the activity matches the row's current place in pics.
                    callBack.onPic(helper.getLayoutPosition());
                }
            });

            Log.i("getViewwwwwwww", "uploadPath ==> " + helper.getLayoutPosition() + " | " + item.uploadPath);
            if (!TextUtils.isEmpty(item.uploadPath)) {
                PicassoUtils.loadImg(item.uploadPath, ivUpload);
                ivRedDot.setVisibility(View.VISIBLE);
            } else {
                // The old bitmap is cleared before the placeholder is set because a recycled view
                // may still show another row's uploaded image.
                ivUpload.setImageBitmap(null);
                ivUpload.setImageResource(R.drawable.icon_add_photo_contract);
                ivRedDot.setVisibility(View.INVISIBLE);
            }
            ivRedDot.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Tapping the red dot empties this row's uploadPath and rebinds the list, so
                    // the row returns to the placeholder and submits an empty path.
                    pics.get(helper.getLayoutPosition()).uploadPath = "";
                    replaceData(pics);
                }
            });
        }
    }

    /**
     * Reports a row's upload-icon tap. The position is used directly as an index into pics.
     */
    public interface CallBack {
        void onPic(int position);
    }
}
