/*
 * Shows two swipeable task tabs, current and history, for either the platform or the default task
 * type chosen by an intent extra. The type is read once in onCreate, sets the title and is passed
 * to both tab fragments. On opening, it also asks the server for a reminder and shows it as a
 * popup when one is returned.
 */
package com.veltanex.leyou_shop.feas.activity.task;

import android.os.Bundle;
import android.widget.RadioGroup;

import androidx.annotation.NonNull;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseFragment;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.HistoryTaskListFragment;
import com.veltanex.leyou_shop.feas.fragment.NowTaskListFragment;
import com.veltanex.leyou_shop.feas.network.response.TaskListRemindPopRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.pop.TaskRemindPopwindow;

import java.util.HashMap;
import java.util.Map;

public class TaskListActivity extends BaseHttpFragmentActivity implements RadioGroup.OnCheckedChangeListener {

    /**
     * Intent extra key whose int value selects TASK_TYPE_PLAT or TASK_TYPE_COLA; a missing extra
     * falls back to TASK_TYPE_COLA.
     */
    public static final String IS_TASK_COLA = "TaskListActivity_IS_TASK_COLA";
    public static final int TASK_TYPE_PLAT = 4097;//平台的
    public static final int TASK_TYPE_COLA = 4098;

    private ViewPager mViewPager;
    //tab滑动条+按钮
    private SlidingTabLayout tabLayout;

    private int SCREEN_WIDTH;
    private float currentX;
    private float preX;
    private MyPagerAdapter mPagerAdapter;
    private int taskType;


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_task_list);
        // Any value other than TASK_TYPE_PLAT gets the plain title but is still passed unchanged
        // to the fragments.
        taskType = getIntent().getIntExtra(IS_TASK_COLA, TASK_TYPE_COLA);
        if (taskType == TASK_TYPE_PLAT) {
            setActionBarTitle("任务列表(平台)");
        } else {
            setActionBarTitle("任务列表");
        }
        initView();
        requestRemindPopwindow();
    }

    private void requestRemindPopwindow() {
        // Sends an empty parameter map, so the request carries no extra fields.
        Map maps = new HashMap();
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiTaskListRemindPop.class).getCall(maps).enqueue(new MyRetrfitCallback<TaskListRemindPopRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(TaskListRemindPopRespEntity entity) {
                // Skips the popup when there is no data or the activity is already finishing,
                // since a window cannot be shown for an activity that is going away; failures show
                // nothing.
                if (entity.data != null && !TaskListActivity.this.isFinishing()) {
                    showPop(entity.data);
                }
            }

            @Override
            public void onApiOrHttpFailure(String message) {
            }
        });
    }

    private void showPop(TaskListRemindPopRespEntity.DataBean data) {
        // Uses gravity 0 with zero offsets, anchored on the fr_container view.
        new TaskRemindPopwindow(getActivity(), data).showAtLocation((android.view.View) findViewById(R.id.fr_container), 0, 0, 0);//显示
    }

    //初始化标签页
    private void initView() {
        tabLayout = (SlidingTabLayout) findViewById(R.id.tab_layout);
        mViewPager = (ViewPager) findViewById(R.id.pager);
        mPagerAdapter = new MyPagerAdapter(getSupportFragmentManager());
        mViewPager.setAdapter(mPagerAdapter);
        // A limit of 2 covers both pages, so switching tabs does not destroy the other fragment's
        // view.
        mViewPager.setOffscreenPageLimit(2);
        tabLayout.setViewPager(mViewPager);
        // Marks the first tab as selected when the screen opens.
        tabLayout.onPageSelected(0);
    }

    @Override
    public void onCheckedChanged(RadioGroup group, int checkedId) {

    }

    /**
     * Each fragment is cached in a field, so getItem returns the same instance every time it is
     * asked for that position.
     */
    private class MyPagerAdapter extends FragmentStatePagerAdapter {
        NowTaskListFragment tab1Fragement;
        HistoryTaskListFragment tab2Fragement;

        public MyPagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public CharSequence getPageTitle(int position) {
            if (position == 0) {
                return "当前任务";
            } else {
                return "历史任务";
            }

        }

        @Override
        public int getItemPosition(@NonNull Object object) {
            // Reports every page as changed, so any notifyDataSetChanged call rebuilds both pages.
            return POSITION_NONE;
        }

        @Override
        public BaseFragment getItem(int position) {
            // Position 0 is the current-task tab; every other position returns the history tab.
            if (position == 0) {
                if (tab1Fragement == null) {
                    tab1Fragement = NowTaskListFragment.newInstance(taskType);
                }
                return tab1Fragement;
            } else {
                if (tab2Fragement == null) {
                    tab2Fragement = HistoryTaskListFragment.newInstance(taskType);
                }
                return tab2Fragement;
            }
        }

        @Override
        public int getCount() {
            return 2;
        }
    }
}
