/*
 * Handles both registration replies on the UI thread, dismissing any progress dialog first. Code 1
 * comes from RegistCodeTask and starts the code timer. Code 2 comes from RegistTask and opens the
 * login screen prefilled with the new credentials. Code 0, from either task, resets the send-code
 * button and toasts the message.
 */
package cn.welrefen.login.lib.activity;

import android.content.Intent;
import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class RegistHandler extends Handler {


    final UserRegistActivity activity;

    RegistHandler(UserRegistActivity activity) {
        this.activity = activity;
    }

  @Override
  public void handleMessage(Message msg) {
    if (activity.progressDialog != null) {
      activity.progressDialog.dismiss();
    }
    switch (msg.what) {
      case 1:
        activity.codeTimer.start();
        break;

      case 2:
        Toast.makeText(
                activity,
                "注册成功",
                Toast.LENGTH_SHORT)
                .show();
        Intent intent = new Intent();
        intent.setClass(activity, UserLoginActivity.class);
        // The username extra is taken from emailEdit, matching the username parameter that
        // RegistClickListener sends.
        intent.putExtra("username", activity.emailEdit.getText().toString().trim());
        intent.putExtra("password", activity.passwordEdit.getText().toString().trim());
        activity.startActivity(intent);
        // Result code 20 is set before finish, so the activity that started registration receives
        // it.
        activity.setResult(20);
        activity.finish();
        break;

      case 0:
        // Restores the button so the user can request another code after a failure.
        activity.sendCodeButton.setText("重新获取");
        activity.sendCodeButton.setClickable(true);
        Toast.makeText(
                activity,
                msg.getData() != null
                        ? msg.getData().getString("msg")
                        : "请求失败",
                Toast.LENGTH_SHORT)
                .show();
        break;
    }
  }
}
