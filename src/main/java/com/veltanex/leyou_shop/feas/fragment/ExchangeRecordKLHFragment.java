/*
 * Shows a paged, pull-to-refresh list of exchange records, with a button that opens the
 * back-reward application list for the "klh" channel. Refresh resets to page 1 and load-more
 * advances the page. requestNetwork sends page and pageSize. refreshListView then either replaces
 * or appends rows depending on isdo, and decides whether more pages remain. When a load-more
 * fails, the page number is rolled back so the next attempt asks for the same page. The button is
 * hidden for the "DSD" user role.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.BackRewardAplyListActivity;
import com.veltanex.leyou_shop.feas.adapter.ExchangeRecordAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.ExchangeRecordEntity;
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

/**
 * 描述：快乐会奖励兑换记录列表
 */
public class ExchangeRecordKLHFragment extends BaseHttpFragment {

    private ExchangeRecordAdapter adapter;
    private RefreshLayout refreshLayout;
    private ListView listView;
    private TextView tvNoData;
    private ImageView ivToFanbu;
    private List<ExchangeRecordEntity.ExchangeRecord> result = new ArrayList<>();
    /**
     * One-based page number, set by the listeners before each request.
     */
    private int currentPage = 1;
    /**
     * Sent as the page size and also used as the threshold for detecting the last page.
     */
    private int pageSize = 20;
    /**
     * Chooses between replacing and appending in refreshListView, and decides which indicator to
     * close on failure. The listeners must set it before calling requestNetwork.
     */
    private String isdo = "refresh";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_record_klh_list_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout = (RefreshLayout) view.findViewById(R.id.refreshLayout);
        listView = view.findViewById(R.id.fragment_exchange_record_list_lv);
        tvNoData = view.findViewById(R.id.tv_no_data);
        ivToFanbu = view.findViewById(R.id.iv_to_fanbu);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.setRefreshFooter(new ClassicsFooter(getActivity()));
        refreshLayout.autoRefresh();

        // refreshListView applies the same role check before it shows the button again.
        if (TextUtils.equals(AppContext.getInstance().getUserRole(), "DSD")) {
            ivToFanbu.setVisibility(View.GONE);
        }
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
                // Incremented before the request. If the request fails, the failure callback
                // decrements it again.
                currentPage += 1;
                isdo = "loadMore";
                requestNetwork(true);
            }
        });
        ivToFanbu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), BackRewardAplyListActivity.class);
                // The channel is fixed to "klh" for this page.
                intent.putExtra("activityChannel", "klh");
                UiUtils.startActivity(getActivity(), intent);
            }
        });
        // The adapter holds the same list that refreshListView clears and refills.
        adapter = new ExchangeRecordAdapter(getActivity(), result);
        listView.setAdapter(adapter);
    }

    private void requestNetwork(boolean showProgress) {
        final HashMap<String, String> map = new HashMap<>();
        map.put("page", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiExchangeRecord.class).getCall(map).enqueue(new MyRetrfitCallback<ExchangeRecordEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ExchangeRecordEntity entity) {
                setProgressShown(false);
                refreshListView(entity.data);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                // Undoes the page advance only for load-more. For example, a failed request for
                // page 3 resets currentPage to 2.
                if (isdo.equals("refresh")) {
                    refreshLayout.finishRefresh();
                } else if (isdo.equals("loadMore")) {
                    currentPage--;
                    refreshLayout.finishLoadMore();
                }
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * A refresh replaces the rows and re-enables load-more. A load-more appends a non-null page.
     * In both cases, a page shorter than pageSize ends further loading.
     */
    private void refreshListView(List<ExchangeRecordEntity.ExchangeRecord> list) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // Clears any earlier end-of-data state, so load-more works again after a refresh.
            refreshLayout.setNoMoreData(false);
            // An empty or null page clears the existing rows, shows the no-data label and hides
            // the entry button.
            if (list != null && list.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                if (result != null && result.size() > 0) {
                    result.clear();
                }
                if (!TextUtils.equals(AppContext.getInstance().getUserRole(), "DSD")) {
                    ivToFanbu.setVisibility(View.VISIBLE);
                }
                result.addAll(list);
                adapter.notifyDataSetChanged();
            } else {
                result.clear();
                adapter.notifyDataSetChanged();
                tvNoData.setVisibility(View.VISIBLE);
                ivToFanbu.setVisibility(View.GONE);
            }
        } else if (isdo.equals("loadMore")) {
            refreshLayout.finishLoadMore();
            // A null page leaves the rows unchanged.
            if (list != null) {
                result.addAll(list);
                adapter.notifyDataSetChanged();
            }
        }

        // A full page of 20 or more rows keeps load-more available. A shorter page, such as 7
        // rows, or a null page marks the end, and refreshListView shows the no-more-data footer.
        if (list != null && list.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }
    }
}
