/*
 * Supplies one ImageDetailFragment per entry of a raw image list to a fragment pager, treating an
 * unset list as empty.
 */
package com.welvito.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;

import com.welvito.app.subscribe.ImageDetailFragment;

import java.util.ArrayList;

public class ImageDetailPagerAdapter extends FragmentPagerAdapter {
    private static final String TAG = "ImageDetailPagerAdapter";

    /**
     * Raw and untyped; any element type works because only toString() is used.
     */
    public ArrayList images;

    public ArrayList getImages() {
        return images;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    public ImageDetailPagerAdapter(FragmentManager fm) {
        super(fm);
    }

    @Override
    public int getCount() {
        // A null list reports zero pages, so the pager asks getItem for no position before
        // setImages is called.
        return images == null ? 0 : images.size();
    }

    /**
     * Each entry is passed to ImageDetailFragment.newInstance as its toString() value.
     */
    @Override
    public Fragment getItem(int position) {

        //可以在这个函数里创建Fragment
        return ImageDetailFragment.newInstance(images.get(position).toString());
    }
}
