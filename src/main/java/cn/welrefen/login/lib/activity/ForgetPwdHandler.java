/*
 * Applies results of the password-reset flow on the looper it binds to. Every message first
 * dismisses the activity's progress dialog; then a failed code request re-enables the send button
 * and stops the countdown, a successful reset closes the activity, and a failed reset only shows
 * the error.
 */
package cn.welrefen.login.lib.activity;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class ForgetPwdHandler extends Handler {
	final ForgetPwdActivity activity;

	ForgetPwdHandler(ForgetPwdActivity activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg) {
		if (activity.progressDialog != null) {
			activity.progressDialog.dismiss();
		}
		switch (msg.what) {
		case ForgetPwdActivity.MSG_SEND_CODE_FAILED:
			// Uses the bundle's "msg" value when present, otherwise a generic request-failed text.
			Toast.makeText(
					activity,
					msg.getData().get("msg") != null ? msg.getData()
							.get("msg").toString() : "请求失败",
					Toast.LENGTH_SHORT).show();
			activity.sendCodeButton.setText("重新获取");
			activity.sendCodeButton.setClickable(true);
			activity.codeTimer.cancel();
			break;
		case ForgetPwdActivity.MSG_RESET_SUCCESS:
			Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case ForgetPwdActivity.MSG_RESET_FAILED:
			Toast.makeText(
					activity,
					msg.getData().get("msg") != null ? msg.getData()
							.get("msg").toString() : "请求失败",
					Toast.LENGTH_SHORT).show();
			break;
		case ForgetPwdActivity.MSG_CODE_SENT:
			break;
		default:
			break;
		}
	}
}
