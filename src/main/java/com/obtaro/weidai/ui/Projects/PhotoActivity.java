/*
 * Shows a project's related files as a swipeable image pager with left and right arrow buttons.
 * initView attaches the adapter to an empty list, then reads the ProjectObj extra stored under the
 * class's full name. It feeds that object's photo list through setData, which rebuilds the list of
 * image addresses in place and shows or hides the arrows. onClick reads the pager's current page
 * and steps it by one within bounds.
 */
package com.obtaro.weidai.ui.Projects;

import android.os.Bundle;
import android.support.v4.view.ViewPager;
import android.view.View;

import com.obtaro.weidai.BaseActivity;
import com.obtaro.weidai.adapter.ViewPagerImgAdapter;
import com.obtaro.weidai.bean.Photo;
import com.obtaro.weidai.bean.ProjectObj;
import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class PhotoActivity extends BaseActivity implements View.OnClickListener {

    ViewPager viewPager;
    ViewPagerImgAdapter adapter;
    ProjectObj projectObj;
    List<String> list = new ArrayList<>();

    @Override
    public int setContentView() {
        return R.layout.view_photo;
    }

    /**
     * The shown page, read from the pager on each arrow tap (swipes move it too); onClick keeps
     * it within 0 to list.size() - 1.
     */
    int index = 0;

    @Override
    public void initView(Bundle savedInstanceState) {
        super.initView(savedInstanceState);
        setBack();
        setTitle("相关文件");
        viewPager = (ViewPager) findViewById(R.id.proj_viewPager);
        adapter = new ViewPagerImgAdapter(this, list);
        viewPager.setAdapter(adapter);
        // Keeps up to three pages on each side of the shown one alive, so nearby images are not
        // rebuilt when paging.
        viewPager.setOffscreenPageLimit(3);
        // With no photos yet the arrows start hidden; setData shows them again if the project has
        // any.
        if (list.size() == 0) {
            findViewById(R.id.bt_left).setVisibility(View.GONE);
            findViewById(R.id.bt_right).setVisibility(View.GONE);
        }
        projectObj = (ProjectObj) getIntent().getExtras().get(ProjectObj.class.getName());

        setData(projectObj.getPhoto_list());

        findViewById(R.id.bt_left).setOnClickListener(this);
        findViewById(R.id.bt_right).setOnClickListener(this);
    }

    @Override
    public void onClick(View v) {
        index = viewPager.getCurrentItem();
        switch (v.getId()) {
            case R.id.bt_left:
                if (index > 0) {
                    index--;
                    viewPager.setCurrentItem(index);
                }
                break;
            case R.id.bt_right:
                // Example: with 4 photos and page 3 shown, 3 < 3 fails and a right tap does
                // nothing, while a left tap moves to page 2.
                if (index < list.size() - 1) {
                    index++;
                    viewPager.setCurrentItem(index);
                }
                break;
        }
    }

    /**
     * A null argument leaves the current photos untouched; otherwise the same list object is
     * cleared, refilled with each Photo's address and handed to the adapter again. The arrows are
     * only updated once initView has created the adapter.
     */
    public void setData(List<Photo> photos) {
        if (null != photos) {
            list.clear();
            for (Photo p : photos)
                list.add(p.getPhoto());
            if (null != adapter) {
                adapter.setList(list);
                if (list.size() == 0) {
                    findViewById(R.id.bt_left).setVisibility(View.GONE);
                    findViewById(R.id.bt_right).setVisibility(View.GONE);
                } else {
                    findViewById(R.id.bt_left).setVisibility(View.VISIBLE);
                    findViewById(R.id.bt_right).setVisibility(View.VISIBLE);
                }
            }
        }
    }
}
