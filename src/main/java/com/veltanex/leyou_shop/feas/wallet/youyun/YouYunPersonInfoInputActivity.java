/*
 * Collects a person's name, ID number, bank card, bank, phone number and front and back ID photos,
 * then checks them in order and sends a bank-card verification request. On success it stores the
 * entered data as JSON in preferences and opens FaceRecognitionActivity. An EventBus subscription
 * keeps this screen in step with others: a BankNameEventWrapper fills the bank fields, and the
 * FINISH string closes it. Photos come from the camera or the album and are saved, compressed and
 * turned into base64. picSelectTag, set when an image is tapped, decides which slot a returned
 * picture fills. A later chain, faceVerifySuccess then getSignUrl, reads the cached bean and ends
 * by opening H5Activity.
 */
package com.veltanex.leyou_shop.feas.wallet.youyun;

import android.Manifest;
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

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.event.BankNameEventWrapper;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunFaceRecgRespEntity;
import com.veltanex.leyou_shop.feas.network.response.YouYunGotoEqianbaoRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.pop.CommonChoicePopwindow;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.JsonUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SoftKeyboardUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.veltanex.leyou_shop.feas.wallet.SearchBankActivity;
import com.veltanex.leyou_shop.feas.wallet.bean.YouYunContractSignParamCacheBean;
import com.veltanex.leyou_shop.feas.wallet.e_qian_bao.H5Activity;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * @核心功能 信息录入页面
 **/

public class YouYunPersonInfoInputActivity extends BaseHttpActivity implements View.OnClickListener {
    private EditText etRealName;//姓名
    private EditText etIdCardNo;//身份证号
    private EditText etBankCardNo;//银行卡号
    private TextView tvBankName;//开户银行
    private EditText etPhoneNo;//手机号
    private ImageView ivIdCardFace;//身份证正面
    private ImageView ivIdCardBack;//身份证反面
    private TextView tvYouYunSignSub;//提交

    /**
     * Built only in the success callback of infoVerifyRequest; faceVerifySuccess and getSignUrl
     * read its name and idCardNo, so they must run only after a verification has succeeded in this
     * instance.
     */
    private YouYunContractSignParamCacheBean bean;
    /**
     * Set only by the BankNameEventWrapper handler; until one arrives, bankId is null and goes
     * into the request map as is.
     */
    private String bankName;
    private String bankId;
    /**
     * Posted on the default EventBus; each registered instance of this screen finishes on
     * receiving it, including the one that posts it in getSignUrl.
     */
    public static final String FINISH = "YouYunPersonInfoInputActivity_FINISH";
    /**
     * Values stored in picSelectTag so that getWhichPic can route a returned picture to the front
     * or back slot.
     */
    public static final int TAG_ID_FRONT = 0x10001;
    public static final int TAG_ID_BACK = 0x10002;

    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Request code for PermissionActivity. onActivityResult closes this screen when that page comes
     * back refused, so that onResume does not open it again.
     */
    private static final int REQUEST_CODE = 0x1000;
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.WRITE_EXTERNAL_STORAGE, Manifest.permission.READ_EXTERNAL_STORAGE
    };
    /**
     * Request codes for camera and album results, kept apart from REQUEST_CODE so that
     * onActivityResult can tell the three cases apart.
     */
    private static final int CAMER = 1;
    private static final int ALBUM = 2;
    /**
     * Temp file path the camera writes to, set just before startCamera; onActivityResult decodes
     * the file and then deletes it.
     */
    private String cameraPhtotPath;
    /**
     * Set in onClick before the popup opens and read when the result arrives, so the image tapped
     * last decides the slot; while it is still 0, a picture fills neither slot.
     */
    private int picSelectTag;//图片选择标记
    /**
     * Base64 of the saved, compressed JPEG; submit refuses while either is empty, and both are
     * copied into the cached bean.
     */
    private String base64Front;
    private String base64Back;
    private File fileIdFront;
    private File fileIdBack;
    private String phtotPath;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_you_yun_person_info_input);
        setActionBarTitle("个人信息");
        // Registered here and unregistered in onDestroy, so events are handled for the whole
        // lifetime, including while another screen covers this one.
        EventBus.getDefault().register(this);
        initViews();
    }

    /**
     * Keeps bankId for the request and bankName for the cache; replacing the label text is what
     * lets the "请选择" check in onClick pass.
     */
    @Subscribe
    public void onEvent(BankNameEventWrapper value) {
        bankId = value.id;
        tvBankName.setText(value.bankName);
        bankName = value.bankName;
    }

    /**
     * Every String posted on the default bus reaches this method; only the exact FINISH value has
     * any effect.
     */
    @Subscribe
    public void onEvent(String even) {
        if (TextUtils.equals(even, FINISH)) {
            finish();
        }
    }

    private void initViews() {
        etRealName = (EditText) findViewById(R.id.et_real_name);
        etIdCardNo = (EditText) findViewById(R.id.et_id_card_no);
        etBankCardNo = (EditText) findViewById(R.id.et_bank_card_no);
        tvBankName = (TextView) findViewById(R.id.tv_bank_name);
        etPhoneNo = (EditText) findViewById(R.id.et_phone_no);
        ivIdCardFace = (ImageView) findViewById(R.id.iv_id_card_face);
        ivIdCardBack = (ImageView) findViewById(R.id.iv_id_card_back);
        tvYouYunSignSub = (TextView) findViewById(R.id.tv_youyun_sign_submit);

        // All four views share onClick, which branches on the view id.
        tvBankName.setOnClickListener(this);
        ivIdCardFace.setOnClickListener(this);
        ivIdCardBack.setOnClickListener(this);
        tvYouYunSignSub.setOnClickListener(this);
    }

    @Override
    protected void onResume() {
        super.onResume();
        //  Activity Resume 时检测权限，缺少权限时，进入权限配置页面
        mPermissionsChecker = new PermissionsChecker(this);
        // Below API 23, permissions are granted at install, so no check is made and
        // PermissionActivity never opens.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M){
            if (mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            }
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.iv_id_card_back:
                picSelectTag = TAG_ID_BACK;
                changePicPop();
                break;
            case R.id.iv_id_card_face:
                picSelectTag = TAG_ID_FRONT;
                changePicPop();
                break;
            case R.id.tv_bank_name:
                startActivity(new Intent(this, SearchBankActivity.class));
                break;
            case R.id.tv_youyun_sign_submit:
                //①校验信息是否填写完整
                if (TextUtils.isEmpty(etRealName.getText().toString())) {
                    // Each check shows one message and returns, so only the first missing field in
                    // screen order is reported; text made only of spaces passes isEmpty.
                    UiUtils.showCrouton(getActivity(), "请填写姓名");
                    return;
                }
                if (TextUtils.isEmpty(etIdCardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写身份证号");
                    return;
                }
                if (TextUtils.isEmpty(etBankCardNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写银行卡号");
                    return;
                }
                // The bank is checked through the label text, not bankId: it passes once the label
                // shows anything other than exactly "请选择", and in this code only onEvent changes
                // the label.
                if (TextUtils.equals(tvBankName.getText().toString(), "请选择")) {
                    UiUtils.showCrouton(getActivity(), "请选择开户行");
                    return;
                }
                if (TextUtils.isEmpty(etPhoneNo.getText().toString())) {
                    UiUtils.showCrouton(getActivity(), "请填写手机号");
                    return;
                }
                // Only the length is checked; "1380013800" (10 characters) fails, and any 11
                // characters pass, digits or not.
                if (etPhoneNo.getText().toString().length() != 11) {
                    UiUtils.showCrouton(getActivity(), "请输入11位手机号");
                    return;
                }
                // Both images are set only by getWhichPic after a picture is saved and encoded.
                if (TextUtils.isEmpty(base64Front)) {
                    UiUtils.showCrouton(getActivity(), "请上传身份证正面图片");
                    return;
                }
                if (TextUtils.isEmpty(base64Back)) {
                    UiUtils.showCrouton(getActivity(), "请上传身份证背面图片");
                    return;
                }
                /* 信息校验请求 */
                infoVerifyRequest();
                break;
        }
    }

    /**
     * @信息校验请求
     **/
    private void infoVerifyRequest() {
        // On success, the cached fields are the values sent in this request, so edits made while
        // the request is in flight do not go into the cache. The whole bean, including both base64 images, is
        // stored as JSON under YOU_YUN_CACHE before FaceRecognitionActivity opens.
        setProgressShown(true);
        // The callback below reads this map back to fill the bean.
        Map<String, String> paramMap = new HashMap<>();
        paramMap.put("name", etRealName.getText().toString());
        paramMap.put("idCard", etIdCardNo.getText().toString());
        paramMap.put("mobile", etPhoneNo.getText().toString());
        paramMap.put("bankCardNum", etBankCardNo.getText().toString());
        // Comes from the last BankNameEventWrapper received.
        paramMap.put("bankId", bankId);//银行编号
        paramMap.put("userId", AppContext.getInstance().getUserId());
        paramMap.put("type", "sign");
        // Copied for the same reason as the map values, since bankName can change while the
        // request runs.
        final String verifiedBankName = bankName;

        // The call runs asynchronously; both callback branches hide the progress indicator first,
        // so it never stays on after a response or a failure.
        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiYeyunBankCardVerify.class)
                .getCall(paramMap)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity respEntity) {
                        setProgressShown(false);
                        // A fresh bean on each success replaces any earlier one, both in memory
                        // and in the preferences entry.
                        bean = new YouYunContractSignParamCacheBean();
                        bean.name = paramMap.get("name");//姓名
                        bean.idCardNo = paramMap.get("idCard");//身份证号
                        bean.bankCardNo = paramMap.get("bankCardNum");//银行卡号
                        bean.phoneNo = paramMap.get("mobile");//手机号
                        bean.base64Front = base64Front;
                        bean.base64Back = base64Back;
                        // Taken from the "signedPdfUrl" extra of the Intent that started this
                        // screen; null if the extra is absent.
                        bean.contractFile = getIntent().getStringExtra("signedPdfUrl");//合同文件
                        bean.bankName = verifiedBankName;
                        PreferenceSettings.setSettingString(getActivity(),
                                PreferenceSettings.SettingsField.YOU_YUN_CACHE,
                                JsonUtil.toJson(bean));
                        // 校验成功
                        Intent faceRecognitionIntent = new Intent(getActivity(), FaceRecognitionActivity.class);
                        // This screen stays open under FaceRecognitionActivity and closes when
                        // FINISH is posted.
                        startActivity(faceRecognitionIntent);
                    }

                    @Override
                    public void onApiOrHttpFailure(String desc) {
                        setProgressShown(false);
                        // On failure no state changes, so the user can correct the fields and
                        // submit again.
                        UiUtils.showCrouton(getActivity(), desc);
                    }
                });
    }

    /**
     * @获取人脸识别地址
     **/
    private void faceVerifySuccess() {
        // Second step of the chain: asks for a face-recognition flow for the name and ID number
        // held in bean, using the factory code stored under SERVER_CODE.
        setProgressShown(true);

        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("factoryCode", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.SERVER_CODE, ""));
        paramsMap.put("idCard", bean.idCardNo);
        paramsMap.put("name", bean.name);
        paramsMap.put("redirectUrl", "");

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.ApiGetYouYunFaceRecogUrl.class)
                .getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<YeyunFaceRecgRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YeyunFaceRecgRespEntity respEntity) {
                        setProgressShown(false);
                        String flowId = respEntity.data.flowId;
                        String url = respEntity.data.url;
                        // Only the flowId goes forward; getSignUrl passes it on to H5Activity.
                        getSignUrl(flowId);
                    }

                    @Override
                    public void onApiOrHttpFailure(String desc) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), desc);
                    }
                });
    }

    /**
     * @获取签名URL
     **/
    private void getSignUrl(String flowId) {
        // Last step: asks for a signing short URL for the cached person, then closes both screens
        // and opens H5Activity on that URL.
        setProgressShown(true);
        Map<String, String> paramsMap = new HashMap<>();
        paramsMap.put("userId", AppContext.getInstance().getUserId());
        paramsMap.put("colaNum", AppContext.getInstance().getColaNum());
        paramsMap.put("name", bean.name);
        paramsMap.put("idNumber", bean.idCardNo);
        paramsMap.put("mobile", "");
        paramsMap.put("email", "");

        RetrfitUtil.getRetrfitInstance(mContext)
                .create(API.YouyunGotoEqianBaoH5.class)
                .getCall(paramsMap)
                .enqueue(new MyRetrfitCallback<YouYunGotoEqianbaoRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YouYunGotoEqianbaoRespEntity respEntity) {
                        setProgressShown(false);
                        // With EventBus's default posting thread mode, subscribers, this instance
                        // among them, run inside post, before H5Activity is started.
                        EventBus.getDefault().post("FaceRecognitionActivity_FINISH");
                        EventBus.getDefault().post(FINISH);
                        // H5Activity receives the short URL, the view_file flag, the flowId from
                        // the previous step and its title under fixed extra keys.
                        Intent intent = new Intent(getActivity(), H5Activity.class);
                        intent.putExtra("url", respEntity.data.shortUrl);
                        intent.putExtra("view_file", true);
                        intent.putExtra("flowId", flowId);
                        intent.putExtra("H5Activity_TITLE_KEY", "人脸识别");
                        startActivity(intent);
                        finish();
                    }

                    @Override
                    public void onApiOrHttpFailure(String desc) {
                        setProgressShown(false);
                        UiUtils.showCrouton(getActivity(), desc);
                    }
                });
    }

    /**
     * Builds a two-item popup in which index 0 means camera and index 1 means album. On API 23+,
     * each item first checks its runtime permission; if the permission is missing, it only
     * requests it, so the user has to tap the image again after granting.
     */
    private void changePicPop() {
        List<String> strings = new ArrayList<>();
        strings.add("相机");
        strings.add("选择相册照片");
        CommonChoicePopwindow popupWindow_manage_offline = new CommonChoicePopwindow(getActivity(), "", strings, new CommonChoicePopwindow.PopChoiceClickListener() {
            @Override
            public void onItemClick(int index) {
                switch (index) {
                    case 0:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {//6.0才用动态权限
                            // Camera requests use code 100, which onRequestPermissionsResult
                            // handles; album requests use 104.
                            int hasCameraPermission = ContextCompat.checkSelfPermission(mContext,
                                    Manifest.permission.CAMERA);
                            if (hasCameraPermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(YouYunPersonInfoInputActivity.this,
                                        new String[]{Manifest.permission.CAMERA},
                                        100);
                            } else {
                                // The temp path is stored before the camera starts, so
                                // onActivityResult can find the file.
                                cameraPhtotPath = UiUtils.getTempCamPath(YouYunPersonInfoInputActivity.this);
                                UiUtils.startCamera(YouYunPersonInfoInputActivity.this, CAMER, cameraPhtotPath);
                            }
                        } else {
                            cameraPhtotPath = UiUtils.getTempCamPath(YouYunPersonInfoInputActivity.this);
                            UiUtils.startCamera(YouYunPersonInfoInputActivity.this, CAMER, cameraPhtotPath);
                        }
                        break;
                    case 1:
                        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                            int hasStoragePermission = ContextCompat.checkSelfPermission(mContext,
                                    Manifest.permission.WRITE_EXTERNAL_STORAGE);
                            if (hasStoragePermission != PackageManager.PERMISSION_GRANTED) {
                                ActivityCompat.requestPermissions(getActivity(),
                                        new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                        104);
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
        View view = findViewById(R.id.container);
        // Posted to the container's queue, so showAtLocation runs on a later turn of the main loop
        // instead of inside this call.
        view.post(new Runnable() {
            @Override
            public void run() {
                popupWindow_manage_offline.showAtLocation((View) findViewById(R.id.container), Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);//popub为自己定义的popupwindow
            }
        });

        // The keyboard is hidden as the popup opens from the bottom.
        SoftKeyboardUtils.hideSoftKeyboard(this);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                } else {
                    UiUtils.showDialogTwoBtnCallBack(YouYunPersonInfoInputActivity.this, "权限被拒绝", "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            // Opens this app's details page in system settings through a "package"
                            // URI built from the application's package name.
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                            intent.setData(uri);
                            startActivity(intent);
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
                }
                break;
            default:
                break;
        }
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // The permissions refused on the permission page (退出): the screen closes instead of
        // asking again on every resume.
        if (requestCode == REQUEST_CODE && resultCode != RESULT_OK) {
            finish();
            return;
        }
        if (resultCode != RESULT_OK) {
            return;
        }
        switch (requestCode) {
            case CAMER:
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    // The decoded bitmap is saved as a new file by getWhichPic, so the camera temp
                    // file is deleted right after, whether or not decoding succeeded.
                    getWhichPic(UiUtils.getBitmapFromCamerAI(cameraPhtotPath), 60);
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
                break;
            case ALBUM:
                // An album result with no data is ignored silently, with no message.
                if (data == null) {
                    return;
                }
                Bitmap bitmap = UiUtils.getBitmapFromAlbum(getActivity(), data);
                getWhichPic(bitmap, 60);
                break;
        }
    }

    /**
     * Shows a failure message and keeps the previous picture when the bitmap is null. Otherwise it
     * compresses the bitmap, saves it as a JPEG named "headPic" plus the current milliseconds, and
     * base64-encodes the saved file. If saving returns null, it returns silently and the earlier
     * base64 stays.
     */
    private void getWhichPic(Bitmap bitmap, int innerSize) {
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), "照片获取失败");
            return;
        }
        Bitmap compressImage = UiUtils.compressImage(bitmap);
        File file = UiUtils.saveMyBitmap("headPic" + System.currentTimeMillis(), ".jpg", compressImage, innerSize, getActivity());
        if (file == null) return;
        Log.i("compressImage", "after " + file.length() / 1024);
        String path = file.getPath();
        // The preview shows the uncompressed bitmap, while the base64 is made from the compressed
        // file saved on disk; with picSelectTag still 0, neither case matches and only the path is
        // logged.
        switch (picSelectTag) {
            case TAG_ID_FRONT://身份证正面照片
                ivIdCardFace.setImageBitmap(bitmap);
                fileIdFront = file;
                // base64
                base64Front = ImageUtil.imageToBase64(path);
                // Only the length is logged, or 0 when encoding returned null.
                Log.i("base64Front", "base64Front length==>" + (base64Front == null ? 0 : base64Front.length()));
                break;
            case TAG_ID_BACK://身份证反面照片
                ivIdCardBack.setImageBitmap(bitmap);
                fileIdBack = file;
                // base64
                base64Back = ImageUtil.imageToBase64(path);
                Log.i("base64Back", "base64Back length==>" + (base64Back == null ? 0 : base64Back.length()));
                break;
        }
        D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());
    }
}
