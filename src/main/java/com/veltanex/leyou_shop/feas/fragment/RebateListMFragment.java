/*
 * Lists the customer's rebates of type "M" for the status chosen in RebateListActivity, with
 * server-side sorting and local filtering by name. Each successful request refills two lists:
 * beforeSearchList keeps the full server result, and result holds what the adapter shows. Typing
 * in the search box refilters result from beforeSearchList without another request. Reloads come
 * from pull-to-refresh, confirming the sort dialog, the fragment being selected, and a REFRESH
 * string posted on the default EventBus, whose registration made in onCreateView is removed in
 * onDestroy.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.app.AlertDialog;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.rebate.RebateListActivity;
import com.veltanex.leyou_shop.feas.adapter.rebate.RebateListAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.RebateListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.OnRadioCheckChangeListener;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RebateListMFragment extends BaseHttpFragment {

    /**
     * Posting this exact string on the default EventBus makes this fragment reload; other strings
     * also reach onEvent but are ignored.
     */
    public static final String REFRESH = "RebateListPFragmentRefresh";

    private View mView;
    private RefreshLayout refreshLayout;

    private ListView listView;
    private TextView tvNoData;

    private List<RebateListEntity.RebateList> result = new ArrayList<>();
    /**
     * Unfiltered copy of the last non-null server list; the search filter rebuilds result from it.
     */
    private List<RebateListEntity.RebateList> beforeSearchList = new ArrayList<>();

    private RebateListAdapter<RebateListEntity.RebateList> adapter;
    private ImageView paiduImg;
    private EditText searchEt;
    private ArrayList<String> stringList = new ArrayList<>();
    /**
     * Sort code sent with each request, also parsed to preselect the dialog option. It starts as
     * "0", and the radio handler only sets "0", "1" or "2". The field changes as soon as a radio
     * is checked, so even a dialog closed without confirming affects the next reload.
     */
    String sortType = "0";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_rebate_list_layout, null);
        // onCreateView can run again on the same fragment instance when its view is recreated, so
        // the check avoids registering twice.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        initView(view);
        return view;
    }

    private void initView(View view) {
        refreshLayout = view.findViewById(R.id.refreshLayout);
        listView = view.findViewById(R.id.fragment_task_list_lv);
        tvNoData = view.findViewById(R.id.tv_no_data);
        paiduImg = view.findViewById(R.id.search_layout_paixu);
        searchEt = view.findViewById(R.id.search_layout_et);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getActivity()));
        refreshLayout.autoRefresh();
        // tpStatus is read from RebateListActivity's static field on each request, so a status
        // change there applies to the next reload.
        refreshLayout.setOnRefreshListener(r -> requestNetwork(true, RebateListActivity.tpStatus, sortType));

        stringList.add("金额/箱数正序");
        stringList.add("金额/箱数倒序");
        stringList.add("剩余有效期");
        paiduImg.setOnClickListener(v -> {
            UiUtils.showRebateSortDialog(getActivity(), Integer.parseInt(sortType), new OnRadioCheckChangeListener() {
                @Override
                public void onBtnSureClick(AlertDialog alertDialog) {
                    if (TextUtils.isEmpty(sortType)) {
                        UiUtils.showCrouton(getActivity(), "请选择排序");
                    } else {
                        alertDialog.dismiss();
                        requestNetwork(true, RebateListActivity.tpStatus, sortType);
                    }
                }

                @Override
                public void onCheckedChanged(RadioGroup group, int checkedId) {
                    switch (checkedId) {
                        case R.id.one_level:
                            sortType = "0";
                            break;
                        case R.id.two_level:
                            sortType = "1";
                            break;
                        case R.id.vip_level:
                            sortType = "2";
                            break;
                    }
                }
            });
        });

        searchEt.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable editable) {
                // Typing before the first successful load does nothing, since the adapter is
                // created only in refreshListView.
                if (result == null || adapter == null) {
                    return;
                }
                setProgressShown(false);
                result.clear();
                // The full list is restored first. With empty text the adapter is just notified;
                // otherwise result is cleared again and refilled with rebates whose tplvd contains
                // the trimmed text. Whitespace-only input counts as non-empty but trims to "",
                // which every name contains, so all rebates stay listed.
                result.addAll(beforeSearchList);
                if (TextUtils.isEmpty(searchEt.getText().toString())) {
                    adapter.notifyDataSetChanged();
                } else {
                    result.clear();
                    for (RebateListEntity.RebateList rebate : beforeSearchList) {
                        if (rebate.tplvd.contains(searchEt.getText().toString().trim())) {
                            result.add(rebate);
                        }
                    }
                }
                showNoDataHint();
                if (result.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    // The adapter was built over this same result list, so changing the list in
                    // place and notifying redraws the rows without a new adapter.
                    adapter.notifyDataSetChanged();
                } else {
                    listView.setVisibility(View.GONE);
                }
            }
        });
        requestNetwork(true, RebateListActivity.tpStatus, sortType);
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {
            requestNetwork(true, RebateListActivity.tpStatus, sortType);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (getActivity() != null) {

        }
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void onFragmentSelected() {
        super.onFragmentSelected();
        if (getActivity() != null && isAdded()) {
            // Nothing is requested if the fragment is selected before initView has bound listView;
            // otherwise the inherited page counter is reset to 1 before reloading.
            if (listView != null) {
                listView.removeFooterView(mView);
                currentPage = 1;
                requestNetwork(true, RebateListActivity.tpStatus, sortType);
            }
        }
    }

    /**
     * The rebate type is fixed to "M"; every caller passes the sortType field as the sortType
     * argument.
     */
    final void requestNetwork(boolean showProgress, String tpStatus, String sortType) {
        HashMap<String, String> map = new HashMap<>();
        map.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        map.put("tpType", "M");
        map.put("tpStatus", tpStatus);
        map.put("sortType", sortType);
        setProgressShown(showProgress);
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiRebateList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<RebateListEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(RebateListEntity entity) {
                        setProgressShown(false);
                        // Both callbacks stop the pull-to-refresh animation, whatever triggered
                        // the request.
                        refreshLayout.finishRefresh();
                        // A null data list keeps the previous contents of both lists, which are
                        // then rendered again.
                        if (entity.data != null) {
                            result.clear();
                            result.addAll(entity.data);
                            beforeSearchList.clear();
                            beforeSearchList.addAll(entity.data);
                        }
                        refreshListView(result);
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMsg) {
                        setProgressShown(false);
                        refreshLayout.finishRefresh();
                        // On failure the lists are left unchanged, so the no-data hint reflects
                        // the previously loaded result.
                        showNoDataHint();
                        UiUtils.showCrouton(getActivity(), errorMsg);
                    }
                });
    }

    /**
     * Only called with the result field, so the parameter and this.result are the same list. With
     * search text present, result is refiltered from beforeSearchList, and the adapter is replaced
     * only when something matched. With no text, a new adapter over the full list is always set.
     */
    private void refreshListView(List<RebateListEntity.RebateList> result) {
        if (!TextUtils.isEmpty(searchEt.getText().toString())) {
            this.result.clear();
            for (RebateListEntity.RebateList rebate : beforeSearchList) {
                if (rebate.tplvd.contains(searchEt.getText().toString().trim())) {
                    this.result.add(rebate);
                }
            }
            if (this.result.size() > 0) {
                adapter = new RebateListAdapter(getActivity(), R.layout.list_item_rebatelist, result);
                listView.setAdapter(adapter);
            }
        } else {
            adapter = new RebateListAdapter(getActivity(), R.layout.list_item_rebatelist, result);
            listView.setAdapter(adapter);
        }
        if (this.result.size() > 0) {
            listView.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.GONE);
        }
        showNoDataHint();
    }

    private void addFooterView() {
        listView.removeFooterView(mView);
        if (listView.getFooterViewsCount() <= 1) {
            listView.addFooterView(mView, null, false);
        }
    }

    private void showNoDataHint() {
        // Keeps the list and the empty hint opposite: the hint shows exactly when result is null
        // or empty.
        if (null == result || result.size() <= 0) {
            listView.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            listView.setVisibility(View.VISIBLE);
            tvNoData.setVisibility(View.GONE);
        }
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        // Unregisters once per fragment instance, pairing with the guarded register in
        // onCreateView, which may run several times.
        EventBus.getDefault().unregister(this);
    }
}
