/*
 * Closes the popup without starting either picker.
 */
package com.welvito.app.activity;

import android.view.View;

class PickDialogCancelListener implements View.OnClickListener {
    final PublishProjectActivity.CoverPopupWindow popup;

    PickDialogCancelListener(PublishProjectActivity.CoverPopupWindow popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View v) {
        popup.dismiss();
    }
}
