/*
 * Shows the coupons loaded from the server as a list, marks which ones the calling activity had
 * already selected, and lets the user pick coupons and close the screen. A load starts from
 * lazyLoad, a pull-to-refresh or a posted ORDER_REFRESH string, and goes through
 * requestCouponList. On success it sets each coupon's isChoose and isUse flags from the intent's
 * id lists, copies the coupons into useList and hands them to initAdapter. Tapping a row, pressing
 * confirm or cancel-all runs getSelectId, which posts the chosen ids on EventBus, and then
 * finishes the host activity. The fragment is registered on EventBus from onCreateView until
 * onDestroy.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.chad.library.adapter.base.BaseQuickAdapter;
import com.veltanex.leyou_shop.feas.R;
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

/**
 * 可使用/选择使用 公用list
 * 可使用/选择使用的优惠券
 * 用中个type字段 来标
 */
public class DsdCouponSelectUseableFragment extends LazyLoadFragment {


    /**
     * Created in init and given useList in initAdapter; its positions match the order of
     * colaCouponsData.data.
     */
    private DsdColaCouponUseAdapter dsdCouponSelectListAdapter;
    /**
     * Defaults to "1" and is replaced by the KEY argument in init; it is sent as the "isUsing"
     * request parameter.
     */
    public String typeStatus = "1";
    private static final String KEY = "order_status";
    /**
     * A String posted on EventBus with this value makes onEvent reload the list.
     */
    public static final String ORDER_REFRESH = "refresh_order_list";
    private RefreshLayout refreshLayout;
    protected int currentPage = 1;
    protected int pageSize = 20;
    private TextView tvNoData;
    private Button btnSelectSure;
    /**
     * Ids the activity passed in as already selected; a coupon is marked chosen when its id string
     * equals one of these numbers as text.
     */
    private List<Long> selectVoucher;
    /**
     * Starts empty; getSelectId appends "id," for each chosen coupon.
     */
    private String selectIds = "";
    private String canUseVoucher;
    private String noCanUseVoucher;
    private List<NewDsdCouponRespEntity.DataBean> useList = new ArrayList<>();
    /**
     * Ids from the activity's PARAMS_IDS extra; sent as "couponIds" and used to set each coupon's
     * isUse flag.
     */
    private List<Long> couponIdsList;
    private TextView tvCancelAllChosenStatus;
    /**
     * Last successful response; item taps and getSelectId read and change its items.
     */
    private NewDsdCouponRespEntity colaCouponsData;


    @Override
    protected int setContentView() {
        return R.layout.fragment_coupon_useable_two_list_layout;
    }


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // EventBus throws if the same subscriber registers twice, and onCreateView can run again
        // for this instance before onDestroy unregisters it.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


    public static DsdCouponSelectUseableFragment newInstance(String type) {
        DsdCouponSelectUseableFragment fragment = new DsdCouponSelectUseableFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, type);
        fragment.setArguments(bundle);
        return fragment;
    }


    @Override
    protected void init() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);

        btnSelectSure = (Button) rootView.findViewById(R.id.btn_select_sure);
        RecyclerView rv = (RecyclerView) rootView.findViewById(R.id.order_list_view);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);
        tvCancelAllChosenStatus = (TextView) rootView.findViewById(R.id.tv_cancel_all_coupon_chosen);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));

        // This layout manager refuses vertical scrolling, so the RecyclerView never scrolls rows
        // itself.
        rv.setLayoutManager(new LinearLayoutManager(getActivity()) {
            @Override
            public boolean canScrollVertically() {
                return false;
            }
        });
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                // A pull-to-refresh starts again from the first page before reloading.
                currentPage = 1;
                requestCouponList();
            }
        });

        tvCancelAllChosenStatus.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // useList holds the same item objects as colaCouponsData.data, so clearing
                // isChoose here means getSelectId adds no ids from this load.
                for (int i = 0; i < useList.size(); i++) {
                    useList.get(i).isChoose = false;
                }
                dsdCouponSelectListAdapter.replaceData(useList);
                getSelectId();
                getActivity().finish();
            }
        });


        Bundle arguments = getArguments();
        // Without arguments, typeStatus stays "1" and both id lists stay null.
        if (arguments != null) {
            typeStatus = arguments.getString(KEY);
            // Missing extras come back null and are replaced with empty lists, so the matching
            // loops in onApiSuccess only compare against present ids.
            selectVoucher = (List<Long>) getActivity().getIntent().getSerializableExtra("DsdCouponSelectActivity_SELECTED_IDS");
            if (selectVoucher == null) {
                selectVoucher = new ArrayList<>();
            }
            couponIdsList = (List<Long>) getActivity().getIntent().getSerializableExtra("DsdCouponSelectActivity_PARAMS_IDS");
            if (couponIdsList == null) {
                couponIdsList = new ArrayList<>();
            }
        }
        dsdCouponSelectListAdapter = new DsdColaCouponUseAdapter();
        rv.setAdapter(dsdCouponSelectListAdapter);

        // Confirm posts the chosen ids and closes; initAdapter hides this button in both of its
        // branches.
        btnSelectSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectId();
                getActivity().finish();
            }
        });
    }

    /**
     * Builds a comma-joined list of the chosen coupon ids and posts it tagged "COLA". Until a
     * successful load has set colaCouponsData, no ids are chosen.
     */
    private void getSelectId() {
        // The null check stops the loop before the first successful load, so nothing is appended
        // then.
        for (int i = 0; colaCouponsData != null && i < colaCouponsData.data.size(); i++) {
            if (colaCouponsData.data.get(i).isChoose) {
                selectIds += colaCouponsData.data.get(i).id + ",";
            }
        }
        // With chosen ids "12" and "34", selectIds is "12,34," and the trailing comma is cut,
        // posting "12,34"; with none, the empty string is posted.
        if (selectIds.length() > 0) {
            String ids = selectIds.substring(0, selectIds.length() - 1);
            EventBus.getDefault().post(new SelectCouponColaEvent(ids, "COLA"));
        } else {
            EventBus.getDefault().post(new SelectCouponColaEvent(selectIds, "COLA"));
        }
    }

    @Override
    protected void getDataFromServer() {

    }


    @Override
    protected void lazyLoad() {

        // lazyLoad is the first load for this fragment; getDataFromServer above does nothing.
        requestCouponList();
    }

    /**
     * Receives every String posted on the default bus; only ORDER_REFRESH leads to a reload.
     */
    @Subscribe
    public void onEvent(String comment) {
        if (comment.equals(ORDER_REFRESH)) {
            requestCouponList();
        }
    }

    /**
     * 加载数据
     */
    private void requestCouponList() {
        setProgressShown(true);
        Map<String, Object> params = new HashMap<>();
        // Parameters are the isUsing type, the list of coupon ids and the customer number saved
        // under COLA_NUM, or "" if none is saved.
        params.put("isUsing", typeStatus);
        params.put("couponIds", couponIdsList);
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(),
                PreferenceSettings.SettingsField.COLA_NUM, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiNewDsdCouponList.class)
                .getCall(params).enqueue(new MyRetrfitCallback<NewDsdCouponRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(NewDsdCouponRespEntity data) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                // A response with null data stops the progress and refresh indicators but keeps
                // the previous list and colaCouponsData.
                if (data.data == null) {
                    return;
                }
                colaCouponsData = data;
                // Both flags are worked out again on each load: with selectVoucher [12] and a
                // coupon whose id is "12", isChoose becomes true; isUse is set the same way from
                // couponIdsList.
                for (int i = 0; i < colaCouponsData.data.size(); i++) {
                    boolean isChoose = false;
                    if (selectVoucher != null && selectVoucher.size() > 0) {

                        for (int j = 0; j < selectVoucher.size(); j++) {

                            if (TextUtils.equals(String.valueOf(selectVoucher.get(j)), colaCouponsData.data.get(i).id)) {
                                isChoose = true;
                            }
                        }
                    }
                    colaCouponsData.data.get(i).isChoose = isChoose;
                    boolean isUse = false;
                    for (int j = 0; j < couponIdsList.size(); j++) {
                        if (TextUtils.equals(String.valueOf(couponIdsList.get(j)), colaCouponsData.data.get(i).id)) {
                            isUse = true;
                        }
                    }
                    colaCouponsData.data.get(i).isUse = isUse;
                }
                useList.clear();
                useList.addAll(colaCouponsData.data);
                // Tells listeners how many coupons were loaded, tagged "use".
                EventBus.getDefault().post(new CouponNumEvent("use", String.valueOf(colaCouponsData.data.size()))); //发送事件，可用优惠券数量
                initAdapter();

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                refreshLayout.finishRefresh();
                // On failure the shown list stays as it was and the message is shown.
                UiUtils.showCrouton(getActivity(), message);
            }
        });


    }

    private void initAdapter() {

        // With coupons, the empty hint hides and the cancel-all row shows; with none, an empty
        // list, the hint and a hidden cancel-all row are shown.
        if (null != useList && useList.size() > 0) {

            tvNoData.setVisibility(View.GONE);
            rootView.findViewById(R.id.rl_cancel_all_chosen_status).setVisibility(View.VISIBLE);
            btnSelectSure.setVisibility(View.GONE);
            dsdCouponSelectListAdapter.replaceData(useList);
        } else {
            dsdCouponSelectListAdapter.replaceData(new ArrayList<>());
            btnSelectSure.setVisibility(View.GONE);
            tvNoData.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.rl_cancel_all_chosen_status).setVisibility(View.GONE);

        }

        if (null != dsdCouponSelectListAdapter) {
            // Set again on each load, replacing the last listener; a tap flips that coupon's
            // isChoose, posts the chosen ids and closes the screen at once.
            dsdCouponSelectListAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // position indexes colaCouponsData.data, which lines up with the adapter
                    // because useList was filled from that list in the same order.
                    colaCouponsData.data.get(position).isChoose = !colaCouponsData.data.get(position).isChoose;
                    dsdCouponSelectListAdapter.notifyDataSetChanged();
                    getSelectId();
                    getActivity().finish();
                }
            });
        }
    }


    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }


    public void refreshList() {

    }
}
