/*
 * Shows a read-only list of coupons delivered in the arguments bundle under "unUse_coupon_list".
 * The select button is hidden, and a no-data text appears when the list is null or empty.
 * `setArguments` must run before the view is created, because `initView` reads `flList` at that
 * point.
 */
package com.veltanex.leyou_shop.feas.live.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.live.adapter.LiveOrderUnUseCouponAdapter;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponsEntity;

import java.util.ArrayList;
import java.util.List;

public class LiveUnUseCouponFragment extends BaseHttpFragment {
    private ListView yhqListView;
    private Button selectYhqSub;
    private List<LiveCouponsEntity.Coupons> flList = new ArrayList<>();
    private TextView tv_no_data;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The layout is inflated without a parent, so the container's layout params are not
        // applied to its root.
        return inflater.inflate(R.layout.fragment_live_coupon_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);

    }

    private void initView(View view) {
        yhqListView = view.findViewById(R.id.coupon_list_view);
        selectYhqSub = view.findViewById(R.id.select_yhq_sub);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        // The select button is hidden here, and no click handler is attached to it.
        selectYhqSub.setVisibility(View.GONE);
        // The list is built only while the fragment is attached to an activity.
        if (isAdded() && getActivity() != null) {
            showNoDataHint();
            LiveOrderUnUseCouponAdapter couponAdapter = new LiveOrderUnUseCouponAdapter(getActivity(), flList);
            yhqListView.setAdapter(couponAdapter);
        }
    }


    /**
     * 获取数据
     *
     * @param savedInstanceState
     */
    @Override
    public void setArguments(Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        if (savedInstanceState != null) {
            // This replaces the default empty list. A missing key yields null, which
            // `showNoDataHint` treats as empty.
            flList = (List<LiveCouponsEntity.Coupons>) savedInstanceState.getSerializable("unUse_coupon_list");
        }
    }

    @Override
    protected void getDataFromServer() {
    }


    private void showNoDataHint() {
        // Null and an empty list both show the no-data text.
        if (flList != null && flList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }
}
