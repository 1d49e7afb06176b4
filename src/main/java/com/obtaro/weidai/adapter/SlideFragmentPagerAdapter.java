package com.obtaro.weidai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages with a title each (for a TabLayout); fragments and titles are matched by index.
 */
public class SlideFragmentPagerAdapter extends VPCommonAdapter {

    public SlideFragmentPagerAdapter(FragmentManager fm, List<Fragment> fragments, List<String> titles) {
        super(fm, titles, fragments);
    }
}
