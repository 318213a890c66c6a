/*
 * Shows tasks in a pull-to-refresh list, in current or history mode, chosen by the int stored
 * under "mode" in the arguments. Each loading hook calls requestNetwork, which sends type, pageNum
 * and pageSize through Retrofit; the callback updates taskList, the same list the adapter reads,
 * and asks the adapter to redraw. The fragment is registered on the default EventBus from onCreate
 * to onDestroy, so posting REFRESH_TAG reloads every live instance. Tapping a row checks the
 * user's right and registration step before opening YrdTaskDetailActivity with that row's id and
 * mode.
 */
package com.veltanex.leyou_shop.feas.yrd;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseRefreshListFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class TaskListFragment extends BaseRefreshListFragment {

    /**
     * String event that makes onEvent reload the list when it is posted to the default EventBus.
     */
    public static final String REFRESH_TAG = "TaskListFragment_REFRESH_TAG";
    private TaskListAdapter adapter;


    /**
     * 当前任务
     */
    public static final int TASK_SHOP_CURR = 4100;
    /**
     * 历史任务
     */
    public static final int TASK_SHOP_HIS = 4101;

    /**
     * The adapter holds this same object, so it is cleared and filled in place and never
     * reassigned; a new list would not reach the adapter.
     */
    private List<TaskListRespEntity.DataBean.ListBean> taskList = new ArrayList<>();

    /**
     * Build instances through this method: onViewCreated and requestNetwork read "mode" from
     * getArguments and need the bundle set here.
     */
    public static TaskListFragment newInstance(int mode) {
        TaskListFragment fragment = new TaskListFragment();

        Bundle arguments = new Bundle();
        //根据参数设置fragment
        arguments.putInt("mode", mode);
        fragment.setArguments(arguments);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy; without that, the bus would keep delivering events
        // to a destroyed fragment.
        EventBus.getDefault().register(this);
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        //无需上拉加载更多
        refreshLayout.setEnableLoadMore(false);
        // The adapter gets the same taskList object and the mode, which decides which id a tapped
        // row sends to the detail screen.
        adapter = new TaskListAdapter(getActivity(), taskList,
                getArguments().getInt("mode"));
        listView.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getDataFromServer() {
        requestNetwork(true);
    }

    /**
     * Receives every String posted on the default bus; only REFRESH_TAG triggers a reload, after
     * which a second string event is posted for other subscribers. With both tabs alive, each
     * instance posts it, so it goes out once per fragment.
     */
    @Subscribe
    public void onEvent(String tag) {
        if (TextUtils.equals(tag, REFRESH_TAG)) {
            requestRefresh();
            EventBus.getDefault().post("MyRedPocketActivity_REFRESH");
        }
    }

    @Override
    protected void requestRefresh() {
        requestNetwork(true);
    }


    @Override
    protected void requestLoadMore() {
        requestNetwork(true);

    }

    @Override
    protected void getDataListFromServer() {

        requestNetwork(true);

    }

    /**
     * Builds the query from the mode and paging state and enqueues it; results arrive later in the
     * callback. For a history-mode fragment on page 1, the map is type=1, pageNum=1, pageSize=15.
     */
    private void requestNetwork(boolean isShowLoading) {
        setProgressShown(true);
        MyRetrfitCallback<TaskListRespEntity> callback = new MyRetrfitCallback<TaskListRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TaskListRespEntity respEntity) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                // Page 1 is a fresh load, so the old rows are dropped before adding; a later page
                // is appended to what is already shown.
                if (currentPage == 1) {
                    taskList.clear();
                }
                taskList.addAll(respEntity.data.list);
                adapter.notifyDataSetChanged();
                // Shows the empty-state hint only when the response left the list empty.
                showNoDataHint();
            }

            @Override
            public void onApiOrHttpFailure(String errMsg) {
                // On failure the list keeps its previous rows and the error text is shown as a
                // crouton.
                setProgressShown(false);
                refreshLayout.finishRefresh();
                refreshLayout.finishLoadMore();
                UiUtils.showCrouton(getActivity(), errMsg);
            }
        };

        Map<String, String> params = new HashMap<>();
        if (getArguments().getInt("mode") == TASK_SHOP_CURR) {
            params.put("type", "0");
        } else {
            params.put("type", "1");
        }
        // Concatenation turns the int page into its decimal string, so 2 becomes "2".
        params.put("pageNum", "" + currentPage);
        params.put("pageSize", "15");

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYrdTaskList.class)
                .getCall(params)
                .enqueue(callback);
    }

    /**
     * Reads rows straight from the fragment's taskList; getItem returns the position itself, not
     * the row.
     */
    private class TaskListAdapter extends BaseAdapter {
        private LayoutInflater mInflater;
        private List<TaskListRespEntity.DataBean.ListBean> taskList;
        private final int mode;

        public TaskListAdapter(Activity activity,
                               List<TaskListRespEntity.DataBean.ListBean> taskList,
                               int mode) {
            this.taskList = taskList;
            mInflater = LayoutInflater.from(activity);
            this.mode = mode;
        }

        @Override
        public int getCount() {
            return taskList == null ? 0 : taskList.size();
        }

        @Override
        public Object getItem(int position) {
            return position;
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder holder;
            // Inflates a row and looks up its child views once; recycled views bring their
            // ViewHolder back through the tag.
            if (convertView == null) {
                convertView = mInflater.inflate(R.layout.item_task_list, parent,
                        false);
                holder = new ViewHolder();
                holder.tvTaskTitle = (TextView) convertView
                        .findViewById(R.id.tv_task_title);
                holder.tvTime = (TextView) convertView
                        .findViewById(R.id.tv_task_duration_time);
                holder.tvRedPocketChecked = (TextView) convertView
                        .findViewById(R.id.tv_red_pocket_checked);
                holder.tvReSubmit = (TextView) convertView
                        .findViewById(R.id.tv_re_submit);
                holder.tvTaskStatus = (TextView) convertView
                        .findViewById(R.id.tv_task_status);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }

            final TaskListRespEntity.DataBean.ListBean entity = taskList.get(position);

            // Recycled views may carry state from another row, so visibility is reset on every
            // bind: the two extra labels are always hidden and the status badge is shown.
            holder.tvRedPocketChecked.setVisibility(View.GONE);
            holder.tvReSubmit.setVisibility(View.GONE);
            holder.tvTaskStatus.setVisibility(View.VISIBLE);


            holder.tvTaskTitle.setText(entity.taskName);

            // Start and end are shown as received, joined by "~"; a null value prints as the text
            // null.
            holder.tvTime.setText(entity.startTime + "~" + entity.endTime);

            // Codes "0" to "3" set the label and colours. An empty or other status skips the
            // switch, and the badge is left blank.
            holder.tvTaskStatus.setText("");
            holder.tvTaskStatus.setBackgroundResource(0);
            if (!TextUtils.isEmpty(entity.taskStatus)) {
                switch (entity.taskStatus) {
                    case "0":
                        holder.tvTaskStatus.setText("待完成");
                        holder.tvTaskStatus.setTextColor(getActivity().getResources().getColor(R.color.task_list_btn_yellow));
                        holder.tvTaskStatus.setBackgroundResource(R.drawable.shape_rounded_squre_line_24dp_task_yellow);
                        break;
                    case "1":
                        holder.tvTaskStatus.setText("待审核");
                        holder.tvTaskStatus.setTextColor(getActivity().getResources().getColor(R.color.task_list_btn_yellow));
                        holder.tvTaskStatus.setBackgroundResource(R.drawable.shape_rounded_squre_line_24dp_task_yellow);
                        break;
                    case "2":
                        holder.tvTaskStatus.setText("合格");
                        holder.tvTaskStatus.setTextColor(getActivity().getResources().getColor(R.color.task_list_btn_green));
                        holder.tvTaskStatus.setBackgroundResource(R.drawable.shape_rounded_squre_line_24dp_task_green);
                        break;
                    case "3":
                        holder.tvTaskStatus.setText("不合格");
                        holder.tvTaskStatus.setTextColor(getActivity().getResources().getColor(R.color.task_list_btn_red));
                        holder.tvTaskStatus.setBackgroundResource(R.drawable.shape_rounded_squre_line_24dp_task_red);
                        break;
                }
            }

            // A new listener is set on each bind so it captures this row's entity, not the one the
            // recycled view showed before.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    //判断是否有权限进入该界面
                    if (AppContext.getInstance().getIsClerk() && !BizUtil.judgeRight(mContext, "ACTIVITY")) {
                        UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                        return;
                    }
                    //判断是否是已注册步骤
                    if (!TextUtils.equals("2", BizUtil.jugdeNewUserRegistStep(mContext))
                            && !TextUtils.equals("-1", BizUtil.jugdeNewUserRegistStep(mContext))) {
                        UiUtils.showDialogSingleCallBack(mContext, mContext.getString(R.string.plat_tip), "确定", null);
                        return;
                    }
                    Intent toDetailIntent = new Intent(getActivity(), YrdTaskDetailActivity.class);
                    // Current tasks open by taskId with type "0" and history rows by userTaskId
                    // with type "1", matching the type sent in the list request.
                    if (mode == TASK_SHOP_CURR) {
                        toDetailIntent.putExtra("TaskDetailActivity_ID_EXTRA_KEY", entity.taskId);
                        toDetailIntent.putExtra("TaskDetailActivity_TYPE_EXTRA_KEY",
                                "0");
                    } else {
                        toDetailIntent.putExtra("TaskDetailActivity_ID_EXTRA_KEY", entity.userTaskId);
                        toDetailIntent.putExtra("TaskDetailActivity_TYPE_EXTRA_KEY",
                                "1");
                    }
                    startActivity(toDetailIntent);
                }
            });


            return convertView;
        }

        /**
         * Cached child views of one row, stored as the row view's tag.
         */
        private class ViewHolder {
            TextView tvTaskTitle;
            TextView tvRedPocketChecked;
            TextView tvReSubmit;
            TextView tvTaskStatus;
            TextView tvTime;
        }

    }


    /**
     * Does nothing when rows exist or the list is null; only an empty list shows the hint.
     */
    private void showNoDataHint() {
        if (taskList != null && taskList.size() <= 0) {
            showNoDatasHint();
        }
    }
}
