/*
 * Runs the registration screen: name, email, phone, password with confirmation and an SMS code.
 * The send-code button goes through RegistCodeClickListener to sendCodeRequest and the register
 * button through RegistClickListener; each request runs as a task on the shared TaskExecutor, and
 * RegistHandler in handler receives this activity. RegistCodeCountDown drives a 60-second lock of
 * the send-code button. The dialog from showRegistProgress is cancelled when the activity is
 * destroyed.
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
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.AppUtils;
import cn.welrefen.login.lib.utils.KeyboardUtils;
import cn.welrefen.login.lib.utils.TaskExecutor;

public class UserRegistActivity extends Activity {
	ProgressDialog progressDialog;
	EditText emailEdit;
	EditText nameEdit;
	EditText mobileEdit;
	EditText passwordEdit;
	private EditText confirmEdit;
	EditText codeEdit;
	private TextView backText;
	RegistCodeCountDown codeTimer;
	Button sendCodeButton;
	private Button registButton;
	private TextView titleText;
	/**
	 * Field initializers run during construction, before onCreate, so handler and the register
	 * listener exist before any view is set up.
	 */
	Handler handler = new RegistHandler(this);
	private View.OnClickListener registClickListener = new RegistClickListener(this);
	ObjectMapper mapper = new ObjectMapper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.activity_layout_userregist);
		// 60,000 ms with 1,000 ms ticks; nothing in this class starts it.
		codeTimer = new RegistCodeCountDown(60 * 1000, 1000);
		initViews();
	}

	private void initViews() {
		titleText = findViewById(ResourceIds.Id.title_center);
		titleText.setText("注册");
		backText = findViewById(ResourceIds.Id.title_left);
		backText.setVisibility(View.VISIBLE);
		registButton = findViewById(ResourceIds.Id.bt_regist);
		emailEdit = findViewById(ResourceIds.Id.etEmail);
		nameEdit = findViewById(ResourceIds.Id.etRealname);
		mobileEdit = findViewById(ResourceIds.Id.etMobile);
		passwordEdit = findViewById(ResourceIds.Id.etPassword);
		confirmEdit = findViewById(ResourceIds.Id.etConfirm);
		codeEdit = findViewById(ResourceIds.Id.etCode);
		sendCodeButton = findViewById(ResourceIds.Id.btnCode);
		sendCodeButton.setOnClickListener(new RegistCodeClickListener(this));
		this.backText.setOnClickListener(new FinishClickListener(this));
		registButton.setOnClickListener(registClickListener);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// The keyboard is shown on every resume and hidden on every pause, both tied to the email
		// field.
		KeyboardUtils.showSoftKeyboard(emailEdit, this);
	}

	@Override
	protected void onPause() {
		super.onPause();
		KeyboardUtils.hideSoftKeyboard(emailEdit, this);
	}

	/*
	 * Get code from server.
	 * 获取验证码,发送验证码请求至服务器
	 */
	void sendCodeRequest(String... params) {
		// Unlike ForgetPwdActivity.requestCode, submitting the code request does not start the
		// countdown here.
		TaskExecutor.getInstance().execute(new RegistCodeTask(this, params));
	}

	void showRegistProgress() {
		// A new dialog is built on every call and replaces the reference, so onDestroy only
		// cancels the latest one.
		progressDialog = new ProgressDialog(this);
		progressDialog.setMessage("注册中...");
		progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		progressDialog.setCanceledOnTouchOutside(false);
		progressDialog.show();
	}

	void registRequest(String... params) {
		TaskExecutor.getInstance().execute(new RegistTask(this, params));
	}

	/*
	 * validate user input 验证用户输入
	 */
	final Boolean validateInput() {
		// Rules run in order and stop at the first failure: name present, email present and
		// matching emailPattern, phone present and matching phonePattern, password present, at
		// least 6 characters after trimming, equal to the trimmed confirmation, then code present.
		// For example "12345" fails the length rule, "123456" passes, and a trailing space in
		// either password field does not cause a mismatch.
		if (nameEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "用户名为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (emailEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "邮箱不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!AppUtils.matchesRegex(emailEdit.getText().toString()
				.trim(), AppConfig.Constants.emailPattern)) {
			Toast.makeText(this, "邮箱格式不正确", Toast.LENGTH_SHORT).show();
			return false;
		} else if (mobileEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "手机不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!AppUtils.matchesPhone(mobileEdit.getText().toString()
				.trim(), AppConfig.Constants.phonePattern)) {
			Toast.makeText(this, "手机号格式不正确", Toast.LENGTH_SHORT).show();
			return false;
		} else if (passwordEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (passwordEdit.getText().toString().trim().length() < 6) {
			Toast.makeText(this, "密码长度必须大于6位", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!passwordEdit.getText().toString().trim()
				.equals(confirmEdit.getText().toString().trim())) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		} else if (codeEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "验证码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	class RegistCodeCountDown extends CountDownTimer {

		/**
		 * @param millisInFuture
		 *            The number of millis in the future from the call to
		 *            {@link #start()} until the countdown is done and
		 *            {@link #onFinish()} is called.
		 * @param countDownInterval
		 *            The interval along the way to receive
		 *            {@link #onTick(long)} callbacks.
		 */
		public RegistCodeCountDown(long millisInFuture, long countDownInterval) {
			super(millisInFuture, countDownInterval);
		}

		@Override
		public void onTick(long millisUntilFinished) {
			// 59,400 ms left shows 59 because of integer division; the button stays unclickable
			// until onFinish.
			sendCodeButton.setClickable(false);
			sendCodeButton
					.setText((millisUntilFinished / 1000) + "秒后可重新发送");
		}

		@Override
		public void onFinish() {
			sendCodeButton.setText("重新获取");
			sendCodeButton.setClickable(true);
		}
	}

	@Override
	protected void onDestroy() {
		// A null reference means showRegistProgress was never called, so there is no dialog to
		// cancel.
		if (progressDialog != null) {
			progressDialog.cancel();
		}
		super.onDestroy();
	}
}
