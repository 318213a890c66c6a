/*
 * Shows platform coupons passed in through the arguments bundle rather than fetched, because
 * getDataFromServer does nothing, and lets the user tick them. setArguments captures the list, and
 * initView builds the adapter and the confirm handler after the view is created. Confirm joins the
 * ticked ids into a SelectCouponColaEvent tagged "PLAT" and finishes the activity.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ListView;
import android.widget.TextView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.PlatUseCouponAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.event.SelectCouponColaEvent;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;

import java.util.ArrayList;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;

/**
 * 可用优惠券页面
 */
public class UsePlatCouponFragment extends BaseHttpFragment {

    private ListView yhqListView;
    /**
     * Starts empty, then is replaced by the "pros" argument, which is null if that key is absent.
     * Taps toggle isChoose on its items in place, and getSelectId reads those flags.
     */
    private ArrayList<CouponsFlEntity.Fl> flList = new ArrayList<>();
    private Button selectYhqSub;
    private String totalPrice;
    private String selectIds = "";
    private TextView tv_no_data;

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        return inflater.inflate(R.layout.fragment_use_fl_layout, null);
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView(view);
    }

    @Override
    protected void getDataFromServer() {
    }

    private void initView(View view) {
        yhqListView = view.findViewById(R.id.yhq_list_view);
        selectYhqSub = view.findViewById(R.id.select_yhq_sub);
        tv_no_data = view.findViewById(R.id.tv_no_data);
        // When the fragment is detached, the method returns before the adapter and the confirm
        // listener are set.
        if (!isAdded() || getActivity() == null) return;
        //平台优惠券
        showNoDataHint();
        // With no coupons, no adapter is set and the confirm button keeps the visibility it has in
        // the layout.
        if (flList != null && flList.size() > 0) {
            selectYhqSub.setVisibility(View.VISIBLE);
            final PlatUseCouponAdapter adapter = new PlatUseCouponAdapter(getActivity(), flList);
            yhqListView.setAdapter(adapter);
            adapter.setCallBack(new PlatUseCouponAdapter.CallBack() {
                @Override
                public void layoutOnclick(CouponsFlEntity.Fl model, int position) {
                    // Toggles the flag on the list item itself, then redraws the rows so the tick
                    // state shows.
                    flList.get(position).isChoose = !flList.get(position).isChoose;
                    adapter.notifyDataSetChanged();
                }
            });
        }

        //确定按钮
        selectYhqSub.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                getSelectId();
                Objects.requireNonNull(getActivity()).finish();
            }
        });
    }

    /**
     * Builds the same comma-joined id string as the cola screen: ticked ids 3 and 5 give "3,5,",
     * which is trimmed to "3,5", and nothing ticked posts an empty string.
     */
    private void getSelectId() {
        selectIds = "";
        for (int j = 0; j < flList.size(); j++) {
            if (flList.get(j).isChoose) {
                selectIds += flList.get(j).id + ",";
            }
        }
        if (selectIds.length() > 0) {
            String trimmedIds = selectIds.substring(0, selectIds.length() - 1);
            EventBus.getDefault().post(new SelectCouponColaEvent(trimmedIds, "PLAT"));
        } else {
            EventBus.getDefault().post(new SelectCouponColaEvent(selectIds, "PLAT"));
        }
    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            flList = (ArrayList<CouponsFlEntity.Fl>) args.getSerializable("pros");
            totalPrice = args.getString("useRuleValue");
        }
    }

    private void showNoDataHint() {
        if (flList != null && flList.size() > 0) {
            tv_no_data.setVisibility(View.GONE);
        } else {
            tv_no_data.setVisibility(View.VISIBLE);
        }
    }
}
