/*
 * Detail screen for one points activity, identified by the ID_KEY extra and titled from TITLE_KEY.
 * It shows the user's available points, three tabs of reward lists (one RewardsListFragment per
 * type), and links to the activity info, points log and exchange log screens. Selecting a page
 * refreshes that page's fragment. The balance is loaded once in onCreate and again whenever the
 * REFRESH_POINTS string arrives on EventBus, which RewardExchangeConfirmActivity posts after a
 * successful exchange.
 */
package com.veltanex.leyou_shop.feas.activity.reward_points;

import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.order.MyViewPagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.reponse.GetUserPointsRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyCleanRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtilConverterClean;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

public class RewardPointsActDetailActivity extends BaseHttpFragmentActivity {

    public static final String ID_KEY = "RewardPointsActDetailActivity_ID_KEY";
    public static final String TITLE_KEY = "RewardPointsActDetailActivity_TITLE_KEY";
    /**
     * String event value that triggers requestIntergral; it is compared by text in
     * onEvent(String).
     */
    public static final String REFRESH_POINTS = "RewardPointsActDetailActivity_REFRESH_POINTS";

    private SlidingTabLayout tabLayout;
    private ViewPager viewPager;
    private ViewPager.OnPageChangeListener pageChangeListener;
    private List<Fragment> mFragments = new ArrayList<>();
    private TextView tvPointsCanUse;
    /**
     * Last balance returned by requestIntergral; it is passed to the points log screen and stays
     * null until the first successful response.
     */
    private String points;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_reward_points_act_detail);
        setActionBarTitle(getIntent().getStringExtra(TITLE_KEY));
        EventBus.getDefault().register(this);

        tabLayout = findViewById(R.id.s_tab_layout);
        viewPager = findViewById(R.id.viewPager);
        tvPointsCanUse = findViewById(R.id.tv_points_can_use);

        // Builds one fragment per TYPE_ARRAY entry, in the same order, so fragment i, tab i and
        // TITLE_ARRAY[i] all refer to the same type.
        for (String type : TYPE_ARRAY) {
            RewardsListFragment fragment = RewardsListFragment.newInstance(getIntent().getStringExtra(ID_KEY), type);
            mFragments.add(fragment);
        }
        pageChangeListener = new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
            }

            @Override
            public void onPageSelected(int position) {
                // Runs every time a page becomes selected, and refreshList reloads that tab's list
                // each time it is shown, not only the first time.
                viewPager.setCurrentItem(position);
                RewardsListFragment fragment = (RewardsListFragment) mFragments.get(position);
                fragment.refreshList();
            }

            @Override
            public void onPageScrollStateChanged(int state) {
            }
        };
        viewPager.addOnPageChangeListener(pageChangeListener);
        MyViewPagerAdapter adapter = new MyViewPagerAdapter(getActivity(), getSupportFragmentManager(), mFragments, TITLE_ARRAY);
        viewPager.setAdapter(adapter);
        tabLayout.setViewPager(viewPager);
        // Setting the adapter does not report page 0 as selected, so the listener is called by
        // hand to load the first tab's list, and the tab strip is told to mark tab 0.
        pageChangeListener.onPageSelected(0);
        tabLayout.onPageSelected(0);

        findViewById(R.id.ll_act_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RewardPointsActDetailInfoActivity.class);
                intent.putExtra("RewardPointsActDetailInfoActivity_ACT_ID", getIntent().getStringExtra(ID_KEY));
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_points_detail).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RewardPointsActDetailPointsLogsActivity.class);
                // May pass null if the balance request has not yet succeeded.
                intent.putExtra("points", points);
                intent.putExtra("id", getIntent().getStringExtra(ID_KEY));
                startActivity(intent);
            }
        });
        findViewById(R.id.ll_exchange_log).setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getActivity(), RewardPointsActDetailExchangeLogsActivity.class);
                intent.putExtra("RewardPointsActDetailExchangeLogsActivity_ID", getIntent().getStringExtra(ID_KEY));
                startActivity(intent);
            }
        });

        requestIntergral();
    }

    /**
     * Fetches the user's balance for this activity, keyed by the AppContext account value and the
     * activity id; it can run many times, through onEvent.
     */
    private void requestIntergral() {
        setProgressShown(true);
        Map<String, String> params = new HashMap<>();
        params.put("userName", AppContext.getInstance().getColaNum());
        params.put("integralId", getIntent().getStringExtra(ID_KEY));
        RetrfitUtilConverterClean.getRetrfitInstance(getActivity()).create(API.ApiGetUserPointsInAct.class).getCall(params)
                .enqueue(new MyCleanRetrfitCallback<GetUserPointsRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(GetUserPointsRespEntity entity) {
                        setProgressShown(false);
                        // Success needs code 0 and a non-null data object; a null data object is
                        // shown as an error, and points keeps its previous value.
                        if (entity.code == 0) {
                            if (entity.data != null) {
                                points = entity.data.integralQuantity;
                                tvPointsCanUse.setText(entity.data.integralQuantity);
                            } else {
                                UiUtils.showCrouton(getActivity(), "数据错误");
                            }
                        } else {
                            UiUtils.showCrouton(mContext, entity.message);
                        }
                    }

                    @Override
                    public void onApiOrHttpFailure(String msg) {
                        setProgressShown(false);
                        UiUtils.showCrouton(mContext, msg);
                    }
                });
    }

    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH_POINTS)) {
            requestIntergral();
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        // Matches the register in onCreate, so this screen stops receiving refresh strings once it
        // is destroyed.
        EventBus.getDefault().unregister(this);
    }

    //    (type 1实物奖品2可乐Go进货券，为空表示全部)
    private static final String[] TYPE_ARRAY = {"", "1", "2"};
    /**
     * Tab titles passed to the adapter alongside mFragments, which is built from TYPE_ARRAY; both
     * arrays must keep the same length and order or tabs will show the wrong titles.
     */
    private static final String[] TITLE_ARRAY = {"全部", "实物奖品", "可乐Go进货券"};
}
