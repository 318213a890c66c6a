/*
 * Loads DSD cola coupons from the server for one isUsing status, marks which ones were already
 * selected or are in the supplied id set, and sends the user's choice back over EventBus. init
 * wires the views and reads two id lists from the host activity's intent before calling
 * requestCouponList. The response handler then sets isChoose and isUse on each coupon, posts the
 * coupon count as a CouponNumEvent and fills the adapter. The fragment stays registered on the
 * default EventBus from onCreateView to onDestroy, so a posted ORDER_REFRESH string reloads the
 * list. The confirm button posts the chosen ids as a SelectCouponColaEvent tagged "COLA" and then
 * finishes the activity.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.DsdColaCouponUseAdapter;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.bean.CouponNumEvent;
import com.veltanex.leyou_shop.feas.network.response.NewDsdCouponRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DsdCouponSelectFragment extends LazyLoadFragment {

    private static final String KEY = "order_status";
    /**
     * onEvent reloads only when this exact string is posted on the default bus.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";

    /**
     * Replaced by the argument in init and sent as "isUsing". It keeps "1" only when the fragment
     * has no arguments.
     */
    public String typeStatus = "1";

    private NewDsdCouponRespEntity colaCouponsData;

    protected int currentPage = 1;
    protected int pageSize = 20;
    private DsdColaCouponUseAdapter dsdCouponSelectListAdapter;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;
    /**
     * Ids already chosen by the caller. A coupon starts with isChoose set when its string id
     * equals one of these values.
     */
    private List<Long> selectVoucher;
    private String canUseVoucher;
    private String noCanUseVoucher;
    private Button btnSelectSure;

    /**
     * Built up by getSelectId as "id," pieces.
     */
    private String selectIds = "";
    /**
     * Ids supplied by the caller. They are sent as "couponIds" and also mark matching coupons with
     * isUse.
     */
    private List<Long> couponIdsList;

    @Override
    protected int setContentView() {
        return R.layout.fragment_coupon_use_list_layout;
    }

    public static DsdCouponSelectFragment newInstance(String typeStatus) {
        DsdCouponSelectFragment fragment = new DsdCouponSelectFragment();
        Bundle b = new Bundle();
        b.putString(KEY, typeStatus);
        fragment.setArguments(b);

        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when its view is recreated. EventBus
        // throws if a subscriber registers twice, hence the check.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

        // Unregistering in onDestroy, rather than onDestroyView, keeps refresh events arriving
        // while the view is gone between recreations.
        EventBus.getDefault().unregister(this);
    }

    @Override
    protected void init() {

        refreshLayout = rootView.findViewById(R.id.refreshLayout);
        btnSelectSure = rootView.findViewById(R.id.btn_select_sure);
        RecyclerView rv = rootView.findViewById(R.id.order_list_view);
        tvNoData = rootView.findViewById(R.id.tv_no_data);
        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        rv.setLayoutManager(new LinearLayoutManager(getActivity()));
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(@NonNull RefreshLayout refreshLayout) {

                // A pull-to-refresh restarts from page 1 and repeats the full request.
                currentPage = 1;
                requestCouponList();
            }
        });
        Bundle arguments = getArguments();
        if (null != arguments) {
            typeStatus = arguments.getString(KEY);
            // Both id lists come from the host activity's intent, not the fragment arguments. A
            // missing extra becomes an empty list, so the loops in the response handler can
            // iterate safely.
            selectVoucher = (List<Long>) getActivity().getIntent().getSerializableExtra("DsdCouponSelectActivity_SELECTED_IDS");
            if (selectVoucher == null)
                selectVoucher = new ArrayList<>();
            couponIdsList = (List<Long>) getActivity().getIntent().getSerializableExtra("DsdCouponSelectActivity_PARAMS_IDS");
            if (couponIdsList == null)
                couponIdsList = new ArrayList<>();
        }
        dsdCouponSelectListAdapter = new DsdColaCouponUseAdapter();
        rv.setAdapter(dsdCouponSelectListAdapter);
        btnSelectSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The selection event is posted before finish, so subscribers receive it while the
                // activity is closing.
                getSelectId();
                getActivity().finish();
            }
        });
        requestCouponList();
    }

    private void getSelectId() {
        // The null check in the loop condition means confirming before any response arrives posts
        // an empty id string.
        for (int i = 0; colaCouponsData != null && i < colaCouponsData.data.size(); i++) {
            if (colaCouponsData.data.get(i).isChoose) {
                selectIds += colaCouponsData.data.get(i).id + ",";
            }
        }

        // For example, chosen ids 12 and 40 build "12,40,", and the trailing comma is cut so
        // "12,40" is posted. With nothing chosen, the empty string is posted instead.
        if (selectIds.length() > 0) {

            // drop the trailing comma
            String ids = selectIds.substring(0, selectIds.length() - 1);
            EventBus.getDefault().post(new SelectCouponColaEvent(ids, "COLA"));
        } else {
            EventBus.getDefault().post(new SelectCouponColaEvent(selectIds, "COLA"));
        }

    }

    @Subscribe
    public void onEvent(String event) {

        // Every String posted on the default bus reaches this subscriber, and only ORDER_REFRESH
        // acts on it.
        if (event.equals(ORDER_REFRESH)) {
            requestCouponList();
        }
    }

    /**
     * Left empty because init already issues the first request.
     */
    @Override
    protected void lazyLoad() {

    }

    private void requestCouponList() {
        // Both callbacks hide the progress indicator and end any running refresh, so the spinner
        // stops on success and failure alike.
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        params.put("isUsing", typeStatus);
        params.put("couponIds", couponIdsList);
        // The customer id is read from saved settings and defaults to "" when unset.
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));

        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNewDsdCouponList.class).getCall(params).enqueue(new MyRetrfitCallback<NewDsdCouponRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdCouponRespEntity respEntity) {

                setProgressShown(false);
                refreshLayout.finishRefresh();
                // A response without data returns early, leaving the previous colaCouponsData and
                // list on screen.
                if (respEntity.data == null) return;
                colaCouponsData = respEntity;
                // Ids are compared as strings. With selectVoucher [5] and couponIdsList [5, 7],
                // coupon "5" gets isChoose and isUse both true, and coupon "7" gets only isUse. A
                // server id of "05" would match neither.
                for (int i = 0; i < colaCouponsData.data.size(); i++) {
                    boolean isChoose = false;
                    if (selectVoucher != null && selectVoucher.size() > 0) {
                        for (int k = 0; k < selectVoucher.size(); k++) {
                            if (TextUtils.equals(String.valueOf(selectVoucher.get(k)), colaCouponsData.data.get(i).id)) {
                                isChoose = true;
                            }
                        }
                    }
                    boolean unAvailable = false;


                    colaCouponsData.data.get(i).isChoose = isChoose;

                    for (int m = 0; m < couponIdsList.size(); m++) {
                        if (TextUtils.equals(String.valueOf(couponIdsList.get(m)), colaCouponsData.data.get(i).id)) {
                            unAvailable = true;
                        }
                    }
                    colaCouponsData.data.get(i).isUse = unAvailable;
                }

                // The count is posted under the "unuse" tag whatever typeStatus is.
                EventBus.getDefault().post(new CouponNumEvent("unuse", String.valueOf(colaCouponsData.data.size())));
                initAdapter();
            }

            @Override
            public void onApiOrHttpFailure(String message) {

                setProgressShown(false);
                refreshLayout.finishRefresh();
                UiUtils.showCrouton(getActivity(), message);
            }
        });
    }

    private void initAdapter() {

        // An empty result replaces the adapter data with a new empty list, so coupons from an
        // earlier load do not linger beside the no-data text.
        if (colaCouponsData.data != null && colaCouponsData.data.size() > 0) {
            tvNoData.setVisibility(View.GONE);
            btnSelectSure.setVisibility(View.GONE);
            dsdCouponSelectListAdapter.replaceData(colaCouponsData.data);
        } else {
            dsdCouponSelectListAdapter.replaceData(new ArrayList<>());
            btnSelectSure.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
        }
        if (dsdCouponSelectListAdapter != null) {
            dsdCouponSelectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {

                }
            });
        }
    }

    /**
     * Empty; reloads go through ORDER_REFRESH or pull-to-refresh instead.
     */
    public void refreshList() {


    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();

    }

    /**
     * Empty because all requests go through requestCouponList.
     */
    @Override
    protected void getDataFromServer() {

    }
}
