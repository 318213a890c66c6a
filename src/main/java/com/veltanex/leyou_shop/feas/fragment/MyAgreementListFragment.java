/*
 * Lists the user's current agreements grouped by type and can end a contract through
 * requestAbortContract. Loads go through requestNetwork, which fills the shared result list. They
 * start from onResume and from onViewCreated when result is empty. They also start from
 * pull-to-refresh, the btRefresh button, tab selection, a REFRESH EventBus string, and a
 * successful abort. refreshListView flattens each agreement group into a header Con that carries
 * only the group's type, followed by that group's conList entries. It then gives that flat list to
 * a new NewMyAgreementAdapter together with this fragment. The EventBus registration made in
 * onViewCreated is removed in onDestroy.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;

import androidx.annotation.NonNull;

import com.veltanex.leyou_shop.feas.adapter.mycontract.NewMyAgreementAdapter;
import com.veltanex.leyou_shop.feas.base.BaseRefreshFragment;
import com.veltanex.leyou_shop.feas.network.response.MyAgreementEntity;
import com.veltanex.leyou_shop.feas.network.response.UploadEntity;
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

public class MyAgreementListFragment extends BaseRefreshFragment {

    /**
     * Kept for the life of the fragment instance; onViewCreated redraws from it when it is not
     * empty.
     */
    private List<MyAgreementEntity.MyAgreement> result = new ArrayList<>();
    /**
     * Same value as MyAgreementHistoryListFragment.REFRESH, so both lists react to one event.
     */
    public static final String REFRESH = "MyAgreementListFragment_refresh";

    @Override
    public void onResume() {
        super.onResume();
        // Reloads on every resume, such as returning from another screen. currentPage is not reset
        // here.
        requestNetwork(true);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (!isAdded() || getActivity() == null){
            return;
        }
        // Checked first because EventBus throws if the same subscriber registers twice.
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
        // The retry button reloads without resetting currentPage.
        btRefresh.setOnClickListener(v -> requestNetwork(true));
    }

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
        // The history list sends "1" under this key; this list puts null.
        params.put("isHistory",null);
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
                    // Every caller in this file either resets currentPage to 1 or leaves it at 1,
                    // so each successful response replaces the list.
                    if (currentPage==1){
                        result.clear();
                    }
                    int size = result.size();
                    result.addAll(returnObject.data);
                    if (returnObject.data.size() < pageSize){
                        size = result.size();
                    }
                }
                refreshListView(result);
            }

            @Override
            public void onApiOrHttpFailure(String detailMessage) {
                smartRefreshLayout.finishRefresh();
                UiUtils.showCrouton(mContext, detailMessage);
                // Unlike the history fragment, a failure here also hides the spinner.
                setProgressShown(false);
            }
        });
    }

    /**
     * 刷新列表
     */
    private void refreshListView(List<MyAgreementEntity.MyAgreement> result) {
        // The empty hint is decided from the result field before the attach check.
        showNoDataHint();
        if (!isAdded() || getActivity() == null) {
            return;
        }
        List<MyAgreementEntity.Con> list = new ArrayList<>();
        List<MyAgreementEntity.Con> conList = new ArrayList<>();
        // Example: agreements of type A with 2 contracts and type B with 1 contract give a flat
        // list of 5: header A, its 2 contracts, header B, its contract. Each agreement's conList
        // must be non-null.
        for (int i = 0; i < result.size(); i++) {
            MyAgreementEntity.Con con = new MyAgreementEntity.Con();
            con.type = result.get(i).type;
            list.add(con);
            for (int j = 0; j < result.get(i).conList.size(); j++) {
                // Copies the group's isContractSales flag onto each of its contracts, changing the
                // objects held in result, so an item can be drawn without its parent.
                result.get(i).conList.get(j).isContractSales = result.get(i).isContractSales;
            }
            list.addAll(result.get(i).conList);
        }
        // The adapter gets this fragment and the raw "title" extra. The history fragment passes
        // only a boolean derived from that extra.
        NewMyAgreementAdapter adapter = new NewMyAgreementAdapter(getActivity(), list, MyAgreementListFragment.this,getActivity().getIntent().getStringExtra("title"));
        rvRefresh.setAdapter(adapter);
        adapter.replaceData(list);
    }

    /**
     * Sends the contract id with abortionPic set to null. On success it shows the server message
     * and reloads from page 1.
     */
    public void requestAbortContract(String custContractId){
        Map<String, String> params = new HashMap<>();
        params.put("abortionPic",null);
        params.put("custContractId",custContractId);
        API.ApiAbortContact api =
                RetrfitUtil.getRetrfitInstance(getContext()).create(API.ApiAbortContact.class);
        Call<UploadEntity> call = api.getCall(params);
        call.enqueue(new MyRetrfitCallback<UploadEntity>(getActivity()) {
            @Override
            public void onApiSuccess(UploadEntity returnObject) {
                UiUtils.showCrouton(getActivity(),returnObject.message);
                // The reload only runs while attached, because requestNetwork dereferences
                // getActivity().
                if (isAdded() && getActivity() != null) {
                    currentPage = 1;
                    requestNetwork(true);
                }
            }
            @Override
            public void onApiOrHttpFailure(String detailMessage) {
                UiUtils.showCrouton(mContext, detailMessage);
            }
        });
    }

    private void showNoDataHint() {
        // Example: a non-empty result hides the no-data view only when added, while an empty or
        // null result always shows it. This is the reverse of which branch the history fragment
        // guards.
        if (result != null && result.size() > 0) {
            if (isAdded()) {
                hideNoDatas();
            }
        } else {
            showNoDatas();
        }
    }

    /**
     * Left empty; loading goes through requestNetwork instead.
     */
    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the registration in onViewCreated.
        EventBus.getDefault().unregister(this);
    }
}
