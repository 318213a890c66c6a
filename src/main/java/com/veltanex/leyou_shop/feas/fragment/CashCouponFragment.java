/*
 * Shows one user's coupons split into three tabs: unused, used and expired. The coupon source
 * comes from the "type" argument set by newInstance. When the view is created, initView prepares
 * empty lists and requestNetwork fetches every coupon in a single call. initData then builds one
 * CouponsFragment page per status and wires the pager to the tab strip. The three parallel lists
 * (listType, flList, mTitles) are filled in the same order, so index i in each one describes the
 * same tab.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.text.TextUtils;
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

/**
 * 现金券页面
 */
public class CashCouponFragment extends BaseHttpFragment {
    /**
     * Argument value that selects the gsb-list endpoint. Any other value, including null, falls
     * through to the platform coupon endpoint.
     */
    public static final String TYPE_COLA = "CashCouponFragment_TYPE_COLA";
    public static final String TYPE_PLAT = "CashCouponFragment_TYPE_PLAT";
    private View view;
    private List<Fragment> fragmentList;
    private List<String> mTitles;
    private List<String> listType;
    private List<CouponsFlEntity.Fl> unUsedList;
    private List<CouponsFlEntity.Fl> usedList;
    private List<CouponsFlEntity.Fl> expireList;
    /**
     * Holds the unused, used and expired lists in that order; each entry is handed to the matching
     * tab page.
     */
    public List<ArrayList<CouponsFlEntity.Fl>> flList = new ArrayList<>();

    private ViewPager mViewPager;
    private SlidingTabLayout tabLayout;
    private String mType = "";

    public static CashCouponFragment newInstance(String type) {
        CashCouponFragment fragment = new CashCouponFragment();
        Bundle args = new Bundle();
        args.putString("type", type);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        // The inflated view is cached and reused when the fragment's view is recreated, and mType
        // is read from the arguments only on this first inflation.
        if (view == null) {
            view = inflater.inflate(R.layout.fragment_cashcoupon, null);
            mType = getArguments().getString("type");
        }
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        initView();
    }

    @Override
    protected void getDataFromServer() {

    }

    private void initView() {
        tabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.pager);
        fragmentList = new ArrayList<>();
        mTitles = new ArrayList<>();
        listType = new ArrayList<>();
        // A limit of 3 is at least the number of pages, so all three tabs stay alive once created.
        mViewPager.setOffscreenPageLimit(3);
        requestNetwork();
    }

    private void requestNetwork() {
        setProgressShown(true);
        Call<CouponsFlEntity> call;
        // The cola type queries ApiGetGsbList with gsbType "M"; every other type queries
        // ApiGetPlatCouponList with type "0".
        if (TextUtils.equals(mType, TYPE_COLA)) {
            Map<String, String> map = new HashMap<>();
            map.put("gsbType", "M");
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetGsbList.class).getCall(map);
        } else {
            Map<String, String> params = new HashMap<>();
            params.put("type", "0");
            call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetPlatCouponList.class).getCall(params);
        }
        call.enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity response) {
                setProgressShown(false);
                initData(response);
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext,message);
            }
        });
    }

    private void initData(CouponsFlEntity response) {
        // With no data block, all three tabs get empty lists and show a count of 0. A data block
        // whose individual lists are null also ends up showing 0, because the title code below
        // null-checks each list.
        if (response.data == null) {
            unUsedList = new ArrayList<>();
            usedList = new ArrayList<>();
            expireList = new ArrayList<>();

        } else {
            unUsedList = response.data.unUsed;
            usedList = response.data.used;
            expireList = response.data.expire;

        }

        if (flList.size() > 0) {
            flList.clear();
        }

        // The raw ArrayList casts are needed because flList stores ArrayList, which
        // CouponsFragment.newInstance receives.
        flList.add((ArrayList) unUsedList);
        flList.add((ArrayList) usedList);
        flList.add((ArrayList) expireList);

        listType.add("UN_USED");
        listType.add("USED");
        listType.add("EXPIRE");
        // Each title is a status label plus the list size in brackets; for example, two unused
        // coupons give the label followed by "(2)".
        mTitles.add(getActivity().getString(R.string.activity_yhq_wsy) + "(" + (unUsedList == null ? 0 : unUsedList.size()) + ")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_syjl) + "(" + (usedList == null ? 0 : usedList.size()) + ")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_ygq) + "(" + (expireList == null ? 0 : expireList.size()) + ")");
        for (int i = 0; i < mTitles.size(); i++) {
            CouponsFragment fragment;
            if (TextUtils.equals(mType, CashCouponFragment.TYPE_COLA)) {
                // The last argument tells each page which source it came from: "1" for cola, "0"
                // for platform.
                fragment = CouponsFragment.newInstance(listType.get(i), flList.get(i), "1");
            } else {
                fragment = CouponsFragment.newInstance(listType.get(i), flList.get(i), "0");

            }
            fragmentList.add(fragment);
        }

        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mViewPager.setAdapter(adapter);
        tabLayout.setViewPager(mViewPager);
        // Selects the first tab explicitly, so the tab strip highlights "unused" right after the
        // adapter is attached.
        tabLayout.onPageSelected(0);
    }

}
