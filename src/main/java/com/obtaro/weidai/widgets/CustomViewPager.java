/*
 * Wraps LazyViewPager so that swiping between pages can be switched on or off. While isScrollable
 * is false, both touch handling and touch interception return false without calling the
 * superclass, so swipes neither move pages nor are taken from child views. The flag starts false,
 * so swiping stays off until setScrollable(true) is called.
 */
package com.obtaro.weidai.widgets;

import android.content.Context;
import android.util.AttributeSet;
import android.view.MotionEvent;

/**
 * @function:可控制是否允许滑动的ViewPager
 */
public class CustomViewPager extends LazyViewPager {
    private boolean isScrollable;

    public CustomViewPager(final Context context) {
        super(context);
    }

    public CustomViewPager(final Context context, final AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public boolean onTouchEvent(final MotionEvent ev) {
        if (isScrollable) {
            // An IllegalArgumentException from the superclass is logged, and the event is reported
            // as not handled instead of being thrown on.
            try {
                return super.onTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    @Override
    public boolean onInterceptTouchEvent(final MotionEvent ev) {
        if (isScrollable) {
            try {
                return super.onInterceptTouchEvent(ev);
            } catch (IllegalArgumentException ex) {
                ex.printStackTrace();
            }
        }
        return false;
    }

    public boolean isScrollable() {
        return isScrollable;
    }

    public void setScrollable(final boolean scrollable) {
        isScrollable = scrollable;
    }
}
