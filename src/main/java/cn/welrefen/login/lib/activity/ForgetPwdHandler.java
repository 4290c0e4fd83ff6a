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
		case 256:
			Toast.makeText(
					activity,
					msg.getData().get("msg") != null ? msg.getData()
							.get("msg").toString() : "请求失败",
					Toast.LENGTH_SHORT).show();
			activity.sendCodeButton.setText("重新获取");
			activity.sendCodeButton.setClickable(true);
			activity.codeTimer.cancel();
			break;
		case 258:
			Toast.makeText(activity, "设置成功", Toast.LENGTH_SHORT).show();
			activity.finish();
			break;
		case 259:
			Toast.makeText(
					activity,
					msg.getData().get("msg") != null ? msg.getData()
							.get("msg").toString() : "请求失败",
					Toast.LENGTH_SHORT).show();
			break;
		case 257:
			break;
		default:
			break;
		}
	}
}
