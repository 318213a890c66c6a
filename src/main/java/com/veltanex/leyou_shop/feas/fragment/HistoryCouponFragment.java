/*
 * Loads the user's coupon history from the server and shows it as three tabs: unused, used and
 * expired. onViewCreated calls initView, which finds the tab layout and pager, creates empty title
 * and type lists, and starts requestNetwork. When the response arrives, initData splits it into
 * three lists and builds one HistoryCouponsColaFragment per tab. It then attaches them to the
 * ViewPager through a BasePagerAdapter and links the SlidingTabLayout. flList, listType and
 * mTitles are parallel lists, so the same index means the same tab in each.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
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

/**
 * 历史券（优惠券）
 */
public class HistoryCouponFragment extends BaseHttpFragment{

    /**
     * Cached root view: it is inflated only on the first onCreateView and returned again
     * afterwards, and initView finds its children here.
     */
    private View view;
    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    private List<String> mTitles;
    private List<Fragment> fragmentList;
    /**
     * Index 0 holds unused, 1 used and 2 expired coupons; each entry may be null when the server
     * omits that list.
     */
    public List<ArrayList<CouponsFlEntity.Fl>> flList = new ArrayList<>();
    private List<CouponsFlEntity.Fl> unUsedList;
    private List<CouponsFlEntity.Fl> usedList;
    private List<CouponsFlEntity.Fl> expireList;
    private List<String> listType;
    public final static String TYPE_COLA = "CashCouponFragment_TYPE_COLA";
    public final static String TYPE_PLAT = "CashCouponFragment_TYPE_PLAT";
    /**
     * An empty Bundle is still set, so getArguments() is non-null for this fragment.
     */
    public static HistoryCouponFragment newInstance() {
        HistoryCouponFragment fragment = new HistoryCouponFragment();
        Bundle bundle = new Bundle();
        fragment.setArguments(bundle);
        return fragment;
    }

    @Nullable
    @Override
    public View onCreateView(@NonNull LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        if (null == view) {
            view = inflater.inflate(R.layout.fragment_cashcoupon, null);
        }
        return view;
    }

    @Override
    public void onViewCreated(@NonNull View v, Bundle savedInstanceState) {
        super.onViewCreated(v, savedInstanceState);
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

        // A limit of 3 covers every page of the three-tab pager, so all child fragments stay
        // created when the user switches tabs.
        mViewPager.setOffscreenPageLimit(3);

        // The request is asynchronous, so the pager has no adapter and no tabs until initData runs
        // in the success callback.
        requestNetwork();
    }

    private void requestNetwork(){
        setProgressShown(true);
        // The history request is built with an empty parameter map.
        HashMap<String, String> map = new HashMap<>();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiGetGsbHistoryList.class).getCall(map).enqueue(new MyRetrfitCallback<CouponsFlEntity>(getActivity()) {
            @Override
            public void onApiSuccess(CouponsFlEntity cble) {
                setProgressShown(false);
                initData(cble);
            }

            @Override
            public void onApiOrHttpFailure(String errorMessage) {
                // On failure only a message is shown; no tabs are built, so the pager stays empty.
                setProgressShown(false);
                UiUtils.showCrouton(mContext, errorMessage);
            }
        });
    }

    private void initData(CouponsFlEntity couponsFlEntity) {
        // With no data, three empty lists are used so every tab still shows its empty state.
        // Otherwise the server lists are taken as they are, and any of them may be null.
        if (couponsFlEntity.data == null){
            unUsedList = new ArrayList<>();
            usedList = new ArrayList<>();
            expireList = new ArrayList<>();
        }else {
            unUsedList = couponsFlEntity.data.unUsed;
            usedList = couponsFlEntity.data.used;
            expireList = couponsFlEntity.data.expire;
        }

        // Cleared first so flList holds exactly three entries, in tab order, for this response.
        if (flList.size() > 0){
            flList.clear();
        }
        // The cast is needed because the child factory takes an ArrayList for putSerializable; the
        // lists must be ArrayList instances or null.
        flList.add((ArrayList<CouponsFlEntity.Fl>) unUsedList);
        flList.add((ArrayList<CouponsFlEntity.Fl>) usedList);
        flList.add((ArrayList<CouponsFlEntity.Fl>) expireList);

        // These status strings are what the child compares against; only "UN_USED" can show the
        // go-coupons button when its list is empty.
        listType.add("UN_USED");
        listType.add("USED");
        listType.add("EXPIRE");

        // Titles carry a count, with null counted as 0; for example, four unused coupons give the
        // unused label followed by "(4)".
        mTitles.add(getActivity().getString(R.string.activity_yhq_wsy) + "(" +(unUsedList == null ? 0 : unUsedList.size()) + ")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_syjl) + "(" +(usedList == null ? 0 : usedList.size()) + ")");
        mTitles.add(getActivity().getString(R.string.activity_yhq_ygq) + "(" +(expireList == null ? 0 : expireList.size()) + ")");

        // Runs once per title, so three pages are built. Each page gets "1" as isCola, so its
        // go-coupons button never adds the platform task-type extra.
        for (int i = 0; i < mTitles.size(); i++){
            HistoryCouponsColaFragment historyCouponsColaFragment = HistoryCouponsColaFragment.newInstance(listType.get(i), flList.get(i), "1");
            fragmentList.add(historyCouponsColaFragment);
        }

        // The child fragment manager makes the pages owned by this fragment rather than by the
        // activity.
        BasePagerAdapter mAdapter = new BasePagerAdapter(getChildFragmentManager(), fragmentList, mTitles);
        mViewPager.setAdapter(mAdapter);

        // The tab layout reads its titles from the pager's adapter, so the adapter must be set
        // before this call.
        tabLayout.setViewPager(mViewPager);
        // Marks the first tab as selected to match the pager's initial page.
        tabLayout.onPageSelected(0);
    }
}
