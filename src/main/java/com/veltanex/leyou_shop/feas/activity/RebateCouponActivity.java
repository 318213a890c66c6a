/*
 * Shows the user's coupons in five swipeable pages, each a separate fragment, switched by swiping
 * the ViewPager or by tapping one of five text tabs. A tab tap sets the pager position in onClick,
 * and the page-change listener then recolours all five tabs so only the tab for the selected page
 * is filled red with white text. The adapter creates each page's fragment on first request and
 * keeps it in a field for reuse. The activity also listens on EventBus for a plain string event
 * and closes itself when it equals FINISH_TAG, registering in onCreate and unregistering in
 * onDestroy.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseFragment;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.CashCouponFragment;
import com.veltanex.leyou_shop.feas.fragment.ColaCouponListFragment;
import com.veltanex.leyou_shop.feas.fragment.HistoryCouponFragment;
import com.veltanex.leyou_shop.feas.fragment.LiveCouponFragment;
import com.veltanex.leyou_shop.feas.fragment.ProductCouponFragment;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.greenrobot.eventbus.ThreadMode;

//优惠券
public class RebateCouponActivity extends BaseHttpFragmentActivity implements View.OnClickListener {
    /**
     * Posting this exact string on the default EventBus closes this screen through onEvent.
     */
    public static final String FINISH_TAG = "coupon_finish";

    private TextView rbFirst, rbSecond, rbThird, rbFourth, rbFive;
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;

    /**
     * Field numbers do not follow pager positions: tab1 is page 0, tab2 is page 1, tab5 is page 2,
     * tab3 is page 3 and tab4 is page 4. getItem fills each field on first use.
     */
    ColaCouponListFragment tab1Fragment; //可乐券
    ProductCouponFragment tab2Fragment; //商品券
    CashCouponFragment tab3Fragment; //平台券
    HistoryCouponFragment tab4Fragment; //历史优惠券
    LiveCouponFragment tab5Fragment; //直播券


    private RelativeLayout rlDssOrDsd;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_coupon);
        // The subscription lasts from here until the unregister call in onDestroy. EventBus
        // requires at least one @Subscribe method, here onEvent, for registration to succeed.
        EventBus.getDefault().register(this);

        initView();
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    public void onEvent(String s) {
        // Every String posted on the default bus reaches this method, so the comparison filters
        // out all strings other than FINISH_TAG.
        if (TextUtils.equals(s, FINISH_TAG)) {
            finish();
        }
    }

    private void initView() {
        setActionBarTitle("优惠券");

        rbFirst = findViewById(R.id.tab_rb_1_inner);
        rbSecond = findViewById(R.id.tab_rb_2_inner);
        rbThird = findViewById(R.id.tab_rb_3_inner);
        rbFourth = findViewById(R.id.tab_rb_4_inner);
        rbFive = findViewById(R.id.tab_rb_5_inner);

        mViewPager = (ViewPager) findViewById(R.id.pager_inner);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // The page-change listener is attached after this call, so this call does not trigger it.
        // Nothing in this method styles the tabs for page 0 at start.
        mViewPager.setCurrentItem(0);
        // With five pages, a limit of 4 keeps every created page attached. The state adapter then
        // does not destroy and rebuild fragments when the user jumps between the first and last
        // pages.
        mViewPager.setOffscreenPageLimit(4);

        mViewPager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }

            @Override
            public void onPageSelected(int arg0) {
                // Pages map to tabs out of numeric order: 0 to rbFirst, 1 to rbSecond, 2 to
                // rbFive, 3 to rbThird and any other position to rbFourth. Each branch sets all
                // five tabs, painting the selected one white on red and the rest red on white.
                // rbFirst always takes a left-rounded drawable, rbFourth a right-rounded one and
                // the other three middle ones, whichever tab is selected.
                if (arg0 == 0) {
                    rbFirst.setTextColor(getActivity().getResources().getColor(R.color.common_white));
                    rbSecond.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbThird.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFourth.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFive.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));

                    rbFirst.setBackgroundResource(R.drawable.full_round_corner_bg_left_red);
                    rbSecond.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbThird.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFive.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFourth.setBackgroundResource(R.drawable.full_round_corner_bg_right_white);
                } else if (arg0 == 1) {
                    rbFirst.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbSecond.setTextColor(getActivity().getResources().getColor(R.color.common_white));
                    rbThird.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFourth.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFive.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));

                    rbFirst.setBackgroundResource(R.drawable.full_round_corner_bg_left_white);
                    rbSecond.setBackgroundResource(R.drawable.full_round_corner_bg_middle_red);
                    rbThird.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFive.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFourth.setBackgroundResource(R.drawable.full_round_corner_bg_right_white);
                } else if (arg0 == 2) {
                    rbFirst.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFive.setTextColor(getActivity().getResources().getColor(R.color.common_white));
                    rbSecond.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbThird.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFourth.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));

                    rbFirst.setBackgroundResource(R.drawable.full_round_corner_bg_left_white);
                    rbSecond.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFive.setBackgroundResource(R.drawable.full_round_corner_bg_middle_red);
                    rbThird.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFourth.setBackgroundResource(R.drawable.full_round_corner_bg_right_white);
                } else if (arg0 == 3) {
                    rbFirst.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbSecond.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFive.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbThird.setTextColor(getActivity().getResources().getColor(R.color.common_white));
                    rbFourth.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));

                    rbFirst.setBackgroundResource(R.drawable.full_round_corner_bg_left_white);
                    rbSecond.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFive.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbThird.setBackgroundResource(R.drawable.full_round_corner_bg_middle_red);
                    rbFourth.setBackgroundResource(R.drawable.full_round_corner_bg_right_white);
                } else {
                    rbFirst.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbSecond.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFive.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbThird.setTextColor(getActivity().getResources().getColor(R.color.main_color_submit_red));
                    rbFourth.setTextColor(getActivity().getResources().getColor(R.color.common_white));

                    rbFirst.setBackgroundResource(R.drawable.full_round_corner_bg_left_white);
                    rbSecond.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFive.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbThird.setBackgroundResource(R.drawable.full_round_corner_bg_middle_white);
                    rbFourth.setBackgroundResource(R.drawable.full_round_corner_bg_right_red);
                }
            }
        });

        // All five tabs share onClick, which picks the target page from the view id.
        rbFirst.setOnClickListener(this);
        rbSecond.setOnClickListener(this);
        rbThird.setOnClickListener(this);
        rbFive.setOnClickListener(this);
        rbFourth.setOnClickListener(this);

        rlDssOrDsd = (RelativeLayout) findViewById(R.id.fragment_order_manage_my_orders_dss_or_dsd);
        // Shown unconditionally each time the view is built.
        rlDssOrDsd.setVisibility(View.VISIBLE);
    }


    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();
    }

    private void initData() {
    }

    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        /**
         * The adapter calls this whenever it needs a fragment for a position. Returning the cached
         * field means a page that is requested again gets the same instance rather than a new one.
         * Position 2 builds the live-coupon fragment and position 3 the platform cash fragment,
         * matching the tab colouring in onPageSelected.
         */
        @Override
        public BaseFragment getItem(int arg0) {
            if (arg0 == 0) {
                if (tab1Fragment == null) {
                    tab1Fragment = ColaCouponListFragment.newInstance();
                }
                return tab1Fragment;
            } else if (arg0 == 1) {
                if (tab2Fragment == null) {
                    tab2Fragment = ProductCouponFragment.newInstance();
                }
                return tab2Fragment;
            } else if (arg0 == 2) {
                if (tab5Fragment == null) {
                    tab5Fragment = LiveCouponFragment.newInstance();
                }
                return tab5Fragment;
            } else if (arg0 == 3) {
                if (tab3Fragment == null) {
                    // This is the only page whose fragment is created with an argument. The string
                    // is passed through to CashCouponFragment unchanged.
                    tab3Fragment = CashCouponFragment.newInstance("CashCouponFragment_TYPE_PLAT");
                }
                return tab3Fragment;
            } else {
                if (tab4Fragment == null) {
                    tab4Fragment = HistoryCouponFragment.newInstance();
                }
                return tab4Fragment;
            }
        }

        @Override
        public int getCount() {
            // This count must match the five tabs, the five getItem branches and the offscreen
            // limit of 4 set in initView.
            return 5;
        }
    }

    @Override
    public void onClick(View v) {
        // Tab ids map to pages: tab 1 opens page 0, tab 2 page 1, tab 3 page 3, tab 4 page 4 and
        // tab 5 page 2, mirroring onPageSelected. Moving to a different page fires onPageSelected,
        // which restyles the tabs. Tapping the tab that is already selected leaves the styling as
        // it is.
        switch (v.getId()) {
            case R.id.tab_rb_1_inner:
                mViewPager.setCurrentItem(0);
                break;

            case R.id.tab_rb_2_inner:
                mViewPager.setCurrentItem(1);
                break;

            case R.id.tab_rb_3_inner:
                mViewPager.setCurrentItem(3);
                break;

            case R.id.tab_rb_4_inner:
                mViewPager.setCurrentItem(4);
                break;

            case R.id.tab_rb_5_inner:
                mViewPager.setCurrentItem(2);
                break;

            // Only the five tab views register this listener, so other ids do not arrive here in
            // the shown code.
            default:
                break;
        }
    }

}
