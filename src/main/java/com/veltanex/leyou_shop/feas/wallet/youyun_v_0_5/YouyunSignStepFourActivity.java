/*
 * Collects the last sign-up details (bank card number, chosen bank, mobile number and photos of
 * both sides of an ID card) and submits them together with a name and ID number cached from
 * earlier steps. onCreate reads the cached parameters as JSON from preferences, and the bank name
 * arrives through an EventBus event after the bank search screen is used. Each photo goes from the
 * camera or album through onActivityResult into getWhichPic, which compresses, saves,
 * base64-encodes and uploads it, and the upload callback stores the returned URL in posUrl or
 * negUrl. picSelectTag is set by the tapped image before the chooser opens, and it decides which
 * side a returned photo fills. On a successful submit the screen posts finish and refresh events,
 * opens a success page and closes; on failure it opens a fail page and stays in the back stack.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun_v_0_5;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.provider.Settings;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_shop.feas.yeyun_red_pocket.YeyunSearchBankActivity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Registered on the default EventBus from onCreate until onDestroy, which is what lets onEvent
 * receive the bank chosen on YeyunSearchBankActivity.
 */
public class YouyunSignStepFourActivity extends BaseHttpActivity implements View.OnClickListener {
    private ImageView ivIdCardFace, ivIdCardBack;
    private TextView tvName, tvIdNo, tvBankName, tvNextStep;
    private EditText etBankCardNo, etBankCardPhone;
    /**
     * Parsed from the YOU_YUN_CACHE preference; initViews and the submit map read its name and
     * idCardNo directly, so a cache entry is expected to exist before this screen opens.
     */
    private YouYunContractSignParamCacheBean bean;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private static final int REQUEST_CODE = 0x1000; // 系统权限管理页面的参数
    /**
     * Checked on every onResume on Android M and above; a refusal on PermissionActivity closes
     * this screen in onActivityResult.
     */
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE,
            Manifest.permission.READ_EXTERNAL_STORAGE};
    /**
     * Temporary file the camera writes to; onActivityResult decodes it for CAMER and then deletes
     * it.
     */
    private String cameraPhtotPath;
    // 照片选取标识
    private int picSelectTag;
    // 相册/相机
    private static final int CAMER = 1;
    private static final int ALBUM = 2;
    /**
     * Compressed JPEG files saved by getWhichPic, one per ID side; a later photo for the same side
     * replaces the reference.
     */
    private File fileIdFront, fileIdBack;
    /**
     * The two base64 strings are what submit validation checks, and phtotPath holds the path of
     * the most recently saved file.
     */
    private String phtotPath, base64Front, base64Back;
    /**
     * Set asynchronously by the picUpload callback; validation checks only the base64 fields, so
     * these may still be null when the submit map is built.
     */
    private String posUrl, negUrl;
    /**
     * Filled by onEvent and sent as bankName on submit.
     */
    private String bankName;
    private String bankId;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_youyun_sign_step_four);
        setActionBarTitle("灵活用工协议签约");
        // 注册事件总线
        EventBus.getDefault().register(this);
        // 读取缓存的签约参数
        String yeyunAuthCache = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.YOU_YUN_CACHE, "");
        // Gson maps the JSON fields onto the bean by field name.
        bean = new Gson().fromJson(yeyunAuthCache, YouYunContractSignParamCacheBean.class);
        initViews();
    }

    private void initViews() {
        tvName = (TextView) findViewById(R.id.tv_name);
        tvIdNo = (TextView) findViewById(R.id.tv_id_no);
        etBankCardNo = (EditText) findViewById(R.id.et_bank_card_no);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etBankCardPhone = (EditText) findViewById(R.id.et_bank_card_phone);
        ivIdCardFace = (ImageView) findViewById(R.id.iv_id_card_face);
        ivIdCardBack = (ImageView) findViewById(R.id.iv_id_card_back);
        tvNextStep = (TextView) findViewById(R.id.tv_next_step);
        // 设置点击事件
        tvBankName.setOnClickListener(this);
        ivIdCardFace.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        tvNextStep.setOnClickListener(this);
        // 展示数据
        tvName.setText(bean.name);
        tvIdNo.setText(bean.idCardNo);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Recreated on each resume, so returning from PermissionActivity or from system settings
        // checks the permissions again.
        mPermissionsChecker = new PermissionsChecker(this);
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            }
        }
    }

    /**
     * 选择银行成功的回调事件
     */
    @Subscribe
    public void onEvent(YeyunSearchBankActivity.BankNameSelectEvent event) {
        bankId = event.id;
        tvBankName.setText(event.bankName);
        bankName=event.bankName;
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.tv_bank_name:
                // 选择银行的界面
                startActivity(new Intent(this, YeyunSearchBankActivity.class));
                break;
            case R.id.iv_id_card_face:
                // 身份证正面
                picSelectTag = 1 << 16 | 1;
                changePicPop();
                break;
            case R.id.iv_id_card_back:
                // 身份证反面
                picSelectTag = 1 << 16 | 1 << 1;
                changePicPop();
                break;
            case R.id.tv_next_step:
                // 下一页
                if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                } else if (TextUtils.equals(tvBankName.getText().toString(), "请选择")) {
                    UiUtils.showCrouton(getActivity(), "请选择开户行");
                } else if (TextUtils.isEmpty(etBankCardPhone.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写手机号");
                } else if (etBankCardPhone.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请输入11位手机号");
                } else if (TextUtils.isEmpty(base64Front)) {
                    UiUtils.showCrouton(getActivity(), "请上传身份证正面图片");
                } else if (TextUtils.isEmpty(base64Back)) {
                    UiUtils.showCrouton(getActivity(), "请上传身份证背面图片");
                } else {
                    // 最后一步的数据提交
                    setProgressShown(true);
                    // Values come from the form, the cached bean, the upload URLs, the launching
                    // intent and stored store/user preferences; absent preferences become empty
                    // strings.
                    Map<String, String> map = new HashMap<>();
                    map.put("factoryCode", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVER_CODE, ""));
                    map.put("name", bean.name);
                    map.put("bankCardNum", etBankCardNo.getText().toString());
                    map.put("idCard", bean.idCardNo);
                    map.put("mobile", etBankCardPhone.getText().toString());
                    map.put("positiveIDPhoto", base64Front);
                    map.put("negativeIDPhoto", base64Back);
                    map.put("positiveIDPhotoUrl", posUrl);
                    map.put("negativeIDPhotoUrl", negUrl);
                    map.put("bankName", bankName);
                    // flowId is whatever the screen that started this one put in its intent, or
                    // null if none.
                    map.put("flowId", getIntent().getStringExtra("flowId"));
                    map.put("customerColanum", AppContext.getInstance().getColaNum());
                    map.put("customerColaname", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, ""));
                    map.put("customerColalinkman", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_NAME, ""));
                    map.put("customerColamobile", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.PHONE, ""));

                    API.ApiContractSignSubmit api = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiContractSignSubmit.class);
                    api.getCall(map).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                        @Override
                        public void onApiSuccess(BaseEntity data) {
                            setProgressShown(false);
                            // Plain string events that other screens subscribe to, so earlier
                            // steps of the flow and the wallet balance react to the successful
                            // sign.
                            EventBus.getDefault().post("FaceRecognitionActivity_FINISH");
                            EventBus.getDefault().post("YouYunPersonInfoInputActivity_FINISH");
                            // 刷新余额
                            EventBus.getDefault().post("MyWalletActivity_REFRESH_AMOUNT");
                            // 成功
                            Intent intent = new Intent(getActivity(), YouYunSignSuccessActivity.class);
                            intent.putExtra("message", data.message);
                            startActivity(intent);
                            // This screen finishes only on success; on failure it stays underneath
                            // the fail page so the user can correct the data and submit again.
                            getActivity().finish();
                        }

                        @Override
                        public void onApiOrHttpFailure(String msg) {
                            setProgressShown(false);
                            // 失败
                            Intent intent = new Intent(getActivity(), YouYunSignFailActivity.class);
                            intent.putExtra("message", msg);
                            startActivity(intent);
                        }
                    });
                }
                break;
        }
    }

    // 照片选择器
    private void changePicPop() {
        // The index passed to onItemClick follows this order: 0 is the camera and 1 is the album.
        List<String> popList = new ArrayList<>();
        popList.add("相机");
        popList.add("选择相册照片");
        CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", popList, new CommonChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                // Request code 100 is handled in onRequestPermissionsResult, but a
                                // grant does not reopen the camera; the user taps the image again
                                // to continue.
                                ActivityCompat.requestPermissions(YouyunSignStepFourActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                            } else {
                                cameraPhtotPath = UiUtils.getTempCamPath(YouyunSignStepFourActivity.this);
                                UiUtils.startCamera(YouyunSignStepFourActivity.this, CAMER, cameraPhtotPath);
                            }
                        } else {
                            cameraPhtotPath = UiUtils.getTempCamPath(YouyunSignStepFourActivity.this);
                            UiUtils.startCamera(YouyunSignStepFourActivity.this, CAMER, cameraPhtotPath);
                        }
                        break;
                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            if (ContextCompat.checkSelfPermission(mContext, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                // Code 104 has no branch in onRequestPermissionsResult, so once
                                // granted, the album opens on the next tap.
                                ActivityCompat.requestPermissions(getActivity(), new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE}, 104);
                            } else {
                                Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                intent.setType("image/*");
                                startActivityForResult(intent, ALBUM);
                            }
                        } else {
                            Intent intent = new Intent(Intent.ACTION_PICK, MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                            intent.setType("image/*");
                            startActivityForResult(intent, ALBUM);
                        }
                        break;
                }
            }
        });
        // Posting to the container defers showAtLocation until the view is attached and has a
        // window token, which a popup needs before it can be shown.
        findViewById(R.id.container).post(new Runnable() {
            public void run() {
                //显示窗口
                popupWindow_manage_offline.showAtLocation((View) YouyunSignStepFourActivity.this.findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });
        // Hides the keyboard so it does not cover the popup anchored at the bottom of the
        // container.
        SoftKeyboardUtils.hideSoftKeyboard(YouyunSignStepFourActivity.this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // Only a camera denial is handled; an empty grantResults (an interrupted request) also
        // counts as denied.
        if (requestCode == 100) {
            if (!(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                // After a permanent denial ("don't ask again") the rationale check returns false
                // and the system no longer shows its own prompt, so the dialog sends the user to
                // the app's settings page.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                    UiUtils.showDialogTwoBtnCallBack(YouyunSignStepFourActivity.this, "权限被拒绝", "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            // 跳转到应用设置界面
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            // A package URI tells the settings screen which app's detail page to
                            // open.
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                }
            }
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permissions refused on PermissionActivity (REQUEST_CODE, 退出): the screen closes
        // instead of asking again on every resume.
        if (requestCode == REQUEST_CODE && resultCode != Activity.RESULT_OK) {
            finish();
            return;
        }
        // A cancelled pick keeps the previous photo and data. A granted REQUEST_CODE result
        // matches neither case below and is ignored.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMER:
                // 取拍照上传保存的路径
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    // The camera photo is decoded from the temporary path and saved at JPEG
                    // quality 60.
                    final Bitmap bt_camera = UiUtils.getBitmapFromCamerAI(cameraPhtotPath);
                    getWhichPic(bt_camera, 60);
                    // 删除
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
                break;
            case ALBUM:
                // Guards against a picker that returns RESULT_OK without an intent.
                if (data == null) {
                    return;
                } else {
                    final Bitmap bt_local = UiUtils.getBitmapFromAlbum(getActivity(), data);
                    getWhichPic(bt_local, 60);
                }
                break;
        }
    }

    private void getWhichPic(Bitmap bt_camera, int compress) {
        // A null bitmap from either source stops here, before any file, preview or upload changes.
        if (bt_camera == null) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
            return;
        }
        // 质量压缩
        File file = UiUtils.saveMyBitmap("headPic" + System.currentTimeMillis(), ".jpg", UiUtils.compressImage(bt_camera), compress, getActivity());
        if (file == null) {
            return;
        }
        // Logs the saved size in whole kilobytes, e.g. 153600 bytes / 1024 = 150.
        Log.i("compressImage", "after " + file.length() / 1024);
        phtotPath = file.getPath();
        // picSelectTag decides which side the photo fills; with any other value the file is still
        // saved but no preview, base64 or upload happens.
        switch (picSelectTag) {
            case 1 << 16 | 1: // 身份证正面
                ivIdCardFace.setImageBitmap(bt_camera);
                fileIdFront = file;
                // Encodes the compressed file on disk rather than the bitmap shown in the preview.
                base64Front = ImageUtil.imageToBase64(phtotPath);
                // 图片上传
                picUpload(1 << 16 | 1, fileIdFront);
                break;
            case 1 << 16 | 1 << 1:// 身份证反面
                ivIdCardBack.setImageBitmap(bt_camera);
                fileIdBack = file;
                base64Back = ImageUtil.imageToBase64(phtotPath);
                // 图片上传
                picUpload(1 << 16 | 1 << 1, fileIdBack);
                break;
        }
        D.loge("com.veltanex","保存照片路径===>"+file.getAbsolutePath());
    }

    /**
     * 图片上传
     */
    private void picUpload(final int tag, File file) {
        setProgressShown(true);
        Map<String, RequestBody> params = new HashMap<>();
        // The saved file becomes the body of a multipart part with the image/jpg media type.
        RequestBody requestBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        params.put("file\"; filename=\"" + file.getName(), requestBody);
        API.ApiImgUpload api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class);
        api.myUpload(params).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity data) {
                setProgressShown(false);
                // tag is captured when the upload starts, so the URL goes to the side that was
                // uploaded even if picSelectTag changes while the request is in flight.
                switch (tag) {
                    case 1 << 16 | 1: // 身份证正面
                        posUrl = data.data.fullUrl;
                        break;
                    case 1 << 16 | 1 << 1:// 身份证反面
                        negUrl = data.data.fullUrl;
                        break;
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // On failure the side's URL keeps its previous value, null if nothing was uploaded
                // before, while its base64 string is already set.
                UiUtils.showCrouton(YouyunSignStepFourActivity.this.mContext, "error==>" + msg);
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreate so the bus holds no reference to the destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }
}
