/*
 * Removes the photo on the current page. On the last page, it clears ImageStore's selection,
 * deletes the saved directory and closes the viewer. Otherwise only the viewer's lists shrink, and
 * the file's name is queued in labels for the done button to delete.
 */
package com.welvito.app.activity;

import android.view.View;

import com.welvito.app.widget.takepic.ImageStore;

class PhotoDeleteClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    PhotoDeleteClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        if (activity.pageViews.size() == 1) {
            ImageStore.bitmaps.clear();
            ImageStore.selectedPaths.clear();
            ImageStore.count = 0;
            cn.welrefen.login.lib.utils.AppDirs.deleteDir();
            activity.finish();
        } else {
            // The label is the file name without folder or extension: /a/b/IMG_1.jpg gives IMG_1.
            String delLabel = activity.paths.get(activity.currentIndex).substring(activity.paths.get(activity.currentIndex).lastIndexOf("/") + 1, activity.paths.get(activity.currentIndex).lastIndexOf("."));
            activity.bitmaps.remove(activity.currentIndex);
            activity.paths.remove(activity.currentIndex);
            activity.labels.add(delLabel);
            // selectedIndex becomes ImageStore.count when done is pressed, so it drops with each
            // removal.
            activity.selectedIndex -= 1;
            activity.viewPager.removeAllViews();
            activity.pageViews.remove(activity.currentIndex);
            activity.pagerAdapter.setViews(activity.pageViews);
            activity.pagerAdapter.notifyDataSetChanged();

        }
    }
}
