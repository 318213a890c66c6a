/*
 * Shows orders split across seven pager tabs, each an OrderListFragmentDTC built from one status
 * code in mTitleType and labelled by the title at the same index in mTitles. onCreate registers
 * with EventBus, builds the pager, reads the "select_tab" extra into tybStatus and, 500 ms later,
 * moves to the matching tab through setSelectTab. On resume and on each page selection, the
 * fragment at the current index refreshes its list, which relies on mFragments keeping the pager's
 * page order. EventBus messages hand a signed file to the visible fragment, close the activity, or
 * update pagePosition.
 */
package com.veltanex.leyou_shop.feas.activity.order;

import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.event.MessageEvent;
import com.veltanex.leyou_shop.feas.fragment.OrderListFragmentDTC;
import com.veltanex.leyou_shop.feas.network.bean.QmEvent;
import com.veltanex.leyou_shop.feas.network.response.ReddotAndIntergralQueryEntity;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

public class OrderTabActivityDTC extends BaseHttpFragmentActivity {
    private SlidingTabLayout tabLayout;
    private List<Fragment> mFragments;
    MyViewPagerAdapter adapter;
    private ViewPager viewPager;

    private LinearLayout tabLayoutGroup;
    ReddotAndIntergralQueryEntity reddotAndIntergralQueryEntity;

    /**
     * Parallel to mTitleType: the title at index i labels the fragment created from mTitleType[i],
     * and the empty code at index 0 is the all-orders tab.
     */
    private String[] mTitles = {"全部", "待支付", "待接单", "待发货", "待收货", "已完成", "已取消"};
    private String[] mTitleType = {"", "11", "12", "13", "14", "15", "10"};

    private List<Integer> orderCount;

    // 传递Activity所有的页卡位置
    private int pagePosition = 0;

    private boolean isRefresh = false;
    private boolean isFirst = true;
    // 待支付：“11” 待接单："12"  待发货：“13” 待收货：“14”  已完成：“15” 已取消：“10”
    private String tybStatus = "";

    /**
     * Runs the delayed tab selection; onDestroy clears it so setSelectTab never runs after the
     * activity is gone.
     */
    private Handler handler;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab_layout1);
        // Paired with the unregister call in onDestroy.
        EventBus.getDefault().register(this);
        setActionBarTitle("订单");
        initView();
        // 判断是否存在tab标签:获取tybStatus
        tybStatus = getIntent().getStringExtra("select_tab");
        // 延时选中tab标签

        handler = new Handler();

        // Runs after initView has attached the adapter; a null or empty extra takes setSelectTab's
        // branch that selects tab 0.
        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                setSelectTab();
            }
        }, 500);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    /**
     * Only events with an empty target and a non-null file are handled; the file goes to the
     * fragment on the current page, and the cast holds because setupViewPager fills mFragments
     * only with OrderListFragmentDTC.
     */
    @Subscribe
    public void onEvent(QmEvent event) {
        if (TextUtils.isEmpty(event.getTarget())) {
            File file = event.getFile();
            if (file != null) {
                int currentItem = viewPager.getCurrentItem();
                OrderListFragmentDTC orderListFragment = (OrderListFragmentDTC) mFragments.get(currentItem);
                orderListFragment.onActivityRecievedSignFile(file);
            }
        }
    }

    /**
     * Any string other than PAGE_FINISH is ignored.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, PAGE_FINISH)) {
            finish();
        }
    }

    public static final String REFRESH_COUNT = "refresh_tab_count";
    public static final String SELECT_TAB = "select_tab";
    public static final String PAGE_FINISH = "page_finish";

    // 传递Activity所有的页卡位置
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent mgs) {
        // Maps a status code to its tab index, for example "14" to 4; an unknown code gives 0.
        pagePosition = getCustomTagPos(mgs.getMessage());
    }

    /**
     * indexOf finds the first match in mTitleType, so "" and any code not in the array both give
     * 0; the result is also stored in pagePosition.
     */
    private int getCustomTagPos(String parmame) {
        List<String> customTab = Arrays.asList(mTitleType);
        if ((customTab.indexOf(parmame)) == -1) {
            pagePosition = 0;
        } else {
            pagePosition = customTab.indexOf(parmame);
        }
        return pagePosition;
    }

    @Override
    protected void onResume() {
        super.onResume();
        // This also runs on the first resume, before the delayed tab selection, so the tab shown
        // at that moment refreshes first.
        int currentItem = viewPager.getCurrentItem();
        OrderListFragmentDTC orderListFragment = (OrderListFragmentDTC) mFragments.get(currentItem);
        orderListFragment.refreshList();
    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        tabLayoutGroup = (LinearLayout) findViewById(R.id.tab_layout_group);

        // Keeps up to seven pages alive on each side of the current one, so no tab's fragment is
        // destroyed while swiping.
        viewPager.setOffscreenPageLimit(mTitles.length);

        tybStatus = getIntent().getStringExtra("select_tab");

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
            // Sets the already selected page again without animation; the refresh below reloads
            // the list each time a tab is chosen.
            viewPager.setCurrentItem(position, false);
            OrderListFragmentDTC orderListFragment = (OrderListFragmentDTC) mFragments.get(position);
            orderListFragment.refreshList();
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * Only "11" to "15" and "10" move the pager, to tabs 1 to 6; any other non-empty value
     * leaves the current tab as it is.
     */
    private void setSelectTab() {
        // Tab 0 is already current, so the else branch calls the listener and tab layout directly;
        // that refreshes and highlights it without a page change.
        if (!TextUtils.isEmpty(tybStatus)) {
            int switchFlag = 0;
            // For example "13" gives switchFlag 3, so page 3 is selected and a dot appears on tab
            // 3; "99" gives -1 and nothing changes.
            switch (tybStatus) {
                case "11":
                    switchFlag = 1;
                    break;
                case "12":
                    switchFlag = 2;
                    break;
                case "13":
                    switchFlag = 3;
                    break;
                case "14":
                    switchFlag = 4;
                    break;
                case "15":
                    switchFlag = 5;
                    break;
                case "10":
                    switchFlag = 6;
                    break;
                default:
                    switchFlag = -1;
                    break;
            }

            switch (switchFlag) {
                case 1:
                    // Changing the page fires changeListener.onPageSelected, which refreshes that
                    // tab's fragment.
                    viewPager.setCurrentItem(1);
                    tabLayout.showDot(1);
                    break;
                case 2:
                    viewPager.setCurrentItem(2);
                    tabLayout.showDot(2);
                    break;
                case 3:
                    viewPager.setCurrentItem(3);
                    tabLayout.showDot(3);
                    break;
                case 4:
                    viewPager.setCurrentItem(4);
                    tabLayout.showDot(4);
                    break;
                case 5:
                    viewPager.setCurrentItem(5);
                    tabLayout.showDot(5);
                    break;
                case 6:
                    viewPager.setCurrentItem(6);
                    tabLayout.showDot(6);
                    break;
                case -1:
                    break;
                default:
                    break;
            }
        } else {
            changeListener.onPageSelected(0);
            tabLayout.onPageSelected(0);
        }
    }

    /**
     * 设置VIewPager
     *
     * @param viewPager
     */
    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        // One fragment per status code, in the same order as the tabs, so a page index also
        // indexes mFragments.
        for (int i = 0; i < mTitleType.length; i++) {
            OrderListFragmentDTC fragment = OrderListFragmentDTC.newInstance(mTitleType[i]);
            mFragments.add(fragment);
        }
        adapter = new MyViewPagerAdapter(OrderTabActivityDTC.this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    @Override
    public void onDestroy() {
        if (handler != null) {
            // Passing null drops every pending runnable, including a setSelectTab that has not yet
            // run.
            handler.removeCallbacksAndMessages(null);
        }
        super.onDestroy();
        // Unregistering after super.onDestroy stops any further EventBus delivery to this
        // activity.
        EventBus.getDefault().unregister(this);
    }

}
