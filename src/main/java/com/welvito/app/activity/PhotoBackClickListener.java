/*
 * Closes the photo viewer; unlike the done button, it does not copy the viewer's lists into
 * ImageStore.
 */
package com.welvito.app.activity;

import android.view.View;

class PhotoBackClickListener implements View.OnClickListener {
    final PhotoViewActivity activity;

    PhotoBackClickListener(PhotoViewActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onClick(View v) {
        activity.finish();
    }
}
