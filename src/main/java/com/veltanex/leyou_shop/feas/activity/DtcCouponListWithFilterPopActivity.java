/*
 * Shows the user's coupons as one list page per coupon source type, with filters for coupon type,
 * use status and a time window. onCreate asks the server for the source types, and only a
 * successful reply calls initView, which builds the tabs, pager, fragments and filter widgets.
 * Every filter handler writes into the one shared couponReqStatusBean and then calls refreshList
 * on the fragment of the current page; getActivityStatusBean hands out that same bean. Use-status
 * counts arrive over EventBus and are written into the chip labels.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;
import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.CouponTabPopFlowLayoutAdapter;
import com.veltanex.leyou_shop.feas.adapter.CouponUseStatusFlowLayoutAdapter;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayout;
import com.veltanex.leyou_shop.feas.custom_view.flowlayout.FlowLayoutAdapter;
import com.veltanex.leyou_shop.feas.fragment.DtcCouponListFragment;
import com.veltanex.leyou_shop.feas.network.bean.CouponPackageStatusCount;
import com.veltanex.leyou_shop.feas.network.bean.CouponReqStatusBean;
import com.veltanex.leyou_shop.feas.network.response.CouponPackageSourceTypesRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterCleanTest;
import com.veltanex.leyou_shop.feas.pop.CouponFilterPopwindow;
import com.veltanex.leyou_shop.feas.util.UiUtils;
import com.luck.lib.camerax.utils.DensityUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 优惠券
 */

public class DtcCouponListWithFilterPopActivity extends BaseHttpFragmentActivity {

    /**
     * One fragment per source type, in the same order as mTitles1 and mTitles1List, so a tab index
     * is also an index here; initView fills it.
     */
    private ArrayList<Fragment> mFragments = new ArrayList<>();
    private MyViewPagerAdapter adapter;
    private TextView tvDjq;//单据券
    private TextView tvCpq;//菜品券
    private TextView tvZkq;//折扣券
    private SlidingTabLayout tabLayout;
    private ImageView ivMore;
    private FlowLayout flowLayout;
    private LinearLayout llTabsFlowContainer;
    private FlowLayout flowUseType;
    /**
     * Tab labels taken from each entry's dictLabel; null until the source-types request succeeds,
     * and it is also passed to the filter popup.
     */
    private String[] mTitles1;
    private ViewPager mViewPager;
    /**
     * Server entries behind the tabs; each entry's dictValue is what its fragment is created with.
     */
    private List<CouponPackageSourceTypesRespEntity.DataBean> mTitles1List = new ArrayList<>();
    /**
     * Chip labels indexed by mCouponUsePos; onEvent overwrites the entries in place to append
     * counts.
     */
    private String[] couponUseType = {"未使用", "使用记录", "已过期", "已作废"};
    /**
     * Page whose fragment refreshCurrentFragment refreshes; only onPageSelected changes it.
     */
    private int mFragmentPos = 0;
    /**
     * Range 0..2, mapped to couponType "1", "2", "3" by the type tabs and the popup.
     */
    private int mCouponTypePos = 0;//优惠券类型
    /**
     * Range 0..3, mapped to couponStatus "1".."4" in both the chip handler and the popup callback.
     */
    private int mCouponUsePos = 0;//优惠券使用的状态
    /**
     * True when mTimeType filters by issue time, false when it filters by expiry time; the popup
     * callback keeps only one of issueType and expiredType set.
     */
    private boolean mIsTakenTimeTag = true;
    /**
     * Time-window label, matched against fixed strings in the popup callback to pick issueType or
     * expiredType.
     */
    private String mTimeType = "全部";
    private CouponUseStatusFlowLayoutAdapter couponUseFlowAdapter;
    /**
     * Mutable request filter for the whole screen; handlers edit its fields rather than replacing
     * it, so a reference obtained from getActivityStatusBean sees every later change.
     */
    private CouponReqStatusBean couponReqStatusBean = new CouponReqStatusBean("1", "1", "", "");

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_coupon_list_with_filter_pop);
        setActionBarTitle("优惠券");
        // Registration is needed for onEvent to receive status counts; onDestroy undoes it.
        EventBus.getDefault().register(this);
        setActionBarRightTextWithLeftImg("筛选", R.drawable.icon_filter);
        // The views are set up only from the success path of this request, not here.
        requestCouponSourceTypes();
    }

    /**
     * 获取优惠卷类型
     */
    private void requestCouponSourceTypes() {
        Map<String, String> params = new HashMap<>();
        // The only parameter is the customer id taken from AppContext.
        params.put("customerId", AppContext.getInstance().getColaNum());

        RetrfitUtilConverterCleanTest.getRetrfitInstance(getActivity())
                .create(API.ApiCouponPackageSourceTypes.class)
                .getCall(params)
                .enqueue(new MyCleanRetrfitCallback<CouponPackageSourceTypesRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(CouponPackageSourceTypesRespEntity response) {
                        setProgressShown(false);
                        // On a non-zero code the message is shown but initView never runs, so the
                        // screen stays open without tabs, unlike the failure path below, which
                        // closes it.
                        if (response.code == 0) {
                            // mTitles1 is sized to the reply, so its indices line up with
                            // mTitles1List when this is the first and only fill; three entries
                            // give three labels and, later, three fragments.
                            mTitles1List.addAll(response.data);
                            mTitles1 = new String[response.data.size()];
                            for (int i = 0; i < mTitles1List.size(); i++) {
                                mTitles1[i] = mTitles1List.get(i).dictLabel;
                            }
                            // Must come after both arrays are filled, because initView sizes the
                            // fragments and tabs from them.
                            initView();
                        } else {
                            UiUtils.showCrouton(getActivity(), response.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String message) {
                        UiUtils.showCrouton(getActivity(), message);
                        // A network or API failure closes the screen, since nothing can be shown
                        // without the tab types.
                        finish();
                    }
                });
    }

    @Override
    public void actionBarGoPressed() {
        // tabLayout is null until initView, so the filter button does nothing before the types
        // have loaded.
        if (tabLayout == null) return;
        // The popup receives the current type, tab, status, time mode and time label, and reports
        // the chosen values back through onFilter.
        CouponFilterPopwindow couponFilterPopwindow = new CouponFilterPopwindow(getActivity(), mTitles1, mCouponTypePos, tabLayout.getCurrentTab(), mCouponUsePos, mIsTakenTimeTag, mTimeType, new CouponFilterPopwindow.OnCouponFilterListener() {
            @Override
            public void onFilter(int couponTypePos, int tabPos, int couponUsePos, boolean takenTimeTag, String timeType) {
                mCouponTypePos = couponTypePos;
                //设置tab自动高亮
                tabLayout.setCurrentTab(tabPos);
                // The status, time mode and label are stored first so the branches below can read
                // them.
                mCouponUsePos = couponUsePos;
                mIsTakenTimeTag = takenTimeTag;
                mTimeType = timeType;
//                状态：1未使用；2已使用；3已过期；4已作废
                if (mCouponUsePos == 0) couponReqStatusBean.couponStatus = "1";
                else if (mCouponUsePos == 1) couponReqStatusBean.couponStatus = "2";
                else if (mCouponUsePos == 2) couponReqStatusBean.couponStatus = "3";
                else if (mCouponUsePos == 3) couponReqStatusBean.couponStatus = "4";
                //优惠券 使用的状态
                couponUseFlowAdapter = new CouponUseStatusFlowLayoutAdapter(getActivity(), couponUseType, R.layout.item_flow_layout_coupon_tab_pop, mCouponUsePos);
                // A new adapter is built so the chips highlight the status chosen in the popup.
                flowUseType.setAdapter(couponUseFlowAdapter);
                //是否 是发放时间，时间类型
                if (mIsTakenTimeTag) {
                    // Issue mode clears the expiry filter; for example "近一个月" sets issueType "2"
                    // and the action bar text becomes "近一个月发放". A label outside the four leaves
                    // issueType as it was.
                    couponReqStatusBean.expiredType = "";
//                    issueType：全部：空；近7天：1；近一个月：2，近三个月：3
                    if (TextUtils.equals(mTimeType, "全部")) couponReqStatusBean.issueType = "";
                    else if (TextUtils.equals(mTimeType, "近7天")) couponReqStatusBean.issueType = "1";
                    else if (TextUtils.equals(mTimeType, "近一个月")) couponReqStatusBean.issueType = "2";
                    else if (TextUtils.equals(mTimeType, "近三个月")) couponReqStatusBean.issueType = "3";
                    setActionBarRightText(mTimeType + "发放");
                } else {
                    // Expiry mode clears the issue filter; for example "近15天" sets expiredType
                    // "3". A label outside the four leaves expiredType as it was.
                    couponReqStatusBean.issueType = "";
//                    expiredType: 近3天：1；近7天：2，近15天：3，近30天：4
                    if (TextUtils.equals(mTimeType, "近3天")) couponReqStatusBean.expiredType = "1";
                    else if (TextUtils.equals(mTimeType, "近7天")) couponReqStatusBean.expiredType = "2";
                    else if (TextUtils.equals(mTimeType, "近15天")) couponReqStatusBean.expiredType = "3";
                    else if (TextUtils.equals(mTimeType, "近30天")) couponReqStatusBean.expiredType = "4";
                    setActionBarRightText(mTimeType + "到期");
                }
                /**
                 * 优惠券类型：1单据 2菜品 3折扣
                 */
                if (mCouponTypePos == 0) {
                    couponReqStatusBean.couponType = "1";
                    // performClick runs the tab's own click handler, which restyles the tabs, sets
                    // couponType again and refreshes the current fragment, so this is where the
                    // popup's choices reach the list; a type position outside 0..2 triggers no
                    // refresh.
                    tvDjq.performClick();
                } else if (mCouponTypePos == 1) {
                    couponReqStatusBean.couponType = "2";
                    tvCpq.performClick();
                } else if (mCouponTypePos == 2) {
                    couponReqStatusBean.couponType = "3";
                    tvZkq.performClick();
                }
            }
        });
        // Shown with no gravity at offset 0,0 over the fr_container view.
        couponFilterPopwindow.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
    }

    private void initView() {
        // Read now but used only by the delayed width check at the end of this method.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);

        tvDjq = (TextView) findViewById(R.id.action_bar_djq);
        tvCpq = (TextView) findViewById(R.id.action_bar_cpq);
        tvZkq = (TextView) findViewById(R.id.action_bar_zkq);
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        ivMore = (ImageView) findViewById(R.id.iv_more);
        flowLayout = findViewById(R.id.flow_layout);
        llTabsFlowContainer = findViewById(R.id.ll_tabs_flow_container);
        flowUseType = findViewById(R.id.flow_layout_use_type);
        mViewPager = findViewById(R.id.pager);
        // Keeps up to four pages on each side of the current one alive instead of recreating them.
        mViewPager.setOffscreenPageLimit(4);

        mFragments = new ArrayList<Fragment>();

        for (int i = 0; i < mTitles1.length; i++) {
            // Each fragment is created from its entry's dictValue, so fragment i matches tab i.
            mFragments.add(DtcCouponListFragment.getInstance(mTitles1List.get(i).dictValue));
        }
        // Three or fewer tabs share the width equally; more tabs keep their own widths.
        if (mTitles1.length <= 3) {
            tabLayout.setTabSpaceEqual(true);
        } else {
            tabLayout.setTabSpaceEqual(false);
        }

        //初始化控件
        tabLayout.setViewPager(mViewPager, mTitles1, this, mFragments);
        //填充Flow适配器
        setFlowAdapter();
        //关闭Flow的越界滚动效果
        flowLayout.setOverScrollMode(View.OVER_SCROLL_NEVER);
        // Picking a tab from the expanded chip panel switches to that tab and collapses the panel.
        flowLayout.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout parent, FlowLayoutAdapter adapter, int position, int tabPos) {
                tabLayout.setCurrentTab(tabPos);
                //隐藏掉更多的扩充布局
                llTabsFlowContainer.setVisibility(View.GONE);
            }
        });

        // Added after setViewPager so page changes update mFragmentPos and refresh the page shown.
        mViewPager.addOnPageChangeListener(changeListener);

        // Initial status chips, with the chip at mCouponUsePos highlighted.
        couponUseFlowAdapter = new CouponUseStatusFlowLayoutAdapter(getActivity(), couponUseType, R.layout.item_flow_layout_coupon_tab_pop, mCouponUsePos);
        flowUseType.setAdapter(couponUseFlowAdapter);
        flowUseType.setOnItemClickListener(new FlowLayout.OnItemClickListener() {
            @Override
            public void onItemClick(FlowLayout parent, FlowLayoutAdapter adapter, int position, int couponPos) {
                //过滤掉相同的tab，防止重复刷新页面
                if (mCouponUsePos == couponPos) return;
                mCouponUsePos = couponPos;
                // The adapter is rebuilt so the highlight moves to the tapped chip before the
                // status code is set.
                couponUseFlowAdapter = new CouponUseStatusFlowLayoutAdapter(getActivity(), couponUseType, R.layout.item_flow_layout_coupon_tab_pop, mCouponUsePos);
                flowUseType.setAdapter(couponUseFlowAdapter);
//                状态：1未使用；2已使用；3已过期；4已作废
                if (mCouponUsePos == 0) couponReqStatusBean.couponStatus = "1";
                else if (mCouponUsePos == 1) couponReqStatusBean.couponStatus = "2";
                else if (mCouponUsePos == 2) couponReqStatusBean.couponStatus = "3";
                else if (mCouponUsePos == 3) couponReqStatusBean.couponStatus = "4";
                //刷新当前的Fragment
                refreshCurrentFragment();
            }
        });
        // The three type tabs work alike: the tapped one gets white 16sp text on the choose
        // background, the other two get gray 14sp text with no background, then couponType is set
        // and the current fragment is refreshed.
        tvDjq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCouponTypePos = 0;
                tvDjq.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                tvDjq.setBackgroundResource(R.drawable.tabbar_main_choose);
                tvCpq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
                tvCpq.setBackground(null);
                tvZkq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
                tvZkq.setBackground(null);

                tvDjq.setTextSize(16);
                tvCpq.setTextSize(14);
                tvZkq.setTextSize(14);

                couponReqStatusBean.couponType = "1";
                refreshCurrentFragment();
            }
        });
        tvCpq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                mCouponTypePos = 1;
                tvDjq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
                tvDjq.setBackground(null);
                tvDjq.setTextSize(14);

                tvCpq.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                tvCpq.setBackgroundResource(R.drawable.tabbar_main_choose);
                tvZkq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
                tvZkq.setBackground(null);

                tvDjq.setTextSize(14);
                tvCpq.setTextSize(16);
                tvZkq.setTextSize(14);

                couponReqStatusBean.couponType = "2";
                refreshCurrentFragment();
            }
        });
        tvZkq.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                mCouponTypePos = 2;
                tvDjq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
                tvDjq.setBackground(null);
                tvCpq.setTextColor(ContextCompat.getColor(getActivity(), R.color.gray_666666));
                tvCpq.setBackground(null);

                tvZkq.setTextColor(ContextCompat.getColor(getActivity(), R.color.common_white));
                tvZkq.setBackgroundResource(R.drawable.tabbar_main_choose);

                tvDjq.setTextSize(14);
                tvCpq.setTextSize(14);
                tvZkq.setTextSize(16);

                couponReqStatusBean.couponType = "3";
                refreshCurrentFragment();
            }
        });
        // Toggles the chip panel; the adapter is rebuilt before showing so the chip for the
        // current tab is highlighted.
        ivMore.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (llTabsFlowContainer.getVisibility() == View.VISIBLE)
                    llTabsFlowContainer.setVisibility(View.GONE);
                else {
                    setFlowAdapter();
                    llTabsFlowContainer.setVisibility(View.VISIBLE);
                }
            }
        });

        // The 500 ms delay lets the tabs lay out first, because getWidth returns 0 before layout
        // and would always hide the button.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                int total_item_width = 0;
                for (int i = 0; i < tabLayout.getTabCount(); i++) {
                    total_item_width += tabLayout.getTitleView(i).getWidth();
                }
                Log.i("DtcCouponListActivity", "screen_width=>" + dm.widthPixels + "|" + total_item_width);
                // For example, at 1080px width and density 3, 24dp is 72px, so tab widths summing
                // to more than 1008px show the more button.
                if (dm.widthPixels - DensityUtil.dip2px(getActivity(), 24) < total_item_width)
                    ivMore.setVisibility(View.VISIBLE);
                else ivMore.setVisibility(View.GONE);
            }
        }, 500);

    }

    /**
     * Keeps mFragmentPos in step with the pager so filter changes refresh the page on screen.
     */
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            // Any page scroll collapses the chip panel.
            llTabsFlowContainer.setVisibility(View.GONE);
        }

        @Override
        public void onPageSelected(int position) {
            mViewPager.setCurrentItem(position, false);
            // Stored so that later filter changes refresh this page rather than the earlier one.
            mFragmentPos = position;
            ((DtcCouponListFragment) mFragments.get(position)).refreshList();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /** 刷新当前的Fragment页面*/
    private void refreshCurrentFragment() {
        ((DtcCouponListFragment) mFragments.get(mFragmentPos)).refreshList();
    }

    /**
     * Needs tabLayout and flowLayout, so it may only run after initView has found them; the
     * current tab index marks which chip is highlighted.
     */
    private void setFlowAdapter() {
        CouponTabPopFlowLayoutAdapter tabFlowLayoutAdapter = new CouponTabPopFlowLayoutAdapter(mContext, mTitles1, R.layout.item_flow_layout_coupon_tab_pop, tabLayout.getCurrentTab());
        flowLayout.setAdapter(tabFlowLayoutAdapter);
    }

    /**
     * Returns the shared bean itself, so callers read the filters as they are at call time.
     */
    public CouponReqStatusBean getActivityStatusBean() {
        return couponReqStatusBean;
    }

    /**
     * Turns counts into labels, so a noUseNum of 5 gives "未使用(5)"; notifyChange then asks the
     * existing adapter to redraw.
     */
    @Subscribe
    public void onEvent(CouponPackageStatusCount statusCount) {
        couponUseType[0] = "未使用" + "(" + statusCount.noUseNum + ")";
        couponUseType[1] = "使用记录" + "(" + statusCount.useNum + ")";
        couponUseType[2] = "已过期" + "(" + statusCount.expireNum + ")";
        couponUseType[3] = "已作废" + "(" + statusCount.wastedNum + ")";
        couponUseFlowAdapter.notifyChange();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register call in onCreate so the destroyed activity stops receiving events.
        EventBus.getDefault().unregister(this);
    }
}
