package com.welvito.app.activity;

import android.content.Intent;
import android.view.View;

import com.welvito.app.widget.takepic.SelectAlbumsActivity;

/**
 * 企业认证页上传照片弹出框相册按钮监听器（index 区分图片位置）
 */
class RegistPhotoPickListener implements View.OnClickListener {

    final ComponeyRegistActivity.PhotoPopup popup;
    private final int index;

    RegistPhotoPickListener(ComponeyRegistActivity.PhotoPopup popup, int index) {
        this.popup = popup;
        this.index = index;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent(popup.activity, SelectAlbumsActivity.class);
        // "single" carries the popup's status rather than a fixed true. "index" is always 3 on
        // this page. "ivcoverIndex" carries the image slot.
        it.putExtra("single", popup.status);
        it.putExtra("index", 3);
        it.putExtra("ivcoverIndex", index);
        popup.activity.startActivity(it);
        popup.dismiss();
    }
}
