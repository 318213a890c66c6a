/*
 * Hosts two record pages in a tabbed pager and fills the second tab's title with a count from the
 * server. initView builds the titles and fragments in matching order and hands both to
 * BasePagerAdapter. It then binds the tab strip to the pager and finally starts requestNums.
 */
package com.veltanex.leyou_shop.feas.fragment;

import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.fragment.app.Fragment;

import com.flyco.tablayout.SlidingTabLayout;
import com.veltanex.leyou_shop.feas.R;
import com.veltanex.leyou_shop.feas.adapter.BasePagerAdapter;
import com.veltanex.leyou_shop.feas.base.BaseHttpFragment;
import com.veltanex.leyou_shop.feas.custom_view.TabViewPager;
import com.veltanex.leyou_shop.feas.network.response.QplusNumRespEntity;
import com.veltanex.leyou_shop.feas.network.retrofit.API;
import com.veltanex.leyou_shop.feas.network.retrofit.MyRetrfitCallback;
import com.veltanex.leyou_shop.feas.network.retrofit.RetrfitUtil;
import com.veltanex.leyou_shop.feas.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

/**
 * 描述：奖励兑换记录列表
 */
public class ExchangeRecordFragment extends BaseHttpFragment {

    private TabViewPager pager;
    private SlidingTabLayout tabLayout;
    /**
     * Parallel to fragments: the title at index i labels the fragment at index i. requestNums
     * assumes the count tab is index 1.
     */
    private List<String> mTitles = new ArrayList<>();
    private List<Fragment> fragments = new ArrayList<>();


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_exchange_record_list_layout, null);
        initView(view);
        return view;
    }

    private void initView(View view) {
        pager = view.findViewById(R.id.pager_inner);
        tabLayout = view.findViewById(R.id.tab_layout);

        mTitles.add("快乐会");
        // The "(0)" is shown until requestNums succeeds. On failure this text stays.
        mTitles.add("可口可乐+(0)");
        fragments.add(new ExchangeRecordKLHFragment());
        fragments.add(new ExchangeRecordQPlusFragment());
        BasePagerAdapter adapter = new BasePagerAdapter(getChildFragmentManager(), fragments, mTitles);
        pager.setAdapter(adapter);
        tabLayout.setViewPager(pager);
        tabLayout.onPageSelected(0);
        requestNums();
    }

    private void requestNums() {
        final HashMap<String, String> map = new HashMap<>();
        // No parameters are sent, so the map stays empty.
        RetrfitUtil.getRetrfitInstance(getActivity()).create(API.ApiExchangeRecordQPlusNum.class).getCall(map).enqueue(new MyRetrfitCallback<QplusNumRespEntity>(getActivity()) {
            @Override
            public void onApiSuccess(QplusNumRespEntity entity) {
                setProgressShown(false);
                // Rebuilds the whole title from entity.data. For example, data 5 gives a title
                // ending in "(5)".
                tabLayout.getTitleView(1).setText("可口可乐+(" + entity.data + ")");

            }

            @Override
            public void onApiOrHttpFailure(String message) {
                UiUtils.showCrouton(mContext, message);
            }
        });
    }

    /**
     * Kept empty. The only request is started from initView.
     */
    @Override
    protected void getDataFromServer() {

    }

}
