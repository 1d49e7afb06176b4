/*
 * Hosts three child pages in a ViewPager and keeps a RadioGroup of tabs in step with it. Tapping a
 * radio button moves the pager to the matching page, and swiping to a page checks the matching
 * button, so the two listeners drive each other. The page indexes come from the order in which the
 * fragments are added: the plan page at 0, the list page at 1 and the transfer page at 2.
 */
package com.obtaro.weidai.ui.fragment;

import android.os.Bundle;
import android.support.annotation.IdRes;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.widget.RadioGroup;

import com.obtaro.weidai.adapter.CustomFragmentPagerAdapter;
import com.obtaro.weidai.ui.Projects.fragment.HashListFragment;
import com.obtaro.weidai.ui.Projects.fragment.PreferencePlanFragment;
import com.obtaro.weidai.ui.Projects.fragment.TransferZoneFragment;
import com.brisato.feimao.R;

import java.util.ArrayList;

public class Projects extends BaseFragment implements RadioGroup.OnCheckedChangeListener,ViewPager.OnPageChangeListener{

    RadioGroup radioGroup;
    ViewPager viewPager;

    CustomFragmentPagerAdapter adapter;
    /**
     * The order of this list sets the page indexes that both switch statements rely on, so adding
     * or reordering a page means updating both mappings.
     */
    ArrayList<Fragment> fragments = new ArrayList<>();
    PreferencePlanFragment planFragment;
    HashListFragment listFragment;
    @Override
    protected void initView(Bundle savedInstanceState) {
        setContentView(R.layout.fragment_projects);
        radioGroup = getViewById(R.id.radioGroup);
        viewPager = getViewById(R.id.viewPager);
        planFragment = new PreferencePlanFragment();
        listFragment = new HashListFragment();
        fragments.add(planFragment);
        fragments.add(listFragment);
        fragments.add(new TransferZoneFragment());
        // The child fragment manager is used because the pages live inside this fragment, not
        // directly in the activity.
        adapter = new CustomFragmentPagerAdapter(getChildFragmentManager(),fragments);
        viewPager.setAdapter(adapter);
        viewPager.setOnPageChangeListener(this);
        viewPager.setCurrentItem(0);
        radioGroup.setOnCheckedChangeListener(this);
    }


    @Override
    public void onCheckedChanged(RadioGroup radioGroup, @IdRes int checkId) {
        // Maps each radio id to a page index; any other id leaves the pager on its current page.
        switch (checkId){
            case R.id.radio_prefence:
                viewPager.setCurrentItem(0);
                break;
            case R.id.radio_hash:
                viewPager.setCurrentItem(1);
                break;
            case R.id.radio_transforn:
                viewPager.setCurrentItem(2);
                break;
        }
    }


    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // Reverse of the radio mapping; a position outside 0 to 2 leaves the checked button as it
        // is.
        switch (position){
            case 0:
                radioGroup.check(R.id.radio_prefence);
                break;
            case 1:
                radioGroup.check(R.id.radio_hash);
                break;
            case 2:
                radioGroup.check(R.id.radio_transforn);
                break;
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
