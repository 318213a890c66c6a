/*
 * Shows the detail screen for one agreement task and reloads it whenever the user pulls to refresh
 * or a "refresh" string arrives on EventBus. requestNetwork fetches the task by the taskId and
 * is_cola extras of the launching intent and stores the result in taskListXy. initDate then
 * renders it: the progress list, an optional summary header and a footer of four task rows. Click
 * handling, the header and the footer rows all read that shared taskListXy, so nothing works until
 * the first load succeeds. Footer buttons either open DoTaskXyActivity or fetch a detail page URL
 * and open it in a web view.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.CommonWebActivity;
import com.veltanex.leyou_shop.feas.activity.TaskXyWebViewActivity;
import com.veltanex.leyou_shop.feas.adapter.TaskCompleteTimesTableListAdapter;
import com.veltanex.leyou_shop.feas.adapter.task.TaskDetailXyAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ShowContractTaskDetailEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskListXyEntity;
import com.veltanex.leyou_shop.feas.network.response.TaskResultSumH5RespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.StringUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Description:xy执行任务详情
 */
public class TaskDetailXyActivity extends BaseHttpActivity implements View.OnClickListener, OnRefreshListener {
    /**
     * Intent extra key for the task id, sent to the server as contractTaskId on every load.
     */
    public static final String TASK_ID = "taskId";
    /**
     * EventBus message that makes onEvent reload the task; any other string is ignored.
     */
    public static final String REFRESH = "refresh";
    private TextView tvTaskTitleOne, tvTaskTitleTwo, tvTaskTitleThree, tvTaskTitleFour;
    private TextView tvTaskTimeOne, tvTaskTimeTwo, tvTaskTimeThree, tvTaskTimeFour;
    private TextView tvTaskBtnOne, tvTaskBtnTwo, tvTaskBtnThree, tvTaskBtnFour;
    private ListView listView;
    private View listViewHeader;
    private View listViewFooter;
    private SmartRefreshLayout smartRefreshLayout;
    private TaskCompleteTimesTableListAdapter adapterTaskCompleteTimes;

    private TextView tvSummaryTitle;
    private TextView tvGoodsIncomeTarget;
    private TextView tvGoodsIncomeActual;
    private TextView tvDiff;
    private TextView tvFeedbackTargetCount;
    private TextView tvFeedbackActualCount;
    private TextView tvFafangFeiyong;
    private ListView lvTaskComleteTimes;
    private TextView tvTaskCompleteTimesDesc;

    /**
     * Last server payload; stays null until the first successful load, which hasTaskEntry checks
     * before clicks read it.
     */
    private TaskListXyEntity.TaskListXy taskListXy;
    private final String string = "未开始";
    /**
     * Backing list owned by adapterTaskCompleteTimes; initHeaderViewData refills it in place, so
     * it must not be reassigned.
     */
    private List<TaskListXyEntity.TaskListXy.TaskSummaryListBean> taskCompleteList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_taskdetail_xy);
        setActionBarTitle("协议任务");
        setActionBarRightText("执行结果汇总");

        // Paired with the unregister in onDestroy; the activity receives refresh events only
        // between these two calls.
        EventBus.getDefault().register(this);
        initView();
        requestNetwork();
    }

    @Override
    protected void actionBarGoPressed() {
        // Fetches a summary page URL for the account in AppContext's colaNum and opens it in
        // CommonWebActivity; an empty URL shows a retry notice instead of navigating.
        super.actionBarGoPressed();
        setProgressShown(true);
        Map<String, String> map = new HashMap();
        map.put("colaNum", AppContext.getInstance().getColaNum());
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTaskResultSumH5.class).getCall(map).enqueue(new MyRetrfitCallback<TaskResultSumH5RespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TaskResultSumH5RespEntity entity) {
                setProgressShown(false);
                if (TextUtils.isEmpty(entity.data)) {
                    UiUtils.showCrouton(getActivity(), "稍后重试");
                    return;
                }
                Intent intent = new Intent(getActivity(), CommonWebActivity.class);
                intent.putExtra("title_name", "执行结果汇总");//标题
                intent.putExtra("webview_url", entity.data);//外链
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(getActivity(), message);
            }
        });

    }

    /**
     * 事件响应方法,收到刷新事件时重新请求数据
     **/
    @Subscribe
    public void onEvent(String msg) {
        if (TextUtils.equals(msg, REFRESH)) {
            requestNetwork();
        }
    }

    //初始化view
    private void initView() {
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        smartRefreshLayout.setEnableRefresh(true);
        smartRefreshLayout.setOnRefreshListener(this);

        // The id names the task list view, not the root layout.
        listView = findViewById(R.id.activity_taskdetail_xy);

        // Footer rows one to four are fixed at three views each; only buttons two to four get a
        // listener here, and button one gets one later from taskXyTime once its status is known.
        listViewFooter = LinearLayout.inflate(getActivity(), R.layout.activity_taskdetail_xy_listview_footer, null);
        tvTaskTitleOne = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_title_one);
        tvTaskTimeOne = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_time_one);
        tvTaskBtnOne = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_btn_one);

        tvTaskTitleTwo = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_title_two);
        tvTaskTimeTwo = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_time_two);
        tvTaskBtnTwo = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_btn_two);
        tvTaskBtnTwo.setOnClickListener(this);

        tvTaskTitleThree = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_title_three);
        tvTaskTimeThree = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_time_three);
        tvTaskBtnThree = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_btn_three);
        tvTaskBtnThree.setOnClickListener(this);

        tvTaskTitleFour = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_title_four);
        tvTaskTimeFour = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_time_four);
        tvTaskBtnFour = listViewFooter.findViewById(R.id.taskdetail_xy_lv_footer_btn_four);
        tvTaskBtnFour.setOnClickListener(this);

        //初始化listview头部文件对象
        listViewHeader = LinearLayout.inflate(getActivity(), R.layout.activity_taskdetail_xy_listview_header, null);

        tvSummaryTitle = listViewHeader.findViewById(R.id.tv_summary_title);
        tvGoodsIncomeTarget = listViewHeader.findViewById(R.id.tv_this_month_goods_income_target);
        tvGoodsIncomeActual = listViewHeader.findViewById(R.id.tv_actual_goods_income_amount);
        tvDiff = listViewHeader.findViewById(R.id.tv_diff);

        tvFeedbackTargetCount = listViewHeader.findViewById(R.id.tv_target_feed_back);
        tvFeedbackActualCount = listViewHeader.findViewById(R.id.tv_actual_feed_back);

        lvTaskComleteTimes = listViewHeader.findViewById(R.id.lv_task_completes);
        tvTaskCompleteTimesDesc = listViewHeader.findViewById(R.id.tv_task_complete_times_desc);
        tvFafangFeiyong = listViewHeader.findViewById(R.id.tv_fafang_feiyong);
        //初始化每月完成次数数据
        adapterTaskCompleteTimes = new TaskCompleteTimesTableListAdapter(getActivity(), taskCompleteList);
        // The adapter keeps a reference to taskCompleteList, which later refreshes change through
        // notifyDataSetChanged.
        lvTaskComleteTimes.setAdapter(adapterTaskCompleteTimes);
    }

    //请求网络
    private void requestNetwork() {
        // The extras are read again on every call, so a refresh always reloads the same task the
        // screen was opened with.
        Map maps = new HashMap();
        maps.put("contractTaskId", getIntent().getStringExtra(TASK_ID));
        maps.put("isCola", getIntent().getStringExtra("is_cola"));
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiXyTaskList.class).getCall(maps).enqueue(new MyRetrfitCallback<TaskListXyEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TaskListXyEntity entity) {
                // Closes the pull-to-refresh indicator after a 500 ms delay, on success and on
                // failure alike.
                smartRefreshLayout.finishRefresh(500);
                setProgressShown(false);
                // The new payload replaces the old one before rendering; if it has no listData,
                // initDate leaves the previous screen as it was.
                taskListXy = entity.data;
                initDate();
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                smartRefreshLayout.finishRefresh(500);
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
                smartRefreshLayout.finishRefresh();
            }
        });
    }

    //点击任务按钮查看详情
    private void requestNetworkShowContractTaskDetail(final String status, String contractTaskId, String contractTaskLogId) {
        Map maps = new HashMap();
        // The account number comes from saved preferences, defaulting to an empty string when none
        // is stored.
        String colaNum = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, "");
        maps.put("colaNum", colaNum);
        // Null or empty ids are sent as "", but the intent below gets the raw values, which may be
        // null.
        maps.put("contractTaskId", TextUtils.isEmpty(contractTaskId) ? "" : contractTaskId);
        maps.put("contractTaskLogId", TextUtils.isEmpty(contractTaskLogId) ? "" : contractTaskLogId);
        setProgressShown(true);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiShowContractTaskDetail.class).getCall(maps).enqueue(new MyRetrfitCallback<ShowContractTaskDetailEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ShowContractTaskDetailEntity entity) {
                setProgressShown(false);
                Intent intent = new Intent(getActivity(), TaskXyWebViewActivity.class);
                // The title depends on the status shown on the button: "查看详情" opens as a review
                // result, and every other status opens as a task page.
                if (TextUtils.equals("查看详情", status)) {
                    intent.putExtra("title_name", "审核结果");//标题
                } else {
                    intent.putExtra("title_name", "任务");//标题
                }
                intent.putExtra("webview_url", entity.data);//外链
                intent.putExtra("contractTaskId", contractTaskId);
                intent.putExtra("contractTaskLogId", contractTaskLogId);
                UiUtils.startActivity(getActivity(), intent);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    //渲染界面数据
    private void initDate() {
        // Returns without rendering when there is no payload or listData is null or empty, so the
        // footer, header and adapter keep their previous state (on first load, the list stays
        // blank).
        if (taskListXy == null || taskListXy.listData == null || !(taskListXy.listData.size() > 0)) {
            return;
        }
        //解析底部任务板块数据
        taskXyTime(1, tvTaskTitleOne, tvTaskTimeOne, tvTaskBtnOne);
        taskXyTime(2, tvTaskTitleTwo, tvTaskTimeTwo, tvTaskBtnTwo);
        taskXyTime(3, tvTaskTitleThree, tvTaskTimeThree, tvTaskBtnThree);
        taskXyTime(4, tvTaskTitleFour, tvTaskTimeFour, tvTaskBtnFour);

        // Removing before adding keeps repeated refreshes from stacking a second copy of the same
        // footer.
        listView.removeFooterView(listViewFooter);
        listView.addFooterView(listViewFooter);


        // The header is removed on every refresh and added back only when a summary title is
        // present, so a later payload without one hides it.
        listView.removeHeaderView(listViewHeader);
        if (!TextUtils.isEmpty(taskListXy.summaryTitle)) {//有头部列表
            initHeaderViewData();
            listView.addHeaderView(listViewHeader);
        }

        //初始化协议任务动态进度
        TaskDetailXyAdapter adapter = new TaskDetailXyAdapter(getActivity(), R.layout.list_item_taskdetail_xy, taskListXy.progressData, taskListXy.goodTimes);
        listView.setAdapter(adapter);

    }

    private void initHeaderViewData() {
        tvSummaryTitle.setText(StringUtil.returnBlankIfNull(taskListXy.summaryTitle));
        //商品销售列表
        if (taskListXy.salesSummary != null && taskListXy.salesSummary.size() > 0) {
            tvGoodsIncomeTarget.setText(StringUtil.returnBlankIfNull(taskListXy.salesSummary.get(0).salesAmt));
            tvGoodsIncomeActual.setText(StringUtil.returnBlankIfNull(taskListXy.salesSummary.get(0).income));
            tvDiff.setText(StringUtil.returnBlankIfNull(taskListXy.salesSummary.get(0).diff));
        }

        // Needs at least two counts: index 0 is the target and index 1 the actual value, so a
        // single entry leaves both fields unchanged.
        if (taskListXy.taskSummaryCount != null && taskListXy.taskSummaryCount.size() > 1) {
            tvFeedbackTargetCount.setText(StringUtil.returnBlankIfNull(taskListXy.taskSummaryCount.get(0)));
            tvFeedbackActualCount.setText(StringUtil.returnBlankIfNull(taskListXy.taskSummaryCount.get(1)));
        }

        // Cleared even when the new taskSummary is null, so stale rows from an earlier load do not
        // remain.
        taskCompleteList.clear();
        if (taskListXy.taskSummary != null) {
            taskCompleteList.addAll(taskListXy.taskSummary);
        }
        adapterTaskCompleteTimes.notifyDataSetChanged();

        // For example, counts ["8", "6"] produce a note that says the item must be done 8 times
        // with 6 or more qualified runs.
        if (taskListXy.taskStandardCount != null && taskListXy.taskStandardCount.size() > 1) {
            tvTaskCompleteTimesDesc.setText("说明：协议项须执行" + StringUtil.returnBlankIfNull(taskListXy.taskStandardCount.get(0)) + "次，任务合格" + StringUtil.returnBlankIfNull(taskListXy.taskStandardCount.get(1)) + "次及以上，且销售门槛达标后，" +
                    "即可获得该协议项月度奖励，次月统一发放。");
        }
        tvFafangFeiyong.setText(StringUtil.returnBlankIfNull(taskListXy.sumBonus));
    }

    //解析每个板块数据任务板块 type 1，2，3，4
    private void taskXyTime(int type, TextView tvTitle, TextView tvTime, TextView tvBtn) {
        // type is 1-based; a row whose index is past the end of listData keeps its current text
        // and listener.
        if (taskListXy.listData.size() < type) {
            return;
        }
        tvTitle.setText(taskListXy.listData.get(type - 1).title);
        tvTime.setText(taskListXy.listData.get(type - 1).timeStr);

        //设置按钮状态，查看详情-蓝色，未开始/已过期-灰色，其他-黄色
        String status = taskListXy.listData.get(type - 1).status;
        setBtnBgColor(tvBtn, status);
        // A "未开始" row gets no listener here, but buttons two to four already have one from
        // initView, so setTaskStatusBtnClick checks the status again.
        if (TextUtils.equals("未开始", taskListXy.listData.get(type - 1).status)) {
            return;
        } else {
            tvBtn.setOnClickListener(this);
        }
    }

    //设置按钮背景颜色
    private void setBtnBgColor(TextView view, String status) {
        if (TextUtils.equals("查看详情", status)) {
            view.setBackgroundResource(R.drawable.task_list_btn_blue_bg);
            view.setTextColor(ContextCompat.getColor(getActivity(), R.color.task_list_btn_blue));
        } else {
            // "未开始" and "已过期" share the grey style, and any status other than these and "查看详情"
            // gets the yellow style.
            if (TextUtils.equals("未开始", status) || TextUtils.equals("已过期", status)) {
                view.setBackgroundResource(R.drawable.task_list_btn_grey_bg);
                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.task_list_btn_grey));
            } else {
                view.setBackgroundResource(R.drawable.task_list_btn_yellow_bg);
                view.setTextColor(ContextCompat.getColor(getActivity(), R.color.task_list_btn_yellow));
            }
        }
        view.setText(status);
    }

    //任务按钮点击响应协议
    @Override
    public void onClick(View view) {
        // Drops a click that follows the previous one too quickly, so a double tap does not open
        // two screens or send two requests.
        if (UiUtils.isFastDoubleClick()) {
            return;
        }
        // Footer buttons one to four map to listData indexes 0 to 3; a button with no matching
        // entry does nothing.
        switch (view.getId()) {
            case R.id.taskdetail_xy_lv_footer_btn_four:
                if (hasTaskEntry(3)) {
                    setTaskStatusBtnClick(taskListXy.listData.get(3).status, taskListXy.listData.get(3).taskId, taskListXy.listData.get(3).contractTaskLogId);
                }
                break;
            case R.id.taskdetail_xy_lv_footer_btn_one:
                if (hasTaskEntry(0)) {
                    setTaskStatusBtnClick(taskListXy.listData.get(0).status, taskListXy.listData.get(0).taskId, taskListXy.listData.get(0).contractTaskLogId);
                }
                break;
            case R.id.taskdetail_xy_lv_footer_btn_three:
                if (hasTaskEntry(2)) {
                    setTaskStatusBtnClick(taskListXy.listData.get(2).status, taskListXy.listData.get(2).taskId, taskListXy.listData.get(2).contractTaskLogId);
                }
                break;
            case R.id.taskdetail_xy_lv_footer_btn_two:
                if (hasTaskEntry(1)) {
                    setTaskStatusBtnClick(taskListXy.listData.get(1).status, taskListXy.listData.get(1).taskId, taskListXy.listData.get(1).contractTaskLogId);
                }
                break;
            default:
                break;
        }
    }

    private boolean hasTaskEntry(int index) {
        // False before the first successful load and for buttons beyond listData's size, which
        // keeps onClick from reading null or out-of-range data.
        return taskListXy != null && taskListXy.listData != null && taskListXy.listData.size() > index;
    }

    //任务按钮点击时执行操作
    private void setTaskStatusBtnClick(String status, String taskId, String contractTaskLogId) {
        // "去完成" opens the task execution screen directly; "未开始" does nothing; any other status
        // requests the detail page URL first.
        if (TextUtils.equals("去完成", status)) {
            Intent innerIntent = new Intent(getActivity(), DoTaskXyActivity.class);
            innerIntent.putExtra("contractTaskId", taskId);
            UiUtils.startActivity(getActivity(), innerIntent);
        } else {
            if (TextUtils.equals("未开始", status)) {
                return;
            }
            requestNetworkShowContractTaskDetail(status, taskId, contractTaskLogId);
        }
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        // Without this, the bus would keep delivering events to, and holding, a destroyed
        // activity.
        EventBus.getDefault().unregister(this);
    }

    @Override
    public void onRefresh(RefreshLayout refreshlayout) {
        // A pull-down reloads the whole task through the same path as the first load.
        requestNetwork();
    }
}
