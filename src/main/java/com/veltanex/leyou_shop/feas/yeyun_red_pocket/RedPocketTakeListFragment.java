/*
 * Lists the user's red pockets for one status filter and lets the user claim them or view their
 * details. The status given to newInstance is stored in the arguments and sent with every list
 * request. Each load goes through requestNetwork, which updates the list and rebuilds the adapter.
 * Claiming calls a second endpoint and then starts the refresh layout's auto refresh. The fragment
 * is registered on the default EventBus from onCreate until onDestroy.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseRefreshListFragment;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.response.YeyunRedPocketListRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 领取红包
 */
public class RedPocketTakeListFragment extends BaseRefreshListFragment {

    /**
     * Replaced on each successful load; only the newest instance gets the claim and detail
     * listener.
     */
    private RedPocketTakeListAdapter adapter;
    /**
     * Holds every entry shown. It is cleared before new data is added only when currentPage is 1.
     */
    private List<YeyunRedPocketListRespEntity.DataBean> resultList = new ArrayList<>();

    /**
     * First visible row and its top offset in pixels, saved when scrolling stops and restored
     * after each reload so the list keeps its place.
     */
    private int position, indexY;

    /**
     * EventBus string that makes this fragment reload and forward a refresh to its activity.
     */
    public static final String REFRESH = "RedPocketTakeListFragment_REFRESH";
    /**
     * At most one detail popup is kept; opening a new one dismisses the previous one.
     */
    private RedPocketDetailShowPopwindow popwindow;

    /**
     * status is sent unchanged as the list request's status parameter. It must not be null,
     * because requestNetwork requires it.
     */
    public static RedPocketTakeListFragment newInstance(String status) {
        RedPocketTakeListFragment fragment = new RedPocketTakeListFragment();
        Bundle bundle = new Bundle();
        bundle.putString("status", status);
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Paired with unregister in onDestroy, so String events can arrive for this fragment's
        // whole lifetime.
        EventBus.getDefault().register(this);
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = super.onCreateView(inflater, container, savedInstanceState);
        return view;
    }


    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        //只有下拉，取消上拉加载
        refreshLayout.setEnableLoadMore(false);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void getDataFromServer() {
        requestNetwork(true);
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {
            requestRefresh();
            EventBus.getDefault().post("MyRedPocketActivity_REFRESH");
        }
    }

    @Override
    protected void requestRefresh() {
        // The cast requires the host to be MyRedPocketActivity; requireNonNull throws if the
        // fragment is not attached.
        requestNetwork(true);
        //重新获取红包数量
        ((MyRedPocketActivity) Objects.requireNonNull(getActivity())).requestRedNum();
    }

    @Override
    protected void requestLoadMore() {


    }

    @Override
    protected void getDataListFromServer() {
        requestNetwork(true);
    }

    /**
     * Returns without showing progress or sending a request when no user id is stored.
     */
    private void requestNetwork(boolean isShowDialog) {
        String userId = PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.USER_ID, "");
        if (TextUtils.isEmpty(userId)) {
            return;
        }
        setProgressShown(isShowDialog);
        Map<String, String> params = new HashMap<>();
        // Relies on the arguments set by newInstance; a missing status throws before any request
        // is made.
        params.put("status", Objects.requireNonNull(getArguments().getString("status")));
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYeyunRedPocketList.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<YeyunRedPocketListRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YeyunRedPocketListRespEntity entity) {
                        // If data is null, the list stays as it was, but the adapter is still
                        // rebuilt and the refresh is still finished.
                        setProgressShown(false);
                        int previousSize = 0;
                        if (entity.data != null) {
                            if (currentPage == 1) {
                                resultList.clear();
                            }
                            // previousSize is read after any clear, so on page 1 it is 0 and no
                            // selection is forced. On a later page it points at the first new row;
                            // for example, with 10 old rows, row 10 is selected.
                            previousSize = resultList.size();
                            resultList.addAll(entity.data);
                        }
                        refreshListView(resultList);
                        if (previousSize > 0) {
                            setListSelection(previousSize);
                        }

                        // Both the success and failure paths finish the refresh so the pull-down
                        // indicator stops.
                        finishRefreshAction();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        // A failure only shows a message; the current list stays on screen.
                        UiUtils.showCrouton(getActivity(), msg);
                        finishRefreshAction();
                    }
                });
    }

    private void refreshListView(List<YeyunRedPocketListRespEntity.DataBean> resultList) {
        // Runs before the new adapter is set.
        showNoDataHint();
        // A new adapter is created each time; the scroll position saved by the listener below is
        // restored right after.
        adapter = new RedPocketTakeListAdapter(getActivity(), resultList);
        listView.setAdapter(adapter);
        listView.setSelectionFromTop(position, indexY);
        listView.setOnScrollListener(new AbsListView.OnScrollListener() {
            @Override
            public void onScrollStateChanged(AbsListView view, int scrollState) {
                // 定位当前滚动位置
                if (scrollState == SCROLL_STATE_IDLE) {
                    // Position is recorded only when scrolling has stopped, so a fling in progress
                    // is not saved.
                    position = listView.getFirstVisiblePosition();
                    View v = listView.getChildAt(0);
                    indexY = (v == null) ? 0 : v.getTop();
                }
            }

            @Override
            public void onScroll(AbsListView view, int firstVisibleItem, int visibleItemCount, int totalItemCount) {

            }
        });

        adapter.setOnActionAndDetailListener(new RedPocketTakeListAdapter.ActionAndDetailListener() {
            @Override
            public void onItemAction(YeyunRedPocketListRespEntity.DataBean entity) {
                //点击领取红包
                Map<String, String> params = new HashMap<>();
                // The claim request sends only the entry's id, as bonusId.
                params.put("bonusId", entity.id);
                RetrfitUtil.getRetrfitInstance(getActivity())
                        .create(API.ApiYeyunRedPocketTaken.class)
                        .getCall(params)
                        .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                            @Override
                            public void onApiSuccess(BaseEntity response) {
                                setProgressShown(false);
                                //成功
                                UiUtils.showDialogSingleCallBackWithTitle(getActivity(),
                                        "领取成功",
                                        "温馨提示：领取成功后请尽快进行提现，避免超过提现有效期造成无法提现的情况",
                                        "去提现",
                                        new UiUtils.UiUtilsSingleBtnCallback() {
                                            @Override
                                            public void confirmClickListener() {
                                                //跳转到我的钱包
                                                Intent intent = new Intent(getActivity(), MyWalletYeYunActivity.class);
                                                startActivity(intent);
                                            }
                                        });

                                //刚领取的红包显示已领取
                                refreshLayout.autoRefresh();
                            }

                            @Override
                            public void onApiOrHttpFailure(String msg) {
                                setProgressShown(false);
                                // Errors appear in a dialog with one acknowledge button and no
                                // callback.
                                UiUtils.showDialogSingleCallBack(getActivity(), msg, "知道了", null);
                            }
                        });
            }

            @Override
            public void onItemDetail(YeyunRedPocketListRespEntity.DataBean entity) {
                //详情
                if (popwindow != null) {
                    popwindow.dismiss();
                }
                popwindow = new RedPocketDetailShowPopwindow(getActivity(), entity);
                // Anchored to the fr_container view with no offset; getView must not be null at
                // this point.
                popwindow.showAtLocation((View) getView().findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });
    }

    /**
     * 没有数据的显示
     */
    private void showNoDataHint() {
        // Only an empty list leads to showNoDatasHint; a non-empty list makes no call here.
        if (resultList != null) {
            if (resultList.size() <= 0) {
                showNoDatasHint();
            }
        }
    }
}
