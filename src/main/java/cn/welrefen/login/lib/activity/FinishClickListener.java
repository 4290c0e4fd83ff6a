/*
 * Closes the registration screen: clicking the attached view calls finish on the held
 * UserRegistActivity.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

class FinishClickListener implements View.OnClickListener {
	final UserRegistActivity activity;

	FinishClickListener(UserRegistActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View view) {
		activity.finish();
	}
}
