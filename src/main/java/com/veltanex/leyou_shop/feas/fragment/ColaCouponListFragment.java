/*
 * Shows the user's coupons in three swipeable tabs (unused, used and expired), each backed by a
 * CashCouponsColaFragment. Once the view exists, onViewCreated calls initView, which binds the tab
 * strip and pager, allocates the title, type and page lists, and sends one request with gsbType
 * "M". The asynchronous reply goes to initData, which splits the response into three lists, builds
 * one child page per title, and attaches the pager to the tab strip. The lists flList, listType
 * and mTitles are matched by index, so page i gets type i, coupon list i and title i.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.network.response.CouponsFlEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ColaCouponListFragment extends BaseHttpFragment{

    public static final String TYPE_COLA = "CashCouponFragment_TYPE_COLA";
    public static final String TYPE_PLAT = "CashCouponFragment_TYPE_PLAT";
    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    private List<Fragment> fragmentList;
    private View view;
    private List<String> mTitles;
    private List<String> listType;
    private List<CouponsFlEntity.Fl> unUsedList;
    private List<CouponsFlEntity.Fl> usedList;
    private List<CouponsFlEntity.Fl> expireList;
    public List<ArrayList<CouponsFlEntity.Fl>> flList = new ArrayList<>();

    public static ColaCouponListFragment newInstance() {
        ColaCouponListFragment fragment = new ColaCouponListFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Override
    protected void getDataFromServer() {

    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached in the field and reused on later calls, so the layout is
        // inflated at most once per fragment instance. initView reads its widgets from this field,
        // not from the onViewCreated parameter.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cashcoupon, null);
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    /** 初始化页面 */
    private void initView() {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);
        fragmentList = new ArrayList<>();
        mTitles = new ArrayList<>();
        listType = new ArrayList<>();
        // With only three pages, a limit of 3 keeps every coupon page alive instead of destroying
        // those that are off screen.
        mViewPager.setOffscreenPageLimit(3);

        requestNetwork();
    }

    private void requestNetwork() {
        setProgressShown(true);
        Map<String, String > hashMap = new HashMap<>();
        hashMap.put("gsbType", "M");
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetGsbList.class).getCall(hashMap).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity entity) {
                setProgressShown(false);
                initData(entity);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, message);
            }
        });

    }

    private void initData(CouponsFlEntity entity) {
        // A reply without data still yields three empty lists, so the tabs and pages are built
        // with zero counts instead of being skipped.
        if (entity.data == null) {
            unUsedList = new ArrayList<>();
            usedList = new ArrayList<>();
            expireList = new ArrayList<>();
        } else {
            unUsedList = entity.data.unUsed;//未使用
            usedList = entity.data.used;//已使用
            expireList = entity.data.expire;//已过期
        }

        // Clearing first keeps flList at three entries, in the order unused, used, expired, which
        // matches the listType values and titles added below.
        if (flList.size() > 0) {
            flList.clear();
        }
        flList.add((ArrayList<CouponsFlEntity.Fl>) unUsedList);
        flList.add((ArrayList<CouponsFlEntity.Fl>) usedList);
        flList.add((ArrayList<CouponsFlEntity.Fl>) expireList);
        listType.add("UN_USED");
        listType.add("USED");
        listType.add("EXPIRE");
        // Each title is the label plus the count in parentheses: three unused coupons give the
        // label followed by "(3)". A null list counts as 0.
        mTitles.add(getActivity().getString(R.string.activity_yhq_wsy)+"("+(unUsedList==null?0:unUsedList.size())+")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_syjl)+"("+(usedList==null?0:usedList.size())+")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_ygq)+"("+(expireList==null?0:expireList.size())+")");

        for (int i = 0; i < mTitles.size(); i++) {
            // Index i ties the type string and coupon list together for page i. The third argument
            // is always "1" here.
            CashCouponsColaFragment cashCouponsFragment = CashCouponsColaFragment.newInstance(listType.get(i), flList.get(i) , "1");
            fragmentList.add(cashCouponsFragment);
        }
        BasePagerAdapter mAdapter = new BasePagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mViewPager.setAdapter(mAdapter);
        tabLayout.setViewPager(mViewPager);
        // Marks the first tab, the unused coupons, as selected once the adapter is in place.
        tabLayout.onPageSelected(0);
    }
}
