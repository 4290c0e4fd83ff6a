/*
 * Tapping the popup's background closes it and schedules a keyboard hide, which also clears reply
 * state.
 */
package com.welvito.app.widget;

import android.view.View;

class ContainerClickListener implements View.OnClickListener {
	final EditPopupWindow owner;

	ContainerClickListener(EditPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		owner.dismiss();
		owner.hideKeyboard();
	}
}
