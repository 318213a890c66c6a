/*
 * Shows one tab of coupon history from data handed in through its arguments, without any network
 * call. initView reads the status, an isCola flag and the coupon list from the arguments. It fills
 * a RecyclerView through HistoryCashCouponsAdapter, or shows the empty layout when the list is
 * null or empty. When the "UN_USED" list is empty, a go-coupons button appears. On a click, it
 * either opens TaskListActivity or explains why the user cannot. That choice depends on the
 * AppContext cola and clerk flags and on the "ACTIVITY" right.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.task.TaskListActivity;
import com.veltanex.leyou_shop.feas.adapter.HistoryCashCouponsAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.bizUtil.BizUtil;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.scwang.smartrefresh.layout.api.RefreshLayout;
import com.scwang.smartrefresh.layout.header.ClassicsHeader;
import com.scwang.smartrefresh.layout.listener.OnRefreshListener;

import java.util.ArrayList;
import java.util.Objects;

/**
 * 可乐代金券
 */
public class HistoryCouponsColaFragment extends BaseHttpFragment{
    /**
     * Kept as a field because the click handler passes it as the anchor view of the bind dialog.
     */
    private LinearLayout empty_layout;
    private RefreshLayout refreshLayout;
    /**
     * The argument keys written by newInstance must match the ones read in initView.
     */
    private static final String LIST_KEY = "coupons_list";
    private static final String KEY = "status";
    /**
     * "0" makes the button open TaskListActivity with the platform task type; any other value
     * leaves the extra out.
     */
    private String isCola;

    /**
     * The list goes in with putSerializable and comes back as a raw ArrayList; a null list is
     * allowed and leads to the empty state.
     */
    static HistoryCouponsColaFragment newInstance(String status, ArrayList<CouponsFlEntity.Fl> cashCouponsList, String isCola) {
        HistoryCouponsColaFragment fragmentCashCoupon = new HistoryCouponsColaFragment();
        Bundle bundle = new Bundle();
        bundle.putString(KEY, status);
        bundle.putString("isCola", isCola);
        bundle.putSerializable(LIST_KEY, cashCouponsList);
        fragmentCashCoupon.setArguments(bundle);

        return fragmentCashCoupon;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // A new view is inflated on every call; nothing is cached, unlike the parent tab fragment.
        return inflater.inflate(R.layout.fragment_coupons_layout, null);
    }

    @Override
    public void onViewCreated(@NonNull View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void getDataFromServer() {

    }

    private void initView(View view) {
        // Arguments must come from newInstance; without them this call, or status.equals below,
        // fails with a NullPointerException.
        Bundle arguments = getArguments();
        String status = arguments.getString(KEY);
        isCola = arguments.getString("isCola");
        ArrayList cashCouponsList = (ArrayList) arguments.getSerializable(LIST_KEY);

        refreshLayout = view.findViewById(R.id.refreshLayout);
        RecyclerView rv_coupons = view.findViewById(R.id.rv_coupons);
        empty_layout = view.findViewById(R.id.empty_layout);

        rv_coupons.setLayoutManager(new LinearLayoutManager(getActivity()));
        // Refresh and load-more are both off because the list comes only from the arguments.
        refreshLayout.setEnableLoadMore(false);
        refreshLayout.setEnableRefresh(false);
        refreshLayout.setRefreshHeader(new ClassicsHeader(Objects.requireNonNull(getActivity())));

        refreshLayout.setOnRefreshListener(new OnRefreshListener() {
            @Override
            public void onRefresh(RefreshLayout refreshLayout) {

            }
        });

        // The adapter is created and attached even when the list is empty, so it is in place
        // before replaceData runs.
        HistoryCashCouponsAdapter adapter = new HistoryCashCouponsAdapter(getActivity(), status);
        rv_coupons.setAdapter(adapter);
        // Null and empty lists are treated the same: the empty layout is shown and the adapter is
        // left without data.
        if (cashCouponsList == null || cashCouponsList.size() == 0){
            view.findViewById(R.id.empty_layout).setVisibility(View.VISIBLE);
            // Of the statuses "UN_USED", "USED" and "EXPIRE" that the parent passes, only
            // "UN_USED" makes the button visible.
            if (status.equals("UN_USED")){
                view.findViewById(R.id.go_coupons).setVisibility(View.VISIBLE);
            }else {
                view.findViewById(R.id.go_coupons).setVisibility(View.GONE);
            }
            // The listener is set for every status, but it can only be clicked when the button is
            // visible.
            view.findViewById(R.id.go_coupons).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    //判断是不是可乐客资
                    if (AppContext.getInstance().getIsCola()){
                        //店员需要有活动权限才能领券
                        if (AppContext.getInstance().getIsClerk()){
                            // A cola clerk without the "ACTIVITY" right is stopped here;
                            // non-clerks and permitted clerks go on to TaskListActivity.
                            if(!BizUtil.judgeRight(mContext, "ACTIVITY")){
                                UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                                return;
                            }
                        }
                        Intent intent = new Intent(getActivity(), TaskListActivity.class);
                        // Without the extra, TaskListActivity uses its own default task type; the
                        // parent always passes "1", so the extra is not added from there.
                        if(TextUtils.equals("0", isCola)){
                            intent.putExtra("TaskListActivity_IS_TASK_COLA", TaskListActivity.TASK_TYPE_PLAT);
                        }
                        UiUtils.startActivity(getActivity(), intent);
                    }else {
                        // For non-cola accounts, clerks get a permission message and everyone else
                        // gets the bind/apply dialog.
                        if (AppContext.getInstance().getIsClerk()){
                            UiUtils.showCrouton(mContext, "您的账户暂未开启该权限");
                        }else {
                            UiUtils.showColaCusResBindDialog(getActivity(), empty_layout, "该账号不是可乐客资，无法参与可乐领券活动。\n如您是可乐客资，可绑定您的可乐客资账户；\n如您还不是可乐客资，可申请成为可乐客资");
                        }
                    }

                }
            });
        }else {
            view.findViewById(R.id.empty_layout).setVisibility(View.GONE);
            // The list from the arguments is handed to the adapter as the rows to display.
            adapter.replaceData(cashCouponsList);
        }
    }
}
