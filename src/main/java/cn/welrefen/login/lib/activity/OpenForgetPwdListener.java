/*
 * Opens the forgot-password screen from the login screen with an explicit intent. The login
 * activity is not finished, so it stays beneath on the back stack.
 */
package cn.welrefen.login.lib.activity;

import android.content.Intent;
import android.view.View;

class OpenForgetPwdListener implements View.OnClickListener {

  final UserLoginActivity activity;

  OpenForgetPwdListener(UserLoginActivity activity) {
    this.activity = activity;
  }

    @Override
    public void onClick(View v) {
        Intent i = new Intent();
        i.setClass(activity, ForgetPwdActivity.class);
        activity.startActivity(i);
    }
}
