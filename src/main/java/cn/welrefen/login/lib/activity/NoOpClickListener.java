/*
 * Click listener whose onClick does nothing, so clicking its view has no effect.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;

class NoOpClickListener implements View.OnClickListener {

  final UserLoginActivity activity;

  NoOpClickListener(UserLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
  }
}
