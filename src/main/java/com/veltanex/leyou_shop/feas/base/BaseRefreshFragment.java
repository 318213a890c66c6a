/*
 * Inflates a fixed layout with a RecyclerView inside a SmartRefreshLayout and a separate
 * empty-state view. It sets up a vertical linear layout manager and a classic refresh header
 * before returning the root view. showNoDatas and hideNoDatas swap between the list and the empty
 * state. getDataFromServer is an empty default, so the inherited lazy-load gate fetches nothing
 * unless a subclass overrides it.
 */
package com.veltanex.leyou_shop.feas.base;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

/**
 *
 * 采用 androidRefreshSmart 下拉刷新控件 做了 刷新封装
 *
 */
public class BaseRefreshFragment extends BaseHttpFragment {
    public RecyclerView rvRefresh;
    public SmartRefreshLayout smartRefreshLayout;

    /**
     * Empty-state layout, with a retry button and a hint text found in it.
     */
    public View viewNodata; //数据为空时的布局
    public Button btRefresh;
    public TextView tvNoData;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent; the fragment framework attaches the returned view itself.
        View inflate = inflater.inflate(R.layout.fragment_base_refresh, null);
        btRefresh = (Button) inflate.findViewById(R.id.bt_no_data_refresh);
        tvNoData = (TextView)inflate.findViewById(R.id.no_data_hint);
        rvRefresh = (RecyclerView) inflate.findViewById(R.id.rv_refresh);
        viewNodata = inflate.findViewById(R.id.no_data_layout);
        smartRefreshLayout = (SmartRefreshLayout) inflate.findViewById(R.id.refreshLayout);
        LinearLayoutManager layout = new LinearLayoutManager(getContext());
        layout.setOrientation(LinearLayoutManager.VERTICAL);
        // A RecyclerView shows nothing until it has a layout manager, so one is set here before
        // any adapter is attached.
        rvRefresh.setLayoutManager(layout);
        ClassicsHeader refreshHeader = new ClassicsHeader(getActivity());
        smartRefreshLayout.setRefreshHeader(refreshHeader);
        return inflate;
    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * Acts only when both views were found, and always keeps exactly one of them visible.
     */
    protected void showNoDatas() {
        if (viewNodata != null && rvRefresh != null) {
            rvRefresh.setVisibility(View.GONE);
            viewNodata.setVisibility(View.VISIBLE);
        }
    }

    protected void hideNoDatas() {
        if (viewNodata != null && rvRefresh != null) {
            rvRefresh.setVisibility(View.VISIBLE);
            viewNodata.setVisibility(View.GONE);
        }
    }
}
