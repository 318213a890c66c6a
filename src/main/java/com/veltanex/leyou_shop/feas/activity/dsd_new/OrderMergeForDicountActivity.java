/*
 * Builds one tab and one OrderMergeForDiscountFragment for each FlagVoListBean received under
 * TAB_KEY, titling each tab with its flagName. The back image finishes the screen, and the search
 * field opens OrderMergeForDiscountSearchActivity. Each page change calls refreshList on the
 * selected fragment. No selection is forced at startup, so the first page is not refreshed through
 * the listener.
 */
package com.veltanex.leyou_shop.feas.activity.dsd_new;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.OrderMergeForDiscountFragment;
import com.veltanex.leyou_shop.feas.network.response.NewDsdProdDetailRespEntity;

import java.util.ArrayList;
import java.util.List;

public class OrderMergeForDicountActivity extends BaseHttpFragmentActivity {


  private ViewPager viewPager;
  private SlidingTabLayout tabLayout;
  private String[] mTitles;
  private int pagePosition = 0;
  private boolean isRefresh = false;
  private boolean isFirst = true;//是否是第一次加载
  private List<Fragment> mFragments;
  private LinearLayout ll;
  private List<Integer> orderCount;
  private List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean> tabsList;
  /**
   * Overwritten in onCreate by the SELECT_TAB extra, which is null when that extra is absent.
   */
  private String tybStatus = "ALL";

  public static final String TAB_KEY = "OrderMergeForDicountActivity_TAB_KEY";
  private MyViewPagerAdapter adapter;

  public static final String SELECT_TAB = "select_tab";
  //刷新tab数量
  public static final String REFRESH_COUNT = "refresh_tab_count";

  //关闭页面
  public static final String PAGE_FINISH = "page_finish";

  @Override
  public void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_order_merge_for_dicount);
    setActionBarTitle("凑单");

    // The caller must supply this list, because size() is called on it straight away. Its size
    // sets the number of titles, fragments and the offscreen limit.
    tabsList = (List<NewDsdProdDetailRespEntity.DataBean.FlagVoListBean>)getIntent().getSerializableExtra(TAB_KEY);

    // Titles stay index-aligned with tabsList; for example, three flags give three titles and
    // three pages.
    mTitles  = new  String[tabsList.size()];
    for(int i = 0 ;i<tabsList.size();i++){
      mTitles[i] = tabsList.get(i).flagName;
    }

    tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
    viewPager = (ViewPager) findViewById(R.id.viewPager);
    ll = (LinearLayout)findViewById(R.id.tab_layout_group);
    // An offscreen limit equal to the tab count keeps every fragment alive, so
    // mFragments.get(position) in the listener always refers to a live page.
    viewPager.setOffscreenPageLimit(tabsList.size());
    tybStatus = getIntent().getStringExtra(SELECT_TAB);
    setupViewPager(viewPager);
    tabLayout.setViewPager(viewPager);
    viewPager.addOnPageChangeListener(changeListener);

    findViewById(R.id.back_img).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        finish();
      }
    });

    findViewById(R.id.search_edit).setOnClickListener(new View.OnClickListener() {
      @Override public void onClick(View v) {
        Intent intent = new Intent(getActivity(),OrderMergeForDiscountSearchActivity.class);
        startActivity(intent);
      }
    });

  }

  private void setupViewPager(ViewPager viewPager) {
    mFragments = new ArrayList<>();
    // isRefresh starts false, so one fragment is created per title, in the same order as the tabs.
    if (!isRefresh) {
      for (int i = 0; i < mTitles.length; i++) {
        OrderMergeForDiscountFragment fragment = OrderMergeForDiscountFragment.newInstance(tabsList.get(i));
        mFragments.add(fragment);
      }
    }

    // The adapter receives the same list and titles, so tab i, page i and mFragments entry i all
    // correspond.
    adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(),
        mFragments, mTitles);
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
            // Jumps without animation, then refreshes the fragment at the same index that was used
            // to build the page.
            viewPager.setCurrentItem(position, false);
            ((OrderMergeForDiscountFragment) mFragments.get(position)).refreshList();
        }
    };

}
