/*
 * Forwards a click to the activity's openRegistActivity, which leads to the registration screen.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

class LoginOptionClickListener implements View.OnClickListener {

  final  UserLoginActivity activity;
  LoginOptionClickListener(UserLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.openRegistActivity();
  }
}
