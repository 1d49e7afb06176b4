package com.obtaro.weidai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.ArrayList;

/**
 * Pages of Main's tabs, one fragment each, in the order of the list.
 */
public class MainViewPagerChangeAdapter extends CustomFragmentPagerAdapter {

    public MainViewPagerChangeAdapter(ArrayList<Fragment> pages, FragmentManager fm) {
        super(fm, pages);
    }
}
