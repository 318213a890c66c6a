/*
 * Lets the user pick a coupon for a live-channel order from two tabs: usable and unusable. On
 * creation it sends the product id, total price and main info id from the intent to the
 * usable-coupon endpoint. The pager, tabs and both fragments are built only inside the success
 * callback. The usable fragment gets its list plus the price, product, main info and coupon ids
 * through its Bundle arguments. The unusable fragment gets only its list. On failure the progress
 * indicator is hidden and no tabs are built.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.live.fragment.LiveUnUseCouponFragment;
import com.veltanex.leyou_shop.feas.live.fragment.LiveUseCouponFragment;
import com.veltanex.leyou_shop.feas.network.response.LiveCouponsEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class LiveOrderToDsdCouponActivity extends BaseHttpFragmentActivity {
    public static final String PRODUCT_ID = "product_id";
    public static final String AMOUNT_PRICE = "amount_price";
    public static final String USE_COUPON_LIST = "use_coupon_list";
    public static final String UN_USE_COUPON_LIST = "unUse_coupon_list";
    public static final String COUPON_ID = "coupon_id";
    /**
     * These keys are read from the incoming intent. Most are also reused as Bundle keys for the
     * usable-coupon fragment, and MAIN_INFO_ID is also the request parameter name.
     */
    public static final String WIN_PRIZE_ID = "winPrizeId";
    public static final String MAIN_INFO_ID = "mainInfoId";
    private List<Fragment> fragmentList;
    private List<String> mTitles;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    /**
     * Both Bundles are created once per activity and filled in the success callback before being
     * set as fragment arguments.
     */
    private Bundle useBundle = new Bundle();
    private Bundle noUseBundle = new Bundle();
    private List<LiveCouponsEntity.Coupons> useList;
    public List<LiveCouponsEntity.Coupons> noUseList;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_yhq);
        setActionBarTitle("选择优惠券");
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragmentList = new ArrayList<>();
        requestNetwork();
    }

    private void requestNetwork() {
        setProgressShown(true);
        //获取可用优惠券列表接口
        Map<String,String> map = new HashMap<>();
        map.put("productId", getIntent().getStringExtra(PRODUCT_ID));
        map.put("totalPrice", getIntent().getStringExtra(AMOUNT_PRICE));
        map.put(MAIN_INFO_ID, getIntent().getStringExtra(MAIN_INFO_ID));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveOrderUsableCouponList.class).getCall(map)
                .enqueue(new MyRetrfitCallback<LiveCouponsEntity>(this) {
                    @Override
                    public void onApiSuccess(LiveCouponsEntity response) {
                        setProgressShown(false);
                        // Missing data falls back to an empty list, so the fragments never get a
                        // null list and the tab counts can read 0.
                        if (response.data != null && response.data.usAbleCoupons != null){
                            useList = response.data.usAbleCoupons;
                        }else {
                            useList = new ArrayList<>();
                        }
                        String couponId = getIntent().getStringExtra(COUPON_ID);
                        String winPrizeId = getIntent().getStringExtra(WIN_PRIZE_ID);
                        // Every usable coupon whose winPrizeId equals the extra is flagged, not
                        // just the first. With no WIN_PRIZE_ID extra, nothing is preselected.
                        if (useList != null && useList.size()>0 && !TextUtils.isEmpty(winPrizeId)){
                            for (int s = 0; s < useList.size(); s++){
                                if (TextUtils.equals(useList.get(s).winPrizeId,winPrizeId)){
                                    useList.get(s).isChoose = true;
                                }
                            }
                        }
                        // This cast needs the list's runtime class to be Serializable. The
                        // fallback ArrayList is; the response list is taken as it arrives.
                        useBundle.putSerializable(USE_COUPON_LIST
                                ,(Serializable) useList);
                        useBundle.putString(AMOUNT_PRICE,getIntent().getStringExtra(AMOUNT_PRICE));
                        useBundle.putString(PRODUCT_ID,getIntent().getStringExtra(PRODUCT_ID));
                        useBundle.putString(MAIN_INFO_ID,
                                getIntent().getStringExtra(MAIN_INFO_ID));
                        useBundle.putString(COUPON_ID,couponId);
                        if (response.data != null && response.data.noUsAbleCoupons != null){
                            noUseList = response.data.noUsAbleCoupons;
                        }else {
                            noUseList = new ArrayList<>();
                        }
                        mTitles = new ArrayList<>();
                        // Example: 3 usable and 2 unusable coupons give the tab labels "可用(3)" and
                        // "不可用(2)".
                        mTitles.add("可用("+(useList == null ? 0:useList.size())+")");
                        mTitles.add("不可用("+(noUseList == null ? 0:noUseList.size())+")");
                        noUseBundle.putSerializable(UN_USE_COUPON_LIST,(Serializable) noUseList);
                        LiveUseCouponFragment useCouponFragment = new LiveUseCouponFragment();
                        useCouponFragment.setArguments(useBundle);
                        LiveUnUseCouponFragment unUseCouponFragment = new LiveUnUseCouponFragment();
                        unUseCouponFragment.setArguments(noUseBundle);
                        // Added order fixes the tab order: usable coupons at position 0, unusable
                        // at position 1. Each call adds two more fragments, and this request runs
                        // once, from initView.
                        fragmentList.add(useCouponFragment);
                        fragmentList.add(unUseCouponFragment);

                        BasePagerAdapter pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(),fragmentList,mTitles);
                        viewPager.setAdapter(pagerAdapter);
                        // A limit of 2 covers both pages, so neither fragment is destroyed when
                        // the user switches tabs.
                        viewPager.setOffscreenPageLimit(2);
                        // TabLayout builds its tabs from the adapter's page titles, so the adapter
                        // must be set on the pager before this call.
                        tabLayout.setupWithViewPager(viewPager);
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        // No message is shown and fragmentList stays empty, so the screen has no
                        // tabs after a failed request.
                        setProgressShown(false);
                    }

                });
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
    }

}
