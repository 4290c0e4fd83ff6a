/*
 * Handles the camera choice in the photo popup by calling the owning activity's takePhoto and then
 * dismissing the popup.
 */
package com.welvito.app.activity;

import android.view.View;

class CameraClickListener implements View.OnClickListener {
    final UserInfoActivity.PhotoPopupWindow dialog;

    CameraClickListener(UserInfoActivity.PhotoPopupWindow dialog) {
        this.dialog = dialog;
    }

    @Override
    public void onClick(View v) {
        dialog.activity.takePhoto();
        dialog.dismiss();
    }
}
