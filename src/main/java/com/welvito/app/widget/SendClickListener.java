/*
 * Sends the typed comment through the popup's sendComment when the send button is tapped.
 */
package com.welvito.app.widget;

import android.view.View;

class SendClickListener implements View.OnClickListener {
	final EditPopupWindow owner;

	SendClickListener(EditPopupWindow owner) {
		this.owner = owner;
	}

	@Override
	public void onClick(View v) {
		
		owner.sendComment();
	}
}
