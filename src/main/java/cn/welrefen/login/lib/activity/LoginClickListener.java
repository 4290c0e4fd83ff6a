/*
 * Handles the login button. It hides the keyboard, copies both fields into the shared Constants
 * before validating, and then starts the signed login request.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

import cn.welrefen.login.lib.utils.KeyboardUtils;
import cn.welrefen.login.lib.utils.Constants;

class LoginClickListener implements View.OnClickListener {

  final UserLoginActivity activity;

  LoginClickListener(UserLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // 隐藏软键盘
    KeyboardUtils.hideSoftKeyboard(
            activity.usernameEdit, activity);

    // These globals are written even when validation fails below, so they hold whatever was typed
    // at the click.
    Constants.username = activity.usernameEdit.getText().toString();
    Constants.password = activity.passwordEdit.getText().toString();
    if (activity.validateInput()) {
      activity.showProgress();
      // The username and password go into the request untrimmed.
      String[] login = new String[] { "api=phoneUserService_login", "version=1", "account=" + Constants.username, "password=" + Constants.password, "time=" + System.currentTimeMillis() };
      activity.loginRequest(login);
    }
  }
}
