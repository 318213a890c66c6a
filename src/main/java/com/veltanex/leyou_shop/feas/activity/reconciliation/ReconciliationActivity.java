/*
 * Shows a paged list of reconciliation statements and opens one in ReconcillationDetailActivity
 * when tapped. requestNetWork fetches a page using the shared page, pageSize and isdo fields. The
 * pull-to-refresh and load-more listeners set those fields before calling it. Its callbacks either
 * append results through refreshAdapter or roll the state back on failure. refreshAdapter toggles
 * the empty hint, binds or notifies the adapter over the one shared list, and decides whether more
 * pages can load. A ReconcillationListItemChangeEvent from the detail screen, received through
 * EventBus, reloads from page 1.
 */
package com.veltanex.leyou_shop.feas.activity.reconciliation;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.ReconciliationAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ReconciliationEntity;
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

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;
import retrofit2.Retrofit;

public class ReconciliationActivity extends BaseHttpActivity {

    /**
     * Page number sent to the server, starting at 1. It is reset to 1 on refresh and on a change
     * event, incremented on load-more, and decremented again if that request fails.
     */
    private int page = 1;
    private int pageSize = 20;
    /**
     * Item count of the most recent successful response. refreshAdapter compares it with pageSize
     * to decide whether a further page may exist.
     */
    private int lastPageSize = 0;
    private RecyclerView reconciliationRecycle;
    private ReconciliationAdapter reconciliationAdapter;
    /**
     * Single backing list handed to the adapter when it is created. It is cleared and appended in
     * place rather than replaced, so the adapter keeps seeing the current data.
     */
    private List<ReconciliationEntity.ReconciliationList> reconciliationLists = new ArrayList<>();
    private SmartRefreshLayout smartRefreshLayout;
    private String isdo = "refresh"; //刷新isdo="refresh" 加载isdo="loadMore"
    private LinearLayout noDataHintLayout;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reconciliation);
        // Registered here and unregistered in onDestroy, so the change-event subscriber only
        // receives posts while the activity exists.
        EventBus.getDefault().register(this);
        setActionBarTitle("对账单");
        initView();
    }

    private void initView() {
        reconciliationRecycle = findViewById(R.id.reconciliation_recycle);
        noDataHintLayout = findViewById(R.id.no_data_hint_layout);
        smartRefreshLayout = findViewById(R.id.refreshLayout);
        reconciliationRecycle.setLayoutManager(new LinearLayoutManager(getActivity()));
        // 设置header
        smartRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        //设置 Footer
        smartRefreshLayout.setRefreshFooter(new ClassicsFooter(this));
        reconciliationRecycle.addItemDecoration(new DividerItemDecoration(this, DividerItemDecoration.VERTICAL));

        // The initial load runs with the field defaults: page 1 and isdo "refresh".
        requestNetWork();
        //刷新
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshlayout) {
                page = 1;
                isdo = "refresh";
                requestNetWork();
            }
        });
        //加载
        smartRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(@NonNull RefreshLayout refreshlayout) {
                // Advances before the request. The failure callback undoes this so that a retry
                // asks for the same page again.
                page++;
                isdo = "loadMore";
                requestNetWork();
            }
        });
    }

    private void requestNetWork() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // Both values are sent as strings, e.g. page 3 and pageSize 20 become "3" and "20".
        map.put("page", page + "");
        map.put("pageSize", pageSize + "");
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        Call<ReconciliationEntity> call = retrofit.create(API.ApiReconliationList.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<ReconciliationEntity>(this) {
            @Override
            public void onApiSuccess(ReconciliationEntity entity) {
                setProgressShown(false);
                smartRefreshLayout.finishRefresh(500);
                // Page 1 means a fresh load, so old rows are dropped. Later pages append after the
                // existing rows.
                if (page == 1) {
                    reconciliationLists.clear();
                }
                reconciliationLists.addAll(entity.data);
                lastPageSize = entity.data.size();
                refreshAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                // Which cleanup runs depends on isdo, which is set by whichever listener or event
                // started the request.
                if (isdo.equals("refresh")) {
                    smartRefreshLayout.finishRefresh();
                    smartRefreshLayout.setNoMoreData(true);
                } else if (isdo.equals("loadMore")) {
                    // Rolling back keeps page equal to the last page actually loaded, e.g. a
                    // failed load of page 3 returns page to 2.
                    page--;
                    smartRefreshLayout.finishLoadMore();
                }
                UiUtils.showCrouton(mContext, msg);
            }
        });
    }

    private void refreshAdapter() {
        if (reconciliationLists.size() == 0) {
            noDataHintLayout.setVisibility(View.VISIBLE);
        } else {
            noDataHintLayout.setVisibility(View.GONE);
        }
        // A successful refresh re-enables load-more that an earlier short page or failed refresh
        // had turned off.
        if (isdo.equals("refresh")) {
            smartRefreshLayout.setNoMoreData(false);
            smartRefreshLayout.finishRefresh();
        }
        // The adapter is built once over the same list and notified on later responses, and the
        // click listener is reattached to it below.
        if (reconciliationAdapter == null) {
            reconciliationAdapter = new ReconciliationAdapter(this, reconciliationLists);
            reconciliationRecycle.setAdapter(reconciliationAdapter);
        } else {
            reconciliationAdapter.notifyDataSetChanged();
        }
        // Compares the size of the last page with pageSize. A short page shows no-more-data,
        // while a full page keeps load-more available.
        if (lastPageSize >= pageSize) {
            smartRefreshLayout.finishLoadMore();
        } else {
            smartRefreshLayout.setNoMoreData(true);
            smartRefreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The listener reads reconciliationLists at click time, so position indexes the current
        // contents of the shared list.
        reconciliationAdapter.setOnItemClickListener(new ReconciliationAdapter.ItemClickListener() {
            @Override
            public void onItemClick(int position) {
                Intent intent = new Intent(getActivity(), ReconcillationDetailActivity.class);
                intent.putExtra("filepath", reconciliationLists.get(position).pdf);
                intent.putExtra("pos", position);
                intent.putExtra("title", reconciliationLists.get(position).recName);
                // The whole row is cast to Serializable and passed as "entity". The detail screen
                // reads its id, status and display fields from it.
                intent.putExtra("entity", (Serializable) reconciliationLists.get(position));
                startActivity(intent);
            }
        });
    }

    /**
     * Posted by the detail screen after a confirm or dispute succeeds. Reloading page 1 replaces
     * the list, so the changed row appears with its new status.
     */
    @Subscribe
    public void onEventMainThread(ReconcillationDetailActivity.ReconcillationListItemChangeEvent event) {
        page = 1;
        isdo = "refresh";
        requestNetWork();
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
