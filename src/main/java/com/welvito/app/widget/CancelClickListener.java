/*
 * Closes the owning dialog's window when Cancel is tapped, without running its confirm callback.
 */
package com.welvito.app.widget;

import android.view.View;

//取消按钮办的事件
class CancelClickListener implements View.OnClickListener {
	final OkCancelDialog owner;

	CancelClickListener(OkCancelDialog owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dialog.dismiss();

	}
}
