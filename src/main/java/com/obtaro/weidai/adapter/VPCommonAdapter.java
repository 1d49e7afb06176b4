package com.obtaro.weidai.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;

import java.util.List;

/**
 * Fragment pages with a title each (for a TabLayout); titles and fragments are matched by index.
 */
public class VPCommonAdapter extends CustomFragmentPagerAdapter {

    List<String> titles;

    public VPCommonAdapter(FragmentManager fm, List<String> titles, List<Fragment> fragments) {
        super(fm, fragments);
        this.titles = titles;
    }

    @Override
    public CharSequence getPageTitle(int position) {
        return titles.get(position);
    }
}
