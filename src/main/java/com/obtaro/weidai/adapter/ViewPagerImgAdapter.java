/*
 * Pages images in a ViewPager without fragments. instantiateItem builds an ImageView, starts a
 * Glide load of the URL and adds the view to the container. It returns the view itself as the page
 * key, which isViewFromObject and destroyItem rely on.
 */
package com.obtaro.weidai.adapter;

import android.content.Context;
import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.bumptech.glide.Glide;

import java.util.ArrayList;
import java.util.List;

/**
 * One page per image url, each an ImageView that Glide loads the url into.
 */
public class ViewPagerImgAdapter extends PagerAdapter {

    Context context;
    List<String> list = new ArrayList<>();

    public ViewPagerImgAdapter(Context context, List<String> list) {
        this.context = context;
        this.list = list;
    }

    /**
     * Callers pass the list they filled again, so every page is made anew.
     */
    public void setList(List<String> list) {
        this.list = list;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return list.size();
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // An identity test is enough because instantiateItem returns the ImageView as its key
        // object.
        return view == object;
    }

    @Override
    public Object instantiateItem(ViewGroup container, int position) {
        ImageView imageView = new ImageView(context);
        Glide.with(context).load(list.get(position)).fitCenter().into(imageView);
        container.addView(imageView);
        return imageView;
    }

    @Override
    public void destroyItem(ViewGroup container, int position, Object object) {
        container.removeView((View) object);
    }

    @Override
    public int getItemPosition(Object object) {
        // The default, POSITION_UNCHANGED, would keep the old ImageViews with their old images
        // after notifyDataSetChanged; POSITION_NONE makes the ViewPager destroy and rebuild them.
        return POSITION_NONE;
    }
}
