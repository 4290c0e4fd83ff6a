/*
 * Opens SelectAlbumsActivity from the popup, passing the popup's fromCover flag as the single
 * extra and a fixed index of 1, then closes the popup.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.view.View;

import com.welvito.app.widget.takepic.SelectAlbumsActivity;

class PickDialogAlbumListener implements View.OnClickListener {
    final PublishProjectActivity.CoverPopupWindow popup;

    PickDialogAlbumListener(PublishProjectActivity.CoverPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        Intent intent = new Intent(popup.activity, SelectAlbumsActivity.class);
        intent.putExtra("single", popup.fromCover);
        intent.putExtra("index", 1);
        popup.activity.startActivity(intent);
        popup.dismiss();
    }
}
