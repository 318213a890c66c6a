/*
 * Shows the outcome of one integral task. onCreate picks a title from the status extra, builds the
 * views and asks the server for the task detail, keyed by the task id and an optional submit id.
 * On success, initData maps the status code to a Chinese label and fills the text views. It then
 * adds one task-step photo to the sample photo list and binds that list to a grid; tapping a cell
 * loads the photo into a full-size overlay that a tap hides again. The activity listens on
 * EventBus between onCreate and onDestroy and finishes itself when a "task_finish" string is
 * posted.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.graphics.Bitmap;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.task.IntegralTaskResultPicAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.ScrollGridView;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class IntegralTaskResultActivity extends BaseHttpActivity {
    private TextView taskName;
    private String taskStatus;
    private ScrollGridView taskPic;
    private List<TaskListEntity.Items> itemsList;
    private TextView taskJdTv;
    private TextView taskBonusGoods;
    private List<IntegralTaskDetailEntity.PhotoBean> egPhotoList;
    private List<IntegralTaskDetailEntity.TaskDetail.BonuseDtoBean> bonusPhotoList;
    private ImageView bigPhoto;
    private DisplayImageOptions optionsThumbNail;
    private TextView taskJlMs, taskJlMsTitle;
    public static final String TASK_FINISH = "task_finish";
    public static final String TASK_ID = "task_id";
    public static final String TASK_PHOTO_ID = "task_photo_id";
    public static final String TASK_STATUS = "task_status";
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_task_result);
        // Registration is paired with the unregister in onDestroy; without that pair, EventBus
        // would keep delivering to, and holding, a destroyed activity.
        EventBus.getDefault().register(this);
        // The title check compares the extra against the two literal Chinese labels and against
        // the "DSH" code that initData maps.
        if (TextUtils.equals("审核中", getActivity().getIntent().getStringExtra(TASK_STATUS)) || TextUtils.equals("待审核", getActivity().getIntent().getStringExtra(TASK_STATUS)) || TextUtils.equals("DSH", getActivity().getIntent().getStringExtra(TASK_STATUS))) {
            // The pending statuses get the plain task title; every other status, including a
            // missing extra, gets the result title.
            setActionBarTitle(getString(R.string.tab_user_rwlb_task));
        } else {
            setActionBarTitle(getString(R.string.tab_user_rwlb_task_result));
        }
        initView();
        requestDetails();
    }

    /**
     * Any String posted on the default bus arrives here, but only TASK_FINISH closes the screen;
     * other strings are ignored.
     */
    @Subscribe
    public void onEvent(String type) {
        if (TextUtils.equals(TASK_FINISH, type)) {
            finish();
        }
    }

    private void initView() {
        taskName = findViewById(R.id.tab_user_rwlb_task_result_name);
        taskPic = findViewById(R.id.tab_user_rwlb_task_result_pic_gv);
        taskJdTv = findViewById(R.id.tab_user_rwlb_task_result_jd_tv);
        bigPhoto = findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
        taskJlMs = findViewById(R.id.tab_user_rwlb_task_result_ms);
        taskJlMsTitle = findViewById(R.id.tab_user_rwlb_task_result_ms_title);
        taskBonusGoods = findViewById(R.id.tv_taskresult_bonus_goods);
        // The overlay covers the grid while visible, so tapping it is the way back to the grid.
        bigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigPhoto.setVisibility(View.GONE);
            }
        });
        // One options object is reused for every overlay load. The placeholder shows while
        // loading, for an empty URI and on failure. RGB_565 uses two bytes per pixel instead of
        // four, and results are cached in memory and on disk.
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img2)
                .showImageForEmptyUri(R.drawable.no_img2)
                .showImageOnFail(R.drawable.no_img2)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
    }

    private void requestDetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("taskId", getIntent().getStringExtra(TASK_ID));
        // A missing or empty submit id is sent as "", so the request always carries both keys.
        map.put("taskSubmitId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID)) ? "" : getIntent().getStringExtra(TASK_PHOTO_ID));
        // Both callbacks below hide the progress indicator again, whichever way the request ends.
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiIntegralTaskDetail.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<IntegralTaskDetailEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(IntegralTaskDetailEntity data) {
                        setProgressShown(false);
                        // The inner data may be null, in which case initData returns at once and
                        // the views stay empty.
                        initData(data.data);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    private void initData(IntegralTaskDetailEntity.TaskDetail bean) {
        if (bean == null) {
            return;
        }
        // Maps the status code from the intent to a display label; for example "HG" becomes 合格,
        // and an unknown or missing code leaves the label empty.
        if (TextUtils.equals("BHG", getIntent().getStringExtra(TASK_STATUS))) {
            taskStatus = "不合格";
        } else if (TextUtils.equals("HG", getIntent().getStringExtra(TASK_STATUS))) {
            taskStatus = "合格";
        } else if (TextUtils.equals("YGQ", getIntent().getStringExtra(TASK_STATUS))) {
            taskStatus = "已过期";
        } else if (TextUtils.equals("DSH", getIntent().getStringExtra(TASK_STATUS))) {
            taskStatus = "待审核";
        } else if (TextUtils.equals("YWC", getIntent().getStringExtra(TASK_STATUS))) {
            taskStatus = "已完成";
        } else {
            taskStatus = "";
        }
        taskName.setText(bean.taskName);
        taskJlMs.setText(bean.taskDescribe);
        taskJdTv.setText(taskStatus);
        // The integral value is concatenated as is; for example, gearIntegral 20 gives
        // "魔爪积分：20积分".
        taskBonusGoods.setText("魔爪积分：" + bean.gearIntegral + "积分");
        egPhotoList = bean.displayPhotos;//样例图
        bonusPhotoList = bean.taskStep;
        if (bonusPhotoList != null) {
            // A single bean is reused and overwritten on each pass, so after the loop it holds
            // only the last step's echoUrl; with three steps, only the third URL is added.
            IntegralTaskDetailEntity.PhotoBean photoBean = new IntegralTaskDetailEntity.PhotoBean();
            for (int i = 0; i < bonusPhotoList.size(); i++) {
                photoBean.echoUrl = bonusPhotoList.get(i).echoUrl;
                photoBean.detailDescription = "任务照";
            }
            // The step photo is added only when its URL is non-empty. A list is created if the
            // response had no display photos.
            if (!TextUtils.isEmpty(photoBean.echoUrl)) {
                if (egPhotoList == null) {
                    egPhotoList = new ArrayList<>();
                }
                // egPhotoList refers to the response's displayPhotos list, so this add also
                // changes that list.
                egPhotoList.add(photoBean);
            }
        }
        IntegralTaskResultPicAdapter<IntegralTaskDetailEntity.PhotoBean> picAdapter = new IntegralTaskResultPicAdapter<IntegralTaskDetailEntity.PhotoBean>(getActivity(), R.layout.list_item_taskresult_pic, egPhotoList);
        taskPic.setAdapter(picAdapter);
        taskPic.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // position indexes the same list the adapter was given, so the tapped cell and the
                // loaded photo match.
                if (egPhotoList.get(position).echoUrl != null) {
                    ImageLoader.getInstance().displayImage(egPhotoList.get(position).echoUrl, bigPhoto, optionsThumbNail);
                    bigPhoto.setVisibility(View.VISIBLE);
                }
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Unregister after super.onDestroy so no further events reach this activity.
        EventBus.getDefault().unregister(this);
    }
}
