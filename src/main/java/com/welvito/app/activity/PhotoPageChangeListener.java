/*
 * Keeps activity.currentIndex on the page the pager settles on, which the delete button uses to
 * pick what to remove; scroll callbacks are ignored.
 */
package com.welvito.app.activity;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoViewActivity activity;

    PhotoPageChangeListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {

    }

    @Override
    public void onPageSelected(int position) {
        activity.currentIndex = position;
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }
}
