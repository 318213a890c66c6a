/*
 * Collects a reason for refusing an order in a full-screen popup and passes it, with a photo path
 * and a location, to the caller's ActionListener. The radio choice is kept in mCheckedId. The
 * relocate button fills mLatitude and mLongitude through LocationManager. The photo button takes a
 * picture with PictureSelector and SimpleCameraX, then uploads it so that mPath holds the server
 * path. The confirm button checks these in a fixed order and calls onSubmit only when every needed
 * piece is present; -1 in either coordinate means no location yet, and a null mPath means no
 * finished upload.
 */
package com.veltanex.leyou_shop.feas.pop;

import android.Manifest;
import android.content.Context;
import android.content.pm.PackageManager;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.annotation.IdRes;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.location.LocationManager;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.RxPermissionListener;
import com.veltanex.leyou_shop.feas.permissions.RxPermissionManager;
import com.veltanex.leyou_shop.feas.picture_selector_lib.ImageFileCompressEngine;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.luck.lib.camerax.CameraImageEngine;
import com.luck.lib.camerax.SimpleCameraX;
import com.luck.picture.lib.basic.PictureSelector;
import com.luck.picture.lib.config.SelectMimeType;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.interfaces.OnCameraInterceptListener;
import com.luck.picture.lib.interfaces.OnResultCallbackListener;
import com.squareup.picasso.Picasso;
import com.tbruyelle.rxpermissions.RxPermissions;

import java.io.File;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

/**
 * 订单拒收原因选择
 */
public class KlhOrderRejectReasonPopwindow extends PopupWindow {
    /**
     * Built from the activity in the constructor and used only to check whether both location
     * permissions are already granted before locating.
     */
    private final RxPermissions rxPermissions;
    private FragmentActivity activity;
    /**
     * -1 marks "not located"; confirm refuses to submit while either coordinate is still -1, and
     * each location callback overwrites both.
     */
    private double mLatitude = -1;
    private double mLongitude = -1;
    /**
     * Id of the checked radio button, written by the RadioGroup listener; 0 means nothing has been
     * chosen yet, which blocks submission.
     */
    private int mCheckedId = 0;

    private View mMenuView;
    private final RadioGroup rg;
    private final EditText et;
    private final ImageView iv;
    private final TextView tvGpsStatus;
    /**
     * Spin animation shown on ivRelocate while a location is being fetched.
     */
    private Animation rotate;
    private final ImageView ivRelocate;


    public KlhOrderRejectReasonPopwindow(FragmentActivity context, final ActionListener listener) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = context;
        mMenuView = inflater.inflate(R.layout.layout_klh_order_reject_reason_popwindow, null);
        //初始为未定位
        mLatitude = latitude;
        // latitude and longitude are fields declared further down, but field initializers run
        // before this constructor body, so both are -1 here and the popup starts unlocated.
        mLongitude = longitude;
        rxPermissions = new RxPermissions(context);

        /*点击周围关闭*/
        mMenuView.findViewById(R.id.view_click_close).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });
        // Setting empty listeners makes these containers clickable, so taps on them are consumed
        // here instead of passing to views beneath them.
        mMenuView.findViewById(R.id.ll).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });
        mMenuView.findViewById(R.id.fr).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
            }
        });

        rg = (RadioGroup) mMenuView.findViewById(R.id.rg_horizontal_demo);
        et = (EditText) mMenuView.findViewById(R.id.edit_content);
        iv = (ImageView) mMenuView.findViewById(R.id.iv_pic);
        tvGpsStatus = (TextView) mMenuView.findViewById(R.id.tv_gps_status);
        ivRelocate = (ImageView) mMenuView.findViewById(R.id.iv_locate);
        tvGpsStatus.setText("未定位");


        // Only records the latest choice; all validation waits until confirm is pressed.
        rg.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(RadioGroup group, @IdRes int checkedId) {
                mCheckedId = checkedId;
            }
        });

        //确认点击
        mMenuView.findViewById(R.id.tv_reject_confirm).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Checks run from reason to photo to location and stop at the first failure with a
                // message, so choosing "goods broken" with no uploaded photo never reaches the
                // location check.
                if (mCheckedId == 0) {
                    UiUtils.showCrouton(activity, "请选择拒收原因");
                    return;
                }

                if (mCheckedId == R.id.rb_else_reason) {
                    if (TextUtils.isEmpty(et.getText().toString())) {
                        UiUtils.showCrouton(activity, "请选择填写原因");
                        return;
                    }
                }
                // Both the local file and the uploaded path are checked. mPath is set only when the
                // upload succeeds.
                if (mCheckedId == R.id.rb_good_broken) {
                    if (mFile == null || TextUtils.isEmpty(mPath)) {
                        UiUtils.showCrouton(activity, "请上传商品图片");
                        return;
                    }
                }

                if (mLongitude == -1 || mLatitude == -1) {
                    UiUtils.showCrouton(activity, "请点击定位");
                    return;
                }

                // content stays empty unless the else branch runs, and any checked id not matched
                // above falls into that branch and sends the typed text; mPath is passed for every
                // reason, so it can be null when no photo was needed, and the listener receives
                // longitude before latitude.
                String content = "", reason = "";
                if (mCheckedId == R.id.rb_cus_no_want) {
                    reason = "顾客不想要了";
                } else if (mCheckedId == R.id.rb_good_broken) {
                    reason = "商品有破损";
                } else if (mCheckedId == R.id.rb_good_near_expiration) {
                    reason = "商品临期";
                } else {
                    reason = "其他（请输入原因）";
                    content = et.getText().toString();
                }

                //提交
                listener.onSubmit(reason, content, mPath, mLongitude, mLatitude);
            }
        });

        //加载定位动画
        rotate = AnimationUtils.loadAnimation(context, R.anim.anim_round_rotate);
        ivRelocate.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The spin is cleared in the listener set by locate(), when a location arrives,
                // or when the location permission is refused.
                ivRelocate.setAnimation(rotate);
                ivRelocate.startAnimation(rotate);
                tvGpsStatus.setText("定位中");
                // Locates at once when both permissions are already held; otherwise it asks for
                // them first and locates only on accept.
                if (rxPermissions.isGranted(Manifest.permission.ACCESS_COARSE_LOCATION) &&
                        rxPermissions.isGranted(Manifest.permission.ACCESS_FINE_LOCATION)) {
                    locate();
                } else {
                    //定位
                    RxPermissionManager.requestPermissions(activity, new RxPermissionListener() {
                        @Override
                        public void accept() {
                            locate();
                        }

                        @Override
                        public void refuse() {
                            // On refusal the spinner stops and the status falls back to any
                            // earlier fix, e.g. "已定位" if a previous location is still stored.
                            ivRelocate.clearAnimation();
                            tvGpsStatus.setText(mLongitude == -1 || mLatitude == -1 ? "未定位" : "已定位");
                            UiUtils.showCrouton(context, "提交拒收需要定位权限");
                        }
                    }, Manifest.permission.ACCESS_COARSE_LOCATION,
                            Manifest.permission.ACCESS_FINE_LOCATION);
                }
            }
        });

        iv.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Below Android 6.0 permissions are granted at install, so the camera opens
                // directly.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                    //检查权限
                    int check = ContextCompat.checkSelfPermission(context, Manifest.permission.CAMERA);
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        // When the camera permission is missing, this click only requests it with
                        // request code 100; the result is delivered to the activity, and this
                        // click does not open the camera.
                        ActivityCompat.requestPermissions(context, new String[]{Manifest.permission.CAMERA}, 100);
                    } else {
                        startCam();
                    }
                } else {
                    startCam();
                }
            }
        });

        // 设置弹出窗体的View
        this.setContentView(mMenuView);
        // 设置弹出窗体的宽
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体的高
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        // 设置弹出窗体可点击
        this.setFocusable(true);
        // 设置弹出窗体动画效果
        this.setAnimationStyle(R.style.PopupAnimation_bottom);
        // 实例化一个ColorDrawable颜色为半透明
        ColorDrawable dw = new ColorDrawable(0x4d000000);
        // 设置弹出窗体的背景
        this.setBackgroundDrawable(dw);
    }

    private int count = 0;
    private double latitude = -1;
    private double longitude = -1;

    /**
     * Starts location on the shared LocationManager instance and registers a listener that stores
     * the fix, marks the status as located and stops the spinner. Inside the callback, latitude
     * and longitude are the callback's parameters, which hide the fields of the same names, so the
     * stored values are the received ones.
     */
    private void locate() {
        LocationManager.getInstance(activity).initLocation();
        LocationManager.getInstance(activity).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double latitude, double longitude) {
                //保存定位结果
                mLatitude = latitude;
                mLongitude = longitude;
                tvGpsStatus.setText("已定位");
                ivRelocate.clearAnimation();
            }
        });
    }

    /**
     * Opens the picture library's camera for images, with compression, and swaps in SimpleCameraX
     * through the intercept listener; the result callback then shows the shot, stores it in mFile
     * and uploads it.
     */
    private void startCam() {
        PictureSelector.create(activity)
                .openCamera(SelectMimeType.ofImage())
                .setCompressEngine(new ImageFileCompressEngine())
                .setCameraInterceptListener(new OnCameraInterceptListener() {
                    @Override
                    public void openCamera(Fragment fragment, int cameraMode, int requestCode) {
                        // Audio mode returns without launching anything.
                        if (cameraMode == SelectMimeType.ofAudio()) {
                            return;
                        }
                        SimpleCameraX camera = SimpleCameraX.of();
                        // 设置拍摄模式
                        camera.setCameraMode(cameraMode);
                        // 拍摄成功后的目录地址
                        camera.setOutputPathDir(activity.getFilesDir() + "/");
                        // 预览图片加载
                        camera.setImageEngine(new CameraImageEngine() {
                            @Override
                            public void loadImage(Context context, String url, ImageView imageView) {
                                Log.i("SimpleCameraX", "url= " + url);
                                if (!url.startsWith("file://")) {
                                    url = "file://" + url;
                                }
                                imageView.setScaleType(ImageView.ScaleType.CENTER_CROP);
                                Picasso.get().load(url).into(imageView);
                            }
                        });
                        camera.start(activity, fragment, requestCode);
                    }
                })
                .forResultActivity(new OnResultCallbackListener<LocalMedia>() {
                    @Override
                    public void onResult(ArrayList<LocalMedia> result) {
                        // Only the first result is used; the compressed file is preferred whenever
                        // compression ran, otherwise the real path.
                        LocalMedia localMedia = result.get(0);
                        File img = null;
                        if (localMedia.isCompressed()) {
                            img = new File(localMedia.getCompressPath());
                        } else {
                            img = new File(localMedia.getRealPath());
                        }

                        Picasso.get().load(img).into(iv);
                        mFile = img;
                        // The upload starts at once, and until it succeeds mPath is null, so the
                        // broken-goods check refuses submission.
                        requestNetwork();
                    }

                    @Override
                    public void onCancel() {
                    }
                });

    }

    /**
     * mFile is the latest captured image and mPath its server path; both are checked together
     * before a broken-goods submission.
     */
    private File mFile;
    private String mPath;

    private void requestNetwork() {
        // Cleared first so that a path from an earlier photo cannot satisfy the submit check while
        // this upload is pending or after it fails.
        mPath = null;
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), mFile);
        // The key closes the quoted part name and appends a filename, so a header built as
        // name="<key>" becomes name="file"; filename="a.jpg" for a file named a.jpg.
        map.put("file\"; filename=\"" + mFile.getName(), requestFile);

        // Both callbacks below hide the progress overlay that was just shown.
        RetrfitUtil.getRetrfitInstance(activity).create(API.ApiImgUpload.class).myUpload(map).enqueue(new MyRetrfitCallback<UploadEntity>(activity) {
            @Override
            public void onApiSuccess(final UploadEntity entity) {
                setProgressShown(false);
                // An empty path counts as a failure, and mPath stays cleared.
                if (!TextUtils.isEmpty(entity.data.path)) {
                    mPath = entity.data.path;
                    UiUtils.showCrouton(activity, "图片上传成功");
                } else {
                    UiUtils.showCrouton(activity, "图片上传失败");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // mPath stays null here, so a new photo has to be taken to try the upload again.
                UiUtils.showCrouton(activity, "error==>" + message + "图片上传中断");
            }
        });
    }

    /**
     * Receives the reason text, the typed content (empty unless "other"), the uploaded path (null
     * if no upload finished) and the location, with longitude before latitude.
     */
    public interface ActionListener {
        void onSubmit(String reason, String content, String path, double longitude, double latitude);
    }

    /**
     * Looks up the overlay in the popup's own view each time; GONE rather than INVISIBLE means it
     * takes no space while hidden.
     */
    private void setProgressShown(boolean shown) {
        if (shown) {
            mMenuView.findViewById(R.id.progress_container).setVisibility(View.VISIBLE);
        } else {
            mMenuView.findViewById(R.id.progress_container).setVisibility(View.GONE);
        }
    }

}
