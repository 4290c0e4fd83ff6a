/*
 * Album button of the company-info photo popup: opens SelectAlbumsActivity for a single pick with
 * index 9, then closes the popup.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.view.View;

import com.welvito.app.widget.takepic.SelectAlbumsActivity;

/**
 * 企业信息页相册按钮监听器
 */
class InfoPhotoAlbumListener implements View.OnClickListener {

    final ComponeyInfoActivity.PhotoPopup popup;

    InfoPhotoAlbumListener(ComponeyInfoActivity.PhotoPopup popup) {
        this.popup = popup;
    }

    @Override
    public void onClick(View view) {
        Intent it = new Intent(popup.activity, SelectAlbumsActivity.class);
        it.putExtra("single", true);
        it.putExtra("index", 9);
        popup.activity.startActivity(it);
        popup.dismiss();
    }
}
