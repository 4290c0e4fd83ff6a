/*
 * Drives the password-reset screen: the user enters a phone number, asks for a verification code,
 * then submits a new password together with that code. Both server calls run as tasks on the
 * shared TaskExecutor, and the ForgetPwdHandler held in handler reacts to messages by their code
 * and dismisses the progress dialog. A 60-second CodeCountDown locks the send-code button after
 * each code request. Listeners built in initViews each receive this activity and call back into
 * its package-level methods and fields.
 */
package cn.welrefen.login.lib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.CountDownTimer;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.codehaus.jackson.map.ObjectMapper;

import cn.welrefen.login.lib.ResourceIds;
import cn.welrefen.login.lib.utils.TaskExecutor;

public class ForgetPwdActivity extends Activity {
	/**
	 * ForgetPwdHandler switches on these values, so a message with any other code only dismisses
	 * the dialog.
	 */
	static final int MSG_SEND_CODE_FAILED = 0x100;
	static final int MSG_CODE_SENT = 0x101;
	static final int MSG_RESET_SUCCESS = 0x102;
	static final int MSG_RESET_FAILED = 0x103;

	ProgressDialog progressDialog;
	EditText mobileEdit;
	EditText newPwdEdit;
	EditText codeEdit;
	CodeCountDown codeTimer;
	Button sendCodeButton;
	private Button backButton;
	private Button confirmButton;
	private TextView titleText;
	ObjectMapper mapper = new ObjectMapper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.activity_layout_forgetpwd);
		// 60,000 ms in total with 1,000 ms ticks; it is built before initViews, so it exists
		// before any listener can reach requestCode.
		codeTimer = new CodeCountDown(60 * 1000, 1000);
		initViews();
	}

	private void initViews() {
		sendCodeButton = findViewById(ResourceIds.Id.btnCode);
		backButton = findViewById(ResourceIds.Id.title_left);
		backButton.setVisibility(View.VISIBLE);
		titleText = findViewById(ResourceIds.Id.title_center);
		titleText.setText(ResourceIds.StringRes.userlogin_forget_password);
		confirmButton = findViewById(ResourceIds.Id.btnOK);
		mobileEdit = findViewById(ResourceIds.Id.etMobile);
		newPwdEdit = findViewById(ResourceIds.Id.etNewPwd);
		codeEdit = findViewById(ResourceIds.Id.etCode);
		backButton.setOnClickListener(new ForgetPwdBackListener(this));
		confirmButton.setOnClickListener(new ForgetPwdSubmitListener(this));
		sendCodeButton.setOnClickListener(new ForgetPwdSendCodeListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * Get code from server, then we can reset password by that code. 获取验证码
	 */
	void requestCode(String... params) {
		TaskExecutor.getInstance().execute(new ForgetPwdCodeTask(this, params));
		// The countdown starts as soon as the task is submitted, not when the code arrives; if a
		// MSG_SEND_CODE_FAILED message comes, ForgetPwdHandler cancels it and re-enables the
		// button.
		codeTimer.start();
	}

	/*
	 * validate user input 验证输入
	 */
	Boolean validateInput() {
		// Checks run in order and only the first failure shows a toast: the phone must be
		// non-empty, the trimmed new password needs at least 6 characters ("12345" fails, "123456"
		// passes), and the code must be non-empty.
		if (mobileEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "手机号不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (newPwdEdit.getText().toString().trim().length() < 6) {
			Toast.makeText(this, "密码不能少于6位", Toast.LENGTH_SHORT).show();
			return false;
		} else if (codeEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 显示等待框
	 */
	final void showProgress() {
		// The dialog is built once and reused, and ForgetPwdHandler dismisses this same instance
		// when a message arrives.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍候...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	/*
	 * reset user's password 重置密码
	 */
	void resetPassword(String... params) {
		TaskExecutor.getInstance().execute(new ForgetPwdTask(this, params));
	}

	Handler handler = new ForgetPwdHandler(this);

	class CodeCountDown extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public CodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// Integer division truncates, so 59,400 ms left shows 59; the button stays unclickable
			// for the whole countdown.
			sendCodeButton.setClickable(false);
			sendCodeButton.setText((millisUntilFinished / 1000) + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText("");
			sendCodeButton.setText("重新获取");
			sendCodeButton.setClickable(true);
		}
	}
}
