/*
 * Shows coupons on two pager tabs: the first page is a DsdCouponSelectUseableFragment and the
 * second a DsdCouponSelectFragment, each built with a type string from mTitleType. onCreate
 * registers with the EventBus before initViews builds the pager. After that, each CouponNumEvent
 * rewrites one tab title with a count. Selecting a page, including the page 0 selection forced at
 * startup, calls refreshList on that page's fragment. onDestroy undoes the EventBus registration.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.DsdCouponSelectFragment;
import com.veltanex.leyou_shop.feas.fragment.DsdCouponSelectUseableFragment;
import com.veltanex.leyou_shop.feas.network.bean.CouponNumEvent;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class DsdCouponSelectActivity extends BaseHttpFragmentActivity {

  public static final String PARAMS_IDS = "DsdCouponSelectActivity_PARAMS_IDS";

  public static final String SELECTED_IDS = "DsdCouponSelectActivity_SELECTED_IDS";

    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    /**
     * The two labels are filled in initViews, and the array length also sets the pager's offscreen
     * limit.
     */
    private final String[] mTitles = new String[2];
    /**
     * Index-aligned with mFragments: "1" goes to the first-page fragment and "2" to the second.
     */
    private final String[] mTitleType = {"1","2"};
    private String useNum;
    private String unUseNum;
    public static final String USE_NUM = "use";
    public static final String UN_USE_NUM = "un_use";
    private List<Fragment> mFragments;

    @Override
    public void onCreate(Bundle savedInstanceState) {
             super.onCreate(savedInstanceState);
              setContentView(R.layout.activity_dsd_coupon_select);
              setActionBarTitle("优惠券");
            EventBus.getDefault().register(this);
        initViews();

    }

  /**
   * Any event whose type is not exactly USE_NUM, null included, updates the second tab. For
   * example, an event with type "use" and num 3 makes the first tab read "可用(3)".
   */
  @Subscribe
  public void onEvent(CouponNumEvent event) {
    if (TextUtils.equals(event.type, USE_NUM)) {
      tabLayout.getTitleView(0).setText("可用(" + event.num + ")");
    } else {
      tabLayout.getTitleView(1).setText("不可用(" + event.num + ")");
    }
  }

  @Override public void onDestroy() {
    super.onDestroy();
    // Pairs with the register call in onCreate, so the bus no longer keeps this destroyed activity
    // as a subscriber.
    EventBus.getDefault().unregister(this);
  }

  private void initViews() {
            tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
            viewPager = (ViewPager) findViewById(R.id.viewPager);
            // With a limit of 2, neither fragment is released while the other page shows, so the
            // listener's casts of mFragments entries always find live fragments.
            viewPager.setOffscreenPageLimit(mTitles.length);
            // A missing or empty extra falls back to "0"; the same applies to UN_USE_NUM below.
            if(TextUtils.isEmpty(getIntent().getStringExtra(USE_NUM))){
                useNum = "0";
            }else{
                useNum = getIntent().getStringExtra(USE_NUM);
            }

          if (TextUtils.isEmpty(getIntent().getStringExtra(UN_USE_NUM))) {
            unUseNum = "0";
          } else {
            unUseNum = getIntent().getStringExtra(UN_USE_NUM);
          }



            mTitles[0] = "可用";
            mTitles[1] = "不可用" ;
            // The adapter must be set before tabLayout.setViewPager, because SlidingTabLayout
            // builds its tabs from the pager's adapter titles.
            setupViewPager(viewPager);
            tabLayout.setViewPager(viewPager);
            viewPager.addOnPageChangeListener(changeListener);
            // ViewPager does not report the initial page as a selection, so the listener is called
            // by hand to refresh the first list, and the tab strip is told to highlight tab 0.
            changeListener.onPageSelected(0);
            tabLayout.onPageSelected(0);


        }
        private void setupViewPager(ViewPager viewPager) {
            mFragments = new ArrayList<>();
            DsdCouponSelectUseableFragment dCU = DsdCouponSelectUseableFragment.newInstance(mTitleType[0]);
            mFragments.add(dCU);
            DsdCouponSelectFragment dCF = DsdCouponSelectFragment.newInstance(mTitleType[1]);
            mFragments.add(dCF);
            MyViewPagerAdapter adapter = new MyViewPagerAdapter(this,getSupportFragmentManager(),mFragments,mTitles);
            viewPager.setAdapter(adapter);
        }

        ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

            @Override
            public void onPageSelected(int position) {
                // Jumps without animation. When the pager itself reports the change, it is already
                // on this page.
                viewPager.setCurrentItem(position, false);
              // Position 0 is the usable-coupon fragment. Any other position is cast to
              // DsdCouponSelectFragment, matching the add order in setupViewPager.
              if(position == 0){
                ((DsdCouponSelectUseableFragment) mFragments.get(position)).refreshList();
              }else{
                ((DsdCouponSelectFragment) mFragments.get(position)).refreshList();
              }

            }
        };


}
