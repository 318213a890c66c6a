/*
 * Loads the flash-sale sessions for the date passed in the Intent and shows one FlashSaleFragment
 * per session in tabs over a ViewPager. requestFlashSaleList sends the request. The first
 * successful response builds the fragments, adapter and tab views through setupViewPager and
 * getView. Later responses only refresh the page stored in refreshPage. A FlashSaleEvent posted on
 * the default EventBus records the current page and repeats the request, so registration in
 * onCreate is paired with unregistration in onDestroy. flashSaleData holds the latest session list
 * and is read by index alongside mFragments.
 */
package com.veltanex.leyou_shop.feas.activity.seckill;

import android.content.Context;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.google.android.material.tabs.TabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragmentActivity;
import com.veltanex.leyou_shop.feas.fragment.FlashSaleFragment;
import com.veltanex.leyou_shop.feas.network.bean.FlashSaleEvent;
import com.veltanex.leyou_shop.feas.network.response.FlashSaleEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.D;
import com.veltanex.leyou_shop.feas.util.DateUtils;
import com.veltanex.leyou_shop.feas.util.PreferenceSettings;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;

import retrofit2.Call;

public class FlashSaleActivity extends BaseHttpFragmentActivity {
    private ImageView ivBack;
    private TextView actTitle;
    private TabLayout tabLayout;
    private ViewPager viewPager;
    MyViewPagerAdapter adapter;
    private List<Fragment> mFragments;
    private List<FlashSaleEntity.FlashSale> flashSaleData;
    /**
     * -1 means the pager has not been built yet; any other value is the page index to refresh and
     * reselect, set by onEvent before re-requesting.
     */
    private int refreshPage = -1;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.activity_flash_sale);
        // Registered before the first request so onEvent can receive FlashSaleEvent posts; the
        // matching unregister is in onDestroy.
        EventBus.getDefault().register(this);

        initView();
    }

    private void initView() {
        tabLayout = findViewById(R.id.tab_layout);
        viewPager = findViewById(R.id.view_pager);
        ivBack = findViewById(R.id.action_bar_iv_back);
        actTitle = findViewById(R.id.action_bar_title);
        actTitle.setText("可乐Go秒杀");
        requestFlashSaleList();

        ivBack.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                finish();
            }
        });
    }

    /**
     * Runs after the adapter is set, because it walks the adapter count and expects tabLayout to
     * already hold one tab per page from setupWithViewPager. Each index must also exist in
     * response.data and flashSaleData, which holds because the fragment list is built from
     * response.data and flashSaleData was assigned from it.
     */
    private void getView(FlashSaleEntity response) {
        for (int i = 0; i < adapter.getCount(); i++) {
            TabLayout.Tab tab = tabLayout.getTabAt(i);
            Objects.requireNonNull(tab).setCustomView(R.layout.item_tab_layout);
            TextView time = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tv_flash_sale_time);
            TextView status = Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tv_flash_sale_status);

            time.setText(DateUtils.formatDateToTime(DateUtils.getStringToDateTime(response.data.get(i).startTime)));
            ((FlashSaleFragment) (mFragments.get(i))).refreshList(flashSaleData.get(i).skuList);
            // A status other than the three listed leaves the status text as inflated from the
            // layout.
            if (TextUtils.equals(response.data.get(i).activityStatus, "JXZ")) {
                status.setText("抢购中");
            } else if (TextUtils.equals(response.data.get(i).activityStatus, "WKS")) {
                status.setText("即将开始");
            } else if (TextUtils.equals(response.data.get(i).activityStatus, "YJS")) {
                status.setText("已结束");
            }
        }

        // On first build this selects the first session whose status is JXZ or WKS. For example,
        // statuses YJS, JXZ, WKS open page 1. If none match, the pager stays on its current page.
        if (refreshPage == -1) {
            for (int i = 0; i < adapter.getCount(); i++) {
                if (TextUtils.equals(response.data.get(i).activityStatus, "JXZ") || TextUtils.equals(response.data.get(i).activityStatus, "WKS")) {
                    viewPager.setCurrentItem(i);
                    break;
                }
            }
        } else {
            viewPager.setCurrentItem(refreshPage);
        }

        // Mirrors the tab's selection onto both text views in its custom view, so the two texts
        // follow which tab is current.
        tabLayout.addOnTabSelectedListener(new TabLayout.OnTabSelectedListener() {
            @Override
            public void onTabSelected(TabLayout.Tab tab) {
                Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tv_flash_sale_time).setSelected(true);
                Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tv_flash_sale_status).setSelected(true);
            }

            @Override
            public void onTabUnselected(TabLayout.Tab tab) {
                Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tv_flash_sale_time).setSelected(false);
                Objects.requireNonNull(tab.getCustomView()).findViewById(R.id.tv_flash_sale_status).setSelected(false);
            }

            @Override
            public void onTabReselected(TabLayout.Tab tab) {

            }
        });
    }

    @Subscribe
    public void onEvent(FlashSaleEvent event) {
        // Remembering the current page makes the next successful response refresh only that
        // fragment instead of rebuilding the pager.
        refreshPage = viewPager.getCurrentItem();
        D.logd("FlashSaleActivity",refreshPage);
        requestFlashSaleList();
    }

    private void setupViewPager(FlashSaleEntity response) {
        // Sets the offscreen limit to the session count, so no session page is destroyed while off
        // screen.
        viewPager.setOffscreenPageLimit(response.data.size());
        tabLayout.setupWithViewPager(viewPager);

        viewPager.addOnPageChangeListener(changeListener);

        mFragments = new ArrayList<>();
        // 每个场次初始化一个fragment
        for (int i = 0; i < response.data.size(); i++) {
            // Each fragment gets its index and activity status. The list order matches
            // response.data, which getView and the page listener rely on when indexing both lists
            // together.
            final FlashSaleFragment fragment = FlashSaleFragment.newInstance(i, response.data.get(i).activityStatus);
            mFragments.add(fragment);
        }
        adapter = new MyViewPagerAdapter(FlashSaleActivity.this, getSupportFragmentManager(),
                mFragments, response.data);
        viewPager.setAdapter(adapter);

        getView(response);
    }

    ViewPager.OnPageChangeListener changeListener = new ViewPager.OnPageChangeListener() {
        //页面选中时调用
        @Override
        public void onPageSelected(int position) {
            // Moves to the selected page, then pushes that session's skuList from flashSaleData
            // into its fragment, so a page shows the latest loaded data when it becomes current.
            viewPager.setCurrentItem(position, false);
            ((FlashSaleFragment) (mFragments.get(position))).refreshList(flashSaleData.get(position).skuList);
        }

        @Override
        public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

        }

        //滑动状态改变时调用
        @Override
        public void onPageScrollStateChanged(int status) {

        }
    };

    private void requestFlashSaleList() {

        setProgressShown(true);
        Map<String, String> params = new HashMap<>();

        params.put("date", getIntent().getStringExtra("date"));
        // customerId comes from stored preferences under COLA_NUM and defaults to an empty string
        // when none is saved.
        params.put("customerId", PreferenceSettings.getSettingString(mContext, PreferenceSettings.SettingsField.COLA_NUM, ""));

        Call<FlashSaleEntity> call = RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiFlashSaleList.class).getCall(params);

        call.enqueue(new MyRetrfitCallback<FlashSaleEntity>(getActivity()) {
            @Override
            public void onApiSuccess(FlashSaleEntity response) {
                FlashSaleActivity.this.setProgressShown(false);
                // A response without data leaves the screen as it was, with only the progress
                // indicator hidden.
                if (response.data == null) return;

                flashSaleData = response.data;

                // After the first build only the remembered page's fragment is refreshed; the
                // other pages pick up the new flashSaleData when they are next selected.
                if (refreshPage != -1) {
                    ((FlashSaleFragment) (mFragments.get(refreshPage))).refreshList(flashSaleData.get(refreshPage).skuList);
                } else {
                    setupViewPager(response);
                }
            }

            @Override
            public void onApiOrHttpFailure(String msg) {
                FlashSaleActivity.this.setProgressShown(false);
                UiUtils.showCrouton(FlashSaleActivity.this.mContext, msg);
            }
        });
    }

    /**
     * Serves fragments and tab titles by position from the lists handed in. Titles are each
     * session's date field, and the count follows the fragment list, so both lists need the same
     * length.
     */
    public static class MyViewPagerAdapter extends FragmentPagerAdapter {
        private List<Fragment> fragmentList;
        private List<FlashSaleEntity.FlashSale> titleList;

        public MyViewPagerAdapter(Context context, FragmentManager fragmentManager,
                                  List<Fragment> fragmentList, List<FlashSaleEntity.FlashSale> titleList) {
            super(fragmentManager);
            this.fragmentList = fragmentList;
            this.titleList = titleList;
        }

        @Override
        public int getCount() {
            return fragmentList.size();
        }

        @Override
        public CharSequence getPageTitle(int position) {
            return titleList.get(position).date;
        }

        @Override
        public Fragment getItem(int position) {
            return fragmentList.get(position);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        EventBus.getDefault().unregister(this);
    }
}
