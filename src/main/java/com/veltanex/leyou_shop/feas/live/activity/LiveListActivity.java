/*
 * Hosts a two-tab pager of live-stream lists, one LiveListFragment per type code, and sets the
 * live module's user id from the app context when the activity is created. The titles and type
 * codes are parallel arrays, so index i of each describes page i, and the tab strip follows the
 * pager. The activity stays registered with EventBus for its lifetime, with an empty string
 * handler as its subscriber.
 */
package com.veltanex.leyou_shop.feas.live.activity;

import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import butterknife.BindView;
import butterknife.ButterKnife;

import com.alivc.auicommon.common.roombase.Const;
import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.live.fragment.LiveListFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 直播列表
 */
public class LiveListActivity extends BaseHttpFragmentActivity {

    @BindView(R.id.s_tab_layout)
    SlidingTabLayout sTabLayout;
    @BindView(R.id.fragment_pager)
    ViewPager cdpOrdersPager;

    private List<Fragment> mFragments;
    /**
     * This array must stay the same length as mTitleType, because MyPagerAdapter looks up a title
     * by each fragment's position.
     */
    private final String[] titles = {"全部", "直播中"};
    /**
     * Type code passed to each fragment: 0 pairs with the all tab and 1 with the live-now tab.
     */
    private final String[] mTitleType = {"0", "1"};

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_live_list);
        setActionBarTitle("直播列表");
        ButterKnife.bind(this);
        EventBus.getDefault().register(this);
        initView();
        initLive();
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initLive(){
        // Passes the value returned by getColaNum to the live module's shared Const as its user
        // id.
        Const.setUserId(AppContext.getInstance().getColaNum());
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    private void initView() {
        mFragments = new ArrayList<>();
        for (String type : mTitleType) {
            LiveListFragment fragment = LiveListFragment.newInstance(type);
            mFragments.add(fragment);
        }
        MyPagerAdapter adapter = new MyPagerAdapter(getSupportFragmentManager(), mFragments, titles);
        cdpOrdersPager.setAdapter(adapter);
        // A limit of 3 is more than the two pages, so both fragments stay alive while the user
        // switches between them.
        cdpOrdersPager.setOffscreenPageLimit(3);
        cdpOrdersPager.setCurrentItem(0);
        sTabLayout.setViewPager(cdpOrdersPager);
        sTabLayout.setCurrentTab(0);
        cdpOrdersPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int index) {
                // Syncs the tab strip to the page the pager landed on.
                cdpOrdersPager.setCurrentItem(index, false);
                sTabLayout.setCurrentTab(index);
            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
    }
    /**
     * fragment分页适配器
     */
    private static class MyPagerAdapter extends FragmentPagerAdapter {

        private final List<Fragment> fragmentList;
        private final List<String> titleList;

        /**
         * Titles are copied into a list that getPageTitle indexes by position, so there must be at
         * least as many titles as fragments.
         */
        public MyPagerAdapter(FragmentManager fm, List<Fragment> fragmentList, String[] strings) {
            super(fm);
            this.fragmentList = fragmentList;
            this.titleList = new ArrayList<>(Arrays.asList(strings));
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position);
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @Subscribe
    public void onEvent(String events) {

    }
}
