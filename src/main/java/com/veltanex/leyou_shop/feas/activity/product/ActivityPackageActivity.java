/*
 * Loads products of type "ACT" and shows them in a vertical list that can be reloaded by pulling
 * down; tapping a row opens that product's detail screen. onCreate builds the views first and then
 * sends the first request. Each successful response replaces the adapter's data and shows or hides
 * the no-data label. The endpoint is chosen on every request from the stored IS_CATER setting, and
 * only the value "1" selects the cater endpoint.
 */
package com.veltanex.leyou_shop.feas.activity.product;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.product.ProductAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpActivity;
import com.veltanex.leyou_shop.feas.network.response.ProductListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 套餐界面
 */

public class ActivityPackageActivity extends BaseHttpActivity{

    private RecyclerView recyclerView;
    private RefreshLayout smtRefreshLayout;

    private ProductAdapter spAdapter;
    /**
     * Holds the data of the latest successful response and is null until the first one arrives; it
     * stays null when that response carries no data.
     */
    private List<ProductListEntity.ProductList>  productList;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_package_layout);
        setActionBarTitle("活动套餐");
        initView();
        requestSpList();
    }

    /**
     * 初始化
     */
    private void initView() {
        smtRefreshLayout = (RefreshLayout) findViewById(R.id.smt_refresh);
        recyclerView = (RecyclerView) findViewById(R.id.activity_products_rv);
        //设置布局
        recyclerView.setLayoutManager(new LinearLayoutManager(this));
        //下拉刷新
        smtRefreshLayout.setRefreshHeader(new ClassicsHeader(this));
        smtRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshlayout) {
                requestSpList();
            }
        });
        // With load-more disabled, the listener below only fires if it is turned back on; it calls
        // the same full-list request, which sends no page argument.
        smtRefreshLayout.setEnableLoadMore(false);
        smtRefreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshlayout) {
                requestSpList();
            }
        });
        spAdapter = new ProductAdapter(getActivity());
        recyclerView.setAdapter(spAdapter);
    }

    /**
     * 获取套餐列表
     */
    private void requestSpList(){
        // Each of the two callbacks below hides the progress indicator again.
        setProgressShown(true);
        //获取参数
        Map<String,String> params = new HashMap<>();
        params.put("type","ACT");
        retrofit2.Call<ProductListEntity> call = null;
        // When the setting is missing, the default "" does not equal "1", so the non-cater
        // endpoint is used.
        if (TextUtils.equals("1",PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.IS_CATER,""))){
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProListCater.class).getCall(params);
        }else {
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiProList.class).getCall(params);
        }
        call.enqueue(new MyRetrfitCallback<ProductListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ProductListEntity o) {
                setProgressShown(false);
                // This runs after every response, including the first load, which was not started
                // by a pull.
                smtRefreshLayout.finishRefresh();
                productList = o.data;
                // 初始化
                initProductAdapter();

                // A null or empty list shows the no-data label; when data is null the adapter
                // keeps its previous items.
                if (productList == null || productList.size() == 0){
                    findViewById(R.id.tv_no_data).setVisibility(View.VISIBLE);
                }else {
                    findViewById(R.id.tv_no_data).setVisibility(View.GONE);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                smtRefreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext,msg);
            }
        });
    }

    /**
     * 初始化商品Adapter
     */
    private void initProductAdapter() {
        if (productList != null){
            spAdapter.replaceData(productList);
            // Tags the adapter with the same "ACT" value that was sent as the request type.
            spAdapter.setPpId("ACT");
        }
        // The listener is set again after each successful response, and each new one replaces the
        // last.
        spAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                // Position indexes the adapter's current data, which is the list from the latest
                // successful response.
                ProductListEntity.ProductList data = (ProductListEntity.ProductList) adapter.getData().get(position);
                //进入详情
                Intent intent = new Intent(getActivity(), ProductDetailHDActivity.class);
                intent.putExtra("id", data.id);
                intent.putExtra("is_cola", data.isCola);
                UiUtils.startActivity(getActivity(),intent);
            }
        });
    }

}
