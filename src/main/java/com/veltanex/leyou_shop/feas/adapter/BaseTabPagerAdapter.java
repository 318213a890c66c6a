/*
 * Pager adapter that hands out fragments and tab titles from two parallel lists and builds custom
 * tab views that carry a count badge. getCount follows the title list while getItem reads the
 * fragment list, so the two lists must line up by index. orderCount must cover every tab position
 * before getTabItemView is called for it. recreateItems swaps both lists and, together with
 * POSITION_NONE, makes every page rebuild.
 */
package com.veltanex.leyou_shop.feas.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentStatePagerAdapter;

import com.veltanex.leyou_shop.feas.R;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import q.rorbin.badgeview.QBadgeView;

/**
 * 基于FragmentStatePagerAdapter的Tab页适配器
 */
public class BaseTabPagerAdapter extends FragmentStatePagerAdapter {

    private Context mContext;
    private QBadgeView qBadgeView;

    private List<Fragment> fragmentList;
    private List<String> titleList;
    private List<Integer> orderCount;

    /**
     * Replacing the counts affects only tab views built afterwards. Views already returned by
     * getTabItemView keep their old badge.
     */
    public void setOrderCount(List<Integer> orderCount) {
        this.orderCount = orderCount;
    }

    public BaseTabPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, List<String> titles, List<Integer> orderCount) {
        super(fm);
        fragmentList = fragments;
        this.titleList = titles;
        mContext = context;
        this.orderCount = orderCount;
    }

    public BaseTabPagerAdapter(Context context, FragmentManager fm, List<Fragment> fragments, String[] titles, List<Integer> orderCount) {
        super(fm);
        fragmentList = fragments;
        // The array is copied into a mutable ArrayList, so later changes to the caller's array do
        // not reach the titles.
        this.titleList = new ArrayList<>(Arrays.asList(titles));
        mContext = context;
        this.orderCount = orderCount;

    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        // The page count comes from the titles, not the fragments, so a fragment list shorter than
        // the title list fails in getItem.
        return titleList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }


    @Override
    public int getItemPosition(Object object) {
        // With POSITION_NONE, notifyDataSetChanged drops fragments that were already created,
        // so after recreateItems every page is rebuilt from the new fragment list.
        return POSITION_NONE;
    }


    /**
     * 替换Fragment和标题列表并刷新
     */
    public void recreateItems(List<Fragment> fragmentList, List<String> tab_titles) {
        this.fragmentList = fragmentList;
        this.titleList = tab_titles;
        notifyDataSetChanged();
    }

    /**
     * 给TabLayout设置Item的View
     */
    public View getTabItemView(int position) {
        View view = LayoutInflater.from(mContext).inflate(R.layout.tab_item_layout, null);
        TextView tvTitle = (TextView) view.findViewById(R.id.txt_title);
        TextView red_tv_confirm_wait_num = view.findViewById(R.id.red_tv_confirm_wait_num);
        // A count above zero shows the badge with its number, for example 3 shows "3". Zero or
        // less hides it with INVISIBLE, so the badge still keeps its space in the tab layout.
        if(orderCount.get(position) > 0 ){
            red_tv_confirm_wait_num.setVisibility(View.VISIBLE);
            red_tv_confirm_wait_num.setText(""+ String.valueOf(orderCount.get(position)));
        }else{
            red_tv_confirm_wait_num.setVisibility(View.INVISIBLE);
        }
        tvTitle.setText(titleList.get(position));
        return view;
    }

}
