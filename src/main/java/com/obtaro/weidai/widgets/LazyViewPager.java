package com.obtaro.weidai.widgets;

import android.content.Context;
import android.database.DataSetObserver;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;

/**
 * ViewPager that accepts setOffscreenPageLimit(0): then only the current page is instantiated, and
 * a page is created the first time it becomes the current one.
 * The support ViewPager always asks its adapter for the pages beside the current one (it turns a
 * limit of 0 into 1 and keeps a neighbour on each side to scroll into), so the adapter given to
 * setAdapter is wrapped: with the limit at 0 a neighbour only gets a placeholder, and the real
 * page is instantiated when the pager makes it its primary item.
 */
public class LazyViewPager extends ViewPager {

    private int offscreenPageLimit = 1;

    public LazyViewPager(Context context) {
        super(context);
    }

    public LazyViewPager(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    public void setAdapter(PagerAdapter adapter) {
        super.setAdapter(adapter == null ? null : new LazyAdapter(adapter));
    }

    @Override
    public void setOffscreenPageLimit(int limit) {
        offscreenPageLimit = limit;
        super.setOffscreenPageLimit(Math.max(limit, 1));
    }

    /**
     * What the pager holds for one position: the adapter's object, or null while the page is
     * only a placeholder.
     */
    private static class Page {
        Object object;
    }

    private class LazyAdapter extends PagerAdapter {

        final PagerAdapter adapter;

        LazyAdapter(PagerAdapter adapter) {
            this.adapter = adapter;
            adapter.registerDataSetObserver(new DataSetObserver() {
                @Override
                public void onChanged() {
                    notifyDataSetChanged();
                }
            });
        }

        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public void startUpdate(ViewGroup container) {
            adapter.startUpdate(container);
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            Page page = new Page();
            // populate() sets the new current item before it instantiates any page
            if (offscreenPageLimit > 0 || position == getCurrentItem()) {
                page.object = adapter.instantiateItem(container, position);
            }
            return page;
        }

        @Override
        public void setPrimaryItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            if (page.object == null) {
                page.object = adapter.instantiateItem(container, position);
            }
            adapter.setPrimaryItem(container, position, page.object);
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            Page page = (Page) object;
            if (page.object != null) {
                adapter.destroyItem(container, position, page.object);
            }
        }

        @Override
        public void finishUpdate(ViewGroup container) {
            adapter.finishUpdate(container);
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            Page page = (Page) object;
            return page.object != null && adapter.isViewFromObject(view, page.object);
        }

        @Override
        public int getItemPosition(Object object) {
            Page page = (Page) object;
            // a placeholder costs nothing to make again
            if (page.object == null) {
                return POSITION_NONE;
            }
            return adapter.getItemPosition(page.object);
        }
    }
}
