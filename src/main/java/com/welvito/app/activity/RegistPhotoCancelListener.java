/*
 * Cancel button of the registration photo popup: closes it without choosing the camera or the
 * album.
 */
package com.welvito.app.activity;

import android.view.View;

/**
 * 企业认证页上传照片弹出框取消按钮监听器
 */
class RegistPhotoCancelListener implements View.OnClickListener {

    final ComponeyRegistActivity.PhotoPopup popup;

    RegistPhotoCancelListener(ComponeyRegistActivity.PhotoPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
