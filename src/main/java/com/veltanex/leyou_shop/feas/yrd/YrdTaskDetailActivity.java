/*
 * Shows one task's details, then lets the user photograph a shop front and up to five task
 * pictures, upload them and submit the resulting URLs. onCreate binds the views, wires two
 * three-column grids and calls requestDetail, whose response either shows the upload layout or the
 * review result for the task's status. Each camera result passes through getWhichPic, which stamps
 * the store name and time on the photo and routes it to the shop-front slot or the content list,
 * depending on mShootType. Submitting uploads the shop-front file first, then each content file in
 * turn through requestUpPicNetwork, and ends in requestSubmit, which posts a refresh event and
 * finishes.
 */
package com.veltanex.leyou_shop.feas.yrd;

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
import android.text.Html;
import android.text.TextUtils;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.core.app.ActivityCompat;
import androidx.core.content.ContextCompat;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.listener.TaskEgPhotoListener;
import com.veltanex.leyou_shop.feas.network.bean.TaskReqBean;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.LookBigPicturePop;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.ImageUtil;
import com.veltanex.leyou_shop.feas.util.PicassoUtils;
import com.veltanex.leyou_shop.feas.util.UiUtils;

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

/**
 * 任务详情
 */
public class YrdTaskDetailActivity extends BaseHttpActivity {

    /**
     * Intent extra holding the detailId sent to the detail API; the re-submit button fills it with
     * the task's userTaskId.
     */
    public static final String ID_EXTRA_KEY = "TaskDetailActivity_ID_EXTRA_KEY";
    /**
     * Optional intent extra; it is sent as the "type" parameter only when it is non-empty, and
     * re-submission sets it to "1".
     */
    public static final String TYPE_EXTRA_KEY = "TaskDetailActivity_TYPE_EXTRA_KEY";
    /**
     * When true, the detail response is shown in the upload layout whatever taskStatus the server
     * returns.
     */
    public static final String BOOLEAN_IS_FORCE_CHANGE_TO_UNDO = "TaskDetailActivity_BOOLEAN_IS_FORCE_CHANGE_TO_UNDO";
    public static final String TASK_STS_CURR = "TaskDetailActivity_TASK_STS_CURR";
    public static final String TASK_STS_HIS = "TaskDetailActivity_TASK_STS_HIS";

    /**
     * One popup field is reused for every large-picture preview; each new preview replaces it, and
     * its own click listener dismisses the current one.
     */
    private LookBigPicturePop popWindow;

    @BindView(R.id.bt_re_sbumit)
    Button btReSbumit;

    @BindView(R.id.tv_ok_tip)
    TextView tvOkTip;

    @BindView(R.id.iv_eg_shop_head)
    ImageView ivEgShopHead;

    @BindView(R.id.tv_wrong_extra_info)
    TextView tvWrongExtraInfo;

    @BindView(R.id.tv_wrong_reason)
    TextView tvWrongReason;

    @BindView(R.id.tv_shenhe_status)
    TextView tvShenheStatus;

    @BindView(R.id.bt_sbumit)
    Button btSbumit;

    @BindView(R.id.tv_task_bonus)
    TextView tvTaskBonus;

    @BindView(R.id.tv_task_describe)
    TextView tvTaskDescribe;

    @BindView(R.id.tv_task_name)
    TextView tvTaskName;

    @BindView(R.id.iv_pic_del)
    ImageView ivMentouDel;

    @BindView(R.id.iv_mentou_pic)
    ImageView ivMentouPic;

    @BindView(R.id.recv_task_shot_content)
    RecyclerView recvTaskShotContent;

    @BindView(R.id.recv_task_shot_eg)
    RecyclerView recvTaskShotEg;
    /**
     * Backing list of the upper grid, shared by reference with egPicsListAdapter, so adding to it
     * and calling notifyDataSetChanged refreshes the grid.
     */
    private List<ImgUrlAndTitle> egListData = new ArrayList<>();
    private EgPicsListAdapter egPicsListAdapter;
    /**
     * Request code for the camera launch; onActivityResult only handles this code.
     */
    private static final int CAMER = 1;
    /**
     * Temporary capture path, set just before the camera starts and read back in onActivityResult.
     */
    private String cameraPhtotPath;
    private static final String CAM_SHOOT_TYPE_EXHIBIT = "CAM_SHOOT_TYPE_EXHIBIT";
    private static final String CAM_SHOOT_TYPE_SHOP_HEAD = "CAM_SHOOT_TYPE_SHOP_HEAD";
    /**
     * Set by the tap that opens the camera, and read in getWhichPic to decide whether the new
     * photo fills the shop-front slot or joins the content list.
     */
    private String mShootType;

    /**
     * Local task photos in capture order, shared with contentPicsListAdapter; the upload chain
     * walks it by index.
     */
    private List<TaskPicEntity> mTaskContentList = new ArrayList<>();

    private ContentPicsListAdapter contentPicsListAdapter;

    /**
     * Null until the detail request succeeds; the submit button and the sample shop-front preview
     * check it before using its data.
     */
    private TaskDetailRespEntity mDetailData;

    /**
     * Text stamped on photos; requestDetail overwrites it with the store name, so photos taken
     * before the detail loads carry this initial text.
     */
    private String shopName = "店铺命名明明";
    /**
     * Stamped shop-front photo; null means none is taken, which blocks submission.
     */
    private File mShopHeadFile;
    /**
     * Uploaded shop-front URL; while it is empty, the next upload response is treated as the
     * shop-front one.
     */
    private String mShopHeadUrl;
    /**
     * URLs of uploaded content photos, in list order, joined later by requestSubmit.
     */
    private List<String> mUploadResult = new ArrayList<>();
    /**
     * Index of the next content photo to upload in the chain started by the submit button.
     */
    private int mUploadCurrentPos = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_detail);
        ButterKnife.bind(this);
        setActionBarTitle("任务详情");

        GridLayoutManager gridLayoutManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        }; // 禁止列表自身纵向滚动

        recvTaskShotEg.setLayoutManager(gridLayoutManager);
        egPicsListAdapter = new EgPicsListAdapter(this, egListData);
        recvTaskShotEg.setAdapter(egPicsListAdapter);
        // Sample images are remote URLs, so they are wrapped in a TaskPicEntity via netUrl to
        // match what the popup takes.
        egPicsListAdapter.setOnTakePhotoListener(new TaskEgPhotoListener() {

            @Override
            public void onLookBigPic(ImgUrlAndTitle path) {
                TaskPicEntity picEntity = new TaskPicEntity();
                picEntity.netUrl = path.url;
                popWindow = new LookBigPicturePop(mContext, picEntity, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });
        // 下半部分多图片显示相关
        GridLayoutManager gridLayoutContentManager = new GridLayoutManager(getActivity(), 3) {
            @Override
            public boolean canScrollVertically() {
                return false;
            } // 禁止列表自身纵向滚动
        };

        // Three columns; with at most five photos plus the shoot cell this is two rows at most.
        recvTaskShotContent.setLayoutManager(gridLayoutContentManager);
        contentPicsListAdapter = new ContentPicsListAdapter(this, mTaskContentList);
        recvTaskShotContent.setAdapter(contentPicsListAdapter);
        // Callbacks from the lower grid: the shoot cell opens the camera for a content photo, a
        // photo opens a preview of its entity, and its delete icon removes it.
        contentPicsListAdapter.setOnTakePhotoListener(new TakePhotoListener() {

            @Override
            public void onTakePhoto() {
                mShootType = CAM_SHOOT_TYPE_EXHIBIT;
                startCam();
            }

            @Override
            public void onLookBigPic(TaskPicEntity path) {
                popWindow = new LookBigPicturePop(mContext, path, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }

            @Override
            public void onDel(int position) {
                // Removing by the adapter position and then rebinding all cells keeps the
                // positions captured in the click listeners in step with the list.
                mTaskContentList.remove(position);
                contentPicsListAdapter.notifyDataSetChanged();
            }
        });

        ivEgShopHead.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                TaskPicEntity picEntity = new TaskPicEntity();
                // The sample shop-front URL comes from the detail response, so taps before it
                // loads do nothing.
                if (mDetailData == null) {
                    return;
                }
                picEntity.netUrl = mDetailData.data.sampleHeadImg;
                popWindow = new LookBigPicturePop(mContext, picEntity, new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {
                        popWindow.dismiss();
                    }
                });
                popWindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });

        ivMentouPic.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                mShootType = CAM_SHOOT_TYPE_SHOP_HEAD;
                startCam();
            }
        });

        btSbumit.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Checks run in order: detail loaded (otherwise it is requested again), shop-front
                // photo taken, then at least one content photo.
                if (mDetailData == null) {
                    requestDetail();
                    return;
                }
                if (mShopHeadFile == null) {
                    UiUtils.showCrouton(getActivity(), "请拍摄门头照");
                } else {
                    if (mTaskContentList.size() == 0) {
                        UiUtils.showCrouton(getActivity(), "请拍摄任务要求内容");
                    } else {
                        // The chain state is reset so a retry after a failed upload starts again
                        // from the shop-front file; a leftover mShopHeadUrl would make the first
                        // response count as a content upload.
                        mUploadCurrentPos = 0;
                        // 重新上传时清空上次的上传结果
                        mShopHeadUrl = null;
                        mUploadResult.clear();
                        // Disabled until the chain fails or the submit request fails, which stops
                        // a second chain from starting while one runs.
                        btSbumit.setEnabled(false);
                        requestUpPicNetwork(mShopHeadFile);
                    }
                }
            }
        });
        requestDetail();
    }

    /**
     * Fetches the task detail and lays out the screen; it is called from onCreate and again from
     * the submit button when no detail is loaded yet.
     */
    private void requestDetail() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("detailId", getIntent().getStringExtra(ID_EXTRA_KEY));
        // Example: with TYPE_EXTRA_KEY unset, params hold only detailId; with "1" they hold
        // detailId and type=1.
        if (!TextUtils.isEmpty(getIntent().getStringExtra(TYPE_EXTRA_KEY))) {
            params.put("type", getIntent().getStringExtra(TYPE_EXTRA_KEY));
        }
        API.ApiYrdTaskDetail apiTask = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiYrdTaskDetail.class);
        Call<TaskDetailRespEntity> call = apiTask.getCall(params);
        call.enqueue(new MyRetrfitCallback<TaskDetailRespEntity>(getActivity()) {

            @Override
            public void onApiSuccess(TaskDetailRespEntity data) {
                setProgressShown(false);

                mDetailData = data;
                tvTaskName.setText(data.data.taskName);
                tvTaskDescribe.setText(data.data.taskDescribe);
                // The amount is shown in red through a font tag parsed by Html.fromHtml.
                String moneyStr = "红包：<font color='#ff0000'>" + data.data.money + "</font>元";
                tvTaskBonus.setText(Html.fromHtml(moneyStr));

                shopName = mDetailData.data.storeName;

                // The forced path repeats the "0" case: the previous review block is hidden,
                // sample images are listed and the sample shop front is loaded, and the status
                // switch is skipped.
                if (getIntent().getBooleanExtra(BOOLEAN_IS_FORCE_CHANGE_TO_UNDO, false)) {// 强制更改状态 其实是界面显示为待上传
                    findViewById(R.id.ll_check_result).setVisibility(View.GONE);
                    if (data.data.sampleTaskImg != null) {
                        for (int i = 0; i < data.data.sampleTaskImg.size(); i++) {
                            egListData.add(new ImgUrlAndTitle("", data.data.sampleTaskImg.get(i)));
                        }
                    }
                    egPicsListAdapter.notifyDataSetChanged();
                    PicassoUtils.loadImg(data.data.sampleHeadImg, ivEgShopHead);
                    return;
                }

                // An empty status shows an error notice and leaves the layout as inflated; unknown
                // non-empty values also leave it unchanged.
                if (!TextUtils.isEmpty(data.data.taskStatus)) {
                    switch (data.data.taskStatus) {
                        // Status "0" is the upload layout: sample task images fill the upper grid
                        // with empty titles, and the sample shop front goes to ivEgShopHead.
                        case "0":
                            // 隐藏上次审核状态信息
                            findViewById(R.id.ll_check_result).setVisibility(View.GONE);
                            if (data.data.sampleTaskImg != null) {
                                for (int i = 0; i < data.data.sampleTaskImg.size(); i++) {
                                    egListData.add(new ImgUrlAndTitle("", data.data.sampleTaskImg.get(i)));
                                }
                            }
                            egPicsListAdapter.notifyDataSetChanged();
                            PicassoUtils.loadImg(data.data.sampleHeadImg, ivEgShopHead);

                            break;

                        // Statuses "1", "2" and "3" all hide the shooting controls and submit
                        // button and show the submitted photos in the upper grid; they differ in
                        // the status text, its colour and the tip and reason lines.
                        case "1":
                            // 隐藏拍摄、图文显示相关ui 以及 确定提交
                            findViewById(R.id.ll_shop_head).setVisibility(View.GONE);
                            recvTaskShotContent.setVisibility(View.GONE);
                            btSbumit.setVisibility(View.GONE);
                            tvShenheStatus.setText("审核中");
                            tvShenheStatus.setTextColor(getResources().getColor(R.color.task_list_btn_yellow));
                            tvOkTip.setVisibility(View.GONE);
                            tvWrongReason.setVisibility(View.GONE);
                            tvWrongExtraInfo.setVisibility(View.GONE);
                            btReSbumit.setVisibility(View.GONE);
                            setContentPics(data);

                            break;
                        case "2":
                            // 隐藏拍摄 以及 确定提交按钮
                            findViewById(R.id.ll_shop_head).setVisibility(View.GONE);
                            recvTaskShotContent.setVisibility(View.GONE);
                            btSbumit.setVisibility(View.GONE);
                            tvShenheStatus.setText("合格");
                            tvShenheStatus.setTextColor(getResources().getColor(R.color.task_list_btn_green));
                            tvOkTip.setText("恭喜，红包已发放至账户");
                            tvWrongReason.setVisibility(View.GONE);
                            tvWrongExtraInfo.setVisibility(View.GONE);
                            btReSbumit.setVisibility(View.GONE);

                            setContentPics(data);

                            break;
                        // The failed status also shows the reason and remark and the re-submit
                        // button.
                        case "3":
                            // 隐藏拍摄 以及 确定提交按钮
                            findViewById(R.id.ll_shop_head).setVisibility(View.GONE);
                            recvTaskShotContent.setVisibility(View.GONE);
                            btSbumit.setVisibility(View.GONE);
                            tvShenheStatus.setText("不合格");
                            tvShenheStatus.setTextColor(getResources().getColor(R.color.btn_red));
                            tvOkTip.setVisibility(View.GONE);
                            tvWrongReason.setText("不合格原因：" + data.data.reason);
                            tvWrongExtraInfo.setText("备注：" + data.data.remark);
                            btReSbumit.setVisibility(View.VISIBLE);

                            setContentPics(data);

                            btReSbumit.setOnClickListener(new View.OnClickListener() {

                                @Override
                                public void onClick(View v) {
                                    // 重新提交
                                    Intent intent = new Intent(mContext, YrdTaskDetailActivity.class);
                                    // Re-submission opens a fresh copy of this screen keyed by
                                    // userTaskId with type "1" and the force flag, so it opens in
                                    // the upload layout, and this copy is closed.
                                    intent.putExtra(ID_EXTRA_KEY, mDetailData.data.userTaskId);
                                    intent.putExtra(TYPE_EXTRA_KEY, "1");
                                    intent.putExtra(BOOLEAN_IS_FORCE_CHANGE_TO_UNDO, true);
                                    startActivity(intent);
                                    finish();
                                }
                            });

                            break;

                        default:
                            break;
                    }
                } else {
                    UiUtils.showCrouton(getActivity(), "任务状态错误");
                }

            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), errMsg);
            }

            // Fills the upper grid with the submitted photos: task images in order, then the
            // shop-front image inserted at index 0 with its title. Example: taskImg [a, b] gives
            // [head, a, b].
            private void setContentPics(TaskDetailRespEntity data) {
                if (data.data.taskImg != null) {
                    for (int i = 0; i < data.data.taskImg.size(); i++) {
                        egListData.add(new ImgUrlAndTitle("", data.data.taskImg.get(i)));
                    }
                }
                egListData.add(0, new ImgUrlAndTitle("门头照", data.data.headImg));
                egPicsListAdapter.notifyDataSetChanged();
            }
        });

    }

    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent intent) {
        super.onActivityResult(requestCode, resultCode, intent);
        // A cancelled or failed camera launch returns here with nothing to process.
        if (resultCode != RESULT_OK) {
            // 如果返回值不成功 则直接返回
            return;
        }
        switch (requestCode) {
            case CAMER:
                if (!TextUtils.isEmpty(cameraPhtotPath)) {
                    Bitmap bitmap = UiUtils.getBitmapFromCamerAI(cameraPhtotPath);
                    // The temporary capture is deleted after getWhichPic, which has already saved
                    // its own stamped copy.
                    getWhichPic(bitmap, 60);
                    UiUtils.deleteSingleFile(cameraPhtotPath);
                }
                break;
        }
    }

    /**
     * Stamps the store name and the current time at the bottom centre of the bitmap, saves it as a
     * JPEG at the given quality (60 from the camera result), and routes the saved file by
     * mShootType. A null bitmap only shows a notice.
     */
    private void getWhichPic(Bitmap bitmap, int quality) { // quality图片压缩比
        if (bitmap == null) {
            UiUtils.showCrouton(getActivity(), getString(R.string.fragment_repair_pic_isempty));
        } else {
            Log.i("tupianchuli", "width==>" + bitmap.getWidth() + "-------height==>" + bitmap.getHeight());
            SimpleDateFormat formatter = new SimpleDateFormat("yyyy年MM月dd日 HH:mm:ss");
            Date curDate = new Date(System.currentTimeMillis());// 获取当前时间
            String str = formatter.format(curDate);
            // Text size 16 in white; the remaining arguments are passed as given.
            Bitmap newBm = ImageUtil.drawTextToBottomCenter(this, bitmap, shopName + "\n" + str, 16, Color.WHITE, 0, 24);// 制作带备注的图
            // A null file ends the method, so neither the slot nor the list changes.
            File newPhoto = UiUtils.saveMyBitmap("taskPhoto", ".jpg", newBm, quality, this);
            if (newPhoto != null) {
                D.loge("保存照片路径===>", newPhoto.getAbsolutePath());
                Bitmap b = BitmapFactory.decodeFile(newPhoto.getAbsolutePath());
                // The shop-front photo replaces any earlier one, and its delete icon clears the
                // file and restores the take-photo image.
                if (TextUtils.equals(mShootType, CAM_SHOOT_TYPE_SHOP_HEAD)) {
                    mShopHeadFile = newPhoto;
                    ivMentouPic.setImageBitmap(b);
                    ivMentouDel.setVisibility(View.VISIBLE);
                    ivMentouDel.setOnClickListener(new View.OnClickListener() {

                        @Override
                        public void onClick(View v) {
                            mShopHeadFile = null;
                            ivMentouDel.setVisibility(View.INVISIBLE);
                            ivMentouPic.setImageResource(R.drawable.icon_click_take_photo);
                        }
                    });
                } else {
                    Log.i("tupianchuli", "width==>" + b.getWidth() + "-------height==>" + b.getHeight());

                    TaskPicEntity taskPicEntity = new TaskPicEntity();
                    taskPicEntity.bm = b;
                    taskPicEntity.file = newPhoto;
                    // Besides the full bitmap and file, an 80dp-square thumbnail is built from the
                    // saved file for the grid cell.
                    taskPicEntity.bmSmallForShow = UiUtils.compressByResolution(newPhoto.getAbsolutePath(), UiUtils.dip2px(mContext, 80), UiUtils.dip2px(mContext, 80));

                    mTaskContentList.add(taskPicEntity);

                    contentPicsListAdapter.notifyDataSetChanged();
                }
            } else
                return;
        }
    }

    /**
     * Uploads one file and continues the chain from its callback, so uploads run one at a time in
     * order. Example with two content photos: shop front, then item 0 (pos becomes 1), item 1 (pos
     * becomes 2), then requestSubmit.
     */
    private void requestUpPicNetwork(File file) {
        Map<String, RequestBody> mapMulti = new HashMap<>();
        RequestBody requestFile = RequestBody.create(MediaType.parse("image/jpg"), file);
        // With Retrofit's part-map handling the key becomes the Content-Disposition name, so the
        // embedded quotes yield name="file"; filename="x.jpg" for a file called x.jpg.
        mapMulti.put("file\"; filename=\"" + file.getName(), requestFile); // 这里 file固定
        API.ApiImgUpload taskUpLoadPic = RetrfitUtil.getRetrfitInstance(getActivity()).
                create(API.ApiImgUpload.class);
        Call<UploadEntity> call = taskUpLoadPic.myUpload(mapMulti);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {

            @Override
            public void onApiSuccess(UploadEntity data) {
                setProgressShown(false);
                // An empty mShopHeadUrl marks this response as the shop-front one; its URL is
                // stored and the first content photo is uploaded next.
                if (TextUtils.isEmpty(mShopHeadUrl)) { // 门头照上传成功
                    mShopHeadUrl = data.data.fullUrl;
                    // 进行下一次请求
                    requestUpPicNetwork(mTaskContentList.get(mUploadCurrentPos).file);
                    mUploadCurrentPos++;
                } else { // 不是门头照
                    mUploadResult.add(data.data.fullUrl);
                    // mUploadCurrentPos already points past the photo that just finished, so
                    // comparing it with the list size tells whether another photo is left.
                    if (mUploadCurrentPos < mTaskContentList.size()) { // 还没传完
                        requestUpPicNetwork(mTaskContentList.get(mUploadCurrentPos).file);
                        mUploadCurrentPos++;
                    } else { // 传完了
                        // The chain ends only after a response for the last content photo; a
                        // failure at any step re-enables the button and stops the chain.
                        requestSubmit();
                    }
                }
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                btSbumit.setEnabled(true);
                UiUtils.showCrouton(getActivity(), "error==>" + errMsg);
            }
        });

    }

    /**
     * Sends the task ids with the shop-front URL and the content URLs joined by commas.
     */
    private void requestSubmit() {
        setProgressShown(true);
        TaskReqBean reqBean = new TaskReqBean();

        StringBuilder urlStrBluder = new StringBuilder();
        // Example: [a, b, c] becomes "a,b,c"; a single URL has no comma, and an empty list gives
        // "".
        for (int i = 0; i < mUploadResult.size(); i++) {
            if (i == mUploadResult.size() - 1) { // 最后一个
                urlStrBluder.append(mUploadResult.get(i));
            } else {
                urlStrBluder.append(mUploadResult.get(i) + ",");
            }
        }

        reqBean.taskId = mDetailData.data.taskId;
        reqBean.userTaskId = mDetailData.data.userTaskId;
        reqBean.headImg = mShopHeadUrl;
        reqBean.taskImg = urlStrBluder.toString();
        API.ApiYrdTaskSubmit taskSubmit = RetrfitUtil.getRetrfitInstance(getActivity()).
                create(API.ApiYrdTaskSubmit.class);
        Call<BaseEntity> call = taskSubmit.getCall(reqBean);
        call.enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {

            @Override
            public void onApiSuccess(BaseEntity data) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), data.message);
                // Posts a plain string event on the default EventBus so subscribers for that tag
                // can refresh, then closes the screen.
                EventBus.getDefault().post("TaskListFragment_REFRESH_TAG");
                finish();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                setProgressShown(false);
                btSbumit.setEnabled(true);
                UiUtils.showDialogSingleCallBack(getActivity(), errMsg, "确定", new UiUtils.UiUtilsSingleBtnCallback() {

                    @Override
                    public void confirmClickListener() {
                    }
                });
            }
        });
    }

    // 启动相机，拍摄照片
    private void startCam() {
        // On Android 6.0 and above the camera runs only when permission is already granted;
        // otherwise permission is requested with code 100 and the camera is not started by this
        // call.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) { // 处理6.0权限问题
            if (ContextCompat.checkSelfPermission(mContext, android.Manifest.permission.CAMERA) != PackageManager.PERMISSION_GRANTED) {
                // 没有权限，申请权限。
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA}, 100);
            } else {
                // The temporary path is set before the camera starts so onActivityResult can read
                // it back.
                cameraPhtotPath = UiUtils.getTempCamPath(this);
                UiUtils.startCamera(this, CAMER, cameraPhtotPath);// 启动系统相机
            }
        } else {
            cameraPhtotPath = UiUtils.getTempCamPath(this);
            UiUtils.startCamera(this, CAMER, cameraPhtotPath);
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, @NonNull String[] permissions, @NonNull int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);
        switch (requestCode) {
            case 100:
                // On a grant nothing else happens here, so the camera opens on the next tap.
                if (grantResults.length <= 0 || grantResults[0] != PackageManager.PERMISSION_GRANTED) {
                    // 没有权限
                    if (!ActivityCompat.shouldShowRequestPermissionRationale(this, android.Manifest.permission.CAMERA)) {
                        // 手动跳转到设置界面进行授权
                        UiUtils.showDialogTwoBtnCallBack(this, "权限被拒绝", "需要手动跳转设置界面开启拍照权限", "确定", "取消", new UiUtils.UiUtilsTwoBtnCallback() {

                            @Override
                            public void rightClickListener() {
                                Intent intent = new Intent(android.provider.Settings.ACTION_APPLICATION_DETAILS_SETTINGS);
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

    /**
     * 下半部分拍照list
     */
    private class ContentPicsListAdapter extends RecyclerView.Adapter<ContentPicsListAdapter.PicsRecylerViewHolder> {

        /**
         * Lower grid of local task photos followed by a shoot cell, capped at five cells.
         */
        private Activity activity;
        private List<TaskPicEntity> taskContentList;
        private TakePhotoListener listener;

        public ContentPicsListAdapter(Activity activity, List<TaskPicEntity> taskContentList) {
            this.activity = activity;
            this.taskContentList = taskContentList;
        }

        public void setOnTakePhotoListener(TakePhotoListener listener) {
            this.listener = listener;
        }

        @Override
        public PicsRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_eg_pics_list, parent, false);
            return new PicsRecylerViewHolder(view);
        }

        /**
         * size为0时 显示拍照按钮 size小于5时 显示图片和拍照按钮，按顺序排列 size不小于5时 只显示图片
         */
        @Override
        public void onBindViewHolder(PicsRecylerViewHolder holder, final int position) {
            // With an empty list the only cell is position 0, the shoot cell; below five photos
            // the shoot cell sits at position size; at five or more every cell is a photo.
            if (taskContentList.size() == 0) {
                showClickShot(holder, position);
            } else if (taskContentList.size() < 5) {
                if (position == taskContentList.size()) {
                    showClickShot(holder, position);
                } else {
                    showPicture(holder, position);
                }
            } else {
                // The tip text and visible delete icon are also set inside showPicture.
                showPicture(holder, position);
                holder.tvTip.setText(""); // 不需要提示
                holder.ivDel.setVisibility(View.VISIBLE);
            }
        }

        private void showPicture(PicsRecylerViewHolder holder, final int position) {
            Log.i("showPicture", "dodododododod");
            holder.ivPic.setImageBitmap(taskContentList.get(position).bmSmallForShow);
            holder.tvTip.setText("");
            holder.ivDel.setVisibility(View.VISIBLE);
            // The position captured here stays valid because deletes rebind all cells.
            holder.ivPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onLookBigPic(taskContentList.get(position));
                }
            });
            holder.ivDel.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onDel(position);
                }
            });
        }

        /**
         * Shows the take-photo image with a tip and a hidden delete icon; tapping asks the
         * listener to open the camera.
         */
        private void showClickShot(PicsRecylerViewHolder holder, final int position) {
            holder.ivPic.setImageResource(R.drawable.icon_click_take_photo);
            holder.tvTip.setText("拍照");
            holder.ivDel.setVisibility(View.INVISIBLE);

            holder.ivPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    if (listener != null)
                        listener.onTakePhoto();
                }
            });
        }

        @Override
        public int getItemCount() {
            // Example: 3 photos give 4 cells, 5 photos give 5, and a null list gives 1, the shoot
            // cell.
            int size = 1;
            if (taskContentList == null) {
                size = 1;
            } else {
                if (taskContentList.size() < 5) { // 没超过5时，要加上拍照位的
                    size = taskContentList.size() + 1;
                } else {
                    size = 5; // 超过5时，只显示5个
                }
            }

            return size;
        }

        private class PicsRecylerViewHolder extends RecyclerView.ViewHolder {

            private final ImageView ivPic;
            private final ImageView ivDel;
            private final TextView tvTip;

            public PicsRecylerViewHolder(View itemView) {
                super(itemView);
                // The cell layout is shared with the upper grid, which reads the same image and
                // tip ids.
                ivPic = itemView.findViewById(R.id.iv_mentou_pic);
                tvTip = itemView.findViewById(R.id.tv_pics_tip);
                ivDel = itemView.findViewById(R.id.iv_pic_del);
            }
        }
    }

    /**
     * 上半部分,展示样例图
     */
    private class EgPicsListAdapter extends RecyclerView.Adapter<EgPicsListAdapter.PicsRecylerViewHolder> {

        /**
         * Upper grid showing remote images with titles: samples in the upload layout, or the
         * submitted photos in the review layouts.
         */
        private Activity activity;
        private List<ImgUrlAndTitle> egListData;
        private TaskEgPhotoListener listener;

        public EgPicsListAdapter(Activity activity, List<ImgUrlAndTitle> egListData) {
            this.activity = activity;
            this.egListData = egListData;
        }

        public void setOnTakePhotoListener(TaskEgPhotoListener listener) {
            this.listener = listener;
        }

        @Override
        public PicsRecylerViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            View view = LayoutInflater.from(activity).inflate(R.layout.item_eg_pics_list, parent, false);
            return new PicsRecylerViewHolder(view);
        }

        /**
         * size = egListData.size()
         */
        @Override
        public void onBindViewHolder(PicsRecylerViewHolder holder, int position) {
            // Each cell loads its URL and shows its title, which is empty for samples and set for
            // the submitted shop front.
            PicassoUtils.loadImg(egListData.get(position).url, holder.ivPic);
            holder.tvTip.setText(egListData.get(position).title);

            holder.ivPic.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {
                    listener.onLookBigPic(egListData.get(position));
                }
            });

        }

        @Override
        public int getItemCount() {
            // A null list gives zero cells; otherwise one cell for each entry.
            int size = 0;
            if (egListData == null) {
                size = 0;
            } else {
                size = egListData.size();
            }
            return size;
        }

        private class PicsRecylerViewHolder extends RecyclerView.ViewHolder {

            private final ImageView ivPic;
            private final TextView tvTip;

            public PicsRecylerViewHolder(View itemView) {
                super(itemView);
                ivPic = itemView.findViewById(R.id.iv_mentou_pic);
                tvTip = itemView.findViewById(R.id.tv_pics_tip);
            }
        }

    }

    /**
     * Callbacks from the lower grid: a tap on the shoot cell, a tap on a photo with its entity,
     * and a delete with its adapter position.
     */
    public interface TakePhotoListener {

        void onTakePhoto();

        void onLookBigPic(TaskPicEntity path);

        void onDel(int position);
    }
}
