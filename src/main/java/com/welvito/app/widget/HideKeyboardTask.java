/*
 * Clears reply state and the hint, then hides the soft keyboard for the popup's EditText window.
 */
package com.welvito.app.widget;

//隐藏键盘的Task
class HideKeyboardTask implements Runnable {
	final EditPopupWindow owner;

	HideKeyboardTask(EditPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void run() {
		owner.resetInput();
		owner.inputManager.hideSoftInputFromWindow(owner.editText.getWindowToken(), 0);
	}
}
