/*
 * Turns message 0 into a short toast saying that at most nine images can be chosen; any other
 * message code does nothing.
 */
package com.welvito.app.widget.takepic;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

/**
 * 0: the selection is already at 9 images.
 */
class SelectImagesHandler extends Handler {
	final SelectImagesActivity activity;

	SelectImagesHandler(SelectImagesActivity activity) {
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			Toast.makeText(activity, "最多选择9张图片", Toast.LENGTH_SHORT).show();
			break;
		}
	}
}
