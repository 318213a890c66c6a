/*
 * Lists the user's historical agreements, fetched from the server, in the refreshable RecyclerView
 * that BaseRefreshFragment provides. Several things trigger a load: onViewCreated when nothing is
 * cached, pull-to-refresh, being selected as a tab, and a String EventBus event equal to REFRESH.
 * Each trigger resets currentPage to 1 and calls requestNetwork. A successful response refills the
 * shared result list, and refreshListView then builds a new ContractsHistoryAdapter over it. The
 * activity intent's "title" extra decides both whether the request adds isNew and the last
 * argument of the adapter. The EventBus registration made in onViewCreated is removed in
 * onDestroy.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.veltanex.leyou_shop.feas.adapter.mycontract.ContractsHistoryAdapter;
import com.veltanex.leyou_shop.feas.base.BaseRefreshFragment;
import com.veltanex.leyou_shop.feas.network.response.MyAgreementEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class MyAgreementHistoryListFragment extends BaseRefreshFragment {

    private View mView;
    /**
     * Lives as long as the fragment instance, so onViewCreated can redraw from it after the view
     * is recreated instead of requesting again.
     */
    private List<MyAgreementEntity.MyAgreement> result = new ArrayList<MyAgreementEntity.MyAgreement>();
    /**
     * Same string as MyAgreementListFragment.REFRESH, so one posted event reloads both lists.
     */
    public static final String REFRESH = "MyAgreementListFragment_refresh";

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isAdded() || getActivity() == null){
            return;
        }
        // Checked first because onViewCreated can run again for the same instance, and EventBus
        // throws if a subscriber registers twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        if (result != null && result.size() > 0) {
            refreshListView(result);
        } else {
            requestNetwork(true);
        }
        smartRefreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {
                currentPage = 1;
                requestNetwork(true);
            }
        });
    }

    /**
     * Receives every String posted on the default bus; only REFRESH causes a reload, and only
     * while the fragment is attached.
     */
    @Subscribe
    public void onEvent(String name) {
        if (!isAdded() || getActivity() == null){
            return;
        }
        if (TextUtils.equals(REFRESH, name)) {
            currentPage = 1;
            requestNetwork(true);
        }
    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        // rvRefresh is null until the view exists, so a selection that comes before view creation
        // does nothing.
        if (!isAdded() || getActivity() == null || rvRefresh == null){
            return;
        }
        currentPage = 1;
        requestNetwork(true);
    }

    private void requestNetwork(boolean isShow) {
        Map<String, String> params = new HashMap<>();
        params.put("page",String.valueOf(currentPage));
        params.put("pageSize",String.valueOf(pageSize));
        // MyAgreementListFragment sends the same request but puts null under this key.
        params.put("isHistory","1");
        // getActivity() is dereferenced directly, so this relies on the callers' attach checks.
        if (TextUtils.equals("年度协议",getActivity().getIntent().getStringExtra("title"))){
            params.put("isNew","1");
        }
        setProgressShown(isShow);
        API.ApiGetMyContacts api =
                RetrfitUtil.getRetrfitInstance(getContext()).create(API.ApiGetMyContacts.class);

        Call<MyAgreementEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<MyAgreementEntity>(getActivity()) {
            @Override
            public void onApiSuccess(MyAgreementEntity returnObject) {
                smartRefreshLayout.finishRefresh();
                if (returnObject.data != null){
                    // Every caller here sets currentPage to 1 first, so each successful response
                    // replaces the list with the returned page.
                    if (currentPage==1){
                        result.clear();
                    }
                    int size = result.size();
                    result.addAll(returnObject.data);
                    if (returnObject.data.size() < pageSize){
                        size = result.size();
                    }
                }
                // Also runs when data is null, so the list and the empty hint are redrawn from
                // whatever result already holds.
                refreshListView(result);
            }

            @Override
            public void onApiOrHttpFailure(String detailMessage) {
                smartRefreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext, detailMessage);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshListView(List<MyAgreementEntity.MyAgreement> result) {
        // The hint is chosen from the result field, not the parameter, and before the attach
        // check.
        showNoDataHint();
        if (!isAdded() || getActivity() == null) {
            return;
        }
        // A new adapter is built on every refresh. Its flag is true only when the intent's "title"
        // extra equals "年度协议".
        ContractsHistoryAdapter adapter = new ContractsHistoryAdapter(getContext(),result,getActivity(),TextUtils.equals("年度协议",getActivity().getIntent().getStringExtra("title")));
        rvRefresh.setAdapter(adapter);
        if (result != null) {
            adapter.replaceData(result);
        }
    }

    private void showNoDataHint() {
        // Example: an empty result shows the no-data view if the fragment is added, and a
        // non-empty one hides it. A null result also takes the hide branch.
        if (result != null && result.size() <= 0) {
            if (isAdded()) {
                showNoDatas();
            }
        } else {
            hideNoDatas();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}
