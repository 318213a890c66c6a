/*
 * Shows the current live room's products in a full-screen, pull-to-refresh list that loads page by
 * page. The constructor wires the refresh and load-more gestures, then fetches page 1; each
 * request sends the stored room id with currentPage and pageSize. isdo records which gesture
 * started a request. The callbacks use it to replace or append the list, close the matching
 * gesture, and step the page back when a load-more fails. Tapping a product opens
 * LiveProDetailActivity, so mContext must be an Activity.
 */
package com.veltanex.leyou_shop.feas.live.pop;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.live.activity.LiveProDetailActivity;
import com.veltanex.leyou_shop.feas.live.adapter.LiveProListAdapter;
import com.veltanex.leyou_shop.feas.network.response.LiveProEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.footer.ClassicsFooter;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnLoadMoreListener;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class LiveProListPopupWindow extends PopupWindow {

    private Context mContext;

    private View mMenuView;
    private RecyclerView rvProduct;
    protected View mProgressContainer;
    private LiveProListAdapter liveProListAdapter;
    protected int currentPage = 1;//第一页是1不是0
    protected int pageSize = 20;//默认每页数目
    /**
     * Either "refresh" or "loadMore". The gesture listeners set it before each request, and both
     * callbacks read it to choose the list action.
     */
    private String isdo = "refresh";

    private RefreshLayout refreshLayout;
    private TextView tvNoData;

    public LiveProListPopupWindow(Context mContext) {
        LayoutInflater inflater = (LayoutInflater) mContext.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        mMenuView = inflater.inflate(R.layout.layout_live_pro_popwindow, null);
        this.mContext = mContext;

        rvProduct = (RecyclerView) mMenuView.findViewById(R.id.rv_product);
        mProgressContainer = mMenuView.findViewById(R.id.progress_container);
        tvNoData = (TextView) mMenuView.findViewById(R.id.tv_no_data);

        refreshLayout = (RefreshLayout) mMenuView.findViewById(R.id.refreshLayout);
        refreshLayout.setRefreshHeader(new ClassicsHeader(mContext));
        refreshLayout.setRefreshFooter(new ClassicsFooter(mContext));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // Pull-to-refresh starts again at page 1 and replaces the list.
                currentPage = 1;
                isdo = "refresh";
                requestLiveData();
            }
        });
        refreshLayout.setOnLoadMoreListener(new OnLoadMoreListener() {
            @Override
            public void onLoadMore(RefreshLayout refreshLayout) {
                // The page is advanced before the request and stepped back if it fails, so a retry
                // asks for the same page: going from 2 to 3 fails, the count returns to 2, and the
                // next attempt asks for 3 again.
                currentPage++;
                isdo = "loadMore";
                requestLiveData();
            }
        });

        LinearLayoutManager linearLayoutManager = new LinearLayoutManager(mContext) {
            @Override
            public boolean canScrollVertically() {
                return true;
            }
        };

        // Taps on the root view that no child handles close the popup.
        mMenuView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                dismiss();
            }
        });

        rvProduct.setLayoutManager(linearLayoutManager);

        liveProListAdapter = new LiveProListAdapter(mContext);
        rvProduct.setAdapter(liveProListAdapter);

        this.setContentView(mMenuView);
        this.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        this.setFocusable(true);
        this.setAnimationStyle(R.style.PopupAnimation);
        this.setBackgroundDrawable(new ColorDrawable(0x4D000000));

        // The first load runs with isdo still "refresh", so its result goes through the replace
        // branch.
        requestLiveData();
    }

    /**
     * Shows the spinner, then queues an asynchronous request. The room id falls back to an empty
     * string when none is stored.
     */
    private void requestLiveData() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("id", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.ZB_ID, ""));
        params.put("page", "" + currentPage);
        params.put("size", "" + pageSize);
        API.ApiRequestLiveProList service = RetrfitUtil.getRetrfitInstance(mContext).create(API.ApiRequestLiveProList.class);
        service.getCall(params).enqueue(new MyRetrfitCallback<LiveProEntity>((Activity) mContext) {
            @Override
            public void onApiSuccess(LiveProEntity pojo) {
                setProgressShown(false);
                initData(pojo);
            }

            @Override
            public void onApiOrHttpFailure(String codeMsg) {
                // Closes only the gesture that started this request, marks it as failed, and shows
                // the message as a crouton.
                setProgressShown(false);
                if (isdo.equals("loadMore")) {
                    currentPage--;
                    refreshLayout.finishLoadMore(false);
                } else {
                    refreshLayout.finishRefresh(false);
                }
                UiUtils.showCrouton(mContext, codeMsg);
            }
        });
    }


    private void initData(LiveProEntity result) {
        // On refresh, the no-more state is cleared. A null or empty list shows the no-data text
        // and empties the adapter.
        if (isdo.equals("refresh")) {
            refreshLayout.finishRefresh();
            refreshLayout.setNoMoreData(false);
            if (result.data != null && result.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                liveProListAdapter.replaceData(result.data);
            } else {
                tvNoData.setVisibility(View.VISIBLE);
                liveProListAdapter.replaceData(new ArrayList<>());
            }
        } else if (isdo.equals("loadMore")) {
            // On load more, a null list counts as empty and is appended as such.
            if (result.data == null)
                result.data = new ArrayList<LiveProEntity.LiveProList>();
            liveProListAdapter.addData(result.data);
        }

        // More pages are offered while a response holds at least 10 items, although pageSize asks
        // for 20. A page of 15 items keeps load-more open; a page of 4 items, or a null list, ends
        // it.
        if (result.data != null && result.data.size() >= 10) {
            refreshLayout.finishLoadMore();
        } else {
            refreshLayout.setNoMoreData(true);
            refreshLayout.finishLoadMoreWithNoMoreData();
        }

        // The listener is set again after every response. It reads the tapped item from the
        // adapter's current data and passes its id as sku_id.
        liveProListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
            @Override
            public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                LiveProEntity.LiveProList liveProList = (LiveProEntity.LiveProList) adapter.getData().get(position);
                Intent intent = new Intent(mContext, LiveProDetailActivity.class);
                intent.putExtra("sku_id", liveProList.id);
                UiUtils.startActivity((Activity) mContext, intent);
            }
        });
    }

    /**
     * Does nothing if the layout has no progress_container. GONE removes the spinner from the
     * layout entirely.
     */
    protected void setProgressShown(boolean shown) {
        if (mProgressContainer == null) {
            return;
        }
        if (shown) {
            mProgressContainer.setVisibility(View.VISIBLE);
        } else {
            mProgressContainer.setVisibility(View.GONE);
        }
    }

}
