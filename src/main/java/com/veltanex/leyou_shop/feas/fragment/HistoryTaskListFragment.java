/*
 * Pages through the user's history tasks from the server into a ListView with pull-to-refresh and
 * load-more. onCreateView registers with the default EventBus, reads taskType and builds the
 * views. Building the views calls autoRefresh, whose listener loads page 1, while load-more asks
 * for the next page. requestNetwork sends the page request, and on success refreshListView either
 * replaces or extends the shared result list, depending on isdo. On failure, a load-more rolls
 * currentPage back. A String event equal to REFRESH also reloads page 1. The EventBus registration
 * is removed in onDestroy.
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
import com.veltanex.leyou_shop.feas.adapter.task.TaskListAdapterNew;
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

/**
 * 历史记录
 */
public class HistoryTaskListFragment extends BaseHttpFragment {

    /**
     * Bundle key for the task type; it is written in newInstance and read in onCreateView.
     */
    private static String TASK_TYPE = "TASK_TYPE";//是否是可乐活动

    private RefreshLayout refreshLayout;
    private ListView listView;
    private TextView tvNoData;

    private TaskListAdapterNew adapter;
    /**
     * The same list instance is given to the adapter and changed in place, followed by
     * notifyDataSetChanged. Reassigning it would disconnect the ListView.
     */
    private List<TaskListEntityNew.ResultBean> result = new ArrayList<>();
    private int taskType;

    /**
     * Page numbers start at 1; load-more increases the number before the request, and a failed
     * load-more lowers it again.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    /**
     * Holds "refresh" or "loadMore". It is set before each request and decides whether the
     * response replaces or appends rows, and which finish call runs.
     */
    private String isdo = "refresh";

    public final static String REFRESH = "HistoryTaskListFragment_Refresh";

    public static HistoryTaskListFragment newInstance(int taskType) {
        HistoryTaskListFragment fragment = new HistoryTaskListFragment();
        Bundle bundle = new Bundle();
        bundle.putInt(TASK_TYPE, taskType);
        fragment.setArguments(bundle);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list_layout, null);
        // The guard avoids a duplicate registration when onCreateView runs again for the same
        // instance. The registration is removed only in onDestroy.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        // getInt returns 0 when the key is missing; 0 is then treated like any non-platform type
        // and sends isCola "1".
        taskType = getArguments().getInt(TASK_TYPE);
        initView(view);
        return view;
    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * Every String posted on the default bus arrives here; only REFRESH triggers a reload. With
     * the default posting mode, it runs on the poster's thread.
     */
    @Subscribe
    public void onEvent(String result) {
        if (TextUtils.equals(result, REFRESH)){
            currentPage = 1;
            isdo = "refresh";
            requestNetwork(true);
        }
    }

    private void initView(View v){
        refreshLayout = v.findViewById(R.id.refreshLayout);
        listView = v.findViewById(R.id.fragment_task_list_lv);
        tvNoData = v.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Starts the first load: the refresh gesture it triggers calls the refresh listener set
        // below.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page number goes up before the request; the failure callback restores it, so
                // a failed page 3 leaves currentPage at 2 and the next load-more asks for page 3
                // again.
                currentPage += 1;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });

        // The adapter receives the field list itself, which is why later updates go through clear,
        // addAll and notify.
        adapter = new TaskListAdapterNew(getActivity(), R.layout.list_item_tasklist, result, false);
        listView.setAdapter(adapter);
    }

    private void requestNetwork(boolean isShow){
        HashMap<String, String> map = new HashMap<>();
        // TASK_TYPE_PLAT, the value sent as TaskListActivity_IS_TASK_COLA, maps to isCola "0",
        // and any other taskType maps to "1".
        map.put("isCola", taskType == TaskListActivity.TASK_TYPE_PLAT ? "0" : "1");
        // "hisTask" selects the history task list, and paging uses currentPage and the fixed
        // pageSize of 20.
        map.put("type", "hisTask");
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));

        // Every caller passes true, so a progress indicator shows for each request and is hidden
        // in both callbacks.
        setProgressShown(isShow);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTaskList.class).getCall(map).enqueue(new MyRetrfitCallback<TaskListEntityNew>(getActivity()) {
            @Override
            public void onApiSuccess(TaskListEntityNew tlen) {
                setProgressShown(false);
                // This local result shadows the field; refreshListView uses its parameter and
                // this.result to tell them apart.
                List<TaskListEntityNew.ResultBean> result = tlen.data;
                refreshListView(result);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                setProgressShown(false);
                // A failed refresh only stops the header animation; a failed load-more also undoes
                // the page increment.
                if (isdo.equals("refresh")) {
                    refreshLayout.finishRefresh();
                } else if (isdo.equals("loadMore")) {
                    currentPage -= 1;
                    refreshLayout.finishLoadMore();
                }

                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }

    /**
     * In refresh mode, a non-empty page replaces all rows and re-enables load-more, while an empty
     * page shows the no-data text instead of the list. In load-more mode, a non-null page is
     * appended.
     */
    private void refreshListView(List<TaskListEntityNew.ResultBean> result) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableLoadMore(true);

            if (result != null && result.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                if (this.result != null && this.result.size() > 0){
                    this.result.clear();
                }
                this.result.addAll(result);
                adapter.notifyDataSetChanged();
            } else {
                listView.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }

        } else if (isdo.equals("loadMore")) {
            refreshLayout.finishLoadMore();
            if (result != null) {
                this.result.addAll(result);
                adapter.notifyDataSetChanged();
            }
        }

        // Load-more stops only after a null or empty page. A short page, such as 5 of 20 items,
        // still allows one more request, which then comes back empty.
        if (result == null || result.size() == 0){
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregistering here matches the registration done in onCreateView.
        EventBus.getDefault().unregister(this);
    }
}
