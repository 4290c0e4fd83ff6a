package com.welvito.app.adapter;

import android.support.v4.app.Fragment;
import android.support.v4.app.ab;
import android.support.v4.app.r;

import com.welvito.app.subscribe.SubscribeFragment;

import java.util.ArrayList;

public class ImageDetailPagerAdapter extends ab {
    private static final String TAG = "ImageDetailPagerAdapter";

    public ArrayList images;

    public ArrayList getImages() {
        return images;
    }

    public void setImages(ArrayList images) {
        this.images = images;
    }

    public ImageDetailPagerAdapter(r fm) {
        super(fm);
    }

    /**
     * Returns 0 while images is null, so the adapter can exist before setImages is called.
     */
    @Override
    public int b() {
        return images == null ? 0 : images.size();
    }

    /**
     * Each entry is passed to SubscribeFragment.newInstance as its toString() value.
     */
    @Override
    public Fragment a(int position) {

        //可以在这个函数里创建Fragment
        return SubscribeFragment.newInstance(images.get(position).toString());
    }
}
