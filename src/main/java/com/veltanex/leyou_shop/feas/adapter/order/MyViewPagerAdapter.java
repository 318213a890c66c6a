/*
 * Feeds a ViewPager with a fixed list of fragments and tab titles, pairing the fragment and the
 * title at the same index. The page count comes from the fragment list, so the title array must be
 * at least as long or getPageTitle throws IndexOutOfBoundsException.
 */
package com.veltanex.leyou_shop.feas.adapter.order;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class MyViewPagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;
    private Context mContext;
    public MyViewPagerAdapter(Context mContext, FragmentManager fm, List<Fragment> fragmentList,String[] titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        // The titles are copied into a new list, so later changes to the caller's array do not
        // affect the tabs.
        this.titleList = new ArrayList<>(Arrays.asList(titleList));
        this.mContext = mContext;
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }

    @Override
    public Fragment getItem(int position) {
        // Returns the stored instance; FragmentPagerAdapter calls this only when it does not
        // already hold a fragment for that position.
        return fragmentList.get(position);
    }

}
