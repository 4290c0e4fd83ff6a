package com.welvito.app.activity;

import android.support.v4.view.ViewPager;

class PhotoPageChangeListener implements ViewPager.OnPageChangeListener {
    final PhotoViewActivity activity;

    PhotoPageChangeListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onPageScrolled(int i, float v, int i2) {

    }

    @Override
    public void onPageSelected(int i) {
        // The value received here becomes currentIndex, which PhotoDeleteClickListener uses to
        // choose the path, bitmap and page to remove.
        activity.currentIndex = i;
    }

    @Override
    public void onPageScrollStateChanged(int i) {

    }
}
