/*
 * Shows a scrollable list of group-buy items for the current customer and opens the detail screen
 * for a tapped item. initView binds the views and the list adapter, then issues a single list
 * request. Its callback either shows the empty-state text or passes the rows to initAdapter, which
 * fills the adapter and settles the refresh footer. Paging state lives in currentPage and
 * pageSize, which both the request and initAdapter read, so a call with currentPage at 1 is
 * handled as the first page.
 */
package com.veltanex.leyou_shop.feas.activity.group_buy;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.GroupBuyAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.GroupBuyListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 商品列表
 */

public class GroupBuyActivity extends BaseHttpActivity {
    private SmartRefreshLayout refreshLayout;
    private RecyclerView rvGoodsList;
    private GroupBuyAdapter groupBuyAdapter;
    /**
     * One-based page number sent as pageNo; while it is 1, initAdapter replaces the list instead
     * of appending to it.
     */
    protected int currentPage = 1;
    /**
     * Rows asked for per page; initAdapter also compares each page's size against it to decide
     * whether more pages exist.
     */
    protected int pageSize = 20;
    private TextView tvNoData;
    private LinearLayout groupLayout;
    private ImageView actionBarIvBack;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_group_buy);
        initView();
    }

    private void initView() {
        refreshLayout = (SmartRefreshLayout) findViewById(R.id.refreshLayout);
        rvGoodsList = (RecyclerView) findViewById(R.id.group_buy_list_view);
        tvNoData = (TextView) findViewById(R.id.tv_no_data);
        groupLayout = (LinearLayout) findViewById(R.id.group_layout);
        actionBarIvBack = (ImageView) findViewById(R.id.action_bar_iv_back);


        rvGoodsList.setLayoutManager(new LinearLayoutManager(mContext));

        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        // The load-more gesture is switched off, so the list shows what the request returns; the
        // footer calls in initAdapter only set its state.
        refreshLayout.setEnableLoadMore(false);
        // Stays hidden until a successful response carries a non-null list.
        groupLayout.setVisibility(View.GONE);

        groupBuyAdapter = new GroupBuyAdapter();

        rvGoodsList.setAdapter(groupBuyAdapter);
        // Issued after the adapter is attached, so the callback can fill it directly.
        requestGroupBuyList();
        actionBarIvBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }


    private void requestGroupBuyList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        // customerId comes from the stored COLA_NUM setting, and is an empty string when nothing
        // is saved.
        map.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("pageNo", String.valueOf(currentPage));
        map.put("pageSize", String.valueOf(pageSize));
        API.ApiGroupBuyList api = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGroupBuyList.class);
        api.getCall(map).enqueue(new MyRetrfitCallback<GroupBuyListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(GroupBuyListEntity data) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                // A null list shows the empty-state text and leaves groupLayout hidden; an empty
                // but non-null list goes on to initAdapter, which clears the adapter and shows the
                // same text.
                if (data.data== null) {
                    tvNoData.setVisibility(View.VISIBLE);
                } else {
                    groupLayout.setVisibility(View.VISIBLE);
                    initAdapter(data.data);
                }
            }

            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMsg);
                if (refreshLayout == null) {
                    return;
                }
                // On the first page a failure ends the refresh and marks that there is no more
                // data; on later pages it only closes the load-more footer.
                if (currentPage == 1) {
                    refreshLayout.finishRefresh();
                    refreshLayout.setNoMoreData(true);
                } else {
                    refreshLayout.finishLoadMore();
                }
            }
        });
    }

    private void initAdapter(List<GroupBuyListEntity.GroupBuyList> data) {
        // Page 1 replaces the adapter contents, so a refresh never duplicates rows; later pages
        // append, with a null page treated as empty.
        if (currentPage == 1) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (data != null && data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                groupBuyAdapter.replaceData(data);
            } else {
                groupBuyAdapter.replaceData(new ArrayList<GroupBuyListEntity.GroupBuyList>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            if (data == null) {
                data = new ArrayList<>();
            }
            groupBuyAdapter.addData(data);
        }

        // A page with fewer rows than pageSize ends paging; for example, 12 rows marks no
        // more data, while 20 rows leaves paging open.
        if (data == null || data.size() < pageSize) {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        } else {
            refreshLayout.finishLoadMore();
        }

        // Set again on every call; the listener reads the adapter's rows at click time, so it
        // follows replaced or appended data.
        groupBuyAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Only the first SKU of a row is passed on: its id as sku_id and its price under
                // SECKILL_ODP_PRICE, which the detail screen shows struck through.
                GroupBuyListEntity.GroupBuyList data = (GroupBuyListEntity.GroupBuyList) adapter.getData().get(position);
                Intent intent = new Intent(getActivity(), GroupBuyDetailActivity.class);
                intent.putExtra("sku_id", data.skuList.get(0).id);
                intent.putExtra(GroupBuyDetailActivity.SECKILL_ODP_PRICE, data.skuList.get(0).odpPrice);
                startActivity(intent);
            }
        });
    }

}
