/*
 * Shows the user's red pockets in three tabs, each a RedPocketTakeListFragment created with state
 * "0", "1" or "4". mTitles feeds the pager adapter, and requestRedNum later rewrites its first
 * entry. requestRedNum runs once on create and again whenever a String event equal to REFRESH
 * arrives. It sums the server's counts for the to-take state and puts the total into the first
 * tab's title. The screen is registered on EventBus from onCreate until onDestroy.
 */
package com.veltanex.leyou_shop.feas.yeyun_red_pocket;

import android.os.Bundle;
import android.text.TextUtils;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.AppContext;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.network.response.YeyunRedPocketListNumRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 我的红包: red pockets by state in tabs (to take, taken, expired), each a
 * RedPocketTakeListFragment; the first tab's title carries the number still to take.
 */
public class MyRedPocketActivity extends BaseHttpFragmentActivity {

    /**
     * Other screens post this exact string on EventBus to make this one recount; onEvent matches
     * it by string equality.
     */
    public static final String REFRESH = "MyRedPocketActivity_REFRESH";
    /**
     * This text is both the tab title and the label compared with bean.state in the count
     * response. The count only adds up when the server reports the state with this exact text.
     */
    private static final String TITLE_TO_TAKE = "待领取";

    private SlidingTabLayout tabLayout;
    /**
     * The titles are kept in a field so that requestRedNum can rewrite index 0 in place.
     */
    private final List<String> mTitles = new ArrayList<>();

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_my_red_pocket);
        setActionBarTitle("我的红包");
        // Registration pairs with the unregister in onDestroy, and it needs the @Subscribe method
        // below to exist.
        EventBus.getDefault().register(this);

        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        ViewPager pager = (ViewPager) findViewById(R.id.pager);

        List<Fragment> fragments = new ArrayList<>();
        mTitles.add(TITLE_TO_TAKE);
        fragments.add(RedPocketTakeListFragment.newInstance("0"));
        mTitles.add("已领取");
        fragments.add(RedPocketTakeListFragment.newInstance("1"));
        mTitles.add("已过期");
        fragments.add(RedPocketTakeListFragment.newInstance("4"));

        pager.setAdapter(new BasePagerAdapter(getSupportFragmentManager(), fragments, mTitles));
        // A limit equal to the page count keeps all three fragments alive, so switching tabs does
        // not recreate them.
        pager.setOffscreenPageLimit(fragments.size());
        tabLayout.setViewPager(pager);

        requestRedNum();
    }

    @Override
    public void onDestroy() {
        EventBus.getDefault().unregister(this);
        super.onDestroy();
    }

    /**
     * With the default POSTING thread mode this runs on the poster's thread; it only enqueues a
     * request.
     */
    @Subscribe
    public void onEvent(String event) {
        if (TextUtils.equals(event, REFRESH)) {
            requestRedNum();
        }
    }

    /**
     * Asks how many pockets are in each state and shows the number still to take on the first
     * tab.
     */
    public void requestRedNum() {
        Map<String, String> params = new HashMap<>();
        params.put("userId", AppContext.getInstance().getUserId());
        RetrfitUtil.getRetrfitInstance(getActivity())
                .create(API.ApiYeyunRedPoecketListNum.class)
                .getCall(params)
                .enqueue(new MyRetrfitCallback<YeyunRedPocketListNumRespEntity>(getActivity()) {
                    @Override
                    public void onApiSuccess(YeyunRedPocketListNumRespEntity entity) {
                        // Every entry with that state is added: amounts 2 and 3 give "待领取(5)". A
                        // total of zero, or null data, restores the plain title.
                        int toTake = 0;
                        if (entity.data != null) {
                            for (YeyunRedPocketListNumRespEntity.DataBean bean : entity.data) {
                                if (TextUtils.equals(TITLE_TO_TAKE, bean.state)) {
                                    toTake += bean.amount;
                                }
                            }
                        }
                        mTitles.set(0, toTake > 0 ? TITLE_TO_TAKE + "(" + toTake + ")" : TITLE_TO_TAKE);
                        // Redraws the tabs so that the rewritten first title shows.
                        tabLayout.notifyDataSetChanged();
                    }

                    // Failures are ignored, so the title keeps its previous text.
                    @Override
                    public void onApiOrHttpFailure(String message) {
                    }
                });
    }
}
