/*
 * Shows the integral tasks requested with status WZ as a paged list that supports pull-to-refresh
 * and pull-up load-more. Refresh gestures, load-more gestures and a REFRESH string on EventBus
 * each set currentPage and isdo, then call requestNetwork. When the response arrives,
 * refreshListView or the failure callback reads isdo to decide how to finish. The most recent
 * trigger therefore decides whether the page replaces result or is appended to it. EventBus
 * registration lasts from view creation until onDestroy.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.task.IntegralTaskListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.IntegralTaskListEntity;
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

public class IntegralNowTaskListFragment extends BaseHttpFragment {

    private RefreshLayout refreshLayout;
    private ListView listView;
    private TextView tvNoData;
    private IntegralTaskListAdapter adapter;
    /**
     * Backing rows given to the adapter; only cleared and appended to, never reassigned, with
     * notifyDataSetChanged after each change.
     */
    private List<IntegralTaskListEntity.IntegralTaskList> result = new ArrayList<IntegralTaskListEntity.IntegralTaskList>();
    /**
     * 1-based page sent as pageNo; incremented before a load-more and decremented if that request
     * fails.
     */
    private int currentPage = 1;
    private int pageSize = 20;
    private String isdo = "refresh";      //两个标记:loadMore加载更多或refresh刷新
    public static final String REFRESH = "NowTaskListFragment_Refresh";     //刷新数据

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_task_list_layout, null);
        // Needed because onCreateView may run again for an instance that is still registered, and
        // EventBus rejects registering the same subscriber twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        return view;
    }

    /**
     * Posting REFRESH on the default EventBus reloads from page 1; any other string is ignored.
     */
    @Subscribe
    public void onEvent(String item) {
        if (TextUtils.equals(item, REFRESH)) {
            currentPage = 1;
            isdo = "refresh";
            requestNetwork(true);
        }
    }

    private void initView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = (ListView) view.findViewById(R.id.fragment_task_list_lv);
        tvNoData = (TextView) view.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        // Kicks off the initial load: the refresh animation ends up in the onRefresh registered
        // just below, which asks for page 1.
        refreshLayout.autoRefresh();
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestNetwork(true);
            }
        });

        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Example: after pages 1 and 2, this sends pageNo 3 and pageSize 20.
                currentPage++;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });

        adapter = new IntegralTaskListAdapter(getActivity(), R.layout.list_item_integral_tasklist, result, false);
        listView.setAdapter(adapter);
    }


    /**
     * Fills the query from the paging fields, optionally shows progress and enqueues the call;
     * either callback closes the refresh or load-more animation that started it.
     */
    private void requestNetwork(boolean showProgressBar) {
        HashMap<String, String> map = new HashMap<String, String>();
        map.put("status", "WZ"); // YZ 已做 WZ 未做
        map.put("customerCode", AppContext.getInstance().getColaNum());
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));

        setProgressShown(showProgressBar);
        Call<IntegralTaskListEntity> integralTaskListEntityCall = RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiIntegralTaskList.class).getCall(map);
        integralTaskListEntityCall.enqueue(new MyRetrfitCallback<IntegralTaskListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(IntegralTaskListEntity integralTaskListEntity) {
                setProgressShown(false);
                refreshListView(integralTaskListEntity.data);
            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                setProgressShown(false);
                if (isdo.equals("refresh")) {
                    refreshLayout.finishRefresh();
                } else if (isdo.equals("loadMore")) {
                    refreshLayout.finishLoadMore();
                    currentPage--;
                }
                UiUtils.showCrouton(mContext, errorInfo);
            }
        });

    }

    /**
     * On refresh, load-more is re-enabled and the rows are swapped only when the page is
     * non-empty; an empty page shows the no-data text and keeps the previous rows in result. On
     * load-more, any non-null page is appended.
     */
    private void refreshListView(List<IntegralTaskListEntity.IntegralTaskList> data) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setEnableLoadMore(true);   //上次可能因没有更多数据而关闭了加载更多,刷新时重新开启
            if (data != null && data.size() > 0) {
                listView.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                if (result != null && result.size() > 0) {
                    result.clear();
                }
                result.addAll(data);
                adapter.notifyDataSetChanged();
            } else {
                listView.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            refreshLayout.finishLoadMore();
            if (data != null) {
                result.addAll(data);
                adapter.notifyDataSetChanged();
            }
        }

        // Null or empty pages switch paging off, overriding the re-enable above. A partial page,
        // e.g. 12 of 20 rows, still leaves load-more on until the next empty page arrives.
        if (data == null || data.size() == 0) {
            refreshLayout.setEnableLoadMore(false);
        }
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreateView, so REFRESH events stop reaching this fragment
        // from here on.
        EventBus.getDefault().unregister(this);
    }
}
