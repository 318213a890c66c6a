/*
 * Shows a full-screen list of gift coupons handed in through the fragment arguments, with one
 * button that opens RebateCouponActivity and an icon that closes the overlay. setArguments stores
 * the list, then onCreateView finds the views and initView binds a FirstLoginCouponAdatper to that
 * list, so the arguments must be set before the view is created. Both buttons leave closing to the
 * host through CallBack. setCallBack must be called before either button is tapped, because the
 * listeners call it directly.
 */
package com.veltanex.leyou_shop.feas.full_screen;

import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.RebateCouponActivity;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.BaPingEntity;

import java.util.ArrayList;

public class CouponViewFragment extends BaseHttpFragment {

    public static final String KEY = "COUPONKEY";
    public static final String COUPON_URL = "coupon_url";
    public static final String ACTIVITY_ID = "activityId";

    public String getActivityId;
    // 跳转优惠券
    private Button btGotoMycoupon;
    private ImageView btCloseCoupon;
    private ListView lvCouponList;
    /**
     * Starts empty so the adapter has a list when no arguments arrive; setArguments replaces the
     * reference rather than filling it.
     */
    private ArrayList<BaPingEntity.DataBean.Gift> giftList = new ArrayList<BaPingEntity.DataBean.Gift>();
    private CallBack callback;
    private FirstLoginCouponAdatper<BaPingEntity.DataBean.Gift> firstLoginCouponAdatper;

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
            // A bundle without this key makes getParcelableArrayList return null, which then
            // replaces the empty default.
            giftList = args.getParcelableArrayList(COUPON_URL);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // Inflated with a null parent, so layout parameters from container are not applied to the
        // root view.
        View view = inflater.inflate(R.layout.fragment_coupon_layout, null);
        lvCouponList = view.findViewById(R.id.rv_coupon_list);
        btGotoMycoupon = view.findViewById(R.id.bt_goto_mycoupon);
        btCloseCoupon = view.findViewById(R.id.btn_close_coupon);
        // initView needs the three views found above, so it must run after them.
        initView();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

    }

    private void initView() {
        // 适配券
        firstLoginCouponAdatper = new FirstLoginCouponAdatper<BaPingEntity.DataBean.Gift>(this.getContext(), giftList);
        lvCouponList.setAdapter(firstLoginCouponAdatper);
        btGotoMycoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RebateCouponActivity.class);
                // The host hides the overlay first, then the activity is started from this
                // fragment.
                callback.hindFragment();
                startActivity(intent);
            }
        });
        btCloseCoupon.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                callback.hindFragment();
            }
        });
    }
}
