/*
 * Watches the login fields. After any edit it saves the trimmed username to preferences, refreshes
 * the in-memory Constants username and password, and blanks the stored token and tokenkey.
 */
package cn.welrefen.login.lib.activity;

import android.text.Editable;
import android.text.TextWatcher;

import cn.welrefen.login.lib.utils.PreferenceHelper;
import cn.welrefen.login.lib.utils.Constants;

class LoginTextWatcher implements TextWatcher {

  private CharSequence lastText;
  final UserLoginActivity activity;

  LoginTextWatcher(UserLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void beforeTextChanged(CharSequence s, int start, int count, int after) {

  }

  @Override
  public void onTextChanged(CharSequence s, int start, int before, int count) {
    lastText = s;
  }

  @Override
  public void afterTextChanged(Editable s) {
    // 保存用户名；密码只留在内存里，不写入配置
    PreferenceHelper.putString(
            activity,
            "username",
            activity.usernameEdit.getText().toString().trim());
    // Values are trimmed here, but LoginClickListener overwrites them untrimmed when the button is
    // clicked.
    Constants.username = activity.usernameEdit.getText().toString().trim();
    Constants.password = activity.passwordEdit.getText().toString().trim();
    // 清除旧token和tokenkey
    PreferenceHelper.putString(activity, "token", "");
    PreferenceHelper.putString(activity, "tokenkey", "");
  }
}
