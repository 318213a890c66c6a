/*
 * Shows the detail of an expired integral task without letting it be completed. requestDetails
 * fetches the detail by task id and optional submit id, stores it in resultBean and hands it to
 * initData. initData sets the name and description and remembers which step is flagged selected.
 * It also lists the sample photos, whose big-photo callback fills a full-size overlay, and lists
 * the bonus steps in a RecyclerView with at most one selection. MyLayoutManager measures that
 * RecyclerView to the total height of its rows once the adapter knows its item height.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.content.Context;
import android.content.res.Configuration;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.GridLayoutManager;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.task.IntegralBonusTaskAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.IntegralTaskDetailRebateAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;

import java.util.HashMap;
import java.util.List;

public class IntegralTaskResultOutTimeActivityNew extends BaseHttpActivity {
    public static final String TASK_ID = "task_id";
    public static final String TASK_NAME = "task_name";
    public static final String TASK_PHOTO_ID = "task_photo_id";
    private TextView taskName, taskMs;
    private ImageView bigPhoto;
    private DisplayImageOptions optionsThumbNail;
    private List<IntegralTaskDetailEntity.PhotoBean> egPhotoList;
    private List<IntegralTaskDetailEntity.TaskDetail.BonuseDtoBean> bonuseDtoBeanList;
    private RecyclerView rvBonusTask;
    private ListView listViewPhoto;
    /**
     * Holds the bonus step last marked selected, either from the response flags or from a tap in
     * the list.
     */
    private IntegralTaskDetailEntity.TaskDetail.BonuseDtoBean bonuseDtoBeanChoose;
    private View llBonusView;
    private IntegralTaskDetailRebateAdapter rebateAdapter;
    private IntegralBonusTaskAdapter bonusTaskAdapter;
    /**
     * Written by the success callback; initData's parameter of the same name shadows it.
     */
    private IntegralTaskDetailEntity.TaskDetail resultBean;
    private View llTakeBonusPhoto;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_task_detail_out_time);
        setActionBarTitle("任务");
        initView();
        requestDetails();
    }

    private void initView() {
        optionsThumbNail = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.no_img2)
                .showImageForEmptyUri(R.drawable.no_img2)
                .showImageOnFail(R.drawable.no_img2)
                .imageScaleType(ImageScaleType.IN_SAMPLE_INT)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .cacheInMemory(true)
                .cacheOnDisk(true)
                .build();
        llTakeBonusPhoto = findViewById(R.id.ll_take_bonus_photo);
        // The take-photo section starts hidden, and nothing in this class makes it visible again.
        llTakeBonusPhoto.setVisibility(View.GONE);
        taskName = findViewById(R.id.activity_taskdetail_task_name);
        taskMs = findViewById(R.id.activity_taskdetail_task_ms);
        llBonusView = findViewById(R.id.ll_bonus_view);
        rvBonusTask = findViewById(R.id.rv_bonus_tasks);
        // Draws a divider between bonus rows, which the layout manager below stacks vertically.
        rvBonusTask.addItemDecoration(new DividerItemDecoration(this, LinearLayoutManager.VERTICAL));
        listViewPhoto = findViewById(R.id.activity_taskdetail_listview_example);
        bigPhoto = findViewById(R.id.activity_taskdetail_gridview_example_bigphoto);
        bigPhoto.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                bigPhoto.setVisibility(View.GONE);
            }
        });
    }

    private void initData(IntegralTaskDetailEntity.TaskDetail resultBean) {

        // Scanning all steps leaves bonuseDtoBeanChoose on the last step whose isSelect is true.
        // If none is flagged, the field keeps its earlier value.
        if (resultBean != null) {
            taskName.setText(resultBean.taskName);
            taskMs.setText(TextUtils.isEmpty(resultBean.taskDescribe) ? "" : resultBean.taskDescribe);
            if (resultBean.taskStep != null && resultBean.taskStep.size() > 0) {
                for (int i = 0; i < resultBean.taskStep.size(); i++) {
                    if (resultBean.taskStep.get(i).isSelect) {
                        bonuseDtoBeanChoose = resultBean.taskStep.get(i);
                        String url = bonuseDtoBeanChoose.echoUrl;
                    }
                }
            }
        }

        if (resultBean == null) {
            return;
        }
        //样品图片
        egPhotoList = resultBean.displayPhotos;
        // An empty or null sample list leaves the ListView without an adapter.
        if (egPhotoList != null && egPhotoList.size() > 0) {
            rebateAdapter = new IntegralTaskDetailRebateAdapter<IntegralTaskDetailEntity.PhotoBean>(getActivity(), R.layout.list_item_taskdetail_rebate, egPhotoList, true, true);
            listViewPhoto.setAdapter(rebateAdapter);
            // The add and delete hooks do nothing here, so this screen only views photos.
            IntegralTaskDetailRebateAdapter.CallBack callBack = new IntegralTaskDetailRebateAdapter.CallBack() {
                @Override
                public void addPhotoOnClick(int position) {

                }

                @Override
                public void bigPhotoOnClick(int position, String echoUrl, Bitmap bitmap) {

                    // Prefers a bitmap the adapter already holds and otherwise loads the URL with
                    // the shared options. Either way the overlay is then shown.
                    if (bitmap != null) {
                        bigPhoto.setImageBitmap(bitmap);
                    } else {
                        ImageLoader.getInstance().displayImage(echoUrl, bigPhoto, optionsThumbNail);
                    }
                    bigPhoto.setVisibility(View.VISIBLE);
                }

                @Override
                public void deletePhoto(int position) {

                }
            };
            rebateAdapter.setCallBack(callBack);
        }

        //奖励任务列表
        bonuseDtoBeanList = resultBean.taskStep;
        // With no bonus steps, the whole bonus section is hidden instead of showing an empty list.
        if (bonuseDtoBeanList != null && bonuseDtoBeanList.size() > 0) {
            bonusTaskAdapter = new IntegralBonusTaskAdapter<>(getActivity(), bonuseDtoBeanList, false);
            // A span count of 1 gives a single column, so in MyLayoutManager the row count equals
            // the item count.
            rvBonusTask.setLayoutManager(new MyLayoutManager(getActivity(), 1));
            IntegralBonusTaskAdapter.CallBack callBack = new IntegralBonusTaskAdapter.CallBack() {
                @Override
                public void BonusChoose(int position, boolean isSelect) {
                    // All flags are cleared first, so at most one step is selected. For example,
                    // choosing index 2 with isSelect true leaves 0 and 1 false. Passing false
                    // leaves none selected, yet still records that step as the choice.
                    for (int i = 0; i < bonuseDtoBeanList.size(); i++) {
                        bonuseDtoBeanList.get(i).isSelect = false;
                    }
                    bonuseDtoBeanList.get(position).isSelect = isSelect;
                    bonuseDtoBeanChoose = bonuseDtoBeanList.get(position);

                    // The refresh is posted to the current thread's looper instead of run inline,
                    // so it happens after the click that triggered it has finished.
                    new Handler().post(new Runnable() {
                        @Override
                        public void run() {
                            bonusTaskAdapter.notifyDataSetChanged();
                        }
                    });
                }

                @Override
                public void BonusPicClicked(int position) {
                    // The overlay here shows the step's dwImg, not its echoUrl.
                    if (bonuseDtoBeanList.get(position) != null) {
                        ImageLoader.getInstance().displayImage(bonuseDtoBeanList.get(position).dwImg, bigPhoto, optionsThumbNail);
                        bigPhoto.setVisibility(View.VISIBLE);
                    }
                }
            };
            bonusTaskAdapter.setCallBack(callBack);
            rvBonusTask.setAdapter(bonusTaskAdapter);
        } else {
            llBonusView.setVisibility(View.GONE);
        }
    }

    private void requestDetails() {
        HashMap<String, String> map = new HashMap<>();
        map.put("taskId", getIntent().getStringExtra(TASK_ID));
        map.put("taskSubmitId", TextUtils.isEmpty(getIntent().getStringExtra(TASK_PHOTO_ID)) ? "" : getIntent().getStringExtra(TASK_PHOTO_ID));
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiIntegralTaskDetail.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<IntegralTaskDetailEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(IntegralTaskDetailEntity data) {
                        setProgressShown(false);
                        // Stored before initData runs, so the field is set even when initData
                        // returns early on null.
                        resultBean = data.data;
                        initData(data.data);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, message);
                    }
                });
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);

    }

    /**
     * A non-static inner class, so onMeasure can read this activity's bonusTaskAdapter.
     */
    public class MyLayoutManager extends GridLayoutManager {
        public MyLayoutManager(Context context, int spanCount) {
            super(context, spanCount);
        }

        @Override
        public void onMeasure(RecyclerView.Recycler recycler, RecyclerView.State state, int widthSpec, int heightSpec) {
            try {
                // A non-positive item height means rows have not been measured yet, so the default
                // measurement is used instead.
                if (bonusTaskAdapter != null && bonusTaskAdapter.getItemHeight() > 0) {
                    int width = View.MeasureSpec.getSize(widthSpec);
                    int itemHeight = bonusTaskAdapter.getItemHeight();
                    // Ceiling division of items by span. For example, 5 items in 2 spans give 2,
                    // then 3 rows after the remainder check, and a height of 3 × itemHeight. With
                    // span 1, 5 items give 5 rows.
                    int leftHeight = bonusTaskAdapter.getItemCount() / getSpanCount();
                    if (bonusTaskAdapter.getItemCount() % getSpanCount() > 0) {
                        leftHeight++;
                    }
                    int height = itemHeight * leftHeight;
                    // The width is taken straight from the spec, while the height covers every
                    // row, so the list never needs to scroll itself.
                    setMeasuredDimension(width, height);
                } else {
                    super.onMeasure(recycler, state, widthSpec, heightSpec);
                }
            } catch (Exception e) {
                super.onMeasure(recycler, state, widthSpec, heightSpec);
            }
        }
    }

}
