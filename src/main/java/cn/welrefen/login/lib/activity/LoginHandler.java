/*
 * Receives the login result on the UI thread and dismisses any progress dialog. For what 1 it
 * toasts success and closes the screen; for what 0 it toasts the server's msg text or a default
 * failure notice.
 */
package cn.welrefen.login.lib.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LoginHandler extends Handler {


  final UserLoginActivity activity;

  LoginHandler(UserLoginActivity activity) {
    this.activity = activity;
  }

  @Override
  public void handleMessage(Message msg) {
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
    }
    // The codes match what LoginTask sends; any other value only dismisses the dialog.
    switch (msg.what) {
      case 1:
        Toast.makeText(
                activity,
                "登录成功",
                Toast.LENGTH_SHORT)
                .show();
        activity.finish();
        break;

      case 0:
        Toast.makeText(
                activity,
                msg.getData().get("msg") != null
                        ? msg.getData().get("msg").toString()
                        : "登录失败",
                Toast.LENGTH_SHORT)
                .show();
        break;
    }
  }
}
