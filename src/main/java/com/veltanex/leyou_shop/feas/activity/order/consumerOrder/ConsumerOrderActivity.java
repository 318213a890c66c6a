package com.veltanex.leyou_shop.feas.activity.order.consumerOrder;

import android.content.Intent;
import android.os.Bundle;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.event.MessageEvent;
import com.veltanex.leyou_shop.feas.network.response.ConsumerOrderNumKlhEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

/**
 * Home-delivery consumer orders (快乐会到家): one ConsumerOrderListKlhNewFragment page per order
 * status, with the number of orders of each status on its tab. The extra fromDialog (read by the
 * grab-order page) tells that the screen was opened from the new-order reminder.
 */
public class ConsumerOrderActivity extends BaseHttpFragmentActivity {

    /**
     * mTitles and mTitleType are parallel: index i is the same tab in both.
     */
    private final String[] mTitles = {"待抢单", "待配送", "配送中", "已完成", "已取消", "已拒收"};
    private final String[] mTitleType = {"DQD", "DPS", "PSZ", "YWC", "YQX", "YJS"};
    private ViewPager viewPager;
    private SlidingTabLayout tabLayout;
    private List<Fragment> mFragments;
    private boolean isFirst = true;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_consumer_order_tab_layout);
        EventBus.getDefault().register(this);
        setActionBarTitle("消费者订单");
        initView();
        requestOrderNum();
    }

    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.s_tab_layout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);
        viewPager.setOffscreenPageLimit(mTitles.length);
        mFragments = new ArrayList<>();
        for (String type : mTitleType) {
            mFragments.add(ConsumerOrderListKlhNewFragment.newInstance(type));
        }
        viewPager.setAdapter(new MyViewPagerAdapter(this, getSupportFragmentManager(), mFragments, mTitles));
        tabLayout.setViewPager(viewPager);
        viewPager.addOnPageChangeListener(changeListener);
    }

    /**
     * Loads the number of orders per status into the tab badges. The first answer also loads the
     * first tab's list (the pager reports no selection of the page it is already on).
     */
    private void requestOrderNum() {
        Map<String, String> params = new HashMap<>();
        params.put("customerId", PreferenceSettings.getSettingString(getActivity(), PreferenceSettings.SettingsField.COLA_NUM, ""));
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiKlhConsumerOrderNum.class).getCall(params).enqueue(new MyRetrfitCallback<ConsumerOrderNumKlhEntity>(getActivity()) {
            @Override
            public void onApiSuccess(ConsumerOrderNumKlhEntity entity) {
                if (entity.data != null) {
                    // Only the open statuses (to grab, to deliver, delivering) get a badge.
                    int[] counts = {entity.data.DQD, entity.data.DPS, entity.data.PSZ};
                    for (int i = 0; i < counts.length; i++) {
                        if (counts[i] > 0) {
                            tabLayout.showMsg(i, counts[i]);
                        } else {
                            tabLayout.hideMsg(i);
                        }
                    }
                }
                if (isFirst) {
                    isFirst = false;
                    changeListener.onPageSelected(viewPager.getCurrentItem());
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(getActivity(), message);
                if (isFirst) {
                    isFirst = false;
                    changeListener.onPageSelected(viewPager.getCurrentItem());
                }
            }
        });
    }

    /**
     * Every list load of a page announces itself with a MessageEvent: the badges follow it.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    public void Event(MessageEvent msg) {
        requestOrderNum();
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        setIntent(intent);
        viewPager.setCurrentItem(0, false);
        changeListener.onPageSelected(0);
    }

    private final ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
        }

        @Override
        public void onPageSelected(int position) {
            ((ConsumerOrderListKlhNewFragment) mFragments.get(position)).refreshList();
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
