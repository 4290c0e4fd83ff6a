/*
 * Closes the forgot-password screen when its back control is clicked.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

class ForgetPwdBackListener implements View.OnClickListener {
  final ForgetPwdActivity activity;

  ForgetPwdBackListener(ForgetPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
