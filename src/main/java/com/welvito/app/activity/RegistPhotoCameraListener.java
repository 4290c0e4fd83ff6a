package com.welvito.app.activity;

import android.view.View;

/**
 * 企业认证页上传照片弹出框拍照按钮监听器（index 区分图片位置）
 */
class RegistPhotoCameraListener implements View.OnClickListener {

    final ComponeyRegistActivity.PhotoPopup popup;
    private final int index;

    RegistPhotoCameraListener(ComponeyRegistActivity.PhotoPopup popup, int index) {
        this.popup = popup;
        this.index = index;
    }

    /**
     * Opens the camera for image slot index, passing the popup's status along, then closes the
     * popup.
     */
    @Override
    public void onClick(View view) {
        popup.activity.openCamera(popup.status, index);
        popup.dismiss();
    }
}
