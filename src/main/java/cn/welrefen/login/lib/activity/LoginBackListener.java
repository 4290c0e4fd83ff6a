/*
 * Finishes the login activity when its back control is clicked.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

class LoginBackListener implements View.OnClickListener {
  final UserLoginActivity activity;

  LoginBackListener(UserLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
