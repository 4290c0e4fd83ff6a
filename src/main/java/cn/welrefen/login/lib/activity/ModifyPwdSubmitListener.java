/*
 * Validates the change-password form and shows progress. It then builds a request with the trimmed
 * old and new passwords plus the current session token.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

import cn.welrefen.login.lib.utils.ApiUrls;

class ModifyPwdSubmitListener implements View.OnClickListener {
  final ModifyPwdActivity activity;

  ModifyPwdSubmitListener(ModifyPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    if (activity.validateInput()) {
      activity.showProgress();

      // The token is read through ApiUrls.getToken at the moment the button is clicked.
      String[] modifyPassword = new String[] { "api=phoneUserService_modifyPWD", "new_password=" + activity.newPwdEdit.getText().toString().trim(), "password=" + activity.oldPwdEdit.getText().toString().trim(), "time=" + System.currentTimeMillis(), "token=" + ApiUrls.getToken(activity), "version=1" };

      activity.modifyRequest(modifyPassword);
    }

  }
}
