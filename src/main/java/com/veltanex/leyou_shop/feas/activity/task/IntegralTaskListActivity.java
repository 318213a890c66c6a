/*
 * Hosts two task-list tabs in a ViewPager linked to a SlidingTabLayout, current tasks first and
 * history second. The pager adapter creates each fragment on first request, keeps it for reuse,
 * and reports page positions as unchanged so existing pages are kept when the data set changes.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseFragment;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.IntegralHistoryTaskListFragment;
import com.veltanex.leyou_shop.feas.fragment.IntegralNowTaskListFragment;

public class IntegralTaskListActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    public static final int TASK_TYPE_PLAT = 0x1001;//平台任务
    public static final int TASK_TYPE_COLA = 0x1002;//可乐任务
    public static final String IS_TASK_COLA = "TaskListActivity_IS_TASK_COLA";

    private SlidingTabLayout tabLayout;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;
    private float currentX = 0, preX = 0;
    private int SCREEN_WIDTH = 0;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_integral_task_list);
        setActionBarTitle("任务列表");
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both alive once created.
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(mViewPager);
        // Marks the first tab as selected to match the pager's starting page.
        tabLayout.onPageSelected(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {

    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        /**
         * Cached so later getItem calls for a position return the same fragment instance.
         */
        IntegralNowTaskListFragment tab1Fragement;
        IntegralHistoryTaskListFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            // Any position other than 0 gives the history tab; getCount keeps positions to 0 and
            // 1.
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = new IntegralNowTaskListFragment();
                }
                return tab1Fragement;

            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = new IntegralHistoryTaskListFragment();
                }
                return tab2Fragement;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public int getItemPosition(Object object) {
            // POSITION_UNCHANGED tells the pager to keep its existing pages when
            // notifyDataSetChanged is called.
            return POSITION_UNCHANGED;
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "当前任务";
            } else {
                return "历史任务";
            }
        }
    }
}
