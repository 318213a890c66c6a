/*
 * Loads one integral task from the server, shows its name, description, example photo slots and
 * optional reward tiers, and lets the user photograph each slot and one tier photo before
 * submitting. Control runs from onCreate to requestDetails and then initData, which builds both
 * adapters and their callbacks. A click sets isBonusPic or clickPosition and calls startCam; the
 * camera result goes through onActivityResult and getWhichPic, which stamps, saves and uploads the
 * photo. uploadFile writes the returned URL back into shared state. The submit button checks that
 * state, builds JSON in getPhotoStr and sends it in requestNetworkSubmit.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.task.IntegralBonusTaskAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.IntegralTaskDetailRebateAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskPhotoSubmit;
import com.veltanex.leyou_shop.feas.network.response.TaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskPhoto;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.permissions.PermissionsChecker;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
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

/**
 * Holds a single capture and upload context at a time in fields (isBonusPic, clickPosition,
 * isUploadingBonus, uploadPicNum) that are set before the camera or upload starts and read when
 * its result comes back.
 */
public class IntegralTaskDetailActivity extends BaseHttpActivity {


    /**
     * Container behind the tier photo; its background switches between the add-photo drawable when
     * empty and plain white once a tier photo is shown.
     */
    private RelativeLayout taskdetail_add_photo_layout;
    private View llTaskReward;
    private TextView taskName;
    private TextView taskMs;
    private ImageView bigPhoto;
    private TextView submit;
    private DisplayImageOptions optionsThumbNail;
    private PermissionsChecker mPermissionsChecker; // 权限检测器
    private ListView listViewPhoto;

    private IntegralTaskDetailRebateAdapter rebateAdapter;

    /**
     * Set to true by the tier add button and to false by a slot's add callback, always before
     * startCam, so getWhichPic knows where the new photo belongs.
     */
    private Boolean isBonusPic;
    private File bonusPicFile;
    /**
     * Uploaded URL of the tier photo, or preset from the selected tier's echoUrl; an empty value
     * blocks submission whenever the task has tiers.
     */
    private String bonusPicNetPath = "";
    private View llBonusView;
    /**
     * JSON array built by getPhotoStr and sent as the "photos" parameter, so it must be rebuilt
     * right before each submit.
     */
    private String taskPhotoStr;
    /**
     * True only when the loaded task has at least one tier; turns on the tier checks in the submit
     * handler.
     */
    private boolean isHaveBonusPhoto;
    private IntegralBonusTaskAdapter bonusTaskAdapter;
    /**
     * Currently chosen tier; when null the submit sends no tier entry in photos and takes the
     * integral amount from the task itself.
     */
    private IntegralTaskDetailEntity.TaskDetail.BonuseDtoBean bonuseDtoBeanChoose;
    private List<IntegralTaskDetailEntity.TaskDetail.BonuseDtoBean> bonuseDtoBeanList;
    private String mBtype;
    /**
     * Example photo slots from displayPhotos; each slot's bitmap, file and echoUrl are filled by
     * capture and upload and cleared together by delete.
     */
    private List<IntegralTaskDetailEntity.PhotoBean> egPhotoList;
    private ListView lvTaskBonus;
    private ImageView imgAddBonus;
    private ImageView imgDelBonus;

    private int count = 0;

    // 当前拍照的示例照片位置
    private int clickPosition;

    private List<TaskDetailEntity.ResultBean.RequiredProduct> fixXLList = new ArrayList<>();
    private List<TaskDetailEntity.ResultBean.RequiredProduct> optXLList = new ArrayList<>();
    /**
     * True only after initData received a non-empty displayPhotos list; the submit path runs only
     * when this is set.
     */
    private boolean isHaveListPhoto;
    private List<TaskPhoto> bonusPhotoList = new ArrayList<>();
    /**
     * Temporary path handed to the camera; onActivityResult decodes it and then deletes that file.
     */
    String cameraPhtotPath;
    /**
     * Loaded task detail; requestNetworkSubmit reads its integralId and gearIntegral.
     */
    private IntegralTaskDetailEntity.TaskDetail resultBean;
    /**
     * One-based number of the slot being uploaded, used in the failure message, e.g. clickPosition
     * 2 gives 3; reset to 0 after a failure.
     */
    private int uploadPicNum;
    /**
     * Routes the returned upload URL either to bonusPicNetPath or to the current slot's echoUrl.
     */
    private boolean isUploadingBonus;
    private RecyclerView rvBonusTask;
    /**
     * Intent extra with the task id; sent both when loading and when submitting.
     */
    public static final String TASK_ID = "task_id";
    /**
     * Optional intent extra with an earlier submission id; sent as an empty string when absent.
     */
    public static final String TASK_PHOTO_ID = "task_photo_id";
    /**
     * Echo URL of a tier the server already marked as selected, shown in the tier photo view once
     * the tier list is built.
     */
    private String tempFullEchoUrl = "";


    // 请求码
    private static final int REQUEST_CODE = 4096;
    // 权限
    static final String[] PERMISSIONS = new String[]{
            "android.permission.ACCESS_COARSE_LOCATION", "android.permission.ACCESS_FINE_LOCATION"};
    /**
     * Submit latch: cleared when a submit request is sent and set again when that request or an
     * upload fails, so repeated taps send only one request.
     */
    private boolean isClick;
    private double latitude = -1;
    private double longitude = -1;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_taskdetail);
        setActionBarTitle("做任务");
        // Views must be bound before the detail response arrives, because initData writes into
        // them.
        initView();
        requestDetails();
        // When the registration step value is neither "2" nor "-1", submit is greyed out and
        // disabled; startCam applies the same check.
        if ((!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext)))) {
            submit.setBackgroundResource(R.drawable.common_button_red_round_unable);
            submit.setEnabled(false);
            submit.setClickable(false);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // Back never finishes directly; only the dialog's right button calls finish, and the left
        // button leaves the screen open.
        UiUtils.showDialogTwoBtnCallBack(getActivity(), "", getString(R.string.tab_user_rwlb_taskdetail_back), getString(R.string.qr), getString(R.string.qx),
                new UiUtils.UiUtilsTwoBtnCallback() {

                    @Override
                    public void leftClickListener() {
                    }

                    @Override
                    public void rightClickListener() {
                        finish();
                    }
                });
    }

    private void initView() {
        isClick = true;
        // Loading, empty and failed images all use the same placeholder; RGB_565 uses two bytes
        // per pixel instead of four, and results are cached in memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.no_img2) // 设置图片在下载期间显示的图片
                .showImageForEmptyUri(R.drawable.no_img2)// 设置图片Uri为空或是错误的时候显示的图片
                .showImageOnFail(R.drawable.no_img2) // 设置图片加载/解码过程中错误时候显示的图片
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT).bitmapConfig(Bitmap.Config.RGB_565).cacheInMemory(true) // 设置下载的图片是否缓存在内存中
                .cacheOnDisk(true).build();
        llTaskReward = findViewById(R.id.ll_task_reward);
        taskName = (TextView) findViewById(R.id.activity_taskdetail_task_name);
        taskMs = (TextView) findViewById(R.id.activity_taskdetail_task_ms);
        lvTaskBonus = (ListView) findViewById(R.id.lv_task_bonus);
        imgAddBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto);
        taskdetail_add_photo_layout = (RelativeLayout) findViewById(R.id.taskdetail_add_photo_layout);
        imgDelBonus = (ImageView) findViewById(R.id.img_taskdetail_addphoto_del);
        imgAddBonus.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Marks the next capture as the tier photo before opening the camera.
                isBonusPic = true;
                startCam();
            }
        });

        imgDelBonus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Clearing the URL here makes the submit handler ask for a new photo; the add
                // button is made clickable again because getWhichPic disabled it after a capture.
                bonusPhotoList.clear();
                bonusPicFile = null;
                bonusPicNetPath = "";
                imgAddBonus.setImageBitmap(null);
                taskdetail_add_photo_layout.setBackground(ContextCompat.getDrawable(mContext, R.drawable.add_photo));
                imgDelBonus.setVisibility(View.GONE);
                imgAddBonus.setClickable(true);
            }
        });
        llBonusView = findViewById(R.id.ll_bonus_view);
        rvBonusTask = (RecyclerView) findViewById(R.id.rv_bonus_tasks);
        rvBonusTask.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));
        listViewPhoto = (ListView) findViewById(R.id.activity_taskdetail_listview_example);
        bigPhoto = (ImageView) findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
        // The enlarged preview is shared by slot and tier images; tapping it hides it again.
        bigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigPhoto.setVisibility(View.GONE);
            }
        });

        submit = (TextView) findViewById(R.id.activity_taskdetail_submit);
        submit.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // isDeleteClicked means the tier photo has no URL; isChoseBonusLevel is 1 while
                // tiers exist and none is selected. With three tiers all unselected it stays 1 and
                // submission stops with the tier message.
                boolean isDeleteClicked = false;
                int isChoseBonusLevel = 0;
                if (isHaveBonusPhoto) {
                    if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
                        isChoseBonusLevel = 1;
                        for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
                            if (bonuseDtoBeanList.get(i).isSelect) {
                                //只要有一个是true,就是已选择
                                isChoseBonusLevel = 0;
                            }
                        }
                    }

                    // The URL is written only when an upload succeeds, so an empty value covers a
                    // photo never taken, a failed upload and an upload still in progress.
                    if (TextUtils.isEmpty(
                            bonusPicNetPath)) {

                        isDeleteClicked = true;
                    }

                    // Submission is blocked when a tier is required but none is selected, or when
                    // the tier photo has no uploaded URL. The tier
                    // message takes precedence over the photo message.
                    if (isDeleteClicked || isChoseBonusLevel != 0) {
                        if (isChoseBonusLevel != 0) {
                            UiUtils.showCrouton(IntegralTaskDetailActivity.this, "请选择任务档位");
                        } else {
                            UiUtils.showCrouton(IntegralTaskDetailActivity.this, "请拍摄照片");
                        }
                    }
                }
                // Slot checks run only when the tier checks passed or the task has no tiers.
                if (isHaveListPhoto && !isDeleteClicked && isChoseBonusLevel == 0) {
                    if (egPhotoList != null && egPhotoList.size() > 0) {
                        boolean isPhotoMissing = false;

                        for (int i = 0; i < egPhotoList.size(); i++) {
                            // A slot counts as done if it has an echo URL, so
                            // photos already shown from an earlier submission need not be retaken.
                            if (TextUtils.isEmpty(
                                    egPhotoList.get(i).echoUrl)) {
                                isPhotoMissing = true;
                            }
                        }
                        if (isPhotoMissing) {
                            UiUtils.showCrouton(getActivity(), "请拍摄图片");
                        } else if (isClick) {
                            isClick = false;
                            // getPhotoStr must run first because requestNetworkSubmit sends the
                            // taskPhotoStr it fills.
                            getPhotoStr();
                            requestNetworkSubmit();
                        }
                    } else {
                        UiUtils.showCrouton(getActivity(), "无需要上传的照片");
                    }
                }

            }
        });
    }

    private void initData(IntegralTaskDetailEntity.TaskDetail resultBean1) {

        if (resultBean1 != null) {
            taskName.setText(TextUtils.isEmpty(resultBean1.taskName) ? "" : resultBean1.taskName);
            taskMs.setText(TextUtils.isEmpty(resultBean1.taskDescribe) ? "" : resultBean1.taskDescribe);
            if (resultBean1.taskStep != null && resultBean1.taskStep.size() > 0) {

                // With tiers present the reward row is hidden; a tier already selected by the
                // server is kept as the choice, and its echoUrl counts as an uploaded tier photo,
                // so it need not be retaken. If several are flagged, the last one wins.
                llTaskReward.setVisibility(View.GONE);
                for (int i = 0; i < resultBean1.taskStep.size(); i++) {
                    if (resultBean1.taskStep.get(i).isSelect) {
                        bonuseDtoBeanChoose = resultBean1.taskStep.get(i);
                        String echoUrl = bonuseDtoBeanChoose.echoUrl;
                        tempFullEchoUrl = bonuseDtoBeanChoose.echoUrl;
                        bonusPicNetPath = echoUrl;
                    }
                }

            }

        }
        // Nothing past this point can work without a response, so the method stops here on null.
        if (resultBean1 == null) {
            return;
        }
        egPhotoList = resultBean1.displayPhotos;

        if (egPhotoList != null && egPhotoList.size() > 0) {
            isHaveListPhoto = true;
            rebateAdapter = new IntegralTaskDetailRebateAdapter<>(getActivity(), R.layout.list_item_taskdetail_rebate, egPhotoList, true, false);
            listViewPhoto.setAdapter(rebateAdapter);
            // Slot callbacks from the adapter: enlarge, capture and delete.
            IntegralTaskDetailRebateAdapter.CallBack callBack = new IntegralTaskDetailRebateAdapter.CallBack() {

                @Override
                public void bigPhotoOnClick(int position, String thumbnails, Bitmap bitmap) {
                    // A photo captured in this session is shown from memory; otherwise the
                    // thumbnail URL is loaded.
                    if (bitmap != null) {
                        bigPhoto.setImageBitmap(bitmap);
                    } else {
                        ImageLoader.getInstance().displayImage(thumbnails, bigPhoto, optionsThumbNail);
                    }
                    bigPhoto.setVisibility(View.VISIBLE);
                }

                @Override
                public void addPhotoOnClick(int position) {
                    // A slot opens the camera only while it has no local bitmap; a slot that only
                    // has a server echoUrl can still be photographed again.
                    if (egPhotoList.get(position).bitmap == null) {
                        clickPosition = position;
                        isBonusPic = false;
                        startCam();
                    }

                }

                @Override
                public void deletePhoto(int position) {
                    // All three fields are cleared together; the empty echoUrl then blocks
                    // submission until the slot is photographed again.
                    egPhotoList.get(position).bitmap = null;
                    egPhotoList.get(position).echoUrl = null;
                    egPhotoList.get(position).file = null;
                    rebateAdapter.notifyDataSetChanged();
                }
            };
            rebateAdapter.setCallBack(callBack);

        } else {
            isHaveListPhoto = false;

        }
        bonuseDtoBeanList =  resultBean1.taskStep;
        if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
            isHaveBonusPhoto = true;
            bonusTaskAdapter = new IntegralBonusTaskAdapter<>(getActivity(), bonuseDtoBeanList, true);
            // A span of 1 puts each tier on its own row, and MyLayoutManager makes the list tall
            // enough to show every row.
            rvBonusTask.setLayoutManager(new MyLayoutManager(getActivity(), 1));
            IntegralBonusTaskAdapter.CallBack callBack = new IntegralBonusTaskAdapter.CallBack() {
                @Override
                public void BonusChoose(int position, boolean IsChoose) {
                    // Keeps single selection: every tier is cleared first, then only the tapped
                    // one takes the new state.
                    for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
                        bonuseDtoBeanList.get(i).isSelect = false;
                    }
                    bonuseDtoBeanList.get(position).isSelect = IsChoose;
                    bonuseDtoBeanChoose = bonuseDtoBeanList.get(position);
                    // The refresh is posted to the thread's message queue so it runs after this
                    // callback returns, not during it.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {

                            bonusTaskAdapter.notifyDataSetChanged();
                        }
                    });

                }

                @Override
                public void BonusPicClicked(int position) {
                    if (bonuseDtoBeanList.get(position) != null) {

                        // Shows the tier's dwImg in the shared enlarged preview.
                        ImageLoader.getInstance().displayImage(bonuseDtoBeanList.get(position).dwImg, bigPhoto, optionsThumbNail);
                        bigPhoto.setVisibility(View.VISIBLE);
                    }
                }
            };
            bonusTaskAdapter.setCallBack(callBack);
            rvBonusTask.setAdapter(bonusTaskAdapter);
            // A tier photo from an earlier submission is shown with its delete button, so the user
            // can keep or replace it.
            if (!TextUtils.isEmpty(tempFullEchoUrl)) {
                ImageLoader.getInstance().displayImage(tempFullEchoUrl, imgAddBonus, optionsThumbNail);
                imgDelBonus.setVisibility(View.VISIBLE);
                taskdetail_add_photo_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
            }

        } else {
            // Without tiers the tier section is hidden and the tier checks are skipped on submit.
            isHaveBonusPhoto = false;
            llBonusView.setVisibility(View.GONE);
        }

    }

    private void startCam() {
        // Users outside registration steps "2" and "-1" get a tip dialog instead of the camera.
        if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext)) && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
            UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
        } else {
            // From Android 6.0 the camera permission is checked at runtime; request code 1 is
            // matched in onActivityResult.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                if (ContextCompat.checkSelfPermission(IntegralTaskDetailActivity.this, Manifest.permission.CAMERA) == PackageManager.PERMISSION_GRANTED) {
                    //有权限，调起相机拍照。
                    cameraPhtotPath = UiUtils.getTempCamPath(this);
                    UiUtils.startCamera(this, 1, cameraPhtotPath);
                } else {
                    //没有权限申请权限。
                    ActivityCompat.requestPermissions(IntegralTaskDetailActivity.this, new String[]{Manifest.permission.CAMERA}, 100);
                }

            } else {
                //调起相机拍照。
                cameraPhtotPath = UiUtils.getTempCamPath(this);
                UiUtils.startCamera(this, 1, cameraPhtotPath);
            }

        }

    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        // When the camera permission is refused and no rationale may be shown any more, the user
        // is offered the app's system settings page to grant it by hand.
        if (requestCode == 100)
            if ((grantResults.length > 0) && (grantResults[0] == PackageManager.PERMISSION_GRANTED)) {
                //这个权限被打开了   处理你的业务
            } else if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                //拒绝了权限，但仍可再次申请

            } else {

                //勾选了不在询问，并拒绝了权限         去设置界面开启权限
                UiUtils.showDialogTwoBtnCallBack(IntegralTaskDetailActivity.this, "权限被拒绝", "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {
                    @Override
                    public void leftClickListener() {
                    }

                    @Override
                    public void rightClickListener() {
                        //去手机设置界面
                        Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
                        // The "package" URI points the settings page at this app's own details.
                        Uri uri = Uri.fromParts("package", getApplicationContext().getPackageName(), null);
                        intent.setData(uri);
                        startActivity(intent);
                    }
                });

            }
    }


    /**
     * 请求任务详情
     */
    private void requestDetails() {
        // An absent submission id is sent as an empty string rather than left out.
        Map<String, String> paramaters = new HashMap<String, String>();
        paramaters.put("taskId", getIntent().getStringExtra(TASK_ID));
        paramaters.put("taskSubmitId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID)) ? "" : getIntent().getStringExtra(TASK_PHOTO_ID));
        setProgressShown(true);
        API.ApiIntegralTaskDetail apiTaskDetails = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiIntegralTaskDetail.class);
        apiTaskDetails.getCall(paramaters).enqueue(new MyRetrfitCallback<IntegralTaskDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(IntegralTaskDetailEntity data) {
                setProgressShown(false);
                // The detail is stored before initData so the submit request can read its integral
                // fields later.
                resultBean = data.data;
                initData(data.data);
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errMsg);
            }
        });
    }


    /**
     * 上传照片返回地址
     */
    private void uploadFile(File file) {
        setProgressShown(true);
        Map<String, RequestBody> map = new HashMap<String, RequestBody>();
        // The map key closes the part name and adds a filename attribute, so a header written as
        // name="<key>" reads name="file"; filename="taskPhoto....jpg".
        RequestBody fileBody = RequestBody.create(MediaType.parse("image/jpg"), file);
        map.put("file\"; filename=\"" + file.getName(), fileBody);
        API.ApiImgUpload downloadService = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiImgUpload.class);
        downloadService.myUpload(map).enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity data) {
                setProgressShown(false);
                // A successful response with an empty fullUrl is handled as a failed upload.
                if (!TextUtils.isEmpty(data.data.fullUrl)) {
                    if (UiUtils.toast != null) {
                        UiUtils.toast.cancel();
                    }
                    // The flag set in getWhichPic decides whether the URL belongs to the tier
                    // photo or to the slot at clickPosition.
                    if (isUploadingBonus) {
                        bonusPicNetPath = data.data.fullUrl;
                    } else {
                        egPhotoList.get(clickPosition).echoUrl = data.data.fullUrl;
                    }

                } else {
                    // Reopens the submit latch and reports which photo failed by its one-based
                    // number.
                    isClick = true;
                    if (isUploadingBonus) {
                        UiUtils.showCrouton(getActivity(), "分档照片上传失败");
                    } else {
                        UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + getString(R.string.shop_picture_shophead_false));
                    }
                    uploadPicNum = 0;
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                if (isUploadingBonus) {
                    UiUtils.showCrouton(getActivity(), "分档照片上传失败");
                } else {
                    UiUtils.showCrouton(getActivity(), "第" + uploadPicNum + "张" + getString(R.string.shop_picture_shophead_false));
                }
                // Network and API failures report the same messages as an empty URL and also reset
                // the counter and the latch.
                uploadPicNum = 0;
                isClick = true;
            }
        });

    }

    /**
     * 请求 网络 接口
     */
    private void requestNetworkSubmit() {
        Map<String, String> paramaters = new HashMap<String, String>();
        // Sent parameters are the task id, the chosen tier's step id, the customer number, the
        // task's integral id, the integral amount and the photo JSON.
        paramaters.put("taskId", getIntent().getStringExtra(TASK_ID));
        // The step id and integral amount both come from the selected tier; a task without tiers
        // sends no step id and its own integral amount.
        paramaters.put("stepId", bonuseDtoBeanChoose == null ? null : bonuseDtoBeanChoose.stepId);
        paramaters.put("customerId", AppContext.getInstance().getColaNum());
        // resultBean is set whenever this runs, because submit is reachable only after initData
        // has seen a non-null response.
        paramaters.put("integralId", resultBean.integralId);
        paramaters.put("integralNum", bonuseDtoBeanChoose == null ? resultBean.gearIntegral : bonuseDtoBeanChoose.gearIntegral);
        paramaters.put("photos", taskPhotoStr);

        setProgressShown(true);
        API.ApiIntegralTaskPhoto apiTaskDetails = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiIntegralTaskPhoto.class);
        apiTaskDetails.getCall(paramaters).enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                // Two string events tell the task list screens to reload before this screen
                // closes.
                EventBus.getDefault().post("HistoryTaskListFragment_Refresh");
                EventBus.getDefault().post("NowTaskListFragment_Refresh");
                UiUtils.showCrouton(getActivity(), "提交成功");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                // Reopens the latch so the user can retry.
                isClick = true;
                UiUtils.showCrouton(mContext, errMsg);
            }
        });

    }

    private void getPhotoStr() {
        // The JSON list starts with the chosen tier, when the task has tiers (its name, example
        // image, uploaded photo URL and step id), followed by one entry per example slot in list
        // order. HTML escaping is off so URLs keep their characters unescaped.
        Gson gson = new GsonBuilder().disableHtmlEscaping().create();
        List<IntegralTaskPhotoSubmit> list = new ArrayList<>();
        if (bonuseDtoBeanChoose != null) {
            IntegralTaskPhotoSubmit localData0 = new IntegralTaskPhotoSubmit();
            localData0.detailDescription = bonuseDtoBeanChoose.dwName;
            localData0.echoUrl = bonusPicNetPath;
            localData0.imgUrl = bonuseDtoBeanChoose.dwImg;
            localData0.id = bonuseDtoBeanChoose.stepId;
            list.add(localData0);
        }
        // One entry per slot in list order; with a chosen tier and two slots the array holds three
        // entries, the tier first.
        for (int i = 0; i < egPhotoList.size(); i++) {
            IntegralTaskPhotoSubmit localData = new IntegralTaskPhotoSubmit();
            localData.detailDescription = egPhotoList.get(i).detailDescription;
            localData.echoUrl = egPhotoList.get(i).echoUrl;
            localData.imgUrl = egPhotoList.get(i).imgUrl;
            localData.id = egPhotoList.get(i).id;
            list.add(localData);
        }

        taskPhotoStr = gson.toJson(list);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // A cancelled capture is ignored and changes no state.
        if (resultCode != Activity.RESULT_OK) {
            return;
        } else {
            if (requestCode == 1) {
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    // The photo is decoded, stamped and saved as a new file at quality 60, so the
                    // camera's temporary file is deleted afterwards.
                    Bitmap bitmap = UiUtils.getBitmapFromCamerAI(cameraPhtotPath);
                    getWhichPic(bitmap, 60);
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
            }
        }

    }

    private void getWhichPic(Bitmap bitmap, int quality) {
        // A photo that failed to decode shows a message and leaves every slot unchanged.
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
            return;
        }

        String localTimeStr = "";
        // Local time for the stamp, e.g. 2 p.m. shows as 14:xx:xx in the 24-hour pattern.
        SimpleDateFormat format = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
        Date date = new Date(System.currentTimeMillis());
        localTimeStr = format.format(date);

        // 给图片底部添加店名和时间
        bitmap = ImageUtil.drawTextToBottomCenter(this, bitmap, PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.STORE_NAME, "") + "\n" + localTimeStr, 12, Color.WHITE, 0, 24);
        // Saves the stamped bitmap as a JPEG at the given quality; a null file stops here without
        // a message or an upload.
        File file = UiUtils.saveMyBitmap(
                "taskPhoto", ".jpg", bitmap, quality, this);

        if (file == null) {
            return;
        }

        D.loge("com.veltanex", "保存照片路径===>" + file.getAbsolutePath());
        // Decoding the saved file makes the preview show the same compressed, stamped image that
        // gets uploaded.
        Bitmap bp = BitmapFactory.decodeFile(file.getAbsolutePath());

        if (isBonusPic) {
            imgAddBonus.setImageBitmap(bp);
            // The add button is locked until the delete button clears the tier photo.
            imgAddBonus.setClickable(false);
            imgDelBonus.setVisibility(View.VISIBLE);
            taskdetail_add_photo_layout.setBackgroundColor(ContextCompat.getColor(mContext, R.color.common_white));
            bonusPicFile = file;
            isUploadingBonus = true;
            uploadFile(bonusPicFile);

        } else {
            // The slot keeps its bitmap and file at once for preview, but its echoUrl is set only
            // when the upload succeeds.
            egPhotoList.get(clickPosition).bitmap = bp;
            egPhotoList.get(clickPosition).file = file;
            isUploadingBonus = false;
            uploadPicNum = clickPosition + 1;
            rebateAdapter.notifyDataSetChanged();
            uploadFile(egPhotoList.get(clickPosition).file);

        }

    }

    /**
     * Grid layout manager that sizes the RecyclerView to show all tier rows at once instead of
     * scrolling.
     */
    public class MyLayoutManager extends GridLayoutManager {

        public MyLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        /**
         * 按条目高度和行数测量出完整高度，测量失败时使用默认测量
         */
        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                // Rows are the item count divided by span, rounded up. With 5 items and item
                // height 120, span 1 gives 5 rows and 600; span 2 gives 5/2 = 2 plus 1 for the
                // remainder, so 3 rows and 360. An unknown item height or any exception falls back
                // to the default measure.
                if (bonusTaskAdapter != null && bonusTaskAdapter.getItemHeight() > 0) {
                    int width = View.MeasureSpec.getSize(widthSpec);
                    int height = bonusTaskAdapter.getItemHeight();
                    int rowNum = bonusTaskAdapter.getItemCount() / getSpanCount();
                    setMeasuredDimension(width, (bonusTaskAdapter.getItemCount() % getSpanCount()) > 0 ? height * (rowNum + 1) : height * rowNum);
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            } catch (Exception e) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }

        }
    }
}
