/*
 * On submit, runs the activity's own validation, shows its progress indicator, and passes on a
 * password-reset request carrying the trimmed new password, SMS code and phone number.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

class ForgetPwdSubmitListener implements View.OnClickListener {
  final ForgetPwdActivity activity;

  ForgetPwdSubmitListener(ForgetPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.validateInput()) {
      activity.showProgress();
      // Nothing is sent when validateInput returns false.
      String[] forgetPassword = new String[] {"api=phoneUserService_retrievePWD", "new_password=" + activity.newPwdEdit.getText().toString().trim(), "code=" + activity.codeEdit.getText().toString().trim(), "phone=" + activity.mobileEdit.getText().toString().trim(), "time=" + System.currentTimeMillis(), "version=1"};
      activity.resetPassword(forgetPassword);
    }
  }
}
