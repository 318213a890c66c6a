/*
 * Shows two task tabs, a radio group above a two-page ViewPager, and keeps them in step both ways:
 * checking a button turns the pager, and swiping the pager checks the matching button. Both paths
 * share preX and currentX, the underline's previous and target x offsets, and play a 300 ms
 * TranslateAnimation between them. initView must run after setContentView because it looks up
 * every view and measures the screen width that the underline depends on. The pager's adapter
 * creates one TaskListFragment per tab, with current tasks first and history second.
 */
package com.veltanex.leyou_shop.feas.yrd;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseFragment;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;

/**
 * @类描述：陈列任务
 */
public class ShopTaskActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    private RadioGroup rg;
    private RadioButton firstBtn;
    private RadioButton secondBtn;
    private ViewPager mViewPager;
    private ImageView mRedlineIV;
    private MyPagerAdapter mPagerAdapter;

    /**
     * Display width in pixels, read once in initView; the underline's width and the second tab's
     * offset both come from it.
     */
    private int SCREEN_WIDTH;
    /**
     * Pixel x offsets for the underline animation: currentX is where it was last sent and preX is
     * where the next slide starts; only 0 and half the screen width are ever assigned.
     */
    private float currentX = 0f, preX = 0f;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop_task);

        initView();
    }

    private void initView() {

        DisplayMetrics outMetrics = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(outMetrics);
        SCREEN_WIDTH = outMetrics.widthPixels;

        rg = findViewById(R.id.tab_rg_menu);
        firstBtn = findViewById(R.id.tab_rb_1);
        secondBtn = findViewById(R.id.tab_rb_2);

        TextView tvTitle = findViewById(R.id.action_bar_title);
        tvTitle.setText("陈列任务");

        mViewPager = findViewById(R.id.pager);
        mRedlineIV = findViewById(R.id.tab_menu_red_line);

        //初始化下划线的宽度
        LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2 - 200,
                LinearLayout.LayoutParams.WRAP_CONTENT);
        // The width is half the screen minus 200 px and the margin sets it 100 px in from the
        // tab's left edge: on a 1080 px screen it is 340 px wide from 100 px, ending 100 px before
        // the tab boundary at 540.
        lp.leftMargin = 100;
        mRedlineIV.setLayoutParams(lp);

        // The listener is attached before the first button is checked, so that check runs through
        // onCheckedChanged with both offsets at 0 and animates in place.
        rg.setOnCheckedChangeListener(this);
        firstBtn.setChecked(true);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 3 is more than the two pages, so neither tab's fragment is dropped while the
        // other is shown.
        mViewPager.setOffscreenPageLimit(3);
        mViewPager.setCurrentItem(0);
        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {
            }

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the fragment the adapter already holds, so the tab's
                // own instance is notified.
                ((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();
                //初始化下划线的新坐标
                preX = currentX;
                // If the button was not yet checked, checking it also fires onCheckedChanged,
                // which sets the same target offset, so currentX ends the same whichever handler
                // runs last.
                if (position == 0) {
                    firstBtn.setChecked(true);
                    currentX = 0f;
                }
                if (position == 1) {
                    secondBtn.setChecked(true);
                    // Integer arithmetic runs before the float conversion: 1080 * 1 / 2 gives 540.
                    currentX = SCREEN_WIDTH * 1 / 2;
                }

                // 自定义动画实现下划线移动动画
                Animation animation = new TranslateAnimation(preX, currentX, 0, 0);
                animation.setFillAfter(true);// True:图片停在动画结束位置
                animation.setDuration(300);
                // setAnimation replaces any animation still attached to the underline rather than
                // queueing behind it.
                mRedlineIV.setAnimation(animation);
            }

            @Override
            public void onPageScrollStateChanged(int arg0) {
            }
        });

    }

    /**
     * Handles taps on the tabs: preX takes the old target, the pager is turned, and currentX takes
     * the new target before the same 300 ms slide runs. Any other id leaves both offsets unchanged
     * and still animates between them.
     */
    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_rb_1:
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0f;
                break;
            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX = SCREEN_WIDTH * 1 / 2;

                break;
            default:
                break;
        }

        // 自定义动画实现下划线移动动画
        Animation animation = new TranslateAnimation(preX, currentX, 0, 0);
        animation.setFillAfter(true);// True:图片停在动画结束位置
        animation.setDuration(300);
        mRedlineIV.setAnimation(animation);

    }


    /**
     * Keeps each tab's fragment in a field, so repeated getItem calls for one position return the
     * same instance; position 0 is built with TASK_SHOP_CURR and position 1 with TASK_SHOP_HIS.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        TaskListFragment tab1Fragment;
        TaskListFragment tab2Fragment;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public BaseFragment getItem(int position) {
            BaseFragment fragment = null;
            switch (position) {
                case 0:
                    if (tab1Fragment == null) {
                        tab1Fragment = TaskListFragment.newInstance(TaskListFragment.TASK_SHOP_CURR);
                    }
                    fragment = tab1Fragment;
                    break;
                case 1:
                    if (tab2Fragment == null) {
                        tab2Fragment = TaskListFragment.newInstance(TaskListFragment.TASK_SHOP_HIS);
                    }
                    fragment = tab2Fragment;
                    break;

                // Positions past 1 return null; getCount reports 2, so the pager never asks for
                // them.
                default:
                    break;
            }
            return fragment;
        }

        @Override
        public int getCount() {
            return 2;
        }
    }

}
