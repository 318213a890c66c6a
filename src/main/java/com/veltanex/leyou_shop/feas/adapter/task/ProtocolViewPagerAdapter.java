/*
 * Feeds a ViewPager a fixed list of fragments and a parallel list of tab titles, matched by index.
 */
package com.veltanex.leyou_shop.feas.adapter.task;

import android.content.Context;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class ProtocolViewPagerAdapter extends FragmentPagerAdapter {
    private List<Fragment> fragmentList;
    private List<String> titleList;
    private Context mContext;

    private List<Integer> orderCount;

    public ProtocolViewPagerAdapter(Context context, FragmentManager fragmentManager,List<Fragment> list, String[] titles) {
        super(fragmentManager);
        this.fragmentList = list;
        // Titles are copied into a new list. getPageTitle(i) reads it with the same index as
        // getItem, so titles needs at least as many entries as the fragment list, or a title
        // lookup throws IndexOutOfBoundsException.
        this.titleList = new ArrayList(Arrays.asList(titles));
        this.mContext = context;
    }

    public int getCount() {
        // The page count comes only from the fragment list.
        return this.fragmentList.size();
    }

    public CharSequence getPageTitle(int i) {
        return this.titleList.get(i);
    }

    public Fragment getItem(int i) {
        return this.fragmentList.get(i);
    }
}
