/*
 * Builds a three-tab screen for one project. initView reads the ProjectObj from the Intent and
 * makes one fragment per tab from its explanation text, photo list and agreement list. It hands
 * the fragments and titles to a SlideFragmentPagerAdapter, and the TabLayout mirrors that
 * adapter's pages.
 */
package com.obtaro.weidai.ui.Projects;

import android.os.Bundle;
import android.support.design.widget.TabLayout;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.SlideFragmentPagerAdapter;
import com.obtaro.weidai.bean.ProjectObj;
import com.obtaro.weidai.ui.Projects.fragment.FilePicFragment;
import com.obtaro.weidai.ui.Projects.fragment.Project_description;
import com.obtaro.weidai.ui.Projects.fragment.Standard_agreement;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

/**
 * A project's documents in three tabs: its description, its photos and its agreements. The
 * project comes from ProjectDetail2 under ProjectObj's full class name.
 */
public class FilePage extends BaseActivity {

    TabLayout tabLayout;
    ViewPager viewPager;
    SlideFragmentPagerAdapter adapter;
    List<Fragment> fragmentList = new ArrayList<>();
    List<String> titles = new ArrayList<>();
    ProjectObj projectObj;

    @Override
    public int setContentView() {
        return R.layout.activity_filepage;
    }

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("项目资料");
        // The launching Intent must carry this extra; with no extras, getExtras returns null and
        // this line throws.
        projectObj = (ProjectObj) getIntent().getExtras().get(ProjectObj.class.getName());

        tabLayout = (TabLayout) findViewById(R.id.tabLayout);
        viewPager = (ViewPager) findViewById(R.id.viewPager);

        // Fragments and titles below are paired by index, so a tab added here needs its title
        // added at the same position.
        fragmentList.add(new Project_description(this, projectObj.getExplains()));
        fragmentList.add(new FilePicFragment(this, projectObj.getPhoto_list()));
        fragmentList.add(new Standard_agreement(this, projectObj.getProtocolist()));
        titles.add("项目描述");
        titles.add("相关文件");
        titles.add("标准协议");

        adapter = new SlideFragmentPagerAdapter(getSupportFragmentManager(), fragmentList, titles);
        viewPager.setAdapter(adapter);
        // Runs after setAdapter so the TabLayout creates one tab per page, labelled from
        // getPageTitle.
        tabLayout.setupWithViewPager(viewPager);
    }
}
