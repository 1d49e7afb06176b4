package com.obtaro.weidai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import java.util.ArrayList;

/**
 * Pages of Main's tabs, one fragment each, in the order of the list.
 */
public class MainViewPagerChangeAdapter extends FragmentPagerAdapter {

    ArrayList<Fragment> pages;

    public MainViewPagerChangeAdapter(ArrayList<Fragment> pages, FragmentManager fm) {
        super(fm);
        this.pages = pages;
    }

    @Override
    public Fragment getItem(int position) {
        return pages.get(position);
    }

    @Override
    public int getCount() {
        return pages.size();
    }
}
