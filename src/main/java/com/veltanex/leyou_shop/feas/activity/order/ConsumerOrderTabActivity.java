/*
 * Shows consumer orders in four pager tabs, one list fragment per status code, and puts count
 * badges on the first three tabs from a network request. onCreate registers with EventBus, builds
 * the pager, then asks for the counts, and every MessageEvent posted on the bus asks for them
 * again. Every tab selection, whether by swipe, from the count callback or from onNewIntent, runs
 * through changeListener, which switches the page without animation and tells that page's fragment
 * to refresh. The first successful count response also selects and refreshes tab 0, once only, as
 * isFirst guards it.
 */
package com.veltanex.leyou_shop.feas.activity.order;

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
import com.veltanex.leyou_shop.feas.event.MessageEvent;
import com.veltanex.leyou_shop.feas.fragment.ConsumerOrderListFragment;
import com.veltanex.leyou_shop.feas.network.response.ConsumerOrderNumEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConsumer;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

import retrofit2.Call;

public class ConsumerOrderTabActivity extends BaseHttpFragmentActivity {

    /**
     * Titles and type codes pair by index: pager position i shows the fragment built from
     * mTitleType[i] under the tab titled mTitles[i], so both arrays must keep the same length and
     * order.
     */
    private final String[] mTitles = {"待接单", "待发货", "配送中", "已完成"};
    private final String[] mTitleType = {"DJD", "DFH", "PSZ", "YWC"};
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> mFragments;
    public static final String REFRESH_COUNT = "refresh_tab_count";
    public static final String SELECT_TAB = "select_tab";
    private ConsumerOrderNumEntity consumerOrderNumEntity;
    private LinearLayout ll;
    /**
     * Stays true until the first successful count response, so tab 0 is auto-refreshed only then;
     * later count reloads leave the current tab alone.
     */
    private boolean isFirst=true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_order_tab_layout);
        // Paired with the unregister in onDestroy; the public @Subscribe method Event is what
        // receives the posts.
        EventBus.getDefault().register(this);
        setActionBarTitle("消费者订单");
        initView();
        requestRedNum();
    }

    /**
     * Sends an empty form to the consumer order count endpoint; the result arrives later through
     * MyRetrfitCallback.
     */
    private void requestRedNum() {
        Map<String, String> dataForm = new HashMap<>();
        Call<ConsumerOrderNumEntity> call = RetrfitUtilConsumer.getRetrfitInstance(getActivity()).create(API.ApiConsumerOrderNum.class).getCall(dataForm);
        call.enqueue(new MyRetrfitCallback<ConsumerOrderNumEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ConsumerOrderNumEntity data) {
                consumerOrderNumEntity = data;
                // Badge positions follow mTitles: received goes on tab 0, delivered on tab 1,
                // delivery on tab 2, and the fourth tab gets no badge.
                tabLayout.showMsg(0, consumerOrderNumEntity.result.received);
                tabLayout.showMsg(1, consumerOrderNumEntity.result.delivered);
                tabLayout.showMsg(2, consumerOrderNumEntity.result.delivery);
                // The tab group is made visible here, after counts load; nothing else in this
                // class changes its visibility.
                ll.setVisibility(View.VISIBLE);
                if(isFirst) {
                    // Calling the listener directly as well as the tab strip keeps the pager, the
                    // tab indicator and the fragment refresh in step.
                    changeListener.onPageSelected(0);
                    tabLayout.onPageSelected(0);
                    isFirst=false;
                }
            }
            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(mContext,message);
            }
        });
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        ll = (LinearLayout) findViewById(R.id.tab_layout_group);
        // A limit equal to the tab count keeps all four pages alive, so the fragments in
        // mFragments are not destroyed when swiping.
        viewPager.setOffscreenPageLimit(mTitles.length);
        setupViewPager(viewPager);
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
    }


    /**
     * Runs on the main thread because it leads to view updates; the event's content is ignored and
     * only the counts are reloaded.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent msg) {
        requestRedNum();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
            // When the activity receives a new intent it jumps back to tab 0 and reloads that
            // list; the counts are not requested again here.
            changeListener.onPageSelected(0);
            tabLayout.onPageSelected(0);
    }

    /**
     * mFragments holds the same instances the adapter shows, which changeListener casts back by
     * position.
     */
    private void setupViewPager(ViewPager viewPager) {
        mFragments = new ArrayList<>();
        for (String s : mTitleType) {
            ConsumerOrderListFragment fm = ConsumerOrderListFragment.newInstance(s);
            mFragments.add(fm);
        }

        MyViewPagerAdapter adapter = new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles);
        viewPager.setAdapter(adapter);
    }

    /**
     * Created as a field initialiser, so it already exists when initView adds it; it reads
     * viewPager and mFragments only when it fires.
     */
    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        @Override
        public void onPageSelected(int position) {
            // On a swipe the page is already current; on a direct call it jumps there without
            // smooth scrolling.
            viewPager.setCurrentItem(position, false);
            ConsumerOrderListFragment f = (ConsumerOrderListFragment) mFragments.get(position);
            f.refreshList();
        }

        @Override
        public void onPageScrollStateChanged(int state) {

        }
    };

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

}
