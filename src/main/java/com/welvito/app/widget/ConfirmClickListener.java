/*
 * Runs the dialog's confirm callback first, then dismisses it, so the callback sees the dialog
 * still open.
 */
package com.welvito.app.widget;

import android.view.View;

//dialog确定按钮的事件
class ConfirmClickListener implements View.OnClickListener {
	final OkCancelDialog owner;

	ConfirmClickListener(OkCancelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.callback.onConfirm();
		owner.dialog.dismiss();
	}
}
