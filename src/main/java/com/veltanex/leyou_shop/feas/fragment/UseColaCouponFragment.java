/*
 * Shows a list of cola coupons fetched from the server and, in selectable mode (type "1"), lets
 * the user tick coupons and confirm them; any other type shows a read-only list. Each request
 * sends the list type, a voucher string chosen by that type, the preselected ids and the stored
 * customer id. The reply is stored in colaCouponsData, and each item's isChoose flag is set from
 * selectVoucher before the list is shown. Taps toggle those same flags, and confirm joins the
 * chosen ids into a SelectCouponColaEvent tagged "COLA" before finishing the activity. The
 * fragment listens on EventBus from view creation until onDestroy, and the request callbacks use
 * views and adapters set up in init.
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
import com.veltanex.leyou_shop.feas.adapter.ColaCouponUnUseAdapter;
import com.veltanex.leyou_shop.feas.adapter.ColaCouponUseAdapter;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.response.ColaCouponsEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class UseColaCouponFragment extends LazyLoadFragment {

    private static final String KEY = "order_status";
    /**
     * "1" means the selectable list, which sends canUseVoucher as "vouchers"; any other value
     * means the read-only list, which sends noCanUseVoucher. The default "1" is kept when no
     * arguments bundle exists.
     */
    public String typeStatus = "1";
    public static final String ORDER_REFRESH = "refresh_order_list";

    /**
     * Reset to 1 on pull-to-refresh, but requestCouponList puts neither this nor pageSize into the
     * query map.
     */
    protected int currentPage = 1;
    protected int pageSize = 20;
    private RefreshLayout refreshLayout;
    private TextView tvNoData;
    private Button btnSelectSure;
    private ColaCouponUnUseAdapter colaCouponUnUseAdapter;
    private ColaCouponUseAdapter colaCouponUseAdapter;
    private String canUseVoucher, noCanUseVoucher, selectVoucher;
    /**
     * Latest successful reply with non-null data. Item taps toggle isChoose by position in its
     * data list, and getSelectId reads those flags back, so both depend on the adapter showing
     * this same list.
     */
    private ColaCouponsEntity colaCouponsData;
    private String selectIds = "";

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // onCreateView can run again for the same instance when the view is rebuilt, and EventBus
        // throws if a subscriber registers twice, so registration is guarded.
        if (!EventBus.getDefault().isRegistered(this)) {
            EventBus.getDefault().register(this);
        }
        return super.onCreateView(inflater, container, savedInstanceState);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Paired with the registration in onCreateView, so String events stop reaching this
        // instance once it is destroyed.
        EventBus.getDefault().unregister(this);
    }

    /**
     * selectVoucher is a comma-separated list of coupon ids to show as already ticked, for example
     * "7,9".
     */
    public static UseColaCouponFragment newInstance(String type, String canUseVoucher, String noCanUseVoucher,String selectVoucher) {
        UseColaCouponFragment orderListFragment = new UseColaCouponFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, type);
        bundle.putString("canUseVoucher", canUseVoucher);
        bundle.putString("noCanUseVoucher", noCanUseVoucher);
        bundle.putString("selectVoucher",selectVoucher);
        orderListFragment.setArguments(bundle);
        return orderListFragment;
    }

    @Override
    protected int setContentView() {
        return R.layout.fragment_coupon_use_list_layout;
    }

    @Override
    protected void init() {
        refreshLayout = (RefreshLayout) rootView.findViewById(R.id.refreshLayout);
        btnSelectSure = (Button) rootView.findViewById(R.id.btn_select_sure);
        RecyclerView orderListView = (RecyclerView) rootView.findViewById(R.id.order_list_view);
        tvNoData = (TextView) rootView.findViewById(R.id.tv_no_data);

        refreshLayout.setRefreshHeader(new ClassicsHeader(getContext()));
        orderListView.setLayoutManager(new LinearLayoutManager(getActivity()));

        // Pull-to-refresh reloads from the server, and the reply resets every tick to
        // selectVoucher.
        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {
                currentPage = 1;
                requestCouponList();
            }
        });

        // Arguments are read here rather than in onCreateView, so typeStatus and the voucher
        // strings are only valid once init has run.
        Bundle bundle = getArguments();
        if (bundle != null) {
            typeStatus = bundle.getString(KEY);
            canUseVoucher = bundle.getString("canUseVoucher");
            noCanUseVoucher = bundle.getString("noCanUseVoucher");
            selectVoucher = bundle.getString("selectVoucher");
        }

        // Only the adapter for the current mode is created; the other field stays null, which is
        // why initAdapter checks colaCouponUseAdapter for null before attaching the tap handler.
        if (TextUtils.equals(typeStatus, "1")) {
            colaCouponUseAdapter = new ColaCouponUseAdapter();
            orderListView.setAdapter(colaCouponUseAdapter);
        } else {
            colaCouponUnUseAdapter = new ColaCouponUnUseAdapter();
            orderListView.setAdapter(colaCouponUnUseAdapter);
        }

        //确定按钮
        btnSelectSure.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // The event is posted before finish so that subscribers on the previous screen get
                // the selection as this screen closes.
                getSelectId();
                Objects.requireNonNull(getActivity()).finish();
            }
        });

    }

    /**
     * Joins the ids of ticked items with commas and drops the trailing comma. For example, items 7
     * (ticked), 8 and 9 (ticked) give "7,9,", which is trimmed to "7,9"; with nothing ticked an
     * empty string is posted. It reads colaCouponsData, which is assigned only after a successful
     * reply.
     */
    private void getSelectId() {
        selectIds = "";
        for (int j = 0; j < colaCouponsData.data.size(); j++) {
            if (colaCouponsData.data.get(j).isChoose) {
                selectIds += colaCouponsData.data.get(j).id + ",";
            }
        }
        if (selectIds.length() > 0) {
            String trimmedIds = selectIds.substring(0, selectIds.length() - 1);
            EventBus.getDefault().post(new SelectCouponColaEvent(trimmedIds, "COLA"));
        } else {
            EventBus.getDefault().post(new SelectCouponColaEvent(selectIds, "COLA"));
        }
    }

    @Override
    protected void lazyLoad() {
        requestCouponList();
    }


    @Override
    protected void getDataFromServer() {
    }

    /**
     * Receives plain String events. Only ORDER_REFRESH reloads the list, and any other string is
     * ignored.
     */
    @Subscribe()
    public void onEvent(String event) {
        switch (event) {
            case ORDER_REFRESH:
                requestCouponList();
                break;
            default:
                break;
        }
    }

    public void refreshList() {
    }

    /**
     * Shows the progress indicator, and both callbacks hide it and end the pull-to-refresh
     * animation whether the call succeeds or fails.
     */
    private void requestCouponList() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("type", typeStatus);
        if (TextUtils.equals(typeStatus, "1")) {
            map.put("vouchers", canUseVoucher);
        } else {
            map.put("vouchers", noCanUseVoucher);
        }
        map.put("selectVoucher",selectVoucher);
        // Falls back to an empty customerId when COLA_NUM has not been stored.
        map.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));

        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiColaGoodsCouponList.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<ColaCouponsEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(ColaCouponsEntity entity) {
                        setProgressShown(false);
                        refreshLayout.finishRefresh();
                        // A reply without data leaves the previous list and colaCouponsData
                        // untouched, after the indicators have been stopped.
                        if (entity.data == null) return;
                        colaCouponsData = entity;

                        //retain the already selected
                        List<String> selectVouchers = new ArrayList<>();
                        // "7,9" gives [7, 9] and "7" gives [7]; a null or empty selectVoucher
                        // gives an empty list, so no item is ticked.
                        if (!TextUtils.isEmpty(selectVoucher)) {
                            if (selectVoucher.contains(",")) {
                                selectVouchers.addAll(Arrays.asList(selectVoucher.split(",")));
                            } else {
                                selectVouchers.add(selectVoucher);
                            }
                        }

                        // Every item's flag is overwritten from selectVoucher, so a refresh
                        // discards taps made since the last load. With selectVoucher "7,9" and ids
                        // 7 and 8, item 7 becomes ticked and item 8 becomes unticked.
                        for (int i = 0; i < colaCouponsData.data.size(); i++) {
                            boolean isContain = false;
                            if (selectVouchers.size() > 0) {
                                for (int j = 0; j < selectVouchers.size(); j++) {
                                    if (TextUtils.equals(selectVouchers.get(j), colaCouponsData.data.get(i).id)) {
                                        isContain = true;
                                    }
                                }
                            }
                            colaCouponsData.data.get(i).isChoose = isContain;
                        }
                        initAdapter();
                    }

                    @Override
                    public void onApiOrHttpFailure(String errorMessage) {
                        setProgressShown(false);
                        refreshLayout.finishRefresh();
                        UiUtils.showCrouton(getActivity(), errorMessage);
                    }
                });
    }

    /**
     * Fills the adapter for the current mode. The confirm button is visible only in selectable
     * mode with at least one item; an empty reply clears the list and shows the no-data text.
     */
    private void initAdapter() {
        if (TextUtils.equals(typeStatus, "1")) {
            if (colaCouponsData.data != null && colaCouponsData.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                btnSelectSure.setVisibility(View.VISIBLE);
                colaCouponUseAdapter.replaceData(colaCouponsData.data);
            } else {
                colaCouponUseAdapter.replaceData(new ArrayList<>());
                btnSelectSure.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
            }
        } else {
            btnSelectSure.setVisibility(View.GONE);
            if (colaCouponsData.data != null && colaCouponsData.data.size() > 0) {
                tvNoData.setVisibility(View.GONE);
                colaCouponUnUseAdapter.replaceData(colaCouponsData.data);
            } else {
                colaCouponUnUseAdapter.replaceData(new ArrayList<>());
                tvNoData.setVisibility(View.VISIBLE);
            }
        }

        // Runs after every successful reply, and each call replaces the earlier handler.
        if(colaCouponUseAdapter!=null){
            colaCouponUseAdapter.setOnItemClickListener(new BaseQuickAdapter.OnItemClickListener() {
                @Override
                public void onItemClick(BaseQuickAdapter adapter, View view, int position) {
                    // The tap position indexes colaCouponsData.data directly, which matches
                    // because replaceData was given this same list.
                    colaCouponsData.data.get(position).isChoose =
                            !colaCouponsData.data.get(position).isChoose;
                    colaCouponUseAdapter.notifyDataSetChanged();
                }
            });
        }
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
    }
}
