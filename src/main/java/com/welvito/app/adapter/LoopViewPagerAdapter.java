/*
 * Pages a fixed list of prebuilt views. A view is added to the pager container when it is
 * instantiated and removed when it is destroyed. The view count is cached at construction and in
 * setViews, and every index is reduced modulo that count.
 */
package com.welvito.app.adapter;

import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;

import java.util.ArrayList;

public class LoopViewPagerAdapter extends PagerAdapter {

    private ArrayList<View> views;

    private int count;

    public LoopViewPagerAdapter(ArrayList<View> views) {
        this.views = views;
        this.count = (views == null) ? 0 : views.size();
    }

    public void setViews(ArrayList<View> views) {
        this.views = views;
        this.count = (views == null) ? 0 : views.size();
    }

    @Override
    public int getCount() {
        return this.count;
    }

    @Override
    public boolean isViewFromObject(View view, Object object) {
        // instantiateItem returns the page view itself as the key, so an identity comparison is
        // enough.
        return (view == object);
    }

    @Override
    public void destroyItem(View container, int position, Object object) {
        ((ViewPager) container).removeView(views.get(position % this.count));
    }

    @Override
    public void finishUpdate(View container) {

    }

    @Override
    public Object instantiateItem(View container, int position) {
        try {
            ((ViewPager) container).addView(views.get(position % this.count), 0);
        } catch (Exception e) {

        }
        // Position 7 with a count of 3 maps to view 1.
        return views.get(position % this.count);
    }

    @Override
    public int getItemPosition(Object object) {
        // POSITION_NONE makes the pager drop and recreate every page on notifyDataSetChanged,
        // which picks up a list replaced through setViews.
        return POSITION_NONE;
    }
}
