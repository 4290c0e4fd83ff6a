/*
 * Commits the viewer's edits: its bitmap and path lists replace ImageStore's, count becomes
 * selectedIndex, and each queued label's saved .JPEG file is deleted before the viewer closes.
 */
package com.welvito.app.activity;

import android.view.View;

import com.welvito.app.widget.takepic.ImageStore;

class PhotoDoneClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    PhotoDoneClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        ImageStore.bitmaps = activity.bitmaps;
        ImageStore.selectedPaths = activity.paths;
        ImageStore.count = activity.selectedIndex;
        for (int i = 0; i < activity.labels.size(); i++) {
            cn.welrefen.login.lib.utils.AppDirs.deleteFile(activity.labels.get(i) + ".JPEG");
        }
        activity.finish();
    }
}
