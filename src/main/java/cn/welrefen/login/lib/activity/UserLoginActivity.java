/*
 * Runs the login screen: it fills the username and password fields from saved preferences, lets
 * intent extras replace them on resume, and attaches listeners to the login, register,
 * forget-password, tourist and back views. The login request runs as a LoginTask on the shared
 * TaskExecutor, and the LoginHandler in handler receives this activity. Registration opens for a
 * result, and result code 20 closes this screen as well. The soft keyboard is shown for the
 * username field on resume and hidden on pause.
 */
package cn.welrefen.login.lib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import java.util.HashMap;

import org.codehaus.jackson.map.ObjectMapper;
import org.json.JSONObject;

import cn.welrefen.login.lib.ResourceIds;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.KeyboardUtils;
import cn.welrefen.login.lib.utils.PreferenceHelper;
import cn.welrefen.login.lib.utils.TaskExecutor;

public class UserLoginActivity extends Activity {

	// UI references.
	EditText usernameEdit;
	EditText passwordEdit;
	private TextView backText;
	ProgressDialog progressDialog;
	private Button loginButton;
	private TextView registText;
	/**
	 * One watcher instance listens to both input fields.
	 */
	private TextWatcher textWatcher = new LoginTextWatcher(this);
	private TextView forgetPwdText;
	private TextView touristText;

	private TextView titleText;
	protected JSONObject loginResponse;
	Handler handler = new LoginHandler(this);
	ObjectMapper mapper = new ObjectMapper();
	HashMap<String, Object> loginParams;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.activity_layout_userlogin);
		initViews();
	}

	@Override
	protected void onResume() {
		super.onResume();
		KeyboardUtils.showSoftKeyboard(usernameEdit, this);
		// Runs after onCreate on every resume, so both extras, when present, replace the values
		// loaded from preferences; if only one is set, neither field changes.
		if (getIntent().getStringExtra("username") != null
				&& getIntent().getStringExtra("password") != null) {
			usernameEdit.setText(getIntent().getStringExtra("username"));
			passwordEdit.setText(getIntent().getStringExtra("password"));
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
		KeyboardUtils.hideSoftKeyboard(usernameEdit, this);
	}

	/*
	 * init all essential activity views 初始化页面布局
	 */
	private void initViews() {
		// 标题
		titleText = findViewById(ResourceIds.Id.title_center);
		titleText.setText("登录");
		backText = findViewById(ResourceIds.Id.title_left);
		backText.setVisibility(View.VISIBLE);
		loginButton = findViewById(ResourceIds.Id.bt_load);
		registText = findViewById(ResourceIds.Id.bt_regist);
		forgetPwdText = findViewById(ResourceIds.Id.tvForgetPwd);
		touristText = findViewById(ResourceIds.Id.tvTouristLogin);
		usernameEdit = findViewById(ResourceIds.Id.et_user);
		passwordEdit = findViewById(ResourceIds.Id.et_password);
		// 读取用户名密码
		String username = PreferenceHelper.getString(this, "username", "");
		// Missing preferences fall back to empty strings, leaving the fields blank.
		usernameEdit.setText(username);
		String password = PreferenceHelper.getString(this, "password", "");
		passwordEdit.setText(password);
		// 设置TEXT监听器
		usernameEdit.addTextChangedListener(textWatcher);
		passwordEdit.addTextChangedListener(textWatcher);
		forgetPwdText.setOnClickListener(new OpenForgetPwdListener(this));
		touristText.setOnClickListener(new NoOpClickListener(this));
		loginButton.setOnClickListener(new LoginClickListener(this));
		registText.setOnClickListener(new LoginOptionClickListener(this));
		backText.setOnClickListener(new LoginBackListener(this));
	}

	/*
	 * Post user request 用户请求任务
	 */
	void loginRequest(String... params) {
		// Submits the task without showing the dialog; showProgress is a separate call.
		TaskExecutor.getInstance().execute(new LoginTask(this, params));
	}

	/**
	 * Open regist activity
	 */
	final void openRegistActivity() {
		Intent intent = new Intent(this, UserRegistActivity.class);
		startActivityForResult(intent, 0);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Only the result code is checked, so the request code is ignored; any result other than
		// 20 leaves this screen open.
		switch (resultCode) {
		case 20:
			finish();
		}
	}

	/**
	 * 显示登录框
	 */
	final void showProgress() {
		// Created once and reused; touching outside does not dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("登录中...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	/*
	 * validate user input 验证用户输入
	 */
	final Boolean validateInput() {
		// Checks the static AppConfig.Constants values, not the edit fields, so those must hold
		// the current input before this is called.
		if (AppConfig.Constants.username.length() == 0) {
			Toast.makeText(this, "用户名不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (AppConfig.Constants.password.length() == 0) {
			Toast.makeText(this, "密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	@Override
	protected void onDestroy() {
		this.setResult(1);
		super.onDestroy();
	}
}
