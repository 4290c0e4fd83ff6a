/*
 * Displays the image at one URL inside a PhotoView. newInstance stores the URL in the arguments
 * and onCreate reads it back. onCreateView inflates the layout and keeps its root, and
 * onActivityCreated finds the PhotoView in that root and passes the URL to the shared image loader
 * with the application's default options.
 */
package com.welvito.app.subscribe;

import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import cn.welrefen.login.lib.ImageApplication;

import com.welvito.app.R;
import com.welvito.app.photoview.PhotoView;

/**
 * 显示大图
 *
 */
public class ImageDetailFragment extends Fragment {

    private String imageUrl;

    private PhotoView photoView;

    private ViewGroup container;

    /**
     * 传递参数
     */
    public static ImageDetailFragment newInstance(String imageUrl) {
        final ImageDetailFragment f = new ImageDetailFragment();
        final Bundle args = new Bundle();
        // The "url" key written here must match the key read back in onCreate(Bundle).
        args.putString("url", imageUrl);
        f.setArguments(args);
        return f;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // imageUrl stays null when no arguments were set, for example when the fragment was
        // created without newInstance.
        imageUrl = getArguments() != null ? getArguments().getString("url")
                : null;
    }

    @Override
    public View onCreateView(LayoutInflater inflater,
                                       ViewGroup container, Bundle savedInstanceState) {
        // If the view is recreated, the earlier root is emptied first; the field this.container is
        // that root, while the parameter container is only the parent.
        if (this.container != null) {
            this.container.removeAllViewsInLayout();
        }

        // With attachToRoot false, the parent only supplies layout parameters and the fragment
        // manager adds the returned view itself.
        this.container = (ViewGroup) inflater.inflate(
                R.layout.fragment_layout_image_detail_, container,
                false);
        return this.container;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        photoView = (PhotoView) container
                .findViewById(R.id.image);
        ImageApplication.imageLoader.displayImage(
                imageUrl, photoView, ImageApplication.defaultOptions);
    }

}
