/*
 * Closes the photo popup without choosing a source, unlike the album and camera listeners, which
 * act before dismissing.
 */
package com.welvito.app.activity;

import android.view.View;

class DialogCancelClickListener implements View.OnClickListener {
    final UserInfoActivity.PhotoPopupWindow dialog;

    DialogCancelClickListener(UserInfoActivity.PhotoPopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.dismiss();
    }
}
