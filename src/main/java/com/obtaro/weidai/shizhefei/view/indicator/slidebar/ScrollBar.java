package com.obtaro.weidai.shizhefei.view.indicator.slidebar;

import android.view.View;

/**
 * Slider drawn under an indicator's tabs. The host passes the tab height and item width, and the
 * bar returns its own size, which may fall back to those.
 */
public interface ScrollBar {
    enum Gravity {
        //top:说明Slider的高度撑满,并出现在所选item的位置上面;bottom:说明Slider的高度撑满,并出现在所选item的位置下面
        //topFloat:说明Slider的高度等于item的高度,并出现在所选item的上面;bottomFloat:说明Slider的高度等于item的高度,并出现在所选item的下面
        //center:说明Slider的高度撑满,并出现在所选item的位置,中间
        TOP, TOP_FLOAT, BOTTOM, BOTTOM_FLOAT, CENTENT, CENTENT_BACKGROUND;
    }

    /**
     * @param tabHeight Tab height
     * @return scrollBar height
     */
    int getHeight(int tabHeight);

    /**
     * @param itemWidth Item width
     * @return scrollBar width
     */
    int getWidth(int itemWidth);

    View getSlideView();

    Gravity getGravity();

    /**
     * @param position             当前position
     * @param positionOffset       偏移量
     * @param positionOffsetPixels 偏移像素
     */
    void onPageScrolled(int position, float positionOffset, int positionOffsetPixels);
}
