/*
 * Lists the user's prizes page by page, rendered by PrizeAdapter. Pull-to-refresh and load-more
 * both set currentPage and the shared isdo mode, then call requestPrizeList. Its response goes to
 * initAdapter, which replaces or appends rows and decides whether another page may be asked for. A
 * failed load-more rolls the page back, so the same page is asked for again next time.
 */
package com.veltanex.leyou_shop.feas.kehuhui;

import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.reponse.PrizeEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallbackKhh;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilCustomerMeeting;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class PrizeLogActivity extends BaseHttpActivity {
    private RecyclerView prizeLogListView;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;
    /**
     * "refresh" replaces the rows and "loadMore" appends them. The value is read when a response
     * arrives, so it follows the most recent request started.
     */
    private String isdo = "refresh";
    /**
     * 1-based page number, reset on refresh and advanced before each load-more.
     */
    protected int currentPage = 1;
    /**
     * Page size sent with each request. A shorter page marks the end of the data.
     */
    protected int pageSize = 20;
    PrizeAdapter prizeAdapter;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_prize_log);
        setActionBarTitle("奖品查看");
        initView();
    }

    private void initView() {
        prizeLogListView = findViewById(R.id.prize_log_list_view);
        refreshLayout = findViewById(R.id.refreshLayout);
        tvNoData = findViewById(R.id.tv_no_data);
        // A plain LinearLayoutManager lays rows out vertically and lets the list scroll normally.
        prizeLogListView.setLayoutManager(new LinearLayoutManager(getActivity()));
        prizeAdapter = new PrizeAdapter();
        prizeLogListView.setAdapter(prizeAdapter);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                isdo = "refresh";
                requestPrizeList();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // Advanced before the request. onApiOrHttpFailure undoes this if the load fails.
                currentPage++;

                isdo = "loadMore";
                requestPrizeList();
            }
        });
        // The first load uses page 1 and the "refresh" default, so its result replaces the empty
        // list.
        requestPrizeList();
    }

    private void requestPrizeList() {
        setProgressShown(true);
        Map<String, String> strMap = new HashMap<>();
        // appType is sent as the constant "1". The other parameters identify the customer and the
        // page.
        strMap.put("appType", "1");
        // customerId is read from stored settings under COLA_NUM and is "" when nothing is stored.
        strMap.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        strMap.put("page", String.valueOf(currentPage));
        strMap.put("size", String.valueOf(pageSize));
        RetrfitUtilCustomerMeeting.getRetrfitInstance(getActivity()).create(API.ApiKhhPrizeData.class).getCall(strMap).enqueue(new MyRetrfitCallbackKhh<PrizeEntity>(getActivity()) {
            @Override
            public void onApiSuccess(PrizeEntity response) {
                setProgressShown(false);
                // When data is null the response is applied as an empty page.
                if (response.data == null) {
                    initAdapter(null);
                    return;
                }
                initAdapter(response.data);
            }

            @Override
            public void onApiOrHttpFailure(String error) {
                setProgressShown(false);
                // Example: loading page 2 fails, so currentPage returns to 1 and the next
                // load-more retries page 2. A failed refresh stops the header and leaves the rows
                // as they were.
                if (isdo.equals("loadMore")) {
                    currentPage--;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                UiUtils.showCrouton(mContext, error);
            }
        });
    }

    /**
     * Refresh replaces all rows and toggles the empty hint. Load-more appends, with null treated
     * as an empty page.
     */
    private void initAdapter(List<PrizeEntity.PrizeData> data) {
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            // Resets the end-of-data mark that an earlier short page may have set. The size check
            // below can set it again.
            refreshLayout.setNoMoreData(false);
            if (data != null && data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                prizeAdapter.replaceData(data);
            } else {
                prizeAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else if (isdo.equals("loadMore")) {
            if (data == null) {
                data = new ArrayList<>();
            }
            prizeAdapter.addData(data);
        }
        // Example with pageSize 20: 20 rows returned allows another load-more, while 12, 0 or null
        // rows stop paging.
        if (data != null && data.size() >= pageSize) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();//完成加载并标记没有更多数据
        }
    }
}
