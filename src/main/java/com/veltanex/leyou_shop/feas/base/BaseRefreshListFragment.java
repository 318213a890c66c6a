/*
 * List fragment with pull-to-refresh and load-more on a ListView inside a SmartRefreshLayout.
 * Refresh resets the page counter to 1 and load-more increments it, before calling the
 * requestRefresh and requestLoadMore hooks. The first data load goes through getDataListFromServer
 * once the view exists and the page is visible. Visibility and view flags stay set after a load,
 * so each later visibility change reloads. The empty-state helpers show either a hint layout or a
 * general no-data layout.
 */
package com.veltanex.leyou_shop.feas.base;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.veltanex.leyou_shop.feas.R;
import com.scwang.smartrefresh.layout.SmartRefreshLayout;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshLoadMoreListener;

/**
 * 具有下拉刷新 和 下一页 功能的fragment
 *
 *
 *
 * 重写了显示数据和隐藏数据的处理，以及可见时的数据加载
 *
 */
public abstract class BaseRefreshListFragment extends BaseHttpFragment {

    public SmartRefreshLayout refreshLayout;
    protected ListView listView;
    protected LinearLayout listLayout;

    /**
     * These fields hide the same-named fields of BaseHttpFragment, so code here pages 15 items at
     * a time, while the parent's fields keep 20.
     */
    protected int currentPage = 1;
    protected int pageSize = 15;

    protected Context mContext;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        View root = inflater.inflate(R.layout.fragment_base_refresh_listview, null);
        refreshLayout = (SmartRefreshLayout) root
                .findViewById(R.id.smt_refresh_container);

        listView = (ListView) root.findViewById(R.id.pull_refresh_list);

        // Load-more fires on its own when the list is scrolled to the end.
        refreshLayout.setEnableAutoLoadMore(true);
        refreshLayout.setOnRefreshLoadMoreListener(new OnRefreshLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The counter goes up before the request, so requestLoadMore reads the page to
                // fetch: after page 1, it reads 2. It is not rolled back here if the request
                // fails.
                currentPage++;
                requestLoadMore();
            }

            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A refresh always starts again from the first page.
                currentPage = 1;
                requestRefresh();
            }
        });

        return root;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        mContext = getActivity();

        // Sets this class's own flag and then tries a load; the load happens here only if the page
        // was already marked visible.
        isViewInitiated = true;
        prepareGetData();
    }

    /**
     * Shows the hint layout, or falls back to the general no-data layout when the hint layout is
     * missing.
     */
    protected void showNoDatasHint() {
        View rootV = getView();
        if (rootV != null) {
            LinearLayout hintLayout = (LinearLayout) rootV.findViewById(R.id.no_data_hint_layout);
            if (hintLayout != null) {
                hintLayout.setVisibility(View.VISIBLE);
            } else {
                showNoDatas();
            }
        }
    }

    protected void showNoDatasHintCustomRes(int imgId) {
        View rootV = getView();

        if (rootV != null) {
            // The layout must contain tv_tip_down and no_data_hint, because both are used without
            // null checks.
            rootV.findViewById(R.id.tv_tip_down).setVisibility(View.GONE);

            TextView tvHint = (TextView) rootV.findViewById(R.id.no_data_hint);
            tvHint.setTextColor(ContextCompat.getColor(getActivity(),R.color.gray_666666));
            tvHint.setTextSize(14);
            tvHint.setText("暂无优惠券");
            Drawable drawable = getResources().getDrawable(imgId);//获取图片
            // setCompoundDrawables draws a drawable only within its bounds, so they are set to its
            // natural size first.
            drawable.setBounds(0, 0, drawable.getMinimumWidth(), drawable.getMinimumHeight());//调整图片大小
            tvHint.setCompoundDrawables(null, drawable, null, null);//让图片显示在文字上边
            LinearLayout hintLayout = (LinearLayout) rootV.findViewById(R.id.no_data_hint_layout);
            if (hintLayout != null) {
                hintLayout.setVisibility(View.VISIBLE);
            } else {
                showNoDatas();
            }
        }
    }

    /**
     * 关闭下拉刷新 和 上拉加载
     */
    public void finishRefreshAction() {
        // Finishes only the indicator that is active, each with a 500 ms delay.
        if (refreshLayout.isRefreshing()) {
            refreshLayout.finishRefresh(500);
        }
        if (refreshLayout.isLoading()) {
            refreshLayout.finishLoadMore(500);
        }
    }

    /**
     * Hooks run after currentPage has been updated by the refresh listener.
     */
    protected void requestLoadMore() {

    }

    protected void requestRefresh() {

    }

    /**
     * 设置支持下滚动加载更多
     */
    protected void pullFromEndEnable(boolean pullFormEndEnabled) {
        refreshLayout.setEnableLoadMore(pullFormEndEnabled);
    }

    /**
     * 设置listview 的选择位置
     */
    protected void setListSelection(int index) {
        listView.setSelection(index);
    }

    @Override
    public void onHiddenChanged(boolean hidden) {
        super.onHiddenChanged(hidden);
    }

    /**
     * 从服务器获取列表数据
     */
    protected abstract void getDataListFromServer();

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        // The parent call reaches prepareGetData(false) here by dynamic dispatch, but it reads
        // this class's flags, which hide the parent's. This class's flag is only updated
        // afterwards.
        super.setUserVisibleHint(isVisibleToUser);
        /**
         * 已经和用户交互的页面执行对应的方法
         */
        this.isVisibleToUser = isVisibleToUser;
        if (getUserVisibleHint()) {
            prepareGetData();
        }
    }

    private boolean prepareGetData() {
        // Always forces, so each call made while visible and initiated fetches again, even if data
        // was already requested.
        return prepareGetData(true);
    }

    /**
     * 面向用户的可见的Fragment 。才进行网络请求
     */
    protected boolean isVisibleToUser;
    /**
     * These hide the parent's same-named flags; every read and write in this class uses these
     * copies.
     */
    protected boolean isDataRequested;
    protected boolean isViewInitiated;

    @Override
    protected boolean prepareGetData(boolean forceUpdate) {
        if (isVisibleToUser && isViewInitiated
                && (!isDataRequested || forceUpdate)) {
            getDataListFromServer();
            isDataRequested = true;
            // Unlike the parent, this keeps both flags true after loading. For example, with
            // visible and initiated already true, the next prepareGetData(true) fetches again.
            isVisibleToUser = true;
            isViewInitiated = true;
            return true;
        }
        return false;
    }

    /**
     * Shows the general no-data layout without hiding the list or the hint layout.
     */
    protected void showNoDatas() {

        View rootV = getView();
        if (rootV != null) {
            LinearLayout noData = (LinearLayout) rootV.findViewById(R.id.no_data_layout);
            if (noData != null) {
                noData.setVisibility(View.VISIBLE);
            }
        }
    }

    /**
     * Hides both empty-state layouts, whichever of them exist.
     */
    protected void hideNoDatas() {
        View rootV = getView();
        if (rootV != null) {
            LinearLayout noData = (LinearLayout) rootV.findViewById(R.id.no_data_layout);
            if (noData != null) {
                noData.setVisibility(View.GONE);
            }
            LinearLayout hintLayout = (LinearLayout) rootV.findViewById(R.id.no_data_hint_layout);
            if (hintLayout != null) {
                hintLayout.setVisibility(View.GONE);
            }
        }
    }
}
