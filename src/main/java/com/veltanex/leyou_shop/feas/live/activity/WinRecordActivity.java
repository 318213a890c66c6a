/*
 * Shows a paged list of prize-win records with pull-to-refresh and load-more. The refresh and
 * load-more listeners each set the shared `currentPage` and `isdo` mode before calling
 * requestWinList, which sends the page and size to the win-prize-list API. On success, initAdapter
 * reads `isdo` to replace or append rows and then decides whether the footer may load again. On
 * failure, the callback shows the message and, in load-more mode, rolls the page back.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.live.adapter.LiveWinRecordListAdapter;
import com.veltanex.leyou_shop.feas.network.response.ClerkListRespEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveWinRecordEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WinRecordActivity extends BaseHttpActivity {
    private SmartRefreshLayout smtRefreshContainer;
    /**
     * One-based page index, sent as the "page" parameter; for example, after two successful
     * load-mores it is 3.
     */
    protected int currentPage = 1;
    /**
     * Sent as the "size" parameter on every request.
     */
    protected int pageSize = 20;
    /**
     * Either "refresh" or "loadMore". Both response callbacks read it to choose between replacing
     * and appending rows and to decide whether to undo the page increment. It starts as "refresh"
     * so the first load in onCreate replaces the list.
     */
    private String isdo = "refresh";
    private TextView tvNoData;
    private List<ClerkListRespEntity.DataBean> clerkList = new ArrayList<>();
    private LiveWinRecordListAdapter liveWinRecordListAdapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_win_record);
        setActionBarTitle("中奖记录");
        RecyclerView rvWin = (RecyclerView) findViewById(R.id.rv_win);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);

        smtRefreshContainer = (SmartRefreshLayout) findViewById(R.id.smt_refresh_container);
        smtRefreshContainer.setRefreshHeader(new ClassicsHeader(this));
        smtRefreshContainer.setRefreshFooter(new ClassicsFooter(mContext));
        rvWin.setLayoutManager(new LinearLayoutManager(getActivity()));
        smtRefreshContainer.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                // A refresh always restarts from the first page, so data loaded earlier is
                // discarded by replaceData in initAdapter.
                currentPage = 1;
                isdo = "refresh";
                requestWinList();
            }
        });
        smtRefreshContainer.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                // The page is incremented before the request, so page N+1 is fetched. The failure
                // callback rolls it back.
                currentPage++;
                isdo = "loadMore";
                requestWinList();
            }
        });
        liveWinRecordListAdapter = new LiveWinRecordListAdapter(this);
        rvWin.setAdapter(liveWinRecordListAdapter);
        // The initial load runs with the field defaults, page 1 in refresh mode.
        requestWinList();
    }


    @Override
    protected void onResume() {
        super.onResume();

    }

    private void requestWinList() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("page", currentPage + "");
        params.put("size", pageSize + "");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiRequestWinPrizeList.class).getCall(params)
                .enqueue(new MyRetrfitCallback<LiveWinRecordEntity>(this) {
                    @Override
                    public void onApiSuccess(LiveWinRecordEntity entity) {
                        setProgressShown(false);
                        initAdapter(entity.data);
                    }

                    @Override
                    public void onApiOrHttpFailure(String failureHintMsg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, failureHintMsg);
                        // Closes the refresh header after a 500 ms delay whatever the mode, so a
                        // failed pull does not leave the spinner running.
                        smtRefreshContainer.finishRefresh(500);
                        if (isdo.equals("loadMore")) {
                            // Undoes the increment made in onLoadMore so the next load-more asks
                            // for the same page again rather than skipping it.
                            currentPage--;
                            smtRefreshContainer.finishLoadMore(false);
                        }
                    }
                });
    }

    private void initAdapter(List<LiveWinRecordEntity.LiveWinRecordList> data) {
        // In refresh mode the no-more-data flag is cleared first, so load-more works again after
        // an earlier page had ended the list.
        if (isdo.equals("refresh")) {
            smtRefreshContainer.finishRefresh();
            smtRefreshContainer.setNoMoreData(false);
            if (data != null && data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                liveWinRecordListAdapter.replaceData(data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                // Replacing with an empty list, rather than leaving the adapter as is, removes the
                // rows from before the refresh while the empty-state text is shown.
                liveWinRecordListAdapter.replaceData(new  ArrayList<LiveWinRecordEntity.LiveWinRecordList>());
            }

        } else if (isdo.equals("loadMore")) {
            // A null page in load-more mode is treated as empty, so nothing is appended.
            if (data == null) {
                data = new ArrayList<>();
            }
            liveWinRecordListAdapter.addData(data);
        }

        // More pages are assumed only when at least 10 rows came back. For example, 15 rows calls
        // finishLoadMore so the footer can load again, while 7 rows or a null refresh result marks
        // the list as complete.
        if (data != null && data.size() >= 10) {
            smtRefreshContainer.finishLoadMore();
        } else {
            smtRefreshContainer.setNoMoreData(true);
            smtRefreshContainer.finishLoadMoreWithNoMoreData();
        }
    }
}
