/*
 * Camera button of the company-info photo popup: calls the activity's openCamera and then closes
 * the popup.
 */
package com.welvito.app.activity;

import android.view.View;

/**
 * 企业信息页拍照按钮监听器
 */
class InfoPhotoCameraListener implements View.OnClickListener {

    final ComponeyInfoActivity.PhotoPopup popup;

    InfoPhotoCameraListener(ComponeyInfoActivity.PhotoPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.activity.openCamera();
        popup.dismiss();
    }
}
