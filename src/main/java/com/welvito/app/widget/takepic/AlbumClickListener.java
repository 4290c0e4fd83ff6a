/*
 * Opens the image picker for the tapped album. It passes on the album's images plus the single,
 * index and cover index values the album screen received, then finishes the album screen. The
 * position indexes activity.albums, the same list the AlbumAdapter displays.
 */
package com.welvito.app.widget.takepic;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;

import java.io.Serializable;

class AlbumClickListener implements AdapterView.OnItemClickListener {
    final SelectAlbumsActivity activity;

    AlbumClickListener(SelectAlbumsActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent = new Intent(activity, SelectImagesActivity.class);
        // The list goes in as a Serializable extra, which works because ImageItem is Serializable.
        intent.putExtra(SelectImagesActivity.EXTRA_IMAGE_LIST, (Serializable) activity.albums.get(position).images);
        intent.putExtra("single", activity.single);
        intent.putExtra("index", activity.index);
        intent.putExtra("ivcoverIndex", activity.coverIndex);
        activity.startActivity(intent);
        activity.finish();
    }
}
