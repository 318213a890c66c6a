/*
 * Shows two coupon-list fragments in a ViewPager under a two-button RadioGroup tab bar, with a red
 * underline half the screen wide that slides to the selected half. Checking a button moves the
 * pager, and swiping the pager checks the matching button. Both paths update the shared preX and
 * currentX offsets and animate the underline from the old offset to the new one. The adapter
 * caches the fragments it creates or restores so page selection can notify them. Tab labels can be
 * replaced from outside through a static method that uses the buttons held while this activity is
 * alive.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.view.animation.TranslateAnimation;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseFragment;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.DtcCouponIsUsingFalseListFragment;
import com.veltanex.leyou_shop.feas.fragment.DtcCouponIsUsingTrueListFragment;

/**
 * 优惠券列表
 */

public class DtcCouponListActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Width in pixels, used for the underline's width and for the second tab's offset; for
     * example, 1080 gives a 540 px line and a 540 px offset.
     */
    private int SCREEN_WIDTH;//当前屏幕宽度
    private RadioGroup rg;
    /**
     * These are static so setFirstSecondBtn can reach them. They are null before initView has run
     * and after onDestroy, and that method then does nothing.
     */
    private static RadioButton firstBtn, secondBtn;
    /**
     * Both are x offsets of the underline in pixels. Each tab change copies currentX into preX,
     * then sets currentX to 0 or SCREEN_WIDTH / 2, so the animation always starts where the last
     * one ended.
     */
    private float currentX;// 当前位置
    private float preX;// 前一个位置
    private ImageView mRedlineIV;// 位移的
    private ViewPager mViewPager;
    private MyPagerAdapter mPagerAdapter;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_dtc_coupon_list);
        setActionBarTitle("优惠券");
        initView();
    }

    @Override
    public void onDestroy() {
        // The static buttons are cleared only if they belong to this instance, so destroying an
        // older instance does not drop buttons that a newer instance has already stored.
        if (firstBtn != null && firstBtn.getContext() == this) {
            firstBtn = null;
            secondBtn = null;
        }
        super.onDestroy();
    }

    private void initView() {
        //获取屏幕宽度
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;
        //初始化控件
        rg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) findViewById(R.id.tab_rb_2);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mRedlineIV = (ImageView) findViewById(R.id.tab_menu_red_line);

        // Half the screen, so the line covers exactly one of the two tabs. Integer division rounds
        // down, so a width of 1081 gives 540.
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRedlineIV.setLayoutParams(params);
        mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(R.color.task_list_actionbar_color));//设置当前颜色

        // The listener is registered only after mRedlineIV is found, because checking the first
        // button on the next line calls onCheckedChanged right away, and that method animates the
        // line.
        rg.setOnCheckedChangeListener(this);
        firstBtn.setChecked(true);

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive.
        mViewPager.setOffscreenPageLimit(2); //设置要预先加载的页面数量
        mViewPager.setCurrentItem(0);//设置当前显示标签
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {
            }

            @Override
            public void onPageSelected(int i) {
                // getItem returns the instance that instantiateItem recorded, so the call reaches
                // the fragment the pager holds rather than a new one.
                mPagerAdapter.getItem(i).onFragmentSelected();
                if (i == 0) {
                    preX = currentX;
                    firstBtn.setChecked(true);
                    currentX = 0;
                }

                if (i == 1) {
                    preX = currentX;
                    secondBtn.setChecked(true);
                    currentX = (SCREEN_WIDTH * 1) / 2;
                }
                // 位移动画
                TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);
                animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
                animation.setDuration(300); // 动画持续时间
                mRedlineIV.setAnimation(animation);// 是用ImageView来显示动画的
            }

            @Override
            public void onPageScrollStateChanged(int i) {
            }
        });
    }


    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        DtcCouponIsUsingTrueListFragment tab1Fragement;
        DtcCouponIsUsingFalseListFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // super.instantiateItem can return a fragment restored from saved state without
            // calling getItem. Recording it here keeps the fields pointing at the live fragments.
            // Any position other than 0 is taken as the second tab, which matches getCount.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                tab1Fragement = (DtcCouponIsUsingTrueListFragment) item;
            } else {
                tab2Fragement = (DtcCouponIsUsingFalseListFragment) item;
            }
            return item;
        }

        @Override
        public BaseFragment getItem(int i) {
            if (i == 0) {
                if (null == tab1Fragement) {
                    tab1Fragement = new DtcCouponIsUsingTrueListFragment();
                }
                return tab1Fragement;
            } else {
                if (null == tab2Fragement) {
                    tab2Fragement = new DtcCouponIsUsingFalseListFragment();
                }
                return tab2Fragement;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

    @Override
    public void onCheckedChanged(RadioGroup radioGroup, int i) {
        // i is the id of the checked button. An id that matches neither case leaves both offsets
        // unchanged, so the animation below replays the previous move.
        switch (i) {
            case R.id.tab_rb_1:
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;
                break;
            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX = (SCREEN_WIDTH * 1) / 2;
                break;
        }
        // 位移动画
        TranslateAnimation animation = new TranslateAnimation(preX, currentX, 0, 0);
        animation.setFillAfter(true);// 动画终止时停留在最后一帧，不然会回到没有执行前的状态
        animation.setDuration(300); // 动画持续时间
        mRedlineIV.setAnimation(animation);// 是用ImageView来显示动画的
    }

    /**
     * Changes the tab labels of the live activity. A null or empty string leaves that label as it
     * is.
     */
    public static void setFirstSecondBtn(String first, String second) {
        if (firstBtn != null && !TextUtils.isEmpty(first)) {
            firstBtn.setText(first);
        }
        if (secondBtn != null && !TextUtils.isEmpty(second)) {
            secondBtn.setText(second);
        }
    }
}
