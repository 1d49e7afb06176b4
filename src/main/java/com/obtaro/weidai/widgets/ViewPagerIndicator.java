/*
 * Draws one dot per page into a LinearLayout and, as a page-change listener, gives the dot of the
 * selected page the cicle_white_bg background and every other dot circle_tran_white_bg. Both
 * constructors build the dots the same way. The five-argument one first empties the layout and the
 * list, and also keeps a TextView whose title changes with the page. The constructors store the
 * ViewPager but never register this listener on it, so the caller must add it to the pager. Dot
 * index i in dotViewLists stands for every page whose position % size is i.
 */
package com.obtaro.weidai.widgets;

import android.content.Context;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.brisato.feimao.R;

import java.util.ArrayList;
import java.util.List;

public class ViewPagerIndicator implements ViewPager.OnPageChangeListener {
    private int size;
    /**
     * Width and height of each dot, passed straight to LayoutParams, so the value is in pixels,
     * not dp.
     */
    private int imgSize = 15;
    private Context context;
    private List<ImageView> dotViewLists = new ArrayList<ImageView>();

    /**
     * 页面指示器
     */
    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout, int count) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotLayout = dotLayout;
        this.size = count;

        // This constructor does not clear dotLayout first, so dots are appended after any children
        // the layout already has.
        for (int i = 0; i < count; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.height = imgSize;
            lp.width = imgSize;
            // The first dot starts highlighted and the rest start with the other background.
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            } else {
                imageView.setBackgroundResource(R.drawable.circle_tran_white_bg);
            }
            dotLayout.addView(imageView, lp);
            dotViewLists.add(imageView);
        }

    }

    private LinearLayout dotLayout;
    private ViewPager viewPager;
    private TextView tvType;

    /**
     * 页面指示器，翻页时同时切换标题文字
     */
    public ViewPagerIndicator(Context context, ViewPager viewPager, LinearLayout dotLayout, int size, TextView tvType) {
        this.context = context;
        this.viewPager = viewPager;
        this.dotLayout = dotLayout;
        this.size = size;
        this.tvType = tvType;

        // Clearing both the layout and the list keeps dotViewLists indices lined up with the dots
        // on screen when an indicator is rebuilt into the same layout.
        dotLayout.removeAllViews();
        dotViewLists.clear();
        for (int i = 0; i < size; i++) {
            ImageView imageView = new ImageView(context);
            LinearLayout.LayoutParams lp = new LinearLayout.LayoutParams(
                    new ViewGroup.LayoutParams(
                            ViewGroup.LayoutParams.WRAP_CONTENT,
                            ViewGroup.LayoutParams.WRAP_CONTENT));
            lp.leftMargin = 10;
            lp.rightMargin = 10;
            lp.height = imgSize;
            lp.width = imgSize;
            if (i == 0) {
                imageView.setBackgroundResource(R.drawable.cicle_white_bg);
            } else {
                imageView.setBackgroundResource(R.drawable.circle_tran_white_bg);
            }
            dotLayout.addView(imageView, lp);
            dotViewLists.add(imageView);
        }
    }

    /**
     * Required by the listener interface; scroll progress and scroll state are not used.
     */
    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        // size must be non-zero here; position % size maps pages past size back onto the dots,
        // e.g. size 2 and position 5 select dot 1.
        // Only an indicator built with a title view (the five-argument constructor) switches it.
        if (tvType != null) {
            // Only slots 0 and 1 have titles; with more than two pages, the other slots leave the
            // current title unchanged.
            switch (position % size) {
                case 0:
                    tvType.setText("我的资产(元)");
                    break;
                case 1:
                    tvType.setText("冻结余额(元)");
                    break;
            }
        }
        // Every dot is reset on each change, so exactly one dot, the one at index position % size,
        // carries the selected background.
        for (int i = 0; i < size; i++) {
            if (position % size == i) {
                dotViewLists.get(i).setBackgroundResource(R.drawable.cicle_white_bg);
            } else {
                dotViewLists.get(i).setBackgroundResource(R.drawable.circle_tran_white_bg);
            }
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

}
