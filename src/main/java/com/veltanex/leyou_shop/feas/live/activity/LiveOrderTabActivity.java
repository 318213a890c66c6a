/*
 * Shows the live-channel orders in five tabs, one LiveOrderListFragment per status code in
 * mTitleType. mTitleType runs in the same order as mTitles. The starting tab comes from the
 * SELECT_TAB extra, both at creation and on a new intent. The activity is registered with EventBus
 * from onCreate to onDestroy. While registered it puts order counts on three tabs when a
 * LiveOrderNumEvent arrives, and it closes when the string PAGE_FINISH is posted. Selecting a page
 * refreshes that page's list.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.live.event.LiveOrderNumEvent;
import com.veltanex.leyou_shop.feas.live.fragment.LiveOrderListFragment;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class LiveOrderTabActivity extends BaseHttpFragmentActivity {
    public static final String SELECT_TAB = "select_tab";
    public static final String PAGE_FINISH = "page_finish";

    private List<Fragment> mFragments;
    private final String mTitles[] = new String[]{
            "全部",
            "待付款",
            "准备中",
            "已完成",
            "已取消",
    };
    /**
     * These are the status codes sent to each fragment and accepted through SELECT_TAB. Index i
     * here matches the title at index i in mTitles.
     */
    private final String mTitleType[] = new String[]{
            "ALL",
            "DFK",
            "ZBZ",
            "YWC",
            "YQX"

    };

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;

    private String tybStatus = "ALL";
    private LinearLayout ll;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab_layout1);
        EventBus.getDefault().register(this);
        setActionBarTitle("订单");
        initView();
        // This replaces the "ALL" default with the extra, which may be null. In that case
        // setSelectTab changes nothing and the pager stays on its first page.
        tybStatus = getIntent().getStringExtra(SELECT_TAB);
        setSelectTab();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        tybStatus = intent.getStringExtra(SELECT_TAB);
        setSelectTab();
    }

    @Subscribe
    public void onOrderNumEvent(LiveOrderNumEvent event) {
        // Badges go on tabs 1 to 3 only (DFK, ZBZ, YWC). An empty count shows 0. A non-numeric
        // count makes parseInt throw NumberFormatException.
        tabLayout.showMsg(1, TextUtils.isEmpty(event.getLiveOrderNum().DFK)?Integer.parseInt("0"):Integer.parseInt(event.getLiveOrderNum().DFK));
        tabLayout.showMsg(2, TextUtils.isEmpty(event.getLiveOrderNum().ZBZ)?Integer.parseInt("0"):Integer.parseInt(event.getLiveOrderNum().ZBZ));
        tabLayout.showMsg(3, TextUtils.isEmpty(event.getLiveOrderNum().YWC)?Integer.parseInt("0"):Integer.parseInt(event.getLiveOrderNum().YWC));
    }

    @Subscribe
    public void onEvent(String eventTag) {
        if (TextUtils.equals(eventTag, PAGE_FINISH)) {
            finish();
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll = (LinearLayout) findViewById(R.id.tab_layout_group);

        // The limit equals the page count, so all five fragments are kept alive and the
        // position-based cast in onPageSelected always finds a fragment.
        viewPager.setOffscreenPageLimit(mTitles.length);

        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            viewPager.setCurrentItem(position, false);
            ((LiveOrderListFragment)mFragments.get(position)).refreshList();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    /**
     * Each code maps to its index in mTitleType. A code outside the five known ones matches no
     * case and leaves the current page unchanged.
     */
    private void setSelectTab() {
        if (!TextUtils.isEmpty(tybStatus)) {
            switch (tybStatus) {
                case "ALL":
                    viewPager.setCurrentItem(0);
                    tabLayout.showDot(0);
                    break;
                case "DFK":
                    viewPager.setCurrentItem(1);
                    tabLayout.showDot(1);
                    break;
                case "ZBZ":
                    viewPager.setCurrentItem(2);
                    tabLayout.showDot(2);
                    break;
                case "YWC":
                    viewPager.setCurrentItem(3);
                    tabLayout.showDot(3);
                    break;
                case "YQX":
                    viewPager.setCurrentItem(4);
                    tabLayout.showDot(4);
                    break;
            }
        }
    }

    MyViewPagerAdapter adapter;
    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();

        // Fragments are created in mTitleType order, so a page's position, its title and its
        // status code all line up.
        for (String type : mTitleType) {
            LiveOrderListFragment fragment = LiveOrderListFragment.newInstance(type);
            mFragments.add(fragment);
        }
        adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }


}
