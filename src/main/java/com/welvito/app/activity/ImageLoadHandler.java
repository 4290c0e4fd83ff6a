/*
 * Refreshes the publish screen's image grid whenever a message with what 1 arrives; other codes
 * fall through to the base Handler, which does nothing by default.
 */
package com.welvito.app.activity;

import android.os.Handler;
import android.os.Message;

/**
 * 图片加载Handler
 */
class ImageLoadHandler extends Handler {
    final PublishProjectActivity.ImageGridAdapter adapter;

    ImageLoadHandler(PublishProjectActivity.ImageGridAdapter adapter) {
        this.adapter = adapter;
    }

    @Override
    public void handleMessage(Message msg) {
        switch (msg.what) {
            case 1:
                adapter.activity.imageAdapter.notifyDataSetChanged();
                break;
        }
        super.handleMessage(msg);
    }
}
