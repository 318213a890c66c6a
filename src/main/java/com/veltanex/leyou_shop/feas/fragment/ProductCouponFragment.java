/*
 * Loads the product coupon lists in one request with gsbType "P" and turns the reply into three
 * tabs: unused, used and expired. initView creates new tab lists and starts the request. initData,
 * run on success, fills three parallel lists (coupon lists, status codes and titles with counts)
 * that are read at the same index when each ProCouponsColaFragment tab is built. The ViewPager and
 * SlidingTabLayout are wired only after the data arrives, so the pager is empty until the response
 * comes.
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

import retrofit2.Call;

public class ProductCouponFragment extends BaseHttpFragment {

    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    //数据源
    private List<String> mTitles;
    private List<Fragment> fragmentList;
    /**
     * The root view is kept across onCreateView calls, so a recreated view hierarchy reuses the
     * same inflated layout.
     */
    private View view;

    private List<CouponsFlEntity.Fl> unUsedList, usedList, expireList;
    /**
     * Indexes 0, 1 and 2 hold the unused, used and expired lists, matching listType and mTitles.
     */
    public List<ArrayList<CouponsFlEntity.Fl>> flList = new ArrayList<>();
    private List<String> listType;

    public static ProductCouponFragment newInstance() {
        ProductCouponFragment fragment = new ProductCouponFragment();

        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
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

    private void initView() {
        tabLayout = (SlidingTabLayout) view.findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) view.findViewById(R.id.pager);

        fragmentList = new ArrayList<>();
        mTitles = new ArrayList<>();
        listType = new ArrayList<>();
        // A limit of 3 covers all three tabs, so no tab is destroyed while swiping.
        mViewPager.setOffscreenPageLimit(3);
        requestNetwork();

    }

    /**
     * 请求网络
     */
    private void requestNetwork() {
        setProgressShown(true);
        Map<String, String> map = new HashMap<>();
        map.put("gsbType", "P");
        Call<CouponsFlEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetGsbList.class).getCall(map);
        call.enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity body) {
                setProgressShown(false);
                initData(body);

            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,msg);
            }
        });
    }

    /**
     * 加载唯一可变数据
     */
    private void initData(CouponsFlEntity entity) {
        // Missing data becomes three empty lists, so each tab gets a non-null list and shows its
        // empty state.
        if (entity.data == null) {
            unUsedList = new ArrayList<>();
            usedList = new ArrayList<>();
            expireList = new ArrayList<>();
        } else {
            unUsedList = entity.data.unUsed;
            usedList = entity.data.used;
            expireList = entity.data.expire;
        }
        // Cleared before refilling so that repeated calls still leave exactly three entries.
        if (flList.size() > 0) {
            flList.clear();
        }
        // These casts need each list from the entity to be an ArrayList instance or null; any
        // other List type throws ClassCastException.
        flList.add((ArrayList<CouponsFlEntity.Fl>) unUsedList);
        flList.add((ArrayList<CouponsFlEntity.Fl>) usedList);
        flList.add((ArrayList<CouponsFlEntity.Fl>) expireList);


        listType.add("UN_USED");
        listType.add("USED");
        listType.add("EXPIRE");

        // Each title carries its count, so five unused coupons give the unused label followed by
        // "(5)"; a null list counts as 0.
        mTitles.add(getActivity().getString(R.string.activity_yhq_wsy) + "(" + (unUsedList == null ? 0 : unUsedList.size()) + ")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_syjl) + "(" + (usedList == null ? 0 : usedList.size()) + ")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_ygq) + "(" + (expireList == null ? 0 : expireList.size()) + ")");

        for (int i = 0; i < mTitles.size(); ++i) {
            // "1" is passed as the cola flag, so tabs built here never add the platform task-type
            // extra.
            ProCouponsColaFragment fragment = ProCouponsColaFragment.newInstance(listType.get(i), flList.get(i), "1");
            fragmentList.add(fragment);
        }

        //给ViewPager设置适配器
        mViewPager.setAdapter(new BasePagerAdapter(getChildFragmentManager(), fragmentList, mTitles));

        tabLayout.setViewPager(mViewPager);
        // Marks the first tab as selected so the indicator matches page 0.
        tabLayout.onPageSelected(0);

    }

    @Override
    protected void getDataFromServer() {

    }
}
