/*
 * On the register button, hides the keyboard and validates the form. If validation passes, it
 * shows progress and sends a registration request built from the trimmed form fields.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

import cn.welrefen.login.lib.utils.KeyboardUtils;

class RegistClickListener implements View.OnClickListener {
  final UserRegistActivity activity;

  RegistClickListener(UserRegistActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // 隐藏软键盘
    KeyboardUtils.hideSoftKeyboard(
        activity.emailEdit, activity);

    // 验证用户输入
    if (activity.validateInput()) {
      activity.showRegistProgress();

      // The username parameter comes from emailEdit. usertype is fixed at 1, and the timestamp is
      // taken at click time.
      String[] regist = new String[] {"api=phoneUserService_register", "code=" + activity.codeEdit.getText().toString().trim(), "password=" + activity.passwordEdit.getText().toString().trim(), "phone=" + activity.mobileEdit.getText().toString().trim(), "realname=" + activity.nameEdit.getText().toString().trim(), "time=" + System.currentTimeMillis(), "username=" + activity.emailEdit.getText().toString().trim(), "usertype=1", "version=1"};

      activity.registRequest(regist);
    }
  }
}
