/*
 * Receives EditPopupWindow's delayed messages: a what of 0, as toggleDelayed sends, toggles the
 * popup at the View in obj; other values are ignored.
 */
package com.welvito.app.widget;

import android.os.Handler;
import android.os.Message;
import android.view.View;

//延迟弹出或关闭编辑框
class PopupHandler extends Handler {
	final EditPopupWindow popup;

	PopupHandler(EditPopupWindow popup) {
		this.popup = popup;
	}

	@Override
	public void handleMessage(Message msg) {
		switch (msg.what) {
		case 0:
			View v = (View) msg.obj;
			popup.togglePopup(v);
			break;
		}
	}
}
