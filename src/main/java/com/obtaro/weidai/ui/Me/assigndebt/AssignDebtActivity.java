/*
 * Shows a screen with three tabs over a swipeable pager, one page per transfer fragment. initView
 * pairs the title list and the fragment list by index and hands both to one adapter. It then links
 * the tab strip to the pager, so tapping a tab and swiping stay in step.
 */
package com.obtaro.weidai.ui.Me.assigndebt;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.VPCommonAdapter;
import com.obtaro.weidai.ui.Me.assigndebt.fragment.InTransitFragment;
import com.obtaro.weidai.ui.Me.assigndebt.fragment.TransfedFragment;
import com.obtaro.weidai.ui.Me.assigndebt.fragment.TransferAbleFragment;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class AssignDebtActivity extends BaseActivity{

    TabLayout tabLayout;
    ViewPager viewPager;

    List<String> titles = new ArrayList<>();

    List<Fragment> fragments = new ArrayList<>();
    VPCommonAdapter adapter;


    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle(R.string.assignment_of_debt);
        setRightText(R.string.tv_filter);
        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Titles and fragments are matched by position, so the first title labels the first
        // fragment; add, remove or reorder both lists together.
        titles.add("可转让");
        titles.add("转让中");
        titles.add("已转让");

        fragments.add(new TransferAbleFragment());
        fragments.add(new InTransitFragment());
        fragments.add(new TransfedFragment());

        adapter = new VPCommonAdapter(getSupportFragmentManager(), titles, fragments);
        viewPager.setAdapter(adapter);
        // Called after setAdapter so the tab strip is filled from the adapter that is already
        // attached to the pager.
        tabLayout.setupWithViewPager(viewPager);
    }

    @Override
    public int setContentView() {
        return R.layout.activity_assigndebt;
    }

}
