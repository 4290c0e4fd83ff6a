/*
 * Toggles the soft keyboard through the popup's InputMethodManager; showKeyboard posts it to run
 * 20 ms later.
 */
package com.welvito.app.widget;

import android.view.inputmethod.InputMethodManager;

//弹出键盘的Task
class ShowKeyboardTask implements Runnable {
	final EditPopupWindow owner;

	ShowKeyboardTask(EditPopupWindow owner) {
		this.owner = owner;

	}

	@Override
	public void run() {
		owner.inputManager.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
	}
}
