/*
 * Shows the current task list in a ListView with pull-to-refresh and load-more paging.
 * onCreateView registers for EventBus, reads the task type from the arguments and calls initView.
 * initView triggers a refresh and wires the refresh and load-more listeners, and both listeners
 * set currentPage and the isdo mode before calling requestNetwork. A response is ignored unless
 * the page and mode still match what they were when the request was sent. refreshListView then
 * either replaces or appends to the shared result list that the adapter was built over, and calls
 * notifyDataSetChanged. A null or empty page turns load-more off until a refresh that returns data
 * turns it back on.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.adapter.task.TaskListAdapterCuurentTask;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.TaskListEntityNew;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class NowTaskListFragment extends BaseHttpFragment {

    /**
     * An EventBus String equal to this value restarts the list from page 1.
     */
    public static final String REFRESH = "NowTaskListFragment_Refresh";
    private TaskListAdapterCuurentTask adapter;
    /**
     * Bundle key for the task type written by newInstance and read in onCreateView.
     */
    private static String TASK_TYPE = "TASK_TYPE";
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int taskType;
    private TextView tvNoData;
    private ListView listView;
    private RefreshLayout refreshLayout;
    /**
     * The adapter is built over this same list instance and the list is changed in place, so it
     * must not be reassigned.
     */
    private List<TaskListEntityNew.ResultBean> result = new ArrayList<>();
    /**
     * 1-based page number sent with each request. It is increased before a load-more and decreased
     * again if that load fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Either "refresh" or "loadMore". It decides whether a response replaces or appends, and which
     * finish animation is ended.
     */
    private String isdo = "refresh";

    public static NowTaskListFragment newInstance(int taskType) {
        NowTaskListFragment tlfm = new NowTaskListFragment();
        Bundle b = new Bundle();
        b.putInt(TASK_TYPE, taskType);
        tlfm.setArguments(b);
        return tlfm;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                             @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_task_list_layout, null);
        // Checked first because onCreateView can run again for the same instance, and EventBus
        // throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (getArguments() != null) {
            taskType = getArguments().getInt(TASK_TYPE);
        }
        initView(v);
        return v;
    }

    @Subscribe
    public void onEvent(String name) {
        if (TextUtils.equals(REFRESH, name)) {
            currentPage = 1;
            isdo = "refresh";
            requestNetwork(true);
        }
    }

    private void initView(View v) {
        refreshLayout = v.findViewById(R.id.refreshLayout);
        listView = v.findViewById(R.id.fragment_task_list_lv);
        tvNoData = v.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));

        // Shows the refresh header and starts a refresh as the view is built.
        refreshLayout.autoRefresh();//自动刷新
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);

            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshLayout) {
                // The page is increased before the request, so the request asks for the next page.
                currentPage += 1;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });
        // The adapter holds the result list, so later changes to result only need
        // notifyDataSetChanged.
        adapter = new TaskListAdapterCuurentTask(getActivity(), R.layout.list_item_tasklist_current_task, result,false);
        listView.setAdapter(adapter);
    }

    /**
     * 请求列表数据
     */
    private void requestNetwork(boolean isShow) {
        HashMap<String, String> params = new HashMap<>();
        params.put("type", "curTask");
        // taskType TASK_TYPE_PLAT sends isCola=0. Any other value sends 1, including 0 when no
        // arguments were given.
        if (taskType == TaskListActivity.TASK_TYPE_PLAT) {
            params.put("isCola", "0");
        }else {
            params.put("isCola", "1");
        }
        params.put("page", String.valueOf(currentPage));
        params.put("pageSize", String.valueOf(pageSize));
        setProgressShown(isShow);
        API.ApiTaskList taskList = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTaskList.class);
        Call<TaskListEntityNew> call = taskList.getCall(params);
        // Captures the mode and page so that a late response can be recognised. Example: a refresh
        // for page 1 is still pending when a load-more moves currentPage to 2. The page-1 answer
        // then sees 1 != 2 and is dropped.
        final String mode = isdo;
        final int page = currentPage;
        call.enqueue(new MyRetrfitCallback<TaskListEntityNew>(getActivity()) {
            @Override
            public void onApiSuccess(TaskListEntityNew returnObject) {
                setProgressShown(false);
                // A dropped response still hides the spinner but does not end the refresh or
                // load-more animation; the newer request's response does that.
                if (page != currentPage || !mode.equals(isdo)) {
                    return;
                }
                refreshListView(returnObject.data);
            }

            @Override
            public void onApiOrHttpFailure(String detailMessage) {
                setProgressShown(false);
                if (page != currentPage || !mode.equals(isdo)) {
                    return;
                }
                // When a load-more fails, the page is rolled back so that the next attempt asks
                // for the same page. Example: a failed request for page 3 sets currentPage back to
                // 2, and the next load-more asks for 3 again.
                if (isdo.equals("refresh")) {
                    refreshLayout.finishRefresh();
                } else if (isdo.equals("loadMore")) {
                    refreshLayout.finishLoadMore();
                    currentPage -= 1;
                }
                UiUtils.showCrouton(mContext, detailMessage);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshListView(List<TaskListEntityNew.ResultBean> templist) {
        // A refresh turns load-more back on and replaces the items only when the page is
        // non-empty.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableLoadMore(true); //刷新时上拉加载启用
            // On an empty refresh the list view is hidden but result keeps its old items.
            if (null != templist && templist.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                if (null != result && result.size() > 0) {
                    result.clear();
                }
                result.addAll(templist);
                adapter.notifyDataSetChanged();
            } else {
                listView.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            refreshLayout.finishLoadMore();
            // A load-more with a null page adds nothing. The check below then turns load-more off.
            if (null != templist) {
                result.addAll(templist);
                adapter.notifyDataSetChanged();
            }
        }
        // Any null or empty page stops further load-more, including one that comes from a refresh.
        if (templist == null || templist.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    /**
     * Left empty; loading goes through the refresh listener and requestNetwork.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
