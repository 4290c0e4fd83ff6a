/*
 * Routes taps on the publish grid. The cell just past the last bitmap creates a CoverPopupWindow
 * with false as its last argument; any other cell opens PhotoViewActivity at that position.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import com.welvito.app.widget.takepic.ImageStore;

class PublishImageClickListener implements AdapterView.OnItemClickListener {
    final PublishProjectActivity activity;

    PublishImageClickListener(PublishProjectActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        // The add cell sits at index bitmaps.size(): with 3 pictures, positions 0 to 2 are photos
        // and 3 is the add cell.
        if (position == ImageStore.bitmaps.size()) {
            activity.coverPopup = activity.new CoverPopupWindow(activity, activity.gridView, false);
        } else {
            Intent intent = new Intent(activity, PhotoViewActivity.class);
            intent.putExtra("ID", position);
            activity.startActivity(intent);
        }
    }
}
