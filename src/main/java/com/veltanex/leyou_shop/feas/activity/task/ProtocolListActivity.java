/*
 * Hosts three protocol lists in a ViewPager with tabs, labelled current, signing and history. Each
 * page is a ProtocolListFragment created with the type code at the same index in mTitleType.
 * initView builds the fragments and adapter before wiring the tab strip, which reads its tabs from
 * the pager's adapter.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.content.Intent;
import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.task.ProtocolViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.ProtocolListFragment;

import java.util.ArrayList;
import java.util.List;

public class ProtocolListActivity extends BaseHttpFragmentActivity {
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * mTitles and mTitleType are parallel arrays: index i gives both the tab label and the
     * fragment's type code, so they must stay the same length and order.
     */
    private String[] mTitles = {"现有协议", "协议签约", "历史协议"};
    private String[] mTitleType = {"ok", "dealing", "finish"};
    private LinearLayout ll;
    private List<Fragment> mFragments;
    private boolean isRefresh = false;
    ProtocolViewPagerAdapter adapter;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_protocol_tab_layout);
        setActionBarTitle("协议签署");
        initView();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        super.onResume();

    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll = (LinearLayout) findViewById(R.id.tab_layout_group);
        // A limit equal to the page count keeps all three fragments alive rather than recreating
        // them when swiping away.
        viewPager.setOffscreenPageLimit(mTitles.length);
        // The adapter must be on the pager before setViewPager, because SlidingTabLayout builds
        // its tabs from that adapter.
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
            // Jumps to the selected page without animation.
            viewPager.setCurrentItem(position, false);
            ProtocolListFragment fragment = (ProtocolListFragment) mFragments.get(position);
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        // The adapter is rebuilt and set on every pass; after the last pass it holds all three
        // fragments and titles.
        for (int i = 0; i < mTitleType.length; i++) {
            ProtocolListFragment f = ProtocolListFragment.newInstance(mTitleType[i]);
            mFragments.add(f);
            adapter = new ProtocolViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
            viewPager.setAdapter(adapter);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();

    }
}
