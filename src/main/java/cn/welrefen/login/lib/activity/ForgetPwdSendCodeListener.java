/*
 * Checks the phone number typed on the forgot-password screen. It toasts a reason when the number
 * is empty or fails Constants.phonePattern, and otherwise hands a signed code request to the
 * activity.
 */
package cn.welrefen.login.lib.activity;

import android.view.View;
import android.widget.Toast;

import cn.welrefen.login.lib.utils.AppUtils;
import cn.welrefen.login.lib.utils.Constants;

class ForgetPwdSendCodeListener implements View.OnClickListener {
  final ForgetPwdActivity activity;

  ForgetPwdSendCodeListener(ForgetPwdActivity activity) {
    this.activity = activity;
  }

  @Override
  public void onClick(View v) {
    // Whitespace-only input counts as empty because of the trim.
    if (activity.mobileEdit.getText().toString().trim().length() == 0) {
      Toast.makeText(
              activity,
              "手机号不能为空",
              Toast.LENGTH_SHORT)
              .show();
    } else if (!AppUtils.matchesPhone(
            activity.mobileEdit.getText().toString(), Constants.phonePattern)) {
      Toast.makeText(
              activity,
              "手机号格式不正确",
              Toast.LENGTH_SHORT)
              .show();
    } else {
      // The timestamp is taken at click time. The pattern check above sees the untrimmed text,
      // while the phone parameter here is trimmed.
      String[] getCode = {"version=1", "api=phoneUserService_getSmsValidCode", "phone=" + activity.mobileEdit.getText().toString().trim(), "time=" + System.currentTimeMillis()};
      activity.requestCode(getCode);
    }
  }
}
