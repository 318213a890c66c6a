/*
 * Shows exchange activities in a three-tab pager (all, in progress, ended) and adds a filter popup
 * to the action bar. Each tab holds its own ExChangeActivitiesFragment, created with a status tag.
 * The page listener looks up the tag by position, so fragments, mTitles and mTitlesTag must stay
 * in the same order. The shared field choice keeps the last platform filter picked in the popup.
 * Both a page change and a popup pick push the current values into the fragment that is on screen.
 */
package com.veltanex.leyou_shop.feas.activity;

import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.ExChangeActivitiesFragment;
import com.veltanex.leyou_shop.feas.pop.ExchangeActivityWhichPlatformChoosePopwindow;

import java.util.ArrayList;
import java.util.List;

public class ExChangeRecordActivity extends BaseHttpFragmentActivity {

    private ViewPager pager;
    private SlidingTabLayout tabLayout;
    private List<String> mTitles = new ArrayList<>();
    private List<String> mTitlesTag = new ArrayList<>();
    private List<String> choicesTag = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();
    /**
     * The three fragments are created once in onCreate and also kept in fragments; their order in
     * that list decides which tab each one fills.
     */
    private ExChangeActivitiesFragment frgmt1, frgmt2, frgmt3;
    public String title = "全部";
    /**
     * Holds a tag from choicesTag and starts empty. It keeps its value across tab switches, so a
     * filter picked on one tab is passed to the next tab that gets selected.
     */
    public String choice = "";
    private ExchangeActivityWhichPlatformChoosePopwindow pop;
    private TextView tvRightAction;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_ex_change_record);
        setActionBarTitle("活动列表");
        tvRightAction = findViewById(R.id.action_bar_rigth_text);
        tvRightAction.setVisibility(View.VISIBLE);
        tvRightAction.setText("筛选");
        Drawable drawableLeft = getResources().getDrawable(R.drawable.arrow_down);
        drawableLeft.setBounds(0, 0, drawableLeft.getMinimumWidth(), drawableLeft.getMinimumHeight());
        // setCompoundDrawables uses the drawable's own bounds, so the setBounds call above is
        // required; the arrow goes in the third slot, to the right of the text.
        tvRightAction.setCompoundDrawables(null, null, drawableLeft, null);

        pager = findViewById(R.id.pager_inner);
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mTitles.add("全部");
        mTitles.add("进行中");
        mTitles.add("已结束");

        // 头部分fragment使用的参数
        mTitlesTag.add("");
        mTitlesTag.add("underWay");
        mTitlesTag.add("alreadyOver");

        // Indexes match popup item positions: position 0 maps to the empty tag, and positions 1
        // and 2 map to the two platform tags.
        choicesTag.add("");
        choicesTag.add("klh");
        choicesTag.add("ko+");

        frgmt1 = new ExChangeActivitiesFragment("");
        frgmt2 = new ExChangeActivitiesFragment("underWay");
        frgmt3 = new ExChangeActivitiesFragment("alreadyOver");

        fragments.add(frgmt1);
        fragments.add(frgmt2);
        fragments.add(frgmt3);

        BasePagerAdapter mAdapter = new BasePagerAdapter(getSupportFragmentManager(), fragments, mTitles);

        pager.setAdapter(mAdapter);
        tabLayout.setViewPager(pager);
        // Marks tab 0 as selected right after the pager is bound.
        tabLayout.onPageSelected(0);
        // With three pages and a limit of 2, every fragment stays alive once created, so switching
        // tabs does not rebuild any of them.
        pager.setOffscreenPageLimit(2);
        pager.addOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

            }

            @Override
            public void onPageSelected(int position) {
                // 处理，通知子fragment活动的 state 改变了
                ((ExChangeActivitiesFragment) fragments.get(position)).onParentActivityPageSelected(mTitlesTag.get(position), choice);
            }

            @Override
            public void onPageScrollStateChanged(int state) {

            }

        });

        tvRightAction.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // A new popup is built on every click and is given the current choice.
                pop = new ExchangeActivityWhichPlatformChoosePopwindow(getActivity(), choice, new ExchangeActivityWhichPlatformChoosePopwindow.OnPopupclick() {
                    @Override
                    public void onPopItemclick(int position) {
                        // Example: picking item 2 sets choice to "ko+". Only the fragment on the
                        // visible page is told now; the others receive it through onPageSelected
                        // when they are next shown.
                        choice = choicesTag.get(position);
                        ((ExChangeActivitiesFragment) fragments.get(pager.getCurrentItem())).onParentActivityPopWindowSelected(choice);
                    }
                });
                pop.showAtLocation((View) findViewById(R.id.fr_container), Gravity.NO_GRAVITY, 0, 0);
            }
        });

    }
}
