/*
 * Shows rebate statistics as two swipeable tabs, with an action-bar drop-down that picks which
 * status to list. The drop-down choice is stored in the static tpStatus code, and a String event
 * is posted on the default EventBus so subscribers can reload. Radio buttons and the ViewPager are
 * kept in step in both directions, and a half-width red underline slides between the tabs.
 * currentX and preX hold the underline's position and are shared by the click and swipe paths.
 */
package com.veltanex.leyou_shop.feas.activity.rebate;

import android.os.Bundle;
import android.util.DisplayMetrics;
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
import com.veltanex.leyou_shop.feas.activity.spinner.AbstractSpinerAdapter;
import com.veltanex.leyou_shop.feas.activity.spinner.SpinerPopWindow;
import com.veltanex.leyou_shop.feas.base.BaseFragment;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.RebateListMFragment;
import com.veltanex.leyou_shop.feas.fragment.RebateListPFragment;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.List;

import org.greenrobot.eventbus.EventBus;

public class RebateListActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {
    private ViewPager mViewPager;
    private RadioGroup rg;
    private RadioButton firstBtn;
    private RadioButton secondBtn;

    private ImageView mRedlineIV;
    private MyPagerAdapter mPagerAdapter;
    private float currentX;
    private float preX;
    /**
     * The current status filter code. It is public and static, so it is readable from other
     * classes without a reference to this activity, and initView resets it to KSY each time it
     * runs.
     */
    public static String tpStatus = "";
    private int SCREEN_WIDTH;
    private SpinerPopWindow mSpinerPopWindow;
    List<String> spinerlist;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_rebate_list);

        setActionBarTitle("返利统计");
        setActionBarRightTextRebate("可使用");

        initView();
    }

    @Override
    protected void actionBarGoPressed() {
        super.actionBarGoPressed();

        UiUtils.showSpinWindow(mSpinerPopWindow, rebateLayout, rebateLayout, spinerlist.size());
    }

    private void initView() {
        // Starts on the first status, matching the initial action-bar text 可使用 and spinerlist
        // index 0.
        tpStatus = "KSY";

        spinerlist = new ArrayList<>();
        spinerlist.add("可使用");
        spinerlist.add("已用完");
        spinerlist.add("已过期");

        // Codes are chosen by index in spinerlist order: 0 可使用 → KSY, 1 已用完 → YYW, 2 已过期 → YGQ.
        // The label is then copied to the action bar, and the refresh event is posted after
        // tpStatus is updated so any reader sees the new code.
        AbstractSpinerAdapter.IOnItemSelectListener listener = position ->   {
            switch (position) {
                case 0:
                    tpStatus = "KSY";
                    break;
                case 1:
                    tpStatus = "YYW";
                    break;
                case 2:
                    tpStatus = "YGQ";
                    break;
                default:
                    break;
            }

            rebateTv.setText(spinerlist.get(position));
            // A plain String event: only subscribers that accept String events and check this
            // value react to it.
            EventBus.getDefault().post("RebateListPFragmentRefresh");

        };

        mSpinerPopWindow = new SpinerPopWindow(this);
        mSpinerPopWindow.refreshData(spinerlist, 0);
        mSpinerPopWindow.setItemListener(listener);
        mSpinerPopWindow.setOnDismissListener(() -> {
        });

        // The width in pixels sizes the underline and the second tab's offset, e.g. 1080 px gives
        // a 540 px line resting at x = 540 on tab two.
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
        // Two pages and a limit of 2 keep both fragments alive across tab switches.
        mViewPager.setOffscreenPageLimit(2);

        mViewPager.setCurrentItem(0);


        mViewPager.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {

            @Override
            public void onPageSelected(int position) {
                // instantiateItem returns the fragment the adapter already holds, so this notifies
                // the instance already shown for the page.
                ((BaseFragment) mPagerAdapter.instantiateItem(mViewPager, position)).onFragmentSelected();

                // Swipes land here, as can pager moves started by a tab click. Saving currentX
                // into preX first makes each slide start where the line last stopped.
                if (position == 0) {
                    preX = currentX;
                    // Re-checking an already checked button fires no change event, so this does
                    // not bounce back through onCheckedChanged.
                    firstBtn.setChecked(true);
                    currentX = 0;
                }
                if (position == 1) {

                    preX = currentX;
                    secondBtn.setChecked(true);
                    currentX = SCREEN_WIDTH * 1 / 2;

                }
                Animation animation = new TranslateAnimation(preX, currentX, 0, 0);
                // Fill-after keeps the line at its end offset after the 300 ms slide, instead of
                // snapping back to its layout position.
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
                // Integer arithmetic, e.g. a 1081 px screen gives an offset of 540.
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
     * Creates the two tab fragments on demand and caches them in fields. Any position other than 0
     * maps to the second tab.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {

        RebateListMFragment tab1Fragement;
        RebateListPFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return 2;
        }

        @Override
        public BaseFragment getItem(int position) {

            if (position == 0) {
                // A fragment is created only the first time the pager asks for it. These fragments
                // get no arguments, unlike those in RebateDetailActivity.
                if (tab1Fragement == null) {
                    tab1Fragement = new RebateListMFragment();
                }
                return tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = new RebateListPFragment();
                }

                return tab2Fragement;
            }
        }

    }

}
