/*
 * Serves a fixed list of fragments to a pager; the page count comes from fragmentList, and each
 * page's title is read from titleList at the same index.
 */
package com.veltanex.leyou_shop.feas.adapter;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Pages the given fragments, one title per page (same index in both lists).
 */
public class BasePagerAdapter extends FragmentPagerAdapter {

    private List<Fragment> fragmentList;
    private List<String> titleList;

    public BasePagerAdapter(FragmentManager fm, List<Fragment> fragmentList, List<String> titleList) {
        super(fm);
        this.fragmentList = fragmentList;
        // Both lists are held, not copied; titleList needs at least as many entries as
        // fragmentList or getPageTitle fails for the later pages.
        this.titleList = titleList;
    }

    @Override
    public Fragment getItem(int position) {
        return fragmentList.get(position);
    }

    @Override
    public int getCount() {
        return fragmentList.size();
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titleList.get(position);
    }
}
