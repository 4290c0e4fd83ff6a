/*
 * Starts the activity's camera capture with the popup's fromCover flag, then closes the popup.
 */
package com.welvito.app.activity;

import android.view.View;

class PickDialogCameraListener implements View.OnClickListener {
    final PublishProjectActivity.CoverPopupWindow popup;

    PickDialogCameraListener(PublishProjectActivity.CoverPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.activity.openCamera(popup.fromCover);
        popup.dismiss();
    }
}
