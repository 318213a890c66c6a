/*
 * Runs a photo task: it loads the task by id, shows its title, description, reward and sample
 * photos, lets the user fill photo slots from the camera, uploads each shot at once, and submits
 * the collected URLs with the latest location. Data flows from requestNetwork into doTaskXy and
 * then initDate, which builds both grid adapters; the photo grid is backed by picDtosList, where
 * an empty string marks the slot that opens the camera. A camera tap stores picListPosition and
 * the temp path in cameraPhtotPath, onActivityResult stamps and saves the image, and uploadFile
 * puts the returned URL into that slot. Location permission is checked on every resume, and
 * LocationManager updates latitude and longitude until onPause stops it. Submitting drops the
 * empty slots and, on success, posts refresh events and closes the screen.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.Manifest;
import android.app.Activity;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.provider.Settings;
import android.text.TextUtils;
import android.view.View;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;

import com.google.gson.Gson;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.task.TaskXyXGridViewAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.TaskXyXSLGridViewAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.location.LocationManager;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyXEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings.SettingsField;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;

public class DoTaskXyxActivity extends BaseHttpActivity implements View.OnClickListener {

    public static final String TASK_ID = "taskId";//任务id
    public static final String TASK_PHOTO_ID = "taskPhotoId";//拍照任务id
    /**
     * Any non-empty value for this extra makes a successful submit also post the "finish" event.
     */
    public static final String FROM_DETAIL = "fromDetail";//是否从任务详情页面间接过来的

    private TextView tvTaskName, tvTaskMs, tvTaskJl, tvSubmit;
    private LinearLayout llBigPhoto;
    private ImageView imgBigPhoto;
    private GridView gvSlzp, gvRwpz;

    private DisplayImageOptions imageOptions;//图片配置
    /**
     * 网络请求返回数据
     */
    private DoTaskXyXEntity.DoTaskXyX doTaskXy;

    private TaskXyXSLGridViewAdapter slzpAdapter;
    private TaskXyXGridViewAdapter rwpzAdapter;

    /**
     * Backing list of the photo grid: existing paths or uploaded URLs, plus an empty string
     * appended by isHaveEmptyData that the adapter uses as the camera slot.
     */
    private List<String> picDtosList = new ArrayList<>();
    /**
     * Rebuilt on each submit from the non-empty entries of picDtosList, then serialized to JSON as
     * the paths field.
     */
    private List<String> upLoadPic = new ArrayList<>();

    /**
     * Index in picDtosList of the slot whose tap started the current capture; uploadFile writes
     * the returned URL there once the upload succeeds.
     */
    private int picListPosition;
    /**
     * Temp file the camera writes to; onActivityResult reads it and then deletes it.
     */
    private String cameraPhtotPath;

    //GPS
    private double latitude = -1;
    /**
     * Both coordinates stay -1 until the location listener fires, and requestSubmitNetwork sends
     * an empty string for -1.
     */
    private double longitude = -1;

    // GPS权限
    private final static int REQUEST_CODE = 4096;
    /**
     * Location permissions checked on every onResume; when any is missing, REQUEST_CODE is passed
     * to PermissionActivity.
     */
    static final String[] PERMISSIONS = new String[]{Manifest.permission.ACCESS_COARSE_LOCATION, Manifest.permission.ACCESS_FINE_LOCATION}; //权限-仅为地图
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    /**
     * Counts resumes that found location permissions missing: the first one launches the
     * permission screen, any later one closes this activity.
     */
    private int count = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_task_xyx);
        setActionBarTitle("做任务");
        initView();
        requestNetwork();

        // Unless the registration step reported by BizUtil is "2" or "-1", submit is greyed out
        // and disabled; startCam applies the same check before opening the camera.
        if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
            tvSubmit.setBackgroundResource(R.drawable.common_button_red_round_unable);
            tvSubmit.setEnabled(false);
            tvSubmit.setClickable(false);
        }
        //仅sx服务器显示额外信息
        if (TextUtils.equals("sx", AppContext.getInstance().getServerCodeString())) {
            findViewById(R.id.tv_extra_info).setVisibility(View.VISIBLE);
        } else {
            findViewById(R.id.tv_extra_info).setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPermissionsChecker = new PermissionsChecker(this);

        // Below API 23 permissions are granted at install time, so location starts straight away.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            count += 1;
            if (count <= 1) {
                // When the permission screen returns, onResume runs again; if permissions are
                // still missing, count reaches 2 and the activity finishes.
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            } else {
                finish();
            }
        } else {
            initLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Stops location updates while the screen is in the background; the next onResume starts
        // them again through initLocation.
        LocationManager.getInstance(this).stop();
    }

    private void initLocation() {
        LocationManager.getInstance(this).initLocation();
        // Each callback overwrites the stored fix, so a submit sends the most recent one received.
        LocationManager.getInstance(this).setOnLocationListener((latitude, longitude) -> {
            this.latitude = latitude;
            this.longitude = longitude;
        });
    }

    @Override
    public void onBackPressed() {
        // Back first closes the full-size photo overlay; only when the overlay is hidden does it
        // ask the user to confirm leaving.
        if (llBigPhoto.getVisibility() == View.VISIBLE) {
            llBigPhoto.setVisibility(View.GONE);
        } else {
            UiUtils.showDialogTwoBtnCallBack(getActivity(), "", getString(R.string.tab_user_rwlb_taskdetail_back), getString(R.string.qr), getString(R.string.qx),
                    new UiUtils.UiUtilsTwoBtnCallback() {

                        @Override
                        public void rightClickListener() {
                            // Only the right button closes the screen; the left one does nothing
                            // here.
                            DoTaskXyxActivity.this.finish();
                        }

                        @Override
                        public void leftClickListener() {

                        }
                    });
        }
    }

    private void initView() {
        tvTaskName = (TextView) findViewById(R.id.activity_do_task_xyx_name);
        tvTaskMs = (TextView) findViewById(R.id.activity_do_task_xyx_ms);
        tvTaskJl = (TextView) findViewById(R.id.activity_taskdetail_task_xyx_jl_tv);

        gvSlzp = (GridView) findViewById(R.id.list_item_do_task_xyx_slzp);
        gvRwpz = (GridView) findViewById(R.id.list_item_do_task_xyx_rwpz);

        tvSubmit = (TextView) findViewById(R.id.activity_do_task_xyx_lv_submit);
        tvSubmit.setOnClickListener(this);
        //大图
        llBigPhoto = (LinearLayout) findViewById(R.id.activity_do_task_xyx_big_pic_layout);
        // Tapping the overlay hides it, the same as the back key.
        llBigPhoto.setOnClickListener(v -> llBigPhoto.setVisibility(View.GONE));
        imgBigPhoto = (ImageView) findViewById(R.id.activity_do_task_xyx_big_pic);

        // Display options for the full-size overlay: one placeholder while loading, for empty URIs
        // and on failure, RGB_565 decoding and both disk and memory caching.
        imageOptions = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.moren) //设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.moren)//设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.moren) //设置图片加载/解码过程中错误时候显示的图片
                .bitmapConfig(Bitmap.Config.RGB_565)    // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .cacheOnDisk(true) //是否緩存都sd卡 default is false
                .cacheInMemory(true) // default 设置下载的图片是否缓存在内存中
                .build(); //构建完成
    }

    /**
     * Fetches the task detail using the intent's ids and the stored user name as customerCode; on
     * success it keeps data.data and fills the views through initDate, and on failure it shows the
     * message.
     */
    private void requestNetwork() {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("taskId", getIntent().getStringExtra(TASK_ID));
        requestMap.put("isCola", getIntent().getStringExtra("is_cola"));
        requestMap.put("taskPhotoId", getIntent().getStringExtra(TASK_PHOTO_ID));
        requestMap.put("customerCode", PreferenceSettings.getSettingString(getActivity(), SettingsField.USER_NAME, ""));

        Call<DoTaskXyXEntity> requestCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiXyXTaskDetail.class).getCall(requestMap);

        requestCall.enqueue(new MyRetrfitCallback<DoTaskXyXEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DoTaskXyXEntity data) {
                setProgressShown(false);
                doTaskXy = data.data;
                initDate();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * 巡店任务上传图片
     */
    private void uploadFile(File file) {
        setProgressShown(true);
        Map<String, RequestBody> partMap = new HashMap<>();
        Map<String, RequestBody> partMapU = new HashMap<>();
        // The part name carries the filename into the Content-Disposition header, so the server
        // receives the image under the field "file" with its own name.
        partMapU.put("file\"; filename=\"".concat(file.getName()), RequestBody.create(MediaType.parse("image/jpg"), file));

        // userId is sent as a separate text part beside the file.
        partMap.put("userId", TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(
                mContext, SettingsField.USER_ID, "")));

        Call<UploadEntity> requestCall = RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiImgUploadCola.class)
                .myUpload(partMap, partMapU);

        requestCall.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity data) {
                setProgressShown(false);
                // Only a non-empty fullUrl replaces the slot at picListPosition; isHaveEmptyData
                // then appends a new camera slot if needed, e.g. [""] becomes [url, ""].
                if (!TextUtils.isEmpty(data.data.fullUrl)) {
                    picDtosList.set(picListPosition, data.data.fullUrl);
                    isHaveEmptyData();
                    rwpzAdapter.notifyDataSetChanged();
                } else {
                    UiUtils.showCrouton(getActivity(), "照片上传失败");
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * 巡店任务提交
     */
    private void requestSubmitNetwork(String json) {
        Map<String, String> requestMap = new HashMap<>();
        requestMap.put("customerId", PreferenceSettings.getSettingString(getActivity(), SettingsField.USER_NAME, ""));
        // Missing ids go out as empty strings rather than null.
        requestMap.put("id", TextUtils.isEmpty(doTaskXy.id) ? "" : doTaskXy.id);
        requestMap.put("mainId", TextUtils.isEmpty(doTaskXy.mainId) ? "" : doTaskXy.mainId);
        requestMap.put("isCola", getIntent().getStringExtra("is_cola"));
        requestMap.put("paths", json);
        // -1 is the no-fix marker, so lat and lng are sent empty until the listener has reported.
        requestMap.put("lat", latitude == -1 ? "" : String.valueOf(latitude));
        requestMap.put("lng", longitude == -1 ? "" : String.valueOf(longitude));

        Call<DoTaskXyXEntity> requestCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiXyXSubmit.class).getCall(requestMap);

        requestCall.enqueue(new MyRetrfitCallback<DoTaskXyXEntity>(getActivity()) {
            @Override
            public void onApiSuccess(DoTaskXyXEntity data) {
                setProgressShown(false);
                //通知任务列表刷新
                if (!TextUtils.isEmpty(getIntent().getStringExtra(FROM_DETAIL))) {
                    EventBus.getDefault().post("finish");
                }
                EventBus.getDefault().post("NowTaskListFragment_Refresh");
                EventBus.getDefault().post("HistoryTaskListFragment_Refresh");
                UiUtils.showCrouton(getActivity(), data.message);
                DoTaskXyxActivity.this.finish();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });

    }

    /**
     * Fills the texts, sets up the sample grid, whose only active callback opens the overlay, or
     * hides that section, then builds the photo grid over picDtosList.
     */
    private void initDate() {
        tvTaskName.setText(doTaskXy.title);
        tvTaskMs.setText(doTaskXy.description);
        tvTaskJl.setText(doTaskXy.reward);
        //样例照片
        if (null != doTaskXy.successPathList && doTaskXy.successPathList.size() > 0) {
            slzpAdapter = new TaskXyXSLGridViewAdapter<String>(getActivity(), doTaskXy.successPathList);
            TaskXyXSLGridViewAdapter.ItemClickListener itemClickListener = new TaskXyXSLGridViewAdapter.ItemClickListener() {

                @Override
                public void delPhoto(int position) {
                }

                @Override
                public void showBigPhoto(String photoPath) {
                    // Strings that contain "http" load as URLs; any other value passes through
                    // UiUtils.picPath first.
                    if (!TextUtils.isEmpty(photoPath) && photoPath.contains("http")) {
                        ImageLoader.getInstance().displayImage(photoPath, imgBigPhoto, imageOptions);
                    } else {
                        ImageLoader.getInstance().displayImage(UiUtils.picPath(getActivity(), photoPath), imgBigPhoto, imageOptions);
                    }
                    llBigPhoto.setVisibility(View.VISIBLE);
                }

                @Override
                public void takePic(int position) {
                }

                @Override
                public void showBigPhotoPath(String photoPath) {
                }
            };
            slzpAdapter.setItemClickListener(itemClickListener);
            gvSlzp.setAdapter(slzpAdapter);
        } else {//无样例照片，隐藏样例布局
            findViewById(R.id.ll_pics_sample).setVisibility(View.GONE);
        }
        //任务拍照
        if (null != doTaskXy.paths && doTaskXy.paths.size() > 0) {
            // Photos the server already holds seed the list before the camera slot is added.
            picDtosList.addAll(doTaskXy.paths);
        }
        // Runs before the adapter is built, so a task with no photos still shows one camera slot.
        isHaveEmptyData();
        rwpzAdapter = new TaskXyXGridViewAdapter<String>(getActivity(), picDtosList);
        TaskXyXGridViewAdapter.ItemClickListener rwlisteneItempz = new TaskXyXGridViewAdapter.ItemClickListener() {

            @Override
            public void delPhoto(int position) {
                // After a removal the list may have no empty entry left, so one is added again if
                // it holds fewer than ten.
                picDtosList.remove(position);
                isHaveEmptyData();
                rwpzAdapter.notifyDataSetChanged();
            }

            @Override
            public void showBigPhoto(String photoPath) {
                if (!TextUtils.isEmpty(photoPath) && photoPath.contains("http")) {
                    ImageLoader.getInstance().displayImage(photoPath, imgBigPhoto, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(UiUtils.picPath(getActivity(), photoPath), imgBigPhoto, imageOptions);
                }
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void takePic(int position) {
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    // The position must be stored before startCam, because the result arrives
                    // later in onActivityResult and uploadFile writes to this index.
                    picListPosition = position;
                    startCam();
                }
            }

            @Override
            public void showBigPhotoPath(String photoPath) {
                // Decodes the local file directly rather than going through ImageLoader.
                imgBigPhoto.setImageBitmap(UiUtils.getBitmapFromCamer(photoPath));
                llBigPhoto.setVisibility(View.VISIBLE);
            }
        };
        rwpzAdapter.setItemClickListener(rwlisteneItempz);
        gvRwpz.setAdapter(rwpzAdapter);
    }

    /**
     * Applies the same registration-step gate as onCreate; a blocked user only sees a notice and
     * the camera is not opened.
     */
    private void startCam() {
        //判断是否审核通过
        if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext))
                && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
            UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
            return;
        }
        //6.0以上的权限处理
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int checkCameraPermission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
            if (checkCameraPermission != PackageManager.PERMISSION_GRANTED) {// 没有权限
                // Request code 100 is matched in onRequestPermissionsResult, where a grant does
                // not start the camera; another tap on the slot does.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {// 有权限
                //用于申明并实例化照片路径File对
                cameraPhtotPath = UiUtils.getTempCamPath(this);
                // Request code 1 is handled in onActivityResult, which reads the photo from
                // cameraPhtotPath.
                UiUtils.startCamera(this, 1, cameraPhtotPath);
            }
        } else {
            //用于申明并实例化照片路径File对
            cameraPhtotPath = UiUtils.getTempCamPath(this);
            UiUtils.startCamera(this, 1, cameraPhtotPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        if (requestCode == 100) {
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {// 允许

            } else {// 拒绝
                // A false rationale after a denial means the user chose not to be asked again, so
                // the app's settings page, opened by the right button, is the only way left to
                // grant the camera.
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) { // 被拒绝：不再提示
                    UiUtils.showDialogTwoBtnCallBack(this, "权限被拒绝", "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            Intent intent = new Intent(Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                            intent.setData(Uri.fromParts("package", getApplicationContext().getPackageName(), null));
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
    protected void onActivityResult(int requestCode, int resultCode, @Nullable Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture returns here, leaving picListPosition and the list unchanged.
        if (resultCode != Activity.RESULT_OK) {
            return;
        }
        switch (requestCode) {
            // 拍照
            case 1:
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    // The temp file is deleted only after getWhichPic has saved the stamped copy
                    // and started its upload.
                    Bitmap bitmapFromCamer = UiUtils.getBitmapFromCamerAI(cameraPhtotPath);
                    getWhichPic(bitmapFromCamer, 70);
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
                break;
        }
    }

    /**
     * Draws the stored store name and the capture time under the image, saves it as a taskPhoto
     * jpg with the given size passed to saveMyBitmap, and uploads the saved file; a null bitmap
     * only shows a notice.
     */
    private void getWhichPic(Bitmap bitmap, int size) {
        if (bitmap != null) {
            SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            String date = sdf.format(new Date(System.currentTimeMillis()));
            // 在图片下方添加文字：格式
            Bitmap tempBitmap = ImageUtil.drawTextToBottomCenter(this, bitmap, PreferenceSettings.getSettingString(getActivity(), SettingsField.STORE_NAME, "") + "\n" + date, 4, Color.WHITE, 0, 8);
            // 获取保存的文件路径
            File destFile = UiUtils.saveMyBitmap("taskPhoto", ".jpg", tempBitmap, size, getActivity());
            // 保存当前图片的路径
            if (destFile != null) {
                D.loge("com.veltanex", "保存照片路径===>" + destFile.getAbsolutePath());
                Bitmap bm = BitmapFactory.decodeFile(destFile.getAbsolutePath());
                uploadFile(destFile);
            }
        } else {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
        }
    }

    /**
     * 若待上传的list中没有空位且不足10项，补一个空位用于拍照
     */
    private void isHaveEmptyData() {
        // Example: [url1, url2] has no empty entry and 2 < 10, so it becomes [url1, url2, ""]; a
        // list of ten URLs gets no extra slot.
        if (picDtosList == null || picDtosList.size() <= 0) {
            picDtosList.add("");
        } else {
            boolean isHaveEmpty = false;
            for (String str : picDtosList) {
                if (TextUtils.isEmpty(str)) {
                    isHaveEmpty = true;
                }
            }
            if (!isHaveEmpty && picDtosList.size() < 10) {
                picDtosList.add("");
            }
        }
        D.loge("com.veltanex", "任务拍照list：" + new Gson().toJson(picDtosList));
    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.activity_do_task_xyx_lv_submit:
                if (UiUtils.isClickEnable) {
                    UiUtils.continuousClicks();
                    // Empty strings are camera slots rather than photos, so they are dropped; if
                    // nothing is left the user is asked to take at least one photo.
                    if (null != picDtosList && picDtosList.size() > 0) {
                        if (null != upLoadPic && upLoadPic.size() > 0) {
                            upLoadPic.clear();
                        }
                        for (String s : picDtosList) {
                            if (!TextUtils.isEmpty(s)) {
                                upLoadPic.add(s);
                            }
                        }
                        if (null != upLoadPic && upLoadPic.size() > 0) {
                            Gson gson = new Gson();
                            // Gson turns the list into a JSON array of strings, which becomes the
                            // paths field.
                            String json = gson.toJson(upLoadPic);
                            D.loge("com.veltanex", json);
                            requestSubmitNetwork(json);
                        } else {
                            UiUtils.showCrouton(getActivity(), "至少拍摄一张照片");
                        }
                    } else {
                        UiUtils.showCrouton(getActivity(), "至少拍摄一张照片");
                    }
                }
                break;
            default:
                break;
        }
    }

}
