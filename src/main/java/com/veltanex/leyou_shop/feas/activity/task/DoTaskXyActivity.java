/*
 * Runs one agreement task screen: it loads the task's photo items, lets the user shoot each slot,
 * uploads every photo and submits all paths with the device position. Items come from the detail
 * request or, after recreation, from JSON restored by Icepick; initDate merges required then
 * optional items into contractItemDtos, which the adapter shares and later steps edit in place. A
 * slot tap stores three positions and opens the camera; the photo is compressed and uploaded, and
 * the reply fills the slot those positions name. With the AI flag "1", a polled check must pass
 * first.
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
import android.os.CountDownTimer;
import android.provider.Settings;
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.core.app.ActivityCompat;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.TaskXyWebViewActivity;
import com.veltanex.leyou_shop.feas.adapter.task.DoTaskXyAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.location.LocationManager;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.DoTaskXyEntity;
import com.veltanex.leyou_shop.feas.network.response.PhotoCheckEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionActivity;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.tools.PicUtils;
import com.veltanex.leyou_shop.feas.util.CollectionUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.luck.picture.lib.entity.LocalMedia;
import com.luck.picture.lib.utils.PictureFileUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import icepick.Icepick;
import icepick.State;

import java.io.File;
import java.lang.reflect.Type;
import java.text.DateFormat;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import okhttp3.MediaType;
import okhttp3.RequestBody;

import org.greenrobot.eventbus.EventBus;

import top.zibin.luban.Luban;
import top.zibin.luban.OnCompressListener;

/**
 * 做任务协议
 */
public class DoTaskXyActivity extends BaseHttpFragmentActivity implements View.OnClickListener {
    /**
     * Intent extra holding the task id; it is sent both when loading the detail and when
     * submitting, so both requests refer to the same task.
     */
    public static final String CONTRACT_TASK_ID = "contractTaskId";
    public static final String CONTRACT_TASK_LOG_ID = "contractTaskLogId";
    public static final String FROM_WHERE = "fromWhere"; // 标识来源，非空时提交成功后通知关闭
    public static final String ITEM_ID_STR = "itemIdStr"; // 协议项id字符串


    private ListView listView;
    private View listViewHead;
    private TextView tvTaskName;
    private TextView tvTaskMs;
    private TextView tvTaskNotRequiredMs;
    private TextView tvTaskAloneMs;
    private View lineView;
    private TextView tvSubmit;

    /**
     * Task detail from the server, or rebuilt from doTaskXyJson in onCreate; initDate and the AI
     * branch of uploadFile read it without a null check, so it has to be set before either runs.
     */
    DoTaskXyEntity.DoTaskXy doTaskXy;
    @State
    String doTaskXyJson; // 协议任务 json，用于持久化
    List<DoTaskXyEntity.ContractItemDtos> contractItemDtos; // json字符串传的原因是为了对其持久化，防止应用因内存不足等原因在后台被kill掉时 导致数据丢失
    /**
     * Refreshed from the live list in onSaveInstanceState and parsed back in onCreate; a non-empty
     * restored list makes onCreate skip the network load.
     */
    @State
    String contractItemDtosJson; // 协议项 （必拍 和 选拍）

    String cameraPhtotPath;

    private LinearLayout llBigPhoto;
    private ImageView imgBigPhoto;
    private DisplayImageOptions imageOptions;

    /**
     * The three positions are set together in takePic and read by the upload and AI-check
     * callbacks to find the slot to fill; they name that slot until the next takePic call replaces
     * them.
     */
    int optiohPosition; // 操作的item position
    int optiohGvPosition; // 操作的 货柜 position
    int optiohInnerPosition; // 操作的  货柜内的childList 列表 position

    private PermissionsChecker mPermissionsChecker; // 权限检查器
    private static final int REQUEST_CODE = 0x1000; // 权限请求码
    // 所需的全部权限
    static final String[] PERMISSIONS = new String[]{
            Manifest.permission.ACCESS_COARSE_LOCATION,
            Manifest.permission.ACCESS_FINE_LOCATION,
    };

    /**
     * Kept after a successful AI upload: its data.checkId drives every poll request, and its
     * data.path is what fills the slot when the check passes.
     */
    UploadEntity uploadEntity; // 照片上传成功实体

    private DoTaskXyAdapter doTaskXyAdapter;

    /**
     * Bounds AI-check polling: created in startPolling and cancelled and cleared in stopPolling.
     */
    private CountDownTimer timer;
    /**
     * Counts timer ticks since the last upload; requestPhotoCheckNetwork keeps polling only while
     * it is under 9, and both uploadFile callbacks reset it to 0.
     */
    private int times;
    /**
     * With a 1000 ms tick interval, 9000 ms gives roughly nine ticks before onFinish, matching the
     * limit of 9 used when polling.
     */
    private long pollTime = 9000;//轮训的时间

    /**
     * -1 marks no fix yet; requestSubmitNetwork then sends empty lat and lng instead of a number.
     * A real reading of exactly -1 would be sent as empty too.
     */
    double latitude = -1; // 经纬度
    double longitude = -1;

    /**
     * Counts resumes that found location permission missing; it is never reset here, so after the
     * first prompt any later resume still lacking permission closes the screen.
     */
    private int count = 0; // 权限计数

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_do_task_xy);
        // Icepick restore fills the @State strings, which are then parsed back into the list and
        // doTaskXy; with no saved state they stay null and nothing is parsed.
        Icepick.restoreInstanceState(this, savedInstanceState);
        if (contractItemDtosJson != null) {
            Log.i("contractItemDtosJson", "onCreate==>" + contractItemDtosJson);
            Gson gson = new Gson();
            // The anonymous TypeToken subclass keeps the generic List<ContractItemDtos> type, so
            // Gson builds real item objects rather than generic maps.
            Type type = new TypeToken<List<DoTaskXyEntity.ContractItemDtos>>() {
            }.getType();
            contractItemDtos = gson.fromJson(contractItemDtosJson, type);
        }
        if (doTaskXyJson != null) {
            doTaskXy = new Gson().fromJson(doTaskXyJson, DoTaskXyEntity.DoTaskXy.class);
        }
        setActionBarTitle("做任务");
        setActionBarRightText("拍照指引");
        // initView runs before either branch below because initDate writes into the views it looks
        // up.
        initView();
        // A restored non-empty list means the screen was recreated, so it is rebuilt from memory
        // and photos already taken are kept; otherwise the detail is fetched and initDate runs
        // from its callback.
        if (contractItemDtos == null || contractItemDtos.isEmpty()) {
            requestNetwork();
        } else {
            // 恢复数据
            initDate();
        }
    }

    @Override
    protected void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        // Serialize first: Icepick.saveInstanceState below copies the string fields as they are at
        // that moment, so doing it afterwards would save stale or null JSON.
        if (contractItemDtos != null) {
            contractItemDtosJson = new Gson().toJson(contractItemDtos);
            Log.i("contractItemDtosJson", "onSaveInstanceState==>" + contractItemDtosJson);
        }
        if (doTaskXy != null) {
            doTaskXyJson = new Gson().toJson(doTaskXy);
        }
        super.onSaveInstanceState(outState);
        Icepick.saveInstanceState(this, outState);
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPermissionsChecker = new PermissionsChecker(this);
        // Runs on every resume, including the return from PermissionActivity. Example: the first
        // resume without permission gives count 1 and opens the prompt; if the user still refuses,
        // the next resume gives count 2 and the screen closes. Below API 23 the check is skipped
        // and location starts directly.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M && mPermissionsChecker.lacksPermissions(PERMISSIONS)) {
            count++;
            if (count <= 1) {
                PermissionActivity.startActivityForResult(this, REQUEST_CODE, PERMISSIONS);
            } else {
                // 2次拒绝关闭页面
                finish();
            }
        } else {
            initLocation();
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Location updates stop whenever the screen leaves the foreground; onResume starts them
        // again through initLocation, so coordinates are only collected while the screen is
        // visible.
        LocationManager.getInstance(this).stop();
    }

    /**
     * 获取经纬度
     */
    private void initLocation() {
        // The listener overwrites latitude and longitude on each callback, so submit sends the
        // latest fix, or the -1 markers if none has arrived.
        LocationManager.getInstance(this).initLocation();
        LocationManager.getInstance(this).setOnLocationListener(new LocationManager.LocationListener() {
            @Override
            public void onLocationRecieved(double lat, double lng) {
                latitude = lat;
                longitude = lng;
            }
        });
    }

    @Override
    public void onBackPressed() {

        // Back first closes the enlarged photo overlay if it is open; only a later press asks to
        // leave, and only the dialog's right button finishes.
        if (llBigPhoto.getVisibility() == View.VISIBLE) {
            llBigPhoto.setVisibility(View.GONE);
            return;
        }
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "", getString(R.string.tab_user_rwlb_taskdetail_back), getString(R.string.qr), getString(R.string.qx), new UiUtils.UiUtilsTwoBtnCallback() {
            @Override
            public void rightClickListener() {
                finish();
            }

            @Override
            public void leftClickListener() {

            }
        });
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
        // 拍照指引
        Intent intent = new Intent(mContext, TaskXyWebViewActivity.class);
        intent.putExtra("title_name", "拍照指引");
        // The guide URL is the saved server address plus a fixed path and the saved server code; a
        // missing setting leaves an empty string in its place.
        intent.putExtra("webview_url", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVER_IP, "") + "/api/gameActivities/photographGuide?serverCode=" + PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.SERVER_CODE, ""));
        UiUtils.startActivity((Activity) mContext, intent);
    }

    private void initView() {
        listView = (ListView) findViewById(R.id.activity_do_task_xy_lv);
        // The header is inflated here but attached to the list only in initDate, once its texts
        // are filled.
        listViewHead = LinearLayout.inflate(getActivity(), R.layout.activity_do_task_xy_listview_head, null);
        tvTaskName = (TextView) listViewHead.findViewById(R.id.activity_do_task_xy_name);
        tvTaskMs = (TextView) listViewHead.findViewById(R.id.activity_do_task_xy_required);
        tvTaskNotRequiredMs = (TextView) listViewHead.findViewById(R.id.activity_do_task_xy_not_required);
        tvTaskAloneMs = (TextView) listViewHead.findViewById(R.id.activity_do_task_xy_sm);
        lineView = listViewHead.findViewById(R.id.line_view);
        tvSubmit = (TextView) findViewById(R.id.activity_do_task_xy_lv_submit);
        tvSubmit.setOnClickListener(this);

        llBigPhoto = (LinearLayout) findViewById(R.id.activity_do_task_xy_big_pic_layout);
        llBigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                llBigPhoto.setVisibility(View.GONE);
            }
        });
        imgBigPhoto = (ImageView) findViewById(R.id.activity_do_task_xy_big_pic);
        // Options for the enlarged photo: the same placeholder shows while loading, for an empty
        // address and on failure, and decoded images use RGB_565, which takes two bytes per pixel
        // instead of four.
        imageOptions = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.moren) // resource or drawable
                .showImageForEmptyUri(R.drawable.moren) // resource or drawable
                .showImageOnFail(R.drawable.moren) // resource or drawable
                .bitmapConfig(Bitmap.Config.RGB_565) // 设置图片的解码类型
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT) // 设置图片以如何的编码方式显示
                .cacheOnDisk(true) // 设置下载的图片是否缓存在sd卡中
                .cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .build();
    }

    private void requestNetwork() {
        Map<String, String> params = new HashMap<>();
        params.put("contractTaskId", getIntent().getStringExtra(CONTRACT_TASK_ID));
        //request
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiXyTaskDetail.class).getCall(params).enqueue(new MyRetrfitCallback<DoTaskXyEntity>(getActivity()) {

            @Override
            public void onApiSuccess(DoTaskXyEntity entity) {
                // A reply without data hides the progress and leaves the screen empty; initDate is
                // not called, so no adapter is set.
                setProgressShown(false);
                doTaskXy = entity.data;
                if (doTaskXy == null) {
                    return;
                }
                initDate();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }

    /**
     * AI 识别 结果查询 网络请求
     *
     * @param checkId
     */
    private void requestPhotoCheckNetwork(String checkId) {
        // Each reply without a final result sends the next query at once, with no delay between
        // them. The loop ends when a result arrives, when the timer pushes times to 9, or through
        // stopPolling. Failure replies also retry under the same limit and show the error each
        // time.
        Map<String, String> params = new HashMap<>();
        params.put("checkId", checkId);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiPhotoCheck.class).getCall(params).enqueue(new MyRetrfitCallback<PhotoCheckEntity>(getActivity()) {

            @Override
            public void onApiSuccess(PhotoCheckEntity entity) {

                if (entity.data != null && !TextUtils.isEmpty(entity.data.getFinalResult())) {
                    stopPolling();// 结束轮询
                    setProgressShown(false);

                    // 暂定只要 finalResult 为0 就是不过
                    if (TextUtils.equals(entity.data.getFinalResult(), "0")) {
                        // A result of "0" only shows the server's message; the slot is not filled,
                        // so the user can shoot again.
                        UiUtils.showCrouton(getActivity(), entity.data.getFinalResultMsg());
                    } else {
                        // 移除Toast
                        if (UiUtils.toast != null) {
                            UiUtils.toast.cancel();
                        }
                        // 为item 的 list 集合 赋值
                        contractItemDtos.get(optiohPosition).picDtosList.get(optiohGvPosition).picPath = uploadEntity.data.path;

                        // With the slot now holding uploadEntity.data.path, isHaveEmptyData may
                        // append the next empty slot, and the adapter redraws from the shared
                        // list.
                        isHaveEmptyData();
                        doTaskXyAdapter.notifyDataSetChanged();
                    }
                } else {

                    // times grows only from timer ticks, so this limits polling by elapsed time
                    // rather than by request count; once onFinish sets it to 9, the next reply
                    // stops polling.
                    if (times < 9) {
                        requestPhotoCheckNetwork(uploadEntity.data.checkId);
                    } else {
                        stopPolling();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
                if (times < 9) {
                    requestPhotoCheckNetwork(uploadEntity.data.checkId);
                } else {
                    stopPolling();
                }
            }
        });
    }

    /**
     * 上传文件
     *
     * @param photosfile
     */
    private void uploadFile(File photosfile) {

        // Sends one photo as a multipart upload plus the user id; when the AI flag is "1" it also
        // sends the item id, item name and task id so the server can check the image.
        setProgressShown(true);
        // 用于存放图片文件的集合
        Map<String, RequestBody> photos = new HashMap<>();
        Map<String, RequestBody> params = new HashMap<>();
        // 单张图片
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), photosfile);
        photos.put("file\"; filename=\"" + photosfile.getName(), requestFile);

        params.put("userId", TaskDetailActivity.convertToRequestBody(PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.USER_ID, "")));
        if (TextUtils.equals(AppContext.getInstance().getIsAIString(), "1")) {
            // AI 识别时附带的参数
            params.put("isCheck", TaskDetailActivity.convertToRequestBody("1"));
            params.put("contractTaskItemId", TaskDetailActivity.convertToRequestBody(contractItemDtos.get(optiohPosition).itemId));
            // The task id goes in as contractTaskLogDetailId; doTaskXy must already be loaded for
            // this line.
            params.put("contractTaskLogDetailId", TaskDetailActivity.convertToRequestBody(doTaskXy.contractTaskId));
            params.put("itemName", TaskDetailActivity.convertToRequestBody(contractItemDtos.get(optiohPosition).name));
        }

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUploadCola.class).myUpload(params, photos).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {

            @Override
            public void onApiSuccess(UploadEntity entity) {
                setProgressShown(false);
                // Resetting times before polling gives each photo the full nine-tick window.
                times = 0; // 每次照片上传成功，times 置为 0
                if (TextUtils.equals(AppContext.getInstance().getIsAIString(), "1")) {
                    if (entity.data == null) {
                        UiUtils.showCrouton(getActivity(), "照片上传失败");
                        return;
                    }
                    uploadEntity = entity;
                    // Progress stays visible through polling; stopPolling or the timer's onFinish
                    // hides it.
                    setProgressShown(true);
                    requestPhotoCheckNetwork(uploadEntity.data.checkId);
                    // The first query goes out immediately; the timer then limits how long its
                    // follow-ups may continue.
                    startPolling();
                } else {
                    if (entity.data == null) {
                        UiUtils.showCrouton(getActivity(), "照片上传失败");
                    } else {
                        // A reply whose fullUrl is empty counts as a failed upload and leaves the
                        // slot empty.
                        if (!TextUtils.isEmpty(entity.data.fullUrl)) {
                            // 移除Toast
                            if (UiUtils.toast != null) {
                                UiUtils.toast.cancel();
                            }
                            // Fill the slot the user tapped, then append a fresh empty child.
                            // There is no cap here, so a group grows by one slot for each
                            // successful upload. An item without scan-code groups keeps the
                            // photo in its picDtosList, as the AI check does; isHaveEmptyData
                            // then adds its next empty slot.
                            if (CollectionUtil.isEmpty(contractItemDtos.get(optiohPosition).ceaCheckCodeList)) {
                                contractItemDtos.get(optiohPosition).picDtosList.get(optiohGvPosition).picPath = entity.data.fullUrl;
                            } else {
                                // For scan-code groups the inner position picks the child; the
                                // tapped child is filled in place, then an empty child is appended
                                // at the end of that group.
                                contractItemDtos.get(optiohPosition).ceaCheckCodeList.get(optiohGvPosition).childList.get(optiohInnerPosition).path = entity.data.fullUrl;
                                // 再生成一个空的 child，方便继续添加照片
                                addOneCeaCheckCodeListChild(contractItemDtos.get(optiohPosition).ceaCheckCodeList.get(optiohGvPosition).id, contractItemDtos.get(optiohPosition).ceaCheckCodeList.get(optiohGvPosition).title);
                            }
                            isHaveEmptyData();
                            doTaskXyAdapter.notifyDataSetChanged();
                        } else {
                            UiUtils.showCrouton(getActivity(), "照片上传失败");
                        }
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
                times = 0; // 上传失败，times 置为 0
            }
        });
    }

    /**
     * @param id    ceaCheckCodeListBean id
     * @param title ceaCheckCodeListBean title
     */
    private void addOneCeaCheckCodeListChild(String id, String title) {

        // Appends to the group at the saved item and grid positions; the new child gets the
        // group's id and title, like the children made in setCeaCheckCodeListChild.
        contractItemDtos.get(optiohPosition).ceaCheckCodeList.get(optiohGvPosition).childList.add(new DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean.CeaCheckCodeListBeanChild(id, title));
    }

    /**
     * ai审核 照片 轮询
     */
    public void startPolling() {

        // Each call builds a new 9000 ms timer ticking every second; onTick only counts, and the
        // requests themselves are sent from the check callbacks, not from the timer.
        timer = new CountDownTimer(pollTime, 1000) {

            @Override
            public void onTick(long millisUntilFinished) {
                times++;
            }

            @Override
            public void onFinish() {

                setProgressShown(false);
                // Forcing times to 9 makes any reply still in flight stop instead of querying
                // again, and the user is told to shoot again.
                times = 9;
                UiUtils.showCrouton(getActivity(), "照片上传失败请重新拍照");
            }
        };
        timer.start();
    }

    /**
     * ai审核 照片 结束轮询
     */
    public void stopPolling() {
        // Can be called with no timer running; it then only hides the progress.
        setProgressShown(false);
        if (timer != null) {
            timer.cancel();
            timer = null;
        }

    }

    /**
     * 提交协议项
     *
     * @param jsonStr 协议项 json
     */
    private void requestSubmitNetwork(String jsonStr) {
        // Posts the task id, the item JSON built in onClick and the coordinates.
        Map<String, String> params = new HashMap<>();
        params.put("contractTaskId", getIntent().getStringExtra(CONTRACT_TASK_ID));
        params.put("contractTaskItems", jsonStr);
        params.put("lat", latitude == -1 ? "" : String.valueOf(latitude));
        params.put("lng", longitude == -1 ? "" : String.valueOf(longitude));
        //request
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiXyTaskSubmit.class).getCall(params).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity entity) {
                setProgressShown(false);
                // The "refresh" event goes out on every success; "finish" is posted only when the
                // caller passed FROM_WHERE, and then this screen closes.
                EventBus.getDefault().post("refresh");
                if (!TextUtils.isEmpty(getIntent().getStringExtra(FROM_WHERE))) {
                    EventBus.getDefault().post("finish");
                }
                UiUtils.showCrouton(getActivity(), entity.message);
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }

    /**
     * 填装数据
     */
    private void initDate() {
        // doTaskXy must be set here; on the restored path it comes from doTaskXyJson, on the fresh
        // path from the detail reply.
        tvTaskName.setText(doTaskXy.name);
        // A restored list is kept as is; otherwise it is cleared in place rather than replaced.
        // Required items come first and optional ones after, and adapter positions follow that order.
        boolean restored = contractItemDtos != null && !contractItemDtos.isEmpty();
        if (contractItemDtos == null) {
            contractItemDtos = new ArrayList<>();
        } else if (!restored) {
            contractItemDtos.clear();
        }
        if (!restored && doTaskXy.contractItemDtos != null) {
            contractItemDtos.addAll(doTaskXy.contractItemDtos);
        }
        if (!restored && doTaskXy.contractOptItemDtos != null) {
            contractItemDtos.addAll(doTaskXy.contractOptItemDtos);
        }

        // Builds the required-items summary as HTML, one line per item. Example: item A with
        // standard 3, reward 10 and unit X gives "A：满足3，奖励<font color='#FF0000'>10X</font><br>".
        // When conReqAmt is set, the reward part is left out and the closing red note names that
        // total instead.
        if (doTaskXy.contractItemDtos != null && doTaskXy.contractItemDtos.size() > 0) {
            String temp = "";
            for (int i = 0; i < doTaskXy.contractItemDtos.size(); i++) {
                // 有总奖励时不展示单项奖励
                if (!TextUtils.isEmpty(doTaskXy.conReqAmt)) {
                    temp = temp + doTaskXy.contractItemDtos.get(i).name + "：满足" + doTaskXy.contractItemDtos.get(i).standard + "</font><br>";
                } else {
                    temp = temp + doTaskXy.contractItemDtos.get(i).name + "：满足" + doTaskXy.contractItemDtos.get(i).standard + "，奖励<font color='#FF0000'>" + doTaskXy.contractItemDtos.get(i).rewardAmt + doTaskXy.contractItemDtos.get(i).rewardUnit + "</font><br>";
                }
            }
            String title = "";
            if (!TextUtils.isEmpty(doTaskXy.conReqAmt)) {
                title = "<font color='#FF0000'>*达成以上协议项，可获得奖励" + doTaskXy.conReqAmt + "</font>";
            } else {
                title = "<font color='#FF0000'>* 协议任务中单个协议项达标，且达到销售门槛，即可获得该协议任务中协议项的月度奖励，月后统一发放。</font>";
            }

            // Html.fromHtml turns the font and br tags into styled text for the header.
            tvTaskMs.setText(Html.fromHtml(temp + title));
        }
        // 和 必拍无关
        String tempAlone = "";
        // Optional items get the same layout, keyed on conOptAmt, and the divider becomes visible
        // only when at least one optional item exists.
        if (doTaskXy.contractOptItemDtos != null && doTaskXy.contractOptItemDtos.size() > 0) {
            lineView.setVisibility(View.VISIBLE);
            for (int i = 0; i < doTaskXy.contractOptItemDtos.size(); i++) {
                // 有总奖励时不展示单项奖励
                if (!TextUtils.isEmpty(doTaskXy.conOptAmt)) {
                    tempAlone = tempAlone + doTaskXy.contractOptItemDtos.get(i).name + "：满足" + doTaskXy.contractOptItemDtos.get(i).standard + "</font><br>";
                } else {
                    tempAlone = tempAlone + doTaskXy.contractOptItemDtos.get(i).name + "：满足" + doTaskXy.contractOptItemDtos.get(i).standard + "，奖励<font color='#FF0000'>" + doTaskXy.contractOptItemDtos.get(i).rewardAmt + doTaskXy.contractOptItemDtos.get(i).rewardUnit + "</font><br>";
                }
            }

            String titleAlone = "";
            if (!TextUtils.isEmpty(doTaskXy.conOptAmt)) {
                titleAlone = "<font color='#FF0000'>*达成以上协议项，可获得奖励" + doTaskXy.conOptAmt + "</font>";
            } else {
                titleAlone = "<font color='#FF0000'>* 协议任务中单个协议项达标，且达到销售门槛，即可获得该协议任务中协议项的月度奖励，月后统一发放。</font>";
            }
            tvTaskNotRequiredMs.setText(Html.fromHtml(tempAlone + titleAlone));

        }

        // The header goes in before setAdapter below, an order that older Android versions require
        // for list headers.
        listView.addHeaderView(listViewHead);

        // 如果有 itemId 只保留对应的协议项
        String itemIdStr = getIntent().getStringExtra(ITEM_ID_STR);
        // Filtering runs only on a fresh load, since a restored list was saved after filtering.
        // Example: itemIdStr "a,b" keeps the items whose itemId is a or b, in their existing
        // order. An id repeated in the string adds that item twice, and if no id matches, the list
        // ends up empty.
        if (!restored && !TextUtils.isEmpty(itemIdStr) && contractItemDtos != null && contractItemDtos.size() > 0) {
            String[] split = itemIdStr.split(",");
            List<String> list = Arrays.asList(split);
            List<DoTaskXyEntity.ContractItemDtos> itemDtos = new ArrayList<>();
            for (int i = 0; i < contractItemDtos.size(); i++) {
                for (int j = 0; j < list.size(); j++) {
                    if (TextUtils.equals(contractItemDtos.get(i).itemId, list.get(j))) {
                        itemDtos.add(contractItemDtos.get(i));
                    }
                }
            }
            // The list is emptied and refilled in place, so the same object later given to the
            // adapter holds only the kept items.
            contractItemDtos.clear();
            contractItemDtos.addAll(itemDtos);
        }

        //防止当 picDtosList 没有数据的时候造成崩溃
        isHaveEmptyData();

        // Runs before the adapter is built, so each scan-code group reaches it with at least one
        // child.
        setCeaCheckCodeListChild();

        // The adapter gets this very list, so the in-place edits made by the upload, check and
        // delete callbacks show after notifyDataSetChanged.
        doTaskXyAdapter = new DoTaskXyAdapter(getActivity(), R.layout.list_item_do_taskl_xy, contractItemDtos);
        listView.setAdapter(doTaskXyAdapter);
        DoTaskXyAdapter.ItemClickListener itemClickListener = new DoTaskXyAdapter.ItemClickListener() {
            @Override
            public void showBigPhoto(Bitmap bm) {

                imgBigPhoto.setImageBitmap(bm);
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void showBigPhoto(String imgUrl) {
                // Addresses containing "http" load directly; any other value is first turned into
                // a full address by UiUtils.picPath.
                if (!TextUtils.isEmpty(imgUrl) && imgUrl.contains("http")) {
                    ImageLoader.getInstance().displayImage(imgUrl, imgBigPhoto, imageOptions);
                } else {
                    ImageLoader.getInstance().displayImage(UiUtils.picPath(getActivity(), imgUrl), imgBigPhoto, imageOptions);
                }
                llBigPhoto.setVisibility(View.VISIBLE);
            }

            @Override
            public void delPhoto(int position, int gvPosition, int innerPosition) {

                // Deleting only clears the child's path; the child stays as an empty slot, and on
                // submit empty paths are left out of the group's joined path.
                contractItemDtos.get(position).ceaCheckCodeList.get(gvPosition).childList.get(innerPosition).path = "";
                doTaskXyAdapter.notifyDataSetChanged();
            }

            @Override
            public void takePic(int position, int gvPosition, int innerPosition) {
                // 防止连续点击
                if (UiUtils.isClickEnable) {
                    // Together with the isClickEnable check, this stops rapid repeated taps from
                    // opening the camera twice.
                    UiUtils.continuousClicks();
                    // The three positions are saved before the camera opens because the upload
                    // callbacks use them to find the slot.
                    optiohPosition = position;
                    optiohGvPosition = gvPosition;
                    optiohInnerPosition = innerPosition;
                    startCam();
                }
            }
        };
        doTaskXyAdapter.setItemClickListener(itemClickListener);
    }

    /**
     * Gives every scan-code group with a null or empty childList one empty child carrying the
     * group's id and title; groups that already have children and items without groups are left
     * alone.
     */
    private void setCeaCheckCodeListChild() {
        for (int i = 0; i < contractItemDtos.size(); i++) {
            if (!CollectionUtil.isEmpty(contractItemDtos.get(i).ceaCheckCodeList)) {
                for (int j = 0; j < contractItemDtos.get(i).ceaCheckCodeList.size(); j++) {
                    if (CollectionUtil.isEmpty(contractItemDtos.get(i).ceaCheckCodeList.get(j).childList)) {
                        contractItemDtos.get(i).ceaCheckCodeList.get(j).childList = new ArrayList<>();
                        contractItemDtos.get(i).ceaCheckCodeList.get(j).childList.add(new DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean.CeaCheckCodeListBeanChild(contractItemDtos.get(i).ceaCheckCodeList.get(j).id, contractItemDtos.get(i).ceaCheckCodeList.get(j).title));
                    }
                }
            }
        }
    }

    /**
     * 打开拍照
     */
    private void startCam() {
        // filePath is an @State field, so the target path survives if the screen is recreated
        // while the camera is open; doTakePhotoShit reads it when the result arrives.
        filePath = PicUtils.takePhotoVideoPath(getActivity(), "take_photo", "jpg");

        PicUtils.takePhoto(getActivity(), filePath);
    }

    private void setImageToUI(LocalMedia localMedia) {
        Log.i("PictureSelector", "压缩:" + localMedia.getCompressPath());
        Log.i("PictureSelector", "原始宽高: " + localMedia.getWidth() + "x" + localMedia.getHeight());
        Log.i("PictureSelector", "文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(localMedia.getSize()));
        Log.i("PictureSelector", "是否压缩:" + localMedia.isCompressed());
        File file = null;

        if (localMedia.isCompressed()) {

            file = new File(localMedia.getCompressPath());
        } else {

            file = new File(localMedia.getRealPath());
        }
        if (localMedia.isCompressed()) {
            Log.i("PictureSelector", "压缩后文件大小: " + PictureFileUtils.formatAccurateUnitFileSize(file.length()));
        }

        // 上传服务器
        uploadFile(file);
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // For request code 100 with no grant, the settings dialog appears only when the system
        // will no longer show its own rationale for the camera permission.
        if (requestCode == 100) {
            if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                if (!ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {// 禁止
                    UiUtils.showDialogTwoBtnCallBack(this, "权限被拒绝", "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                        @Override
                        public void rightClickListener() {
                            // The right button opens this app's details page in system settings,
                            // where the permission can be turned on by hand.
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
            }
        }
    }

    @State
    String filePath;

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Only a RESULT_OK result for request code 10086 goes on to compression; any other result
        // does nothing.
        int DO_PHOTO = 10086;
        if (resultCode != RESULT_OK)
            return;
        if (requestCode == DO_PHOTO) {
            doTakePhotoShit(data);
        }

    }

    /**
     * 使用鲁班进行压缩
     */
    private void doTakePhotoShit(Intent data) {

        D.loge("文件路径：" + filePath + "，压缩前文件大小：" + PicUtils.formatSize(new File(filePath).length()));

        // Luban leaves files of 500 KB or less uncompressed, the filter excludes empty paths and
        // GIFs, and output goes to the photo directory.
        Luban.with(getActivity())
                .load(filePath)
                .ignoreBy(500)
                .setTargetDir(PicUtils.takePhotoVideoPath())
                .filter(path -> !(TextUtils.isEmpty(path) || path.toLowerCase().endsWith(".gif")))
                .setCompressListener(new OnCompressListener() {
                    @Override
                    public void onStart() {

                        setProgressShown(true);
                    }

                    @Override
                    public void onSuccess(int index, File file) {
                        setProgressShown(false);

                        D.loge("压缩后文件路径：" + file.getPath() + "，压缩后文件大小：" + PicUtils.formatSize(file.length()));
                        // 删除未经过鲁班压缩的原始图片文件
                        if (!TextUtils.equals(filePath, file.getPath())) {
                            // When Luban returned a different file, the original shot is deleted;
                            // if the path is the same, nothing is removed.
                            PicUtils.deletePath(filePath);
                        }
                        // The file Luban hands back is what gets uploaded.
                        uploadFile(file);

                    }

                    @Override
                    public void onError(int index, Throwable e) {
                        // On a compression error nothing is uploaded and the user is asked to
                        // shoot again.
                        setProgressShown(false);
                        Toast.makeText(getActivity(), "压缩失败：" + e.toString() + "，请重新拍照", Toast.LENGTH_LONG).show();
                    }
                }).launch();

    }

    private void getWhichPic(Bitmap bitmap, int whichPic) {
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }

        DateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        String dateTime = format.format(new Date(System.currentTimeMillis()));

        bitmap = ImageUtil.drawTextToBottomCenter(this, bitmap, PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, "") + "\n" + dateTime, 6, Color.WHITE, 0, 8);
        File mFilePhoto = UiUtils.saveMyBitmap("taskPhoto", ".jpg", bitmap, whichPic, getActivity());
        if (mFilePhoto == null) {
            return;
        }
        D.loge("com.veltanex", "保存照片路径===>" + mFilePhoto.getAbsolutePath());
        // 从本地路径中读取保存后的图片
        BitmapFactory.decodeFile(mFilePhoto.getAbsolutePath());

        // 上传服务器
        uploadFile(mFilePhoto);

    }

    // 判断每个协议项的最后一条照片数据是否为空，不为空且未达到最大数量时补上一个空数据用于展示
    private void isHaveEmptyData() {
        // For each item it counts filled slots (a local save path or a picPath) and checks only
        // whether the last slot is empty, because hasEmptyData is overwritten on every pass. If
        // the last slot is filled and the count is under the item's cap, one empty slot is
        // appended. Caps: "冰柜" allows evNum plus 5 (an empty evNum counts as 0), "SKU" 10, "新品端架"
        // 1, others 5. Example: a default item with 3 filled slots and a filled last slot gets an
        // empty fourth slot; with 5 filled it gets none.
        if (contractItemDtos != null && contractItemDtos.size() > 0) {
            boolean hasEmptyData = false; // 是否有空数据
            for (int i = 0; i < contractItemDtos.size(); i++) {
                if (contractItemDtos.get(i).picDtosList != null && contractItemDtos.get(i).picDtosList.size() > 0) {
                    int hasPicCount = 0; // 已经拍了 几张 照片 （不算空的数据）

                    for (int j = 0; j < contractItemDtos.get(i).picDtosList.size(); j++) {
                        // 记录已经拍照 的 数量
                        if (!TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picFileSavePath) || !TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picPath)) {
                            hasPicCount++;
                        }

                        if (TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picFileSavePath) && TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picPath)) {
                            hasEmptyData = true;
                        } else {
                            hasEmptyData = false;
                        }
                    }
                    // 如果没有空数据并且已上传的照片小于最大展示照片数量
                    if (!hasEmptyData) {
                        if (TextUtils.equals("冰柜", contractItemDtos.get(i).name)) {
                            // Example: evNum "2" gives a cap of 7, so at most seven slots get
                            // filled.
                            if (hasPicCount < (Integer.parseInt(TextUtils.isEmpty(contractItemDtos.get(i).evNum) ? "0" : contractItemDtos.get(i).evNum) + 5)) {
                                DoTaskXyEntity.PicDtos picDtos = new DoTaskXyEntity.PicDtos();
                                picDtos.picFileSavePath = null;
                                picDtos.logDataId = "";
                                picDtos.picPath = "";
                                contractItemDtos.get(i).picDtosList.add(picDtos);
                            }
                        } else if (TextUtils.equals("SKU", contractItemDtos.get(i).name)) {
                            if (hasPicCount < 10) {
                                DoTaskXyEntity.PicDtos picDtos = new DoTaskXyEntity.PicDtos();
                                picDtos.picFileSavePath = null;
                                picDtos.logDataId = "";
                                picDtos.picPath = "";
                                contractItemDtos.get(i).picDtosList.add(picDtos);
                            }
                        } else if (TextUtils.equals("新品端架", contractItemDtos.get(i).name)) {
                            if (hasPicCount < 1) {
                                DoTaskXyEntity.PicDtos picDtos = new DoTaskXyEntity.PicDtos();
                                picDtos.picFileSavePath = null;
                                picDtos.logDataId = "";
                                picDtos.picPath = "";
                                contractItemDtos.get(i).picDtosList.add(picDtos);
                            }
                        } else { // 默认都是 拍5 张照片
                            if (hasPicCount < 5) {
                                DoTaskXyEntity.PicDtos picDtos = new DoTaskXyEntity.PicDtos();
                                picDtos.picFileSavePath = null;
                                picDtos.logDataId = "";
                                picDtos.picPath = "";
                                contractItemDtos.get(i).picDtosList.add(picDtos);
                            }
                        }
                    }
                } else {// 此处做空指针的操作
                    // An item with a null or empty list gets a single empty slot, so the adapter
                    // and the submit check can read index 0.
                    DoTaskXyEntity.PicDtos picDtos = new DoTaskXyEntity.PicDtos();
                    picDtos.picFileSavePath = null;
                    picDtos.logDataId = "";
                    picDtos.picPath = "";
                    contractItemDtos.get(i).picDtosList = new ArrayList<>();
                    contractItemDtos.get(i).picDtosList.add(picDtos);
                }
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (v.getId() == R.id.activity_do_task_xy_lv_submit) {
            if (UiUtils.isFastDoubleClick()) {
                return;
            }
            if (contractItemDtos != null && contractItemDtos.size() > 0) {
                // 检查是否存在未拍摄 照片项
                boolean allIsOk = true;
                String errorPicName = "";
                boolean bingGuiIsOk = true;
                int bingGuiEvNum = 0;
                int bingGuiHasPicCount = 0;
                // Only items without scan-code groups are checked: an empty picPath in the first
                // slot stops submission and names that item. An item with no slots at all fails
                // with an empty name. Items with scan-code groups are not checked.
                for (int i = 0; i < contractItemDtos.size(); i++) {

                    // 取出 自动裂项的 照片数据 单独判断    不为空的情况就是自动裂项
                    if (CollectionUtil.isEmpty(contractItemDtos.get(i).ceaCheckCodeList)) {

                        // 排除掉 自动裂项的情况
                        if (contractItemDtos.get(i).picDtosList != null && contractItemDtos.get(i).picDtosList.size() > 0) {
                            if (TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(0).picPath)) {
                                allIsOk = false;
                                errorPicName = contractItemDtos.get(i).name;
                                break;
                            } else {
                                // 记录要求数量和已上传的照片数量
                                if (!TextUtils.isEmpty(contractItemDtos.get(i).evNum)) {
                                    // For an item with evNum set, filled slots are counted and
                                    // compared with it. Example: evNum "3" with two photos blocks
                                    // submission with the "冰柜" count message.
                                    bingGuiEvNum = Integer.parseInt(contractItemDtos.get(i).evNum);
                                    bingGuiHasPicCount = 0;

                                    for (int j = 0; j < contractItemDtos.get(i).picDtosList.size(); j++) {
                                        // 如果照片为空就跳过 （此处本着不删除 上传的 占位数据）
                                        if (!TextUtils.isEmpty(contractItemDtos.get(i).picDtosList.get(j).picPath)) {
                                            bingGuiHasPicCount++;
                                        }
                                    }
                                    if (bingGuiHasPicCount < bingGuiEvNum) {
                                        bingGuiIsOk = false;
                                    }
                                }
                            }
                        } else {
                            allIsOk = false;
                        }

                    }
                }

                if (bingGuiHasPicCount < bingGuiEvNum) {
                    bingGuiIsOk = false;
                }

                // The missing-photo error wins over the count error when both apply.
                if (!allIsOk) {
                    UiUtils.showCrouton(getActivity(), errorPicName + "未拍摄照片");
                    return;
                }

                if (!bingGuiIsOk) {
                    UiUtils.showCrouton(getActivity(), "冰柜照片数量不足");
                    return;
                }

                List<DoTaskXyEntity.SubmitEnity> submitEnities = new ArrayList<>();
                for (int i = 0; i < contractItemDtos.size(); i++) {

                    DoTaskXyEntity.SubmitEnity submitEnity = new DoTaskXyEntity.SubmitEnity();
                    submitEnity.itemId = contractItemDtos.get(i).itemId;
                    submitEnity.name = contractItemDtos.get(i).name;

                    if (CollectionUtil.isEmpty(contractItemDtos.get(i).ceaCheckCodeList)) {
                        // Plain items submit all slot paths joined by commas. Example: u1, u2 and
                        // an empty last slot give "u1,u2," which is trimmed to "u1,u2"; only
                        // trailing commas go, so an empty middle slot stays as in "u1,,u2".
                        String imagePath = "";
                        for (int j = 0; j < contractItemDtos.get(i).picDtosList.size(); j++) {
                            imagePath = imagePath + contractItemDtos.get(i).picDtosList.get(j).picPath + ",";
                        }
                        if (!TextUtils.isEmpty(imagePath)) {

                            //去除,结尾
                            while (imagePath.endsWith(",")) {
                                imagePath = imagePath.substring(0, imagePath.length() - 1);

                            }
                        }
                        submitEnity.imagePath = imagePath;
                    } else {
                        // Scan-code items submit one entry per group, whose path joins only the
                        // non-empty child paths; that joined value is also written back into the
                        // group itself.
                        submitEnity.ceaCheckCodeList = new ArrayList<>();
                        for (int j = 0; j < contractItemDtos.get(i).ceaCheckCodeList.size(); j++) {
                            StringBuilder idBuilder = new StringBuilder();
                            for (int k = 0; k < contractItemDtos.get(i).ceaCheckCodeList.get(j).childList.size(); k++) {
                                if (!TextUtils.isEmpty(contractItemDtos.get(i).ceaCheckCodeList.get(j).childList.get(k).path)) {
                                    if (idBuilder.length() > 0) {
                                        idBuilder.append(",");
                                    }
                                    idBuilder.append(contractItemDtos.get(i).ceaCheckCodeList.get(j).childList.get(k).path);
                                }
                            }
                            contractItemDtos.get(i).ceaCheckCodeList.get(j).path = idBuilder.toString();
                            submitEnity.ceaCheckCodeList.add(new DoTaskXyEntity.ContractItemDtos.CeaCheckCodeListBean(contractItemDtos.get(i).ceaCheckCodeList.get(j).id, contractItemDtos.get(i).ceaCheckCodeList.get(j).title, contractItemDtos.get(i).ceaCheckCodeList.get(j).path));
                        }

                    }

                    submitEnities.add(submitEnity);
                }
                // The whole list is sent as one JSON string in the contractTaskItems field.
                String jsonStr = new Gson().toJson(submitEnities);
                D.loge("com.veltanex", jsonStr);
                requestSubmitNetwork(jsonStr);
            }
        }
    }
}
