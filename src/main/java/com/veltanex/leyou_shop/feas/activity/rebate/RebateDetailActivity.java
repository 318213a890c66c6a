/*
 * Shows rebate details as two swipeable tabs whose fragments get their arguments from this
 * activity's launch intent. The first tab receives the DATA extra and the second receives the
 * TPLVN and TPTYPE extras. Radio buttons and the ViewPager are kept in step in both directions:
 * checking a button moves the pager, and selecting a page checks the matching button. Both paths
 * slide a half-width red underline between two x offsets. currentX and preX hold the underline's
 * position and are shared by both paths.
 */
package com.veltanex.leyou_shop.feas.activity.rebate;

import android.os.Bundle;
import android.util.DisplayMetrics;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.TranslateAnimation;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.activity.spinner.SpinerPopWindow;
import com.veltanex.leyou_shop.feas.base.BaseFragment;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.RebateDetailFragment;
import com.veltanex.leyou_shop.feas.fragment.RebateDetailUsedFragment;

import java.util.List;

/**
 * 返利详情
 */
public class RebateDetailActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    /**
     * The three keys are used both as intent extra names and as fragment argument keys, so callers
     * must put their strings under exactly these names.
     */
    public static final String TPLVN = "RebateDetailActivityTplvn";
    public static final String TPTYPE = "RebateDetailActivityTptype";
    public static final String DATA = "RebateDetailActivityData";
    private ViewPager mViewPager;
    private RadioGroup rg;
    private RadioButton firstBtn;
    private RadioButton secondBtn;

    private ImageView mRedlineIV;
    private MyPagerAdapter mPagerAdapter;
    /**
     * Underline x offset after the latest switch: 0 for the first tab, half the screen width for
     * the second.
     */
    private float currentX;
    /**
     * Underline x offset before the latest switch, used as the start of the slide animation.
     */
    private float preX;
    private int SCREEN_WIDTH;
    private SpinerPopWindow mSpinerPopWindow;
    List<String> spinerlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_detail);

        setActionBarTitle("返利详情");

        initView();
    }


    private void initView() {
        // Screen width in pixels sets both the underline width and the second tab's offset, e.g.
        // 1080 px gives a 540 px line that sits at x = 540 on tab two.
        DisplayMetrics dm = new DisplayMetrics();
        getActivity().getWindowManager().getDefaultDisplay().getMetrics(dm);
        SCREEN_WIDTH = dm.widthPixels;

        rg = (RadioGroup) findViewById(R.id.tab_rg_menu);
        firstBtn = (RadioButton) findViewById(R.id.tab_rb_1);
        secondBtn = (RadioButton) findViewById(R.id.tab_rb_2);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mRedlineIV = (ImageView) findViewById(R.id.tab_menu_red_line);
        LinearLayout.LayoutParams mParams = new LinearLayout.LayoutParams(SCREEN_WIDTH / 2, LinearLayout.LayoutParams.WRAP_CONTENT);
        mRedlineIV.setLayoutParams(mParams);
        mRedlineIV.setBackgroundColor(getActivity().getResources().getColor(R.color.task_list_actionbar_color));

        // The listener is attached before the first button is checked, so that check can reach
        // onCheckedChanged.
        rg.setOnCheckedChangeListener(this);

        //设置第一次打开时，选中第一个tab
        firstBtn.setChecked(true);

        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // With only two pages, a limit of 2 keeps both fragments alive while the user switches
        // between them.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setCurrentItem(0);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // getItem returns the adapter's cached instance (recorded by instantiateItem), so
                // the fragment actually shown is notified rather than a fresh one.
                mPagerAdapter.getItem(position).onFragmentSelected();

                // Swipes land here, and so can pager moves started by a tab click. Each path saves
                // currentX into preX before changing it, so the animation always starts where the
                // line last stopped.
                if (position == 0) {
                    preX = currentX;
                    // Checking an already checked button does not fire onCheckedChanged again, so
                    // this does not loop back into the pager.
                    firstBtn.setChecked(true);
                    currentX = 0;
                }
                if (position == 1) {

                    preX = currentX;
                    secondBtn.setChecked(true);
                    // Integer division, e.g. a 1081 px wide screen gives 540.
                    currentX = SCREEN_WIDTH * 1 / 2;

                }
                Animation animation = new TranslateAnimation(preX, currentX, 0, 0);
                // Without fill-after, the line would jump back to its layout position when the 300
                // ms slide ends.
                animation.setFillAfter(true);
                animation.setDuration(300);
                mRedlineIV.setAnimation(animation);
            }

            @Override
            public void onPageScrolled(int arg0, float arg1, int arg2) {

            }

            @Override
            public void onPageScrollStateChanged(int arg0) {

            }
        });
    }


    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {
        switch (checkedId) {
            case R.id.tab_rb_1:
                preX = currentX;
                mViewPager.setCurrentItem(0);
                currentX = 0;

                break;

            case R.id.tab_rb_2:
                preX = currentX;
                mViewPager.setCurrentItem(1);
                currentX = SCREEN_WIDTH * 1 / 2;
                break;


            default:
                break;
        }
        Animation animation = new TranslateAnimation(preX, currentX, 0, 0);
        animation.setFillAfter(true);
        animation.setDuration(300);
        mRedlineIV.setAnimation(animation);
    }

    /**
     * Builds and caches the two tab fragments and records whichever instances the pager actually
     * attaches, so onPageSelected can reach them.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        RebateDetailFragment tab1Fragement;
        RebateDetailUsedFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            // The base class may hand back a fragment restored from saved state instead of calling
            // getItem. Storing it here keeps the cached fields pointing at the live instances.
            Object item = super.instantiateItem(container, position);
            if (position == 0) {
                tab1Fragement = (RebateDetailFragment) item;
            } else {
                tab2Fragement = (RebateDetailUsedFragment) item;
            }
            return item;
        }

        @Override
        public BaseFragment getItem(int position) {

            if (position == 0) {
                // A fragment is created only once, and its arguments are set before it is returned
                // so they exist before the fragment is added.
                if (tab1Fragement == null) {
                    tab1Fragement = new RebateDetailFragment();
                    //设置传递的过去的值
                    Bundle mBundle = new Bundle();
                    // getStringExtra yields null when the launch intent lacks the extra, and the
                    // fragment then receives null under DATA.
                    mBundle.putString(RebateDetailActivity.DATA, getIntent().getStringExtra(RebateDetailActivity.DATA));
                    tab1Fragement.setArguments(mBundle);
                }
                return tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = new RebateDetailUsedFragment();
                    //设置传递的过去的值
                    Bundle mBundle = new Bundle();
                    mBundle.putString(RebateDetailActivity.TPLVN, getIntent().getStringExtra(RebateDetailActivity.TPLVN));
                    mBundle.putString(RebateDetailActivity.TPTYPE, getIntent().getStringExtra(RebateDetailActivity.TPTYPE));
                    tab2Fragement.setArguments(mBundle);
                }
                return tab2Fragement;
            }
        }

    }

}
