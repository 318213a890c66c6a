/*
 * Loads live coupons and shows them in three tabbed pages: unused, used and expired. onViewCreated
 * finds the tab strip and pager and starts the request. On success, initData splits the response
 * into three lists, builds a LiveCouponsListFragment for each and wires them into the ViewPager
 * and SlidingTabLayout. flList, listType and mTitles are parallel lists: index i describes the
 * same tab in each. A failed request only hides progress and shows the error, and the pager gets
 * no adapter.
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
import com.veltanex.leyou_shop.feas.network.response.LiveCouponListEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import retrofit2.Call;

public class LiveCouponFragment extends BaseHttpFragment{

    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    /**
     * Kept across onCreateView calls so a recreated fragment view reuses the same inflated layout.
     */
    private View view;
    private List<Fragment> fragmentList;
    private List<String> mTitles;
    private List<String> listType;

    private List<LiveCouponListEntity.LiveCouponsList> unUsedList;         //未使用
    private List<LiveCouponListEntity.LiveCouponsList> usedList;           //使用历史
    private List<LiveCouponListEntity.LiveCouponsList> expireList;         //已过期

    /**
     * One coupon list per tab, in the order unused, used, expired; it is cleared before each fill,
     * so it ends with exactly three entries.
     */
    public List<ArrayList<LiveCouponListEntity.LiveCouponsList>> flList = new ArrayList<>();

    public static LiveCouponFragment newInstance() {
        LiveCouponFragment fragment = new LiveCouponFragment();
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
        tabLayout = view.findViewById(R.id.tab_layout);
        mViewPager = view.findViewById(R.id.pager);
        fragmentList = new ArrayList<>();
        mTitles = new ArrayList<String>();
        listType = new ArrayList<String>();
        mViewPager.setOffscreenPageLimit(3);       //三个页面都保留在内存中

        requestNetwork();
    }

    private void requestNetwork() {
        setProgressShown(true);
        HashMap<String, String> map = new HashMap<String, String>();
        // Sends an empty parameter map; all three coupon groups come back in a single response.
        Call<LiveCouponListEntity> listEntityCall = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiLiveCouponList.class).getCall(map);
        listEntityCall.enqueue(new MyRetrfitCallback<LiveCouponListEntity>(getActivity()) {
            @Override
            public void onApiSuccess(LiveCouponListEntity listEntity) {
                setProgressShown(false);
                initData(listEntity);
            }

            @Override
            public void onApiOrHttpFailure(String errorInfo) {
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorInfo);
            }
        });
    }

    private void initData(LiveCouponListEntity listEntity) {
        // A response without data still produces three tabs, each showing an empty list.
        if (listEntity.data == null){
            unUsedList = new ArrayList<>();
            usedList = new ArrayList<>();
            expireList = new ArrayList<>();
        }else {
            unUsedList = listEntity.data.noUseCouponList;       // 未使用
            usedList = listEntity.data.useCouponList;           // 历史使用
            expireList = listEntity.data.deadTimeCouponList;    // 已过期
        }

        if (flList.size()>0){
            flList.clear();
        }
        // Insertion order fixes the tab order; index i here matches listType and mTitles at i.
        flList.add((ArrayList<LiveCouponListEntity.LiveCouponsList>) unUsedList);
        flList.add((ArrayList<LiveCouponListEntity.LiveCouponsList>) usedList);
        flList.add((ArrayList<LiveCouponListEntity.LiveCouponsList>) expireList);
        listType.add("UN_USED");
        listType.add("USED");
        listType.add("EXPIRE");
        // Each title is a label plus a count, e.g. 2 unused coupons give the unused label followed
        // by (2); a null list counts as 0.
        mTitles.add(getActivity().getString(R.string.activity_yhq_wsy)+"("+ (unUsedList == null ? 0 : unUsedList.size())+")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_syjl)+"("+ (usedList == null ? 0 : usedList.size())+")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_ygq)+"("+ (expireList == null ? 0 : expireList.size())+")");
        for (int i = 0; i < mTitles.size(); i++) {
            LiveCouponsListFragment fragment = LiveCouponsListFragment.newInstance(listType.get(i), flList.get(i));
            fragmentList.add(fragment);
        }
        // The child fragment manager is used because the tab pages live inside this fragment.
        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager(), fragmentList, mTitles);

        mViewPager.setAdapter(adapter);
        // setViewPager reads the pager's adapter for the tab titles, so the adapter must be set
        // first.
        tabLayout.setViewPager(mViewPager);
        tabLayout.onPageSelected(0);     //默认选中第一个fragment
    }

    @Override
    protected void getDataFromServer() {

    }
}
