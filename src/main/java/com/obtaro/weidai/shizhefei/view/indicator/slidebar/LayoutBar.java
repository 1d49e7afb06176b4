/*
 * Slide indicator whose look comes from an inflated layout resource. The constructor reads the
 * size set in the layout, and gravity defaults to BOTTOM. getHeight and getWidth return that size
 * when it is positive. Otherwise they adopt the tab height or item width and write it into the
 * view's own layout params.
 */
package com.obtaro.weidai.shizhefei.view.indicator.slidebar;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

public class LayoutBar implements ScrollBar {
    protected View view;
    protected int layoutId;
    protected Context context;
    protected int height;
    protected int width;
    protected Gravity gravity;
    private ViewGroup.LayoutParams layoutParams;

    public LayoutBar(Context context, int layoutId) {
        this(context, layoutId, Gravity.BOTTOM);
    }

    public LayoutBar(Context context, int layoutId, Gravity gravity) {
        this.context = context;
        this.layoutId = layoutId;
        // The throwaway LinearLayout parent with attachToRoot false makes the inflater build
        // LayoutParams from the layout's root attributes. Without a parent, getLayoutParams below
        // would return null.
        view = LayoutInflater.from(context).inflate(layoutId, new LinearLayout(context), false);

        layoutParams = view.getLayoutParams();
        height = view.getLayoutParams().height;
        width = view.getLayoutParams().width;
        this.gravity = gravity;
    }

    @Override
    public int getHeight(int tabHeight) {
        // match_parent (-1) and wrap_content (-2) both fall here. For a wrap_content layout,
        // getHeight(48) sets the view's height to 48 and returns 48. The field stays -2, so each
        // call follows the current tab height.
        if (height <= 0) {
            layoutParams.height = tabHeight;
            return tabHeight;
        }
        return height;
    }

    @Override
    public int getWidth(int itemWidth) {
        if (width <= 0) {
            layoutParams.width = itemWidth;
            return itemWidth;
        }
        return width;
    }

    @Override
    public View getSlideView() {
        return view;
    }

    @Override
    public Gravity getGravity() {
        return gravity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }


}
