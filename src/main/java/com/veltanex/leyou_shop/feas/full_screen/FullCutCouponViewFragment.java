/*
 * Shows coupons handed in through the fragment arguments and lets the user claim them for one
 * activity. setArguments stores the coupon list and activityId. onCreateView then finds the views
 * and initView binds a FullCutCouponAdatper to the list, so the arguments must be set before the
 * view is created. The claim button calls requestGetCoupon, which sends activityId through the
 * ApiGetCoupon Retrofit call. On success it shows a message and asks the host through CallBack to
 * hide the overlay. On failure it shows the message and leaves the overlay open. setCallBack must
 * be called before the buttons are used.
 */
package com.veltanex.leyou_shop.feas.full_screen;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;
import com.veltanex.leyou_shop.feas.network.response.BaseEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

public class FullCutCouponViewFragment extends BaseHttpFragment {
    public static final String KEY = "COUPONKEY";
    public static final String COUPON_URL = "coupon_url";
    /**
     * The value "activity_id" differs from CouponViewFragment.ACTIVITY_ID ("activityId"), so a
     * bundle built for that fragment does not supply this one's id.
     */
    public static final String ACTIVITY_ID = "activity_id";

    public String activityId;
    private Button btGotoMycoupon;
    private ImageView btCloseCoupon;
    private ListView lvCouponList;
    private ArrayList<BaPingEntity.DataBean.Coupon> couponArrayList = new ArrayList<BaPingEntity.DataBean.Coupon>();
    private CallBack callback;
    private FullCutCouponAdatper<BaPingEntity.DataBean.Coupon> fullCutCouponAdapter;

    public void setCallBack(CallBack callback) {
        this.callback = callback;
    }

    public interface CallBack {
        void hindFragment();
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public void setArguments(Bundle args) {
        super.setArguments(args);
        if (args != null) {
            // The list must be stored as a Serializable ArrayList of Coupon. The cast is
            // unchecked, so a wrong element type only fails when bindView casts a row.
            couponArrayList = (ArrayList<BaPingEntity.DataBean.Coupon>) args.getSerializable(COUPON_URL);
            activityId = args.getString(ACTIVITY_ID);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_full_cut_coupon_layout, null);
        lvCouponList = view.findViewById(R.id.rv_coupon_list);
        btGotoMycoupon = view.findViewById(R.id.bt_get_coupon);
        btCloseCoupon = view.findViewById(R.id.btn_close_coupon);
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
    }

    /**
     * flag only decides whether the spinner is shown at the start; both callbacks turn it off
     * again.
     */
    private void requestGetCoupon(boolean flag) {
        setProgressShown(flag);
        Map<String, String> map = new HashMap<>();
        // Sent under the key "activityId"; an argument bundle without ACTIVITY_ID leaves it null.
        map.put("activityId", activityId);
        RetrfitUtil
                .getRetrfitInstance(getActivity())
                .create(API.ApiGetCoupon.class)
                .getCall(map)
                .enqueue(new MyRetrfitCallback<BaseEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(BaseEntity entity) {
                        setProgressShown(false);
                        UiUtils.showCrouton(FullCutCouponViewFragment.this.mContext, "领取成功!");
                        callback.hindFragment();
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(FullCutCouponViewFragment.this.mContext, msg);
                    }
                });
    }

    private void initView() {
        // 适配券
        fullCutCouponAdapter = new FullCutCouponAdatper<BaPingEntity.DataBean.Coupon>(this.getContext(), couponArrayList);
        lvCouponList.setAdapter(fullCutCouponAdapter);
        btGotoMycoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                requestGetCoupon(true);
            }
        });
        btCloseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Closes without sending a claim request.
                callback.hindFragment();
            }
        });
    }
}
