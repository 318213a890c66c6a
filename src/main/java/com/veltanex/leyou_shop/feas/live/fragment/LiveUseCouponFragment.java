/*
 * Lets the user mark at most one coupon from a list passed in the arguments, then submit the
 * choice. `setArguments` stores the coupons, price, product id and main-info id, and preselects a
 * coupon already flagged as chosen. `initView` wires the tap toggle and the submit button. Submit
 * sends the ids plus the chosen coupon, or empty coupon ids, to the select-coupon API. On success
 * it posts a `LiveCouponSelectEvent` with the returned data and finishes the host activity.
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
import com.veltanex.leyou_shop.feas.live.adapter.LiveOrderCouponAdapter;
import com.veltanex.leyou_shop.feas.live.event.LiveCouponSelectEvent;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponsEntity;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponsSelectEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;

import retrofit2.Call;
import retrofit2.Retrofit;

public class LiveUseCouponFragment extends BaseHttpFragment {
    private ListView yhqListView;
    private Button selectYhqSub;
    private ArrayList<LiveCouponsEntity.Coupons> flList = new ArrayList<>();
    /**
     * Last tapped or preselected coupon. It is sent only while its `isChoose` flag is still true.
     */
    private LiveCouponsEntity.Coupons selectCoupon;
    private String productId;
    private String mainInfoId;
    private String totalPrice;
    private int lastSelectPosition;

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

    private void initView(View view) {
        yhqListView = view.findViewById(R.id.yhq_list_view);
        selectYhqSub = view.findViewById(R.id.select_yhq_sub);
        tv_no_data = view.findViewById(R.id.tv_no_data);

        if (isAdded() && getActivity() != null) {
            showNoDataHint();
            // The submit button and the adapter are set up only when at least one coupon exists.
            if (this.flList != null && this.flList.size() > 0) {
                selectYhqSub.setVisibility(View.VISIBLE);
                final LiveOrderCouponAdapter couponAdapter = new LiveOrderCouponAdapter(getActivity(), flList);
                yhqListView.setAdapter(couponAdapter);
                couponAdapter.setCallBack(new LiveOrderCouponAdapter.CallBack() {
                    @Override
                    public void layoutOnclick(LiveCouponsEntity.Coupons coupons, int position) {
                        // Toggles the tapped coupon and clears all the others, so at most one
                        // stays chosen. With A and B: tap A gives A; tap B gives B; tap B again
                        // gives none.
                        flList.get(position).isChoose = !flList.get(position).isChoose;
                        for (int i = 0; i < flList.size(); i++) {
                            if (i != position) {
                                flList.get(i).isChoose = false;
                            }
                        }
                        selectCoupon = coupons;
                        couponAdapter.notifyDataSetChanged();
                    }
                });

                selectYhqSub.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        requestLiveCouponSelect();
                    }
                });
            }
        }
    }

    private void requestLiveCouponSelect() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("productId", productId);
        map.put("totalPrice", totalPrice);
        map.put("mainInfoId", mainInfoId);
        // Without a chosen coupon, empty ids are sent, which requests the order with no coupon
        // applied.
        if (selectCoupon != null && selectCoupon.isChoose) {
            map.put("couponId", selectCoupon.couponId);
            map.put("winPrizeId", selectCoupon.winPrizeId);
        } else {
            map.put("couponId", "");
            map.put("winPrizeId", "");
        }
        Retrofit retrofit = RetrfitUtil.getRetrfitInstance(getActivity());
        Call<LiveCouponsSelectEntity> call = retrofit.create(API.ApiLiveOrderSelectCoupon.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<LiveCouponsSelectEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveCouponsSelectEntity liveCouponsSelectEntity) {
                setProgressShown(false);
                // With no data, no event is posted and the screen stays open.
                if (liveCouponsSelectEntity.data == null) return;
                EventBus.getDefault().post(new LiveCouponSelectEvent(liveCouponsSelectEntity.data));
                // The activity may already be gone when the response arrives.
                if (LiveUseCouponFragment.this.getActivity() != null) {
                    LiveUseCouponFragment.this.getActivity().finish();
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });

    }

    @Override
    protected void getDataFromServer() {

    }

    /**
     * Gives the submit button a red background and makes it clickable and enabled.
     */
    private void isHaveChoose() {
        selectYhqSub.setBackgroundResource(R.color.comment_text_color_red);
        selectYhqSub.setClickable(true);
        selectYhqSub.setEnabled(true);
    }

    /**
     * 获取优惠券数据
     *
     * @param savedInstanceState
     */
    @Override
    public void setArguments(Bundle savedInstanceState) {
        super.setArguments(savedInstanceState);
        if (savedInstanceState != null) {
            // The list, price and ids are all read together here. `initView` later relies on these
            // values for display and submission.
            flList = (ArrayList<LiveCouponsEntity.Coupons>) savedInstanceState.getSerializable("use_coupon_list");
            totalPrice = savedInstanceState.getString("amount_price");
            productId = savedInstanceState.getString("product_id");
            mainInfoId = savedInstanceState.getString("mainInfoId");
            // A missing list stops the preselection scan. If several coupons are flagged, the last
            // one becomes `selectCoupon`.
            if (flList == null) return;
            for (int i = 0; i < flList.size(); i++) {
                if (flList.get(i).isChoose) {
                    selectCoupon = flList.get(i);
                }
            }
        }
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
