/*
 * Lets the user photograph or pick the front and back of an ID card and uploads each image as soon
 * as it is chosen. Each upload reply can fill the name and ID number fields, the card address and
 * that side's stored photo URL. A tap on either image sets mTag first, then flows through
 * showPicPop, the camera or gallery picker, setImageToUI and requestNetwork. Submit checks that
 * the two fields and three server values are all present, then calls requestRealNameRecg, whose
 * success chains into requestCxtSignUrl, which opens the returned URL in a web screen and closes
 * this one.
 */
package com.veltanex.leyou_shop.feas.wallet.upgrade.personal_acc_open;

import android.Manifest;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtSignRespEntity;
import com.veltanex.leyou_shop.feas.network.response.CxtUploadIdRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.picture_selector_lib.ImageFileCompressEngine;
import com.veltanex.leyou_shop.feas.picture_selector_lib.PicassoEngine;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.AppBhUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.config.SelectModeConfig;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.squareup.picasso.Picasso;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

/**
 * 身份证认证
 */
public class UploadLicensePicActivity extends BaseHttpFragmentActivity {

    private ImageView ivIdFront;
    private ImageView ivIdBack;
    private EditText etName;
    private EditText etIdNo;
    /**
     * Holds "ID_FACE" or "ID_BACK". The tap handlers set it before the picker opens, and both
     * setImageToUI and requestNetwork read it. The upload reads it when the request is sent, so
     * the reply fills the side that the photo was picked for.
     */
    private String mTag;                    //要是哪一张图片
    /**
     * Card address from an upload reply; it is overwritten only by a non-empty value, so a later
     * reply without an address keeps the earlier one, and submit refuses to proceed while it is
     * empty.
     */
    private String mAddr;
    /**
     * Server URL of the front photo, set only from a successful upload reply whose type was "1"; a
     * picked image with no successful reply leaves it empty and blocks submit.
     */
    private String positiveAddress;
    /**
     * Server URL of the back photo, set from a successful upload reply whose type was "2".
     */
    private String backAddress;
    /**
     * Last local file chosen for the front side, assigned in setImageToUI alongside the preview.
     */
    private File fileIdFace;
    private File fileIdBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_upload_license_pic);
        setActionBarTitle("上传证件照片");
        // Needs the layout in place, since it looks up the action bar title view to attach its
        // long-press listener.
        batteryWhiteListManage();
        ivIdFront = findViewById(R.id.iv_id_front);
        ivIdBack = findViewById(R.id.iv_id_back);
        etName = findViewById(R.id.et_input_name);
        etIdNo = findViewById(R.id.et_id_no);
        // Checks run in a fixed order: name, ID number, address, front URL, back URL; the first
        // empty one shows its message and stops, so one tap shows at most one message. These
        // checks read the untrimmed text, while requestRealNameRecg sends the trimmed text.
        findViewById(R.id.tv_submit).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (TextUtils.isEmpty(etName.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写或上传身份证图片识别姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写或上传身份证图片识别身份证号");
                    return;
                }
                if (TextUtils.isEmpty(mAddr)) {
                    UiUtils.showCrouton(getActivity(), "身份证地址未识别");
                    return;
                }
                if (TextUtils.isEmpty(positiveAddress)) {
                    UiUtils.showCrouton(getActivity(), "正面照片未识别");
                    return;
                }
                if (TextUtils.isEmpty(backAddress)) {
                    UiUtils.showCrouton(getActivity(), "背面照片未识别");
                    return;
                }
                requestRealNameRecg();
            }

        });
        // mTag must be set before the picker opens, because setImageToUI and requestNetwork use it
        // to decide which side the result belongs to.
        ivIdFront.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTag = "ID_FACE";
                showPicPop();
            }
        });

        ivIdBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mTag = "ID_BACK";
                showPicPop();
            }
        });
    }

    /**
     * Sends the stored user id, the trimmed name and ID number, the address and both photo URLs; a
     * reply code of 0 leads straight into requestCxtSignUrl, any other code shows the server
     * message and the user stays on this screen.
     */
    private void requestRealNameRecg() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));
        map.put("name", etName.getText().toString().trim());
        map.put("idCard", etIdNo.getText().toString().trim());
        map.put("address", mAddr);
        map.put("positiveAddress", positiveAddress);
        map.put("backAddress", backAddress);

        Call<BaseEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtRealAuth.class).getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity entity) {
                // The progress indicator is hidden before chaining; requestCxtSignUrl shows it
                // again for its own call.
                setProgressShown(false);
                if (entity.code == 0) {
                    requestCxtSignUrl();
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Asks the server for a signing page for the same stored user id; the reply's data field is
     * used directly as the page URL.
     */
    private void requestCxtSignUrl() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("cxtUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.CXT_USER_ID, ""));

        Call<CxtSignRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtSignUrl.class).getCall(map);
        call.enqueue(new MyCleanRetrfitCallback<CxtSignRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CxtSignRespEntity entity) {
                // A non-zero code shows the server message and leaves the user here, so submit can
                // be tapped again.
                setProgressShown(false);
                if (entity.code != 0) {
                    UiUtils.showCrouton(getActivity(), entity.message);
                    return;
                }
                String resUrl = entity.data;
                // 跳转
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                // The web screen reads the URL under "webview_url"; a fixed string is also passed
                // under "is_boolean".
                intent.putExtra("webview_url", resUrl);
                intent.putExtra("is_boolean", "xxxxx");
                UiUtils.startActivity(getActivity(), intent);
                // Finishing after the launch means pressing back on the web screen does not return
                // to this upload form.
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    /**
     * Hidden action: a long press on the action bar title offers a battery-optimization exemption,
     * only on Android 6.0 (API 23) or later and only when the app is not yet exempt.
     */
    private void batteryWhiteListManage() {
        findViewById(R.id.action_bar_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View view) {
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    if (!AppBhUtils.isIgnoringBatteryOptimizations(getActivity())) {
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "为了保证图片提交的流程通畅便捷，我们建议您开启此应用的电源管理白名单", "好的", "不用", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                // The right button asks the system for the exemption; the left
                                // button just closes the dialog.
                                AppBhUtils.requestIgnoreBatteryOptimizations(getActivity());
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                    }
                }
                // Returning false leaves the long press unconsumed, so the view's normal
                // long-click handling still runs.
                return false;
            }
        });
    }


    /**
     * Offers two choices: index 0 opens the camera, index 1 opens the gallery; each path ends in
     * setImageToUI with the first item of the result.
     */
    private void showPicPop() {
        final List<String> list = new ArrayList<>();
        list.add("相机");
        list.add("选择相册照片");
        final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", list,
                new CommonChoicePopwindow.PopChoiceClickListener() {


                    @Override
                    public void onItemClick(int index) {
                        switch (index) {
                            case 0:
                                PictureSelector.create((Context) getActivity())
                                        .openCamera(SelectMimeType.ofImage())
                                        .setCompressEngine(new ImageFileCompressEngine())
                                        .setCameraInterceptListener(new OnCameraInterceptListener() {
                                            @Override
                                            public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                                // 录音模式不处理
                                                if (cameraMode != SelectMimeType.ofAudio()) {
                                                    SimpleCameraX camera = SimpleCameraX.of();
                                                    camera.setCameraMode(cameraMode);
                                                    // Captured photos are written under the app's
                                                    // private files directory.
                                                    camera.setOutputPathDir(getActivity().getFilesDir() + "/");
                                                    camera.setImageEngine(new CameraImageEngine() {
                                                        @Override
                                                        public void loadImage(Context context, String url, ImageView imageView) {
                                                            Log.i("SimpleCameraX", "url= " + url);
                                                            String temp = url;
                                                            if (!url.startsWith("file://")) {
                                                                temp = "file://" + url;
                                                            }
                                                            imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                            Picasso.get().load(temp).into(imageView);
                                                        }
                                                    });
                                                    camera.start(getActivity(), fragment, requestCode);
                                                }
                                            }
                                        })
                                        .forResult(new OnResultCallbackListener<LocalMedia>() {
                                            @Override
                                            public void onResult(ArrayList<LocalMedia> result) {
                                                // Only the first item is used, since the picker is
                                                // asked for a single photo.
                                                LocalMedia media = result.get(0);
                                                setImageToUI(media);
                                            }

                                            @Override
                                            public void onCancel() {
                                            }
                                        });
                                break;
                            case 1:
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                                    // On Android 6.0 and later the storage permission is checked
                                    // at run time; if it is missing, a request with code 104 is
                                    // made and the gallery does not open in this call.
                                    int r = ContextCompat.checkSelfPermission(getActivity(), Manifest.permission.WRITE_EXTERNAL_STORAGE);
                                    if (r != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                                    } else {
                                        PictureSelector.create((Context) getActivity())
                                                .openGallery(SelectMimeType.ofImage())
                                                .setSelectionMode(SelectModeConfig.SINGLE)
                                                .setImageEngine(PicassoEngine.createPicassoEngine())
                                                .setCompressEngine(new ImageFileCompressEngine())
                                                .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                    @Override
                                                    public void onResult(ArrayList<LocalMedia> result) {
                                                        LocalMedia media = result.get(0);
                                                        // 上传，显示图片
                                                        setImageToUI(media);
                                                    }

                                                    @Override
                                                    public void onCancel() {
                                                    }
                                                });

                                    }
                                } else {
                                    // Below Android 6.0 the permission is granted at install time,
                                    // so the gallery opens directly.
                                    PictureSelector.create((Context) getActivity())
                                            .openGallery(SelectMimeType.ofImage())
                                            .setSelectionMode(SelectModeConfig.SINGLE)
                                            .setImageEngine(PicassoEngine.createPicassoEngine())
                                            .setCompressEngine(new ImageFileCompressEngine())
                                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                                @Override
                                                public void onResult(ArrayList<LocalMedia> result) {
                                                    LocalMedia media = result.get(0);
                                                    // 上传，显示图片
                                                    setImageToUI(media);
                                                }

                                                @Override
                                                public void onCancel() {
                                                }
                                            });
                                }
                                break;
                        }
                    }
                });
        // Posting defers showing the popup until the current event has finished, and anchors it at
        // the bottom center of the main container.
        findViewById(R.id.main_container_login).post(new Runnable() {
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.main_container_login), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

    }

    /**
     * Uses the compressed file when compression happened, otherwise the original path, then shows
     * it in the image view chosen by mTag and uploads it; an mTag other than the two known values
     * does nothing.
     */
    private void setImageToUI(LocalMedia media) {
        Log.i("PictureSelector", "压缩:" + media.getCompressPath());
        Log.i("PictureSelector", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
        Log.i("PictureSelector", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
        Log.i("PictureSelector", "是否压缩:" + media.isCompressed());
        File f = null;
        if (media.isCompressed()) {
            f = new File(media.getCompressPath());
        } else {
            f = new File(media.getRealPath());
        }
        if (media.isCompressed()) {
            Log.i("PictureSelector", "压缩后文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(f.length()));
        }
        switch (mTag) {
            case "ID_FACE":
                Picasso.get().load(f).into(ivIdFront);
                fileIdFace = f;
                requestNetwork(f);
                break;
            case "ID_BACK":
                Picasso.get().load(f).into(ivIdBack);
                fileIdBack = f;
                requestNetwork(f);
                break;
        }
    }

    private void requestNetwork(File file) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // With a multipart part map, the key is placed inside the part header's name quotes, so
        // for a file a.jpg the header reads name="file"; filename="a.jpg", sending the file name
        // along with the part.
        map.put("file\"; filename=\"" + file.getName(), requestFile);
        Map<String, RequestBody> typeMap = new HashMap<>();
        // Type "1" means front and "2" means any other tag; it is captured as a final local so the
        // reply handler files the URL under the side that was uploaded even if mTag changes before
        // the reply arrives.
        final String sfidNo = TextUtils.equals(mTag, "ID_FACE") ? "1" : "2";
        typeMap.put("type", TaskDetailActivity.convertToRequestBody(sfidNo));
        Call<CxtUploadIdRespEntity> call = RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiCxtUploadId.class).myUpload(map, typeMap);

        call.enqueue(new MyCleanRetrfitCallback<CxtUploadIdRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CxtUploadIdRespEntity entity) {
                setProgressShown(false);
                // Success needs both a reply code of 0 and data.res equal to "1"; a null res
                // counts as failure because TextUtils.equals does not match null to "1".
                if (entity.code == 0) {
                    // 上传成功
                    if (TextUtils.equals("1", entity.data.res)) {
                        UiUtils.showCrouton(getActivity(), "图片上传成功");
                        // 身份证地址
                        if (!TextUtils.isEmpty(entity.data.address)) {
                            mAddr = entity.data.address;
                        }
                        // 照片地址
                        if (!TextUtils.isEmpty(entity.data.url)) {
                            // The URL is stored under the side recorded in sfidNo at send time,
                            // not the current mTag.
                            if (TextUtils.equals(sfidNo, "1")) {
                                positiveAddress = entity.data.url;
                            } else {
                                backAddress = entity.data.url;
                            }
                        }
                        // If either name or ID number came back, the result area is shown and both
                        // fields are set; a missing one is set to empty text, which clears
                        // whatever the user had typed there.
                        if (!TextUtils.isEmpty(entity.data.name) || !TextUtils.isEmpty(entity.data.idcard)) {
                            findViewById(R.id.ll_pic_rec_result).setVisibility(View.VISIBLE);
                            etName.setText(entity.data.name);
                            etIdNo.setText(entity.data.idcard);

                        }
                    } else {
                        UiUtils.showCrouton(getActivity(), "图片上传失败");
                    }
                } else {
                    UiUtils.showCrouton(getActivity(), entity.message);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Network or API failures are shown with an "error==>" prefix, and the progress
                // indicator is hidden first so the screen stays usable.
                UiUtils.showCrouton(mContext, "error==>" + message);
            }
        });
    }


}
