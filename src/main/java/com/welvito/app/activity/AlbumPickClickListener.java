/*
 * Opens the album picker from the photo popup, then closes the popup.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.view.View;

import com.welvito.app.widget.takepic.SelectAlbumsActivity;

class AlbumPickClickListener implements View.OnClickListener{
    final UserInfoActivity.PhotoPopupWindow dialog;

    AlbumPickClickListener(UserInfoActivity.PhotoPopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View view) {
        // Starts SelectAlbumsActivity with the extras single=true and index=2, and dismisses the
        // popup only after the start call.
        Intent intent = new Intent(dialog.activity, SelectAlbumsActivity.class);
        intent.putExtra("single", true);
        intent.putExtra("index", 2);
        dialog.activity.startActivity(intent);
        dialog.dismiss();
    }
}
