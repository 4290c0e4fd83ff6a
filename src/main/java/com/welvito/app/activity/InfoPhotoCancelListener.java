/*
 * Cancel button of the company-info photo popup: closes it without starting the camera or the
 * album.
 */
package com.welvito.app.activity;

import android.view.View;

/**
 * 企业信息页取消按钮监听器
 */
class InfoPhotoCancelListener implements View.OnClickListener {

    final ComponeyInfoActivity.PhotoPopup popup;

    InfoPhotoCancelListener(ComponeyInfoActivity.PhotoPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        popup.dismiss();
    }
}
