/*
 * Collects photos of company licence documents and the legal person's ID card, uploading each
 * photo as soon as it is taken or picked, and on confirm checks that each required slot holds a
 * file before querying the account-open result to decide the next screen. onCreate reads the
 * "type" extra and the two status extras to choose which sections are shown and which are replaced
 * by a passed placeholder. Tapping an image view sets mTag, opens the camera/gallery popup, and
 * the picker result flows through setImageToUI into the matching File field and requestNetwork. A
 * failed upload calls clearFailedFile, so the confirm check, which looks only at the File fields,
 * sends the user back to that slot.
 */
package com.veltanex.leyou_shop.feas.activity.tong_lian_pay;

import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.response.TongLianAccountOpenFinalResultRespEntity;
import com.veltanex.leyou_shop.feas.network.response.TongLianPictureUploadRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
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

/**
 * Implements View.OnClickListener so all six image views share one onClick, which tells them apart
 * by view id.
 */
public class TongLianLicenseUploadActivity extends BaseHttpFragmentActivity implements View.OnClickListener {

    /**
     * 企业资质和法人身份证审核状态的key
     * 值为"1"表示已通过审核，不再需要上传
     */
    public static final String VARIFY_STATUS_COMPANY_INFO = "TongLianLicenseUpload_COMPANY_INFO";
    /**
     * Like the company key, this is read only as an Intent extra; the value "1" hides the ID-card
     * pickers and skips their check on confirm, and any other value, including a missing extra,
     * requires both ID photos.
     */
    public static final String VARIFY_STATUS_LEGAL_PERSON = "TongLianLicenseUpload_LEGAL_PERSON";

    private ImageView ivYyzz;
    private ImageView ivYyzzOld;
    private ImageView ivZzjgdmz;
    private ImageView ivSwdjz;
    private ImageView ivIdFace;
    private ImageView ivIdBack;
    /**
     * Slot name for the next picker result; onClick sets it before showPicPop, and setImageToUI
     * reads it later when the asynchronous result arrives, so it must not change in between.
     */
    private String mTag;
    private TextView tvType;
    /**
     * The File fields stay null until a photo is picked for that slot and go back to null when its
     * upload fails; the confirm handler tests only these fields and never re-checks the server.
     */
    private File fileYyzz;
    private File fileYyzzOld;
    private File fileZzjgdmz;
    private File fileSwdjz;
    private File fileIdFace;
    private File fileIdBack;

    /**
     * "new" selects the single-licence layout; any other value, including a missing extra (null),
     * selects the three-document layout with ivYyzzOld, ivZzjgdmz and ivSwdjz.
     */
    private String type;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_tong_lian_license_upload);
        setActionBarTitle("上传证件照片");

        // 长按标题时，若应用未加入电源管理白名单则提示用户开启
        findViewById(R.id.action_bar_title).setOnLongClickListener(new View.OnLongClickListener() {
            @Override
            public boolean onLongClick(View v) {
                // The battery-optimisation check only runs on API 23 and above; on older devices a
                // long press does nothing.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
                    if (!AppBhUtils.isIgnoringBatteryOptimizations(getActivity())) {
                        UiUtils.showDialogTwoBtnCallBack(getActivity(), "提示", "为了保证图片提交的流程通畅便捷，我们建议您开启此应用的电源管理白名单", "好的", "不用", new UiUtils.UiUtilsTwoBtnCallback() {
                            @Override
                            public void rightClickListener() {
                                AppBhUtils.requestIgnoreBatteryOptimizations(getActivity());
                            }

                            @Override
                            public void leftClickListener() {

                            }
                        });
                    }
                }
                // Returning false leaves the long press unconsumed.
                return false;
            }
        });

        type = this.getIntent().getStringExtra("type");

        tvType = findViewById(R.id.tv_licsense_type);
        ivYyzz = findViewById(R.id.iv_yyzz);
        ivYyzzOld = findViewById(R.id.iv_yyzz_old);
        ivZzjgdmz = findViewById(R.id.iv_zzjgdmz);
        ivSwdjz = findViewById(R.id.iv_swdjz);
        ivIdFace = findViewById(R.id.iv_id_face);
        ivIdBack = findViewById(R.id.iv_id_back);

        // For example, type "new" with company status "1" shows the rl_yyzz section, hides iv_yyzz
        // and shows its passed placeholder, so that slot cannot be tapped and confirm skips its
        // check.
        if (TextUtils.equals(type, "new")) { // 新版营业执照（三证合一）
            tvType.setText("新版营业执照（三证合一）");
            findViewById(R.id.rl_yyzz).setVisibility(View.VISIBLE);
            findViewById(R.id.rl_qyzj).setVisibility(View.GONE);

            if (TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_COMPANY_INFO), "1")) { // 审核已通过
                findViewById(R.id.iv_yyzz).setVisibility(View.GONE);
                findViewById(R.id.iv_yyzz_pass_place_holder).setVisibility(View.VISIBLE);
            }

        } else { // 老版营业执照
            tvType.setText("老版营业执照");
            findViewById(R.id.rl_yyzz).setVisibility(View.GONE);
            findViewById(R.id.rl_qyzj).setVisibility(View.VISIBLE);

            // All three old-layout pickers are hidden together, matching the confirm handler,
            // which skips all three checks on this one status.
            if (TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_COMPANY_INFO), "1")) { // 审核已通过
                findViewById(R.id.iv_yyzz_old).setVisibility(View.GONE);
                findViewById(R.id.iv_zzjgdmz).setVisibility(View.GONE);
                findViewById(R.id.iv_swdjz).setVisibility(View.GONE);
                findViewById(R.id.iv_qyzj_pass_place_holder).setVisibility(View.VISIBLE);
            }
        }

        // This check is independent of type, so the ID section follows the same rule in both
        // layouts.
        if (TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_LEGAL_PERSON), "1")) { // 审核已通过
            findViewById(R.id.iv_id_face).setVisibility(View.GONE);
            findViewById(R.id.iv_id_back).setVisibility(View.GONE);
            findViewById(R.id.iv_frsfzz_pass_place_holder).setVisibility(View.VISIBLE);
        }

        setClickListener();

        // Checks run in a fixed order, company documents first and then ID face and back, and the
        // first missing file shows its message and returns, so each tap reports at most one gap;
        // uploads still in flight are not waited for, because the fields are set before the upload
        // reply.
        findViewById(R.id.tv_confirm_pic_sub).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                if (TextUtils.equals(type, "new")) { // 新版营业执照
                    if (!TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_COMPANY_INFO), "1")) { // 营业执照未审核通过
                        if (fileYyzz == null) {
                            UiUtils.showCrouton(getActivity(), "请上传新版营业执照");
                            return;
                        }
                    }
                } else { // 老版营业执照
                    if (!TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_COMPANY_INFO), "1")) { // 企业资质信息未审核通过
                        if (fileYyzzOld == null) {
                            UiUtils.showCrouton(getActivity(), "请上传营业执照");
                            return;
                        }

                        if (fileZzjgdmz == null) {
                            UiUtils.showCrouton(getActivity(), "请上传组织机构代码证");
                            return;
                        }

                        if (fileSwdjz == null) {
                            UiUtils.showCrouton(getActivity(), "请上传税务登记证");
                            return;
                        }
                    }
                }

                if (!TextUtils.equals(getIntent().getStringExtra(VARIFY_STATUS_LEGAL_PERSON), "1")) { // 法人身份信息未审核通过
                    if (fileIdFace == null) {
                        UiUtils.showCrouton(getActivity(), "请上传身份证人像页");
                        return;
                    }
                    if (fileIdBack == null) {
                        UiUtils.showCrouton(getActivity(), "请上传身份证国徽页");
                        return;
                    }
                }

                // No files are sent here; each photo was already uploaded by requestNetwork when
                // it was picked.
                requestSubmit();
            }
        });
    }

    /**
     * Asks the server for the final account-open result of the stored bizUserId; if none is
     * stored, the empty string default is sent.
     */
    private void requestSubmit() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("bizUserId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianAccountOpenFinalResult.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<TongLianAccountOpenFinalResultRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianAccountOpenFinalResultRespEntity entity) {
                        setProgressShown(false);
                        if (TextUtils.equals(entity.data, "1")) { // 进行中，启动认证进度页面
                            Intent intent = new Intent(getActivity(), TongLianWalletRecgnisingPreogressActivity.class);
                            intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_BIZ_USER_ID", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
                            intent.putExtra("TongLianWalletRecgnisingPreogress_KEY_PROGRESS", "TongLianWalletRecgnisingPreogress_VALUE_PROGRESS_ING");
                            startActivity(intent);
                        } else if (TextUtils.equals(entity.data, "2")) { // 已开通
                            Intent intent = new Intent(getActivity(), TongLianWalletActivity.class);
                            startActivity(intent);
                        } else if (TextUtils.equals(entity.data, "3")) { // 尚未开通，跳转企业信息填写页面
                            Intent intent = new Intent(getActivity(), TongLianComInfoInputActivity.class);
                            intent.putExtra("TongLianComInfoInput_BIZ_ID_KEY", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, ""));
                            startActivity(intent);
                        }

                        // finish() runs after every successful reply, so a data value other than
                        // "1", "2" or "3" closes the screen without opening another one.
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // On failure the screen stays open with its picked files kept, so the user
                        // can tap confirm again without re-picking.
                        setProgressShown(false);
                        UiUtils.showCroutonLong(mContext, message);
                    }
                });
    }

    private void setClickListener() {
        ivYyzz.setOnClickListener(this);
        ivYyzzOld.setOnClickListener(this);
        ivZzjgdmz.setOnClickListener(this);
        ivSwdjz.setOnClickListener(this);
        ivIdFace.setOnClickListener(this);
        ivIdBack.setOnClickListener(this);
    }


    @Override
    public void onClick(View v) {
        // For example, tapping iv_swdjz sets mTag to "SWDJZ", so the later picker result is shown
        // in ivSwdjz, stored in fileSwdjz and uploaded with picType "3"; ids not listed do
        // nothing.
        switch (v.getId()) {
            case R.id.iv_yyzz:
                mTag = "YYZZ";
                showPicPop();
                break;
            case R.id.iv_yyzz_old:
                mTag = "YYZZ_OLD";
                showPicPop();
                break;
            case R.id.iv_zzjgdmz:
                mTag = "ZZJGDMZ";
                showPicPop();
                break;
            case R.id.iv_swdjz:
                mTag = "SWDJZ";
                showPicPop();
                break;
            case R.id.iv_id_face:
                mTag = "ID_FACE";
                showPicPop();
                break;
            case R.id.iv_id_back:
                mTag = "ID_BACK";
                showPicPop();
                break;
            default:
                break;
        }
    }

    /**
     * Builds a two-item popup whose positions map to the capture source: 0 opens the camera and 1
     * opens the gallery; both hand their first result to setImageToUI.
     */
    private void showPicPop() {
        List<String> stringList = new ArrayList<>();
        stringList.add("相机");
        stringList.add("选择相册照片");
        final CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", stringList, new CommonChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int position) {
                if (position == 0) {
                    PictureSelector.create((Context) getActivity())
                            .openCamera(SelectMimeType.ofImage())
                            .setCompressEngine(new ImageFileCompressEngine())
                            .setCameraInterceptListener(new OnCameraInterceptListener() {
                                @Override
                                public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                                    // Capture is routed to SimpleCameraX instead of the picker's
                                    // default camera; in audio mode the camera is not started at
                                    // all.
                                    if (cameraMode != SelectMimeType.ofAudio()) {
                                        SimpleCameraX camera = SimpleCameraX.of();
                                        camera.setCameraMode(cameraMode);
                                        // Camera output goes under the app's private files
                                        // directory, with a trailing slash so the library can
                                        // append file names.
                                        camera.setOutputPathDir(getActivity().getFilesDir() + "/");
                                        camera.setImageEngine(new CameraImageEngine() {
                                            @Override
                                            public void loadImage(Context context, String url, ImageView imageView) {
                                                Log.i("SimpleCameraX", "url= " + url);
                                                String mUrl = !url.startsWith("file://") ? "file://" + url : url;
                                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                                Picasso.get().load(mUrl).into(imageView);
                                            }
                                        });
                                        camera.start(getActivity(), fragment, requestCode);
                                    }
                                }
                            })
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    // Only the first item is used; one capture yields one photo
                                    // for the slot in mTag.
                                    LocalMedia media = result.get(0);
                                    setImageToUI(media);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                } else if (position == 1) {
                    PictureSelector.create((Context) getActivity())
                            .openGallery(SelectMimeType.ofImage())
                            .setSelectionMode(SelectModeConfig.SINGLE)
                            .setImageEngine(PicassoEngine.createPicassoEngine())
                            .setCompressEngine(new ImageFileCompressEngine())
                            .forResult(new OnResultCallbackListener<LocalMedia>() {
                                @Override
                                public void onResult(ArrayList<LocalMedia> result) {
                                    LocalMedia media = result.get(0);
                                    setImageToUI(media);
                                }

                                @Override
                                public void onCancel() {

                                }
                            });
                }
            }
        });

        // Posting to the container view defers showing the popup until the view's queued work has
        // run, so the anchor is attached to a window when showAtLocation needs it.
        findViewById(R.id.main_container_login).post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.main_container_login),
                        Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
    }

    /**
     * Logs the picked media, chooses the compressed or original file, then uses mTag to preview
     * it, store it and start its upload; this is the only place the File fields are set.
     */
    private void setImageToUI(LocalMedia media) {
        Log.i("PictureSelector", "压缩:" + media.getCompressPath());
        Log.i("PictureSelector", "原始宽高: " + media.getWidth() + "x" + media.getHeight());
        Log.i("PictureSelector", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(media.getSize()));
        Log.i("PictureSelector", "是否压缩:" + media.isCompressed());

        File mFile;
        // 如果进入了压缩引擎则优先取压缩路径，否则取真实路径
        if (media.isCompressed()) {
            mFile = new File(media.getCompressPath());
        } else {
            mFile = new File(media.getRealPath());
        }

        if (media.isCompressed()) {
            Log.i("PictureSelector", "压缩后文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(mFile.length()));
        }


        // The picType sent per slot is a fixed string: "1" for both licence slots, "2", "3", "8"
        // and "9" for the others; an unmatched tag leaves every field untouched and sends nothing.
        switch (mTag) {
            case "YYZZ":
                Picasso.get()
                        .load(mFile)
                        .into(ivYyzz);
                // Each file field is set as soon as a photo is picked, before the upload reply.
                // Confirm only checks these fields for null; a failed upload clears the field
                // again, so the photo must be picked anew.
                fileYyzz = mFile;

                requestNetwork(mFile, "1");
                break;
            case "YYZZ_OLD":
                Picasso.get()
                        .load(mFile)
                        .into(ivYyzzOld);
                fileYyzzOld = mFile;

                // The old-layout licence shares picType "1" with the new-layout one, since only
                // one of the two layouts is shown.
                requestNetwork(mFile, "1");
                break;
            case "ZZJGDMZ":
                Picasso.get()
                        .load(mFile)
                        .into(ivZzjgdmz);
                fileZzjgdmz = mFile;

                requestNetwork(mFile, "2");
                break;
            case "SWDJZ":
                Picasso.get()
                        .load(mFile)
                        .into(ivSwdjz);
                fileSwdjz = mFile;

                requestNetwork(mFile, "3");
                break;
            case "ID_FACE":
                Picasso.get()
                        .load(mFile)
                        .into(ivIdFace);
                fileIdFace = mFile;
                requestNetwork(mFile, "8");
                break;
            case "ID_BACK":
                Picasso.get()
                        .load(mFile)
                        .into(ivIdBack);
                fileIdBack = mFile;

                requestNetwork(mFile, "9");
                break;
            case "YHKKHZM":
            default:
                break;
        }
    }


    /**
     * Fields are compared by reference, so only a slot that still holds this exact File object is
     * cleared; if the user picked a newer photo for that slot before the failure reply arrived,
     * the newer File is a different object and is kept.
     */
    private void clearFailedFile(File failed) {
        if (fileYyzz == failed) fileYyzz = null;
        if (fileYyzzOld == failed) fileYyzzOld = null;
        if (fileZzjgdmz == failed) fileZzjgdmz = null;
        if (fileSwdjz == failed) fileSwdjz = null;
        if (fileIdFace == failed) fileIdFace = null;
        if (fileIdBack == failed) fileIdBack = null;
    }

    /**
     * Sends one photo as a multipart upload together with picType and the stored bizUserId; mFile
     * is final because both callbacks pass it to clearFailedFile.
     */
    private void requestNetwork(final File mFile, String picType) {
        setProgressShown(true);

        Map<String, RequestBody> imageBodyMap = new HashMap<>();
        MediaType mediaType = MediaType.parse("image/jpg");
        RequestBody requestBody = RequestBody.create(mediaType, mFile);
        // When the API passes this map as a Retrofit part map, the key is placed inside the part's
        // name quotes, so a key such as file"; filename="a.jpg gives the header name="file";
        // filename="a.jpg" and the server receives a file part named "file".
        imageBodyMap.put("file\"; " + "filename=\"" + mFile.getName(), requestBody);

        Map<String, RequestBody> params = new HashMap<>();
        // Plain form fields are wrapped as RequestBody too, because the upload call takes every
        // part as a RequestBody.
        params.put("picType", TaskDetailActivity.convertToRequestBody(picType));
        params.put("bizUserId", TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(this, PreferenceSettings.SettingsField.TONG_LIAN_BIZ_USER_ID, "")));

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTongLianPictureUpload.class)
                .myUpload(imageBodyMap, params)
                .enqueue(new MyRetrfitCallback<TongLianPictureUploadRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(TongLianPictureUploadRespEntity entity) {
                        setProgressShown(false);
                        // Only a result of exactly "1" counts as success; any other value,
                        // including null, is treated as a failed upload.
                        if (TextUtils.equals("1", entity.data.result)) {
                            UiUtils.showCrouton(getActivity(), "图片上传成功");
                        } else {
                            clearFailedFile(mFile);
                            UiUtils.showCrouton(getActivity(), "图片上传失败");
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        // A transport or API failure clears the slot the same way, so confirm asks
                        // for that photo again.
                        clearFailedFile(mFile);
                        UiUtils.showCrouton(mContext, "error==>" + message);
                    }
                });

    }
}
