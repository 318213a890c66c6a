/*
 * Lets the user attach a single photo, from the camera or the gallery, and submit it to end an
 * agreement. A picked image is recompressed to a JPEG and kept in the field file, which is the
 * shared state: getWhichPic sets it, the delete button clears it, and submit refuses to run while
 * it is null. Submitting runs two requests in sequence: the file is uploaded as multipart, and the
 * fullUrl the server returns is sent with the contract id from the intent. When that second call
 * succeeds, the activity posts "MyAgreementListFragment_refresh" on EventBus and finishes.
 */
package com.veltanex.leyou_shop.feas.activity.mycontract;

import android.Manifest;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.provider.MediaStore;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskDetailActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.SelectPicPopupWindow;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.io.File;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;
import retrofit2.Call;

import org.greenrobot.eventbus.EventBus;

public class EndAgreementActivity extends BaseHttpActivity {
    private TextView tvSubmit;
    private ImageView imgPhoto;
    private SelectPicPopupWindow menuWindow;  //选择拍照或相册的弹框
    private String phtotPath;
    /**
     * Request codes that onActivityResult uses to tell a camera result from a gallery result.
     */
    private static final int CAMER = 1;//摄像头请求码
    private static final int ALBUM = 2;//相册请求码
    /**
     * Set just before the camera starts and read back in onActivityResult, so it must outlive the
     * camera round trip.
     */
    private String cameraPhtotPath; //通过相机拍摄照片的路径
    private File file;
    private ImageView imgPhotoDel;
    /**
     * 终止协议的唯一标识   in  传递过来的custContractId
     */
    public static final String CUST_CONTRACT_ID = "custContractId ";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_end_agreement);
        setActionBarTitle(getString(R.string.tab_user_agreement_detail_submit));
        initView();
    }

    private void initView() {

        imgPhoto = (ImageView) findViewById(R.id.activity_end_agreement_up_photo_img);
        imgPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                //弹出选择系统相机或相册

                menuWindow = new SelectPicPopupWindow(
                        getActivity(), "", new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // The popup is dismissed first, whichever button was tapped.
                        menuWindow.dismiss();
                        switch (v.getId()) {
                            case R.id.btn_yes:
                                // 拍照
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    if (ContextCompat.checkSelfPermission(EndAgreementActivity.this,
                                            Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(EndAgreementActivity.this,
                                                new String[]{Manifest.permission.CAMERA},
                                                100);
                                    } else {
                                        // A fresh temp path is made before startCamera, and the
                                        // field keeps it so the result handler knows which file to
                                        // decode and delete.
                                        cameraPhtotPath = UiUtils.getTempCamPath(EndAgreementActivity.this);
                                        UiUtils.startCamera(EndAgreementActivity.this, CAMER, cameraPhtotPath);
                                    }
                                } else {
                                    cameraPhtotPath = UiUtils.getTempCamPath(EndAgreementActivity.this);
                                    UiUtils.startCamera(EndAgreementActivity.this, CAMER, cameraPhtotPath);
                                }
                                break;
                            case R.id.btn_no:
                                // 相册
                                if (Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.M) {
                                    // The gallery branch checks write storage permission,
                                    // requesting it with code 104 and not opening the picker in
                                    // that case.
                                    if (ContextCompat.checkSelfPermission(mContext,
                                            Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED) {
                                        ActivityCompat.requestPermissions(getActivity(),
                                                new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                                                104);
                                    } else {

                                        // ACTION_PICK on external images; the chosen item comes
                                        // back to onActivityResult under ALBUM.
                                        Intent innerIntent = new Intent(Intent.ACTION_PICK,
                                                MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                        innerIntent.setType("image/*");
                                        startActivityForResult(innerIntent, ALBUM);
                                    }
                                } else {
                                    Intent innerIntent = new Intent(Intent.ACTION_PICK,
                                            MediaStore.Images.Media.EXTERNAL_CONTENT_URI);
                                    innerIntent.setType("image/*");
                                    startActivityForResult(innerIntent, ALBUM);
                                }
                                break;
                        }
                    }
                }, R.layout.pop_layout);
                // Anchored at the bottom of the window, centred horizontally.
                menuWindow.showAtLocation(imgPhoto, Gravity.BOTTOM | Gravity.CENTER_HORIZONTAL, 0, 0);
            }
        });

        imgPhotoDel = (ImageView) findViewById(R.id.activity_end_agreement_up_photo_img_del);
        imgPhotoDel.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing file makes submit refuse again, and re-enabling imgPhoto undoes the
                // lock getWhichPic sets, so a new photo can be picked.
                file = null;
                imgPhoto.setEnabled(true);
                imgPhoto.setImageResource(R.drawable.add_photo);
                imgPhotoDel.setVisibility(View.GONE);
            }
        });

        tvSubmit = (TextView) findViewById(R.id.activity_end_agreement_submit);
        tvSubmit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A photo is required; with none, the user sees a message and no request is made.
                if (file == null) {
                    UiUtils.showCrouton(getActivity(), "请上传照片");
                    return;
                }
                requestNetwork(file);

            }
        });
    }

    /**
     * First stage of submission; it reads the field this.file, which is the same object the submit
     * handler passes in.
     */
    private void requestNetwork(File file) {
        setProgressShown(true);
        //提交表单数据
        Map<String, okhttp3.RequestBody> fileMap = new HashMap<>();
        Map<String, okhttp3.RequestBody> partMap = new HashMap<>();
        //文件数据
        okhttp3.RequestBody imgRequestFile = okhttp3.RequestBody.create(MediaType.parse("image/jpg"), this.file);
        fileMap.put("file\"; filename=\"" + this.file.getName(), imgRequestFile);
        //用户userId
        partMap.put("userId", TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "")));

        API.ApiImgUploadCola methods = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class);
        Call<UploadEntity> call = methods.myUpload(partMap, fileMap);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(this) {
            @Override
            public void onApiSuccess(final UploadEntity data) {
                setProgressShown(false);
                // A success reply without a fullUrl is handled like a failure; otherwise the URL
                // starts the second request, which shows progress again.
                if (!TextUtils.isEmpty(data.data.fullUrl)) {

                    requestNetwork(data.data.fullUrl);

                } else {
                    UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
                }

            }

            @Override
            public void onApiOrHttpFailure(String failureThrow) {
                //提交失败
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), getString(R.string.shop_picture_shophead_false));
            }
        });
    }


    /**
     * @param imagePath 图片完整路径
     */
    private void requestNetwork(String imagePath) {
        // Second stage: sends the uploaded image URL with the contract id to end the agreement.
        Map<String, String> parameters = new HashMap<>();

        parameters.put("abortionPic", imagePath);
        // Null when the caller did not supply the id under CUST_CONTRACT_ID.
        parameters.put("custContractId", getIntent().getStringExtra(CUST_CONTRACT_ID));
        setProgressShown(true);

        RetrfitUtil.getRetrfitInstance(this).create(API.ApiAbortContact.class).getCall(parameters).enqueue(new MyRetrfitCallback<UploadEntity>(EndAgreementActivity.this) {
            @Override
            public void onApiSuccess(final UploadEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data.message);
                // Lets any subscriber listening for this string, such as the agreement list,
                // refresh before this screen closes.
                EventBus.getDefault().post("MyAgreementListFragment_refresh");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String failureThrow) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), failureThrow);
            }
        });

    }


    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

        // Cancelled or failed picks are ignored, so any photo already attached stays as it is.
        if (resultCode == RESULT_OK) {
            switch (requestCode) {
                case CAMER:
                    //加载相机
                    if (!TextUtils.isEmpty(cameraPhtotPath)) {
                        // The camera image is recompressed at quality 60, and the temp capture is
                        // then deleted; only the copy that getWhichPic saves remains.
                        getWhichPic(UiUtils.getBitmapFromCamerAI(cameraPhtotPath), 60);
                        UiUtils.deleteSingleFile(cameraPhtotPath);
                    }

                    break;
                case ALBUM:
                    // 相册
                    if (data != null) {
                        // A null intent means nothing was picked, so the method returns without
                        // touching the current photo.
                        getWhichPic(UiUtils.getBitmapFromAlbum(getActivity(), data), 60);
                    } else {
                        return;
                    }
                    break;
                default:
                    break;
            }
        }
    }

    /**
     * 提取共用方法类
     */
    private void getWhichPic(Bitmap bitmap, int quality) {
        // 自定义一个存储路径
        phtotPath = getActivity().getFilesDir() + "/";

        // A null bitmap, from a failed decode, only shows a message and leaves file and the
        // preview unchanged.
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }
        // A null return from saving overwrites file with null, so submit is blocked again, and the
        // method stops before the preview changes.
        file = UiUtils.saveMyBitmap("EndAgreement", ".jpg", bitmap, quality, this);
        if (file == null) return;
        D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());

        // The preview is decoded from the saved JPEG, so it shows exactly what will be uploaded.
        Bitmap currentPic = BitmapFactory.decodeFile(file.getAbsolutePath());

        // Disabling the image blocks a second pick until the delete button enables it again.
        imgPhoto.setEnabled(false);

        imgPhoto.setImageBitmap(currentPic);
        imgPhotoDel.setVisibility(View.VISIBLE);

    }


}
