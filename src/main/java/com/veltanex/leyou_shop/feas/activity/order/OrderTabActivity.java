package com.veltanex.leyou_shop.feas.activity.order;

import android.os.Bundle;
import android.os.Handler;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.OrderListFragment;
import com.veltanex.leyou_shop.feas.network.bean.QmEvent;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * Orders of the platform, DSS and older DSD roles, one OrderListFragment page per order status
 * (OrderTabActivityDSD gives its own statuses and pages). The extra select_tab names the status
 * whose tab opens first; an unknown or empty one opens the first tab.
 */
public class OrderTabActivity extends BaseHttpFragmentActivity {
    public static final String SELECT_TAB = "select_tab";
    public static final String PAGE_FINISH = "page_finish";

    /**
     * mTitles and mTitleType are parallel: the tab at index i shows mTitles[i] and its fragment
     * lists status mTitleType[i].
     */
    private final String[] mTitles;
    private final String[] mTitleType;

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private List<Fragment> mFragments;

    public OrderTabActivity() {
        this(new String[]{"全部", "待确认", "待付款", "待接单", "待发货", "配送中", "已完成", "已取消"},
                new String[]{"ALL", "DQR", "DFK", "DJD", "DFH", "PSZ", "YWC", "YQX"});
    }

    protected OrderTabActivity(String[] titles, String[] titleType) {
        mTitles = titles;
        mTitleType = titleType;
    }

    /** The list page of an order status. */
    protected Fragment newPage(String type) {
        return OrderListFragment.newInstance(type);
    }

    /** Reloads the list of a page made by newPage. */
    protected void refreshPage(Fragment page) {
        ((OrderListFragment) page).refreshList();
    }

    /** Hands a drawn signature to a page made by newPage. */
    protected void signPage(Fragment page, File file) {
        ((OrderListFragment) page).onActivityRecievedSignFile(file);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_order_tab_layout1);
        EventBus.getDefault().register(this);
        setActionBarTitle("订单");
        initView();
        final int selected = Math.max(0, Arrays.asList(mTitleType).indexOf(getIntent().getStringExtra(SELECT_TAB)));
        // The pages are built by the pager after onCreate; the tab is chosen once they exist.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                if (selected == viewPager.getCurrentItem()) {
                    // The pager reports no selection of the page it is already on.
                    changeListener.onPageSelected(selected);
                    tabLayout.onPageSelected(selected);
                } else {
                    viewPager.setCurrentItem(selected);
                }
            }
        }, 500);
    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        // Every page stays attached, so mFragments.get(index) always is a live list.
        viewPager.setOffscreenPageLimit(mTitles.length);
        mFragments = new ArrayList<>();
        for (String type : mTitleType) {
            mFragments.add(newPage(type));
        }
        viewPager.setAdapter(new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles));
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
    }

    private final ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            // Each tab change reloads the list now shown.
            refreshPage(mFragments.get(position));
        }

        @Override
        public void onPageScrollStateChanged(int state) {
        }
    };

    /**
     * A signature drawn for an order of the shown list (no target set) goes to that list, which
     * uploads it for the order being signed.
     */
    @Subscribe
    public void onEvent(QmEvent event) {
        if (TextUtils.isEmpty(event.getTarget())) {
            File file = event.getFile();
            if (file != null) {
                signPage(mFragments.get(viewPager.getCurrentItem()), file);
            }
        }
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, PAGE_FINISH)) {
            finish();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
