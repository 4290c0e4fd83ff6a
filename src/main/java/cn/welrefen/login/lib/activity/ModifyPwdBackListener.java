/*
 * Closes the change-password screen when its back control is clicked.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

class ModifyPwdBackListener implements View.OnClickListener {
  final ModifyPwdActivity activity;

  ModifyPwdBackListener(ModifyPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    activity.finish();
  }
}
