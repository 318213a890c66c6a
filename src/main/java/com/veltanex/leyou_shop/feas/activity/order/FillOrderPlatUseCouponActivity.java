/*
 * Fetches the coupons that apply to the current order and shows them on two tabs, one for usable
 * coupons and one for unusable ones. The request is built from the total price, gsb type and
 * product extras, plus a fixed pay model. When it succeeds, coupons chosen on an earlier visit are
 * marked again. Each list is then packed with the total price into its own Bundle and handed to a
 * fragment in a ViewPager. The pager and tabs are built only inside that success callback, so on
 * failure the screen keeps no pages.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.UnUsePlatCouponFragment;
import com.veltanex.leyou_shop.feas.fragment.UsePlatCouponFragment;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class FillOrderPlatUseCouponActivity extends BaseHttpFragmentActivity {

    /**
     * Used both as the intent extra holding the order's products and as the Bundle key under which
     * each coupon list is passed to its fragment.
     */
    public static final String PROS = "pros";
    public static final String TOTAL_PRICE = "totalPrice";
    public static final String GSB_TYPE = "gsb_type";
    /**
     * Intent extra holding the comma-separated ids of coupons chosen earlier, for example "12,15".
     */
    public static final String COUPONID = "couponId";
    private TabLayout tabLayout;
    private ViewPager viewPager;
    private List<String> mTitles;
    private List<Fragment> fragmentList;
    private List<CouponsFlEntity.Fl> useList;
    public List<CouponsFlEntity.Fl> noUseList;
    /**
     * Both bundles are filled in the success callback and become the arguments of the two
     * fragments.
     */
    private Bundle useBundle = new Bundle();
    private Bundle noUseBundle = new Bundle();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_fill_order_yhq);
        initView();
    }

    private void initView() {
        tabLayout = (TabLayout) findViewById(R.id.tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        fragmentList = new ArrayList<>();
        setActionBarTitle("代金券");
        D.loge("", getIntent().getStringExtra("pros"));
        // The request starts here, and the tabs and pages are created only once it answers.
        requestNetwork();
    }


    private void requestNetwork() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put(TOTAL_PRICE, getIntent().getStringExtra(TOTAL_PRICE));
        map.put("gsbType", getIntent().getStringExtra(GSB_TYPE));
        // The pay model is fixed for this screen and does not come from the intent.
        map.put("payModel", "PLANTD");
        map.put(PROS, getIntent().getStringExtra(PROS));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGoodsCouponList.class).getCall(map).enqueue(new MyRetrfitCallback<CouponsFlEntity>(this) {

            @Override
            public void onApiSuccess(CouponsFlEntity result) {
                setProgressShown(false);
                // A missing data object or list falls back to an empty list, so the fragment
                // argument and the tab count always have a list to use.
                if (result.data != null && result.data.useList != null) {
                    useList = result.data.useList;
                } else {
                    useList = new ArrayList<>();
                }
                String  ids = getIntent().getStringExtra(COUPONID);         //每次进来勾选中上次勾选的
                if (useList != null && useList.size()>0){
                    if (!TextUtils.isEmpty(ids)){
                        // Worked example: with ids "12,15" and usable coupons with ids 7 and 15,
                        // only coupon 15 gets isChoose set to true. Flags are only ever set to
                        // true here, never cleared.
                        List<String> ides = Arrays.asList(ids.split(","));
                        for (int i=0;i<useList.size();i++){
                            for (int j=0;j< ides.size();j++){
                                if (TextUtils.equals(useList.get(i).id, ides.get(j).toString())){
                                    useList.get(i).isChoose =true;
                                }
                            }
                        }
                    }

                }
                useBundle.putString(TOTAL_PRICE, getIntent().getStringExtra(TOTAL_PRICE));
                useBundle.putSerializable(PROS, (Serializable) useList);
                if (result.data != null && result.data.noUseList != null) {
                    noUseList = result.data.noUseList;
                } else {
                    noUseList = new ArrayList<>();
                }
                noUseBundle.putSerializable(PROS, (Serializable) noUseList);
                noUseBundle.putString(TOTAL_PRICE, getIntent().getStringExtra(TOTAL_PRICE));
                mTitles = new ArrayList<>();
                // Each tab title carries its list's size, so 3 usable and 0 unusable coupons give
                // counts of 3 and 0.
                mTitles.add("可用(" + (useList == null ? 0 : useList.size()) + ")");
                mTitles.add("不可用(" + (noUseList == null ? 0 : noUseList.size()) + ")");

                UsePlatCouponFragment useCouponFragment = new UsePlatCouponFragment();
                useCouponFragment.setArguments(useBundle);
                UnUsePlatCouponFragment unUseCouponFragment = new UnUsePlatCouponFragment();
                unUseCouponFragment.setArguments(noUseBundle);

                // The fragments are added in the same order as mTitles, so index 0 is the usable
                // tab and index 1 is the unusable one.
                fragmentList.add(useCouponFragment);
                fragmentList.add(unUseCouponFragment);

                BasePagerAdapter pagerAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragmentList, mTitles);

                viewPager.setAdapter(pagerAdapter);
                // With a limit of 2, both pages stay created while the user switches tabs.
                viewPager.setOffscreenPageLimit(2);
                tabLayout.setupWithViewPager(viewPager);
            }


            @Override
            public void onApiOrHttpFailure(String errorMsg) {
                // On failure the progress indicator is hidden, but no message is shown and no tabs
                // are built.
                setProgressShown(false);
            }
        });
    }


    @Override
    public void onDestroy() {
        super.onDestroy();
    }


}
