/*
 * Serves a fixed list of fragments to a ViewPager: getItem returns the fragment at a page index
 * and getCount is the list length, so page order is list order.
 */
package com.obtaro.weidai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.List;

/**
 * Fragment pages without titles, in the order of the list.
 */
public class CustomFragmentPagerAdapter extends FragmentPagerAdapter {

    List<Fragment> fragments;

    public CustomFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments) {
        super(fm);
        this.fragments = fragments;
    }

    @Override
    public Fragment getItem(int position) {
        return fragments.get(position);
    }

    @Override
    public int getCount() {
        return fragments.size();
    }
}
