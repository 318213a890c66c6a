/*
 * Hosts three tabs of agreements in a ViewPager linked to a SlidingTabLayout; each tab is a
 * ContractFragment built from a type code. initView finds the views, setupViewPager fills
 * mFragments in tab order, and the page listener refreshes the fragment of the newly selected tab.
 * The activity registers with EventBus in onCreate and unregisters in onDestroy.
 */
package com.veltanex.leyou_shop.feas.contract_standard;

import android.os.Bundle;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

/**
 * 我的协议管理
 */
public class MyContractStandardizationActivity extends BaseHttpFragmentActivity {

    private LinearLayout ll;
    private SlidingTabLayout tabLayout;


    private ViewPager viewPager;
    // 碎片集合
    private List<Fragment> mFragments;
    private MyViewPagerAdapter adapter;
    private String[] mTitles = {"待签署协议", "生效中协议", "历史协议"};
    /**
     * Type codes are paired with mTitles by index: "A" goes to the first tab, "C" to the second
     * and "H" to the third. Both arrays must stay the same length.
     */
    private String[] mTitleType = {"A", "C", "H"};


    @Override
    public void onCreate(Bundle b) {
        super.onCreate(b);
        setContentView(R.layout.activity_my_contract_standardization);
        setActionBarTitle("协议管理");
        // EventBus rejects registering a class that has no @Subscribe method; the empty onEvent
        // below is what meets that rule.
        EventBus.getDefault().register(this);
        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.s_tab_layout);
        viewPager = findViewById(R.id.viewPager);
        ll = findViewById(R.id.tab_layout_group);
        // Setting the limit to the tab count keeps every page attached instead of recreating it
        // when the user swipes away.
        viewPager.setOffscreenPageLimit(mTitles.length);
        setupViewPager(viewPager);

        // Runs after setupViewPager, so the pager already has the adapter that the tab layout
        // reads its titles from.
        tabLayout.setViewPager(viewPager);

        viewPager.addOnPageChangeListener(changeListener);
    }

    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        for (int i = 0; i < mTitles.length; i++) {
            ContractFragment fragment = ContractFragment.newInstance(mTitleType[i]);
            mFragments.add(fragment);
        }
        adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }


    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageSelected(int position) {
            // 切换页面时不使用动画
            viewPager.setCurrentItem(position, false);
            // The cast holds because setupViewPager only adds ContractFragment instances. The list
            // is refreshed on every selection, not only the first time a tab is shown.
            ContractFragment fragment = (ContractFragment) mFragments.get(position);
            fragment.refreshList();
        }

        @Override
        public void onPageScrollStateChanged(int arg0) {

        }

        @Override
        public void onPageScrolled(int arg0, float arg1, int arg2) {

        }

    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Pairs with the register call in onCreate, so the bus stops holding this activity.
        EventBus.getDefault().unregister(this);
    }

    /**
     * 接收信号
     *
     * @param str
     */
    @Subscribe
    public void onEvent(String str) {

    }

}
