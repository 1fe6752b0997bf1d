/*
 * Supplies fragments and their tab titles to a ViewPager by index, from two parallel lists.
 */
package com.landelin.ygtool.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;
import java.util.List;

/**
 * 带Title的ViewPager适配器
 */

public class FragmentTabAdapter extends android.support.v4.app.FragmentPagerAdapter {
    List<Fragment> fragments;
    List<String> titles;

    public FragmentTabAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm);
        this.titles = titles;
        // A null fragment list becomes an empty one, giving zero pages. titles is kept as given,
        // so it needs an entry for every page index that getPageTitle is asked for.
        this.fragments = (fragments == null ? new ArrayList<Fragment>() : fragments);
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
