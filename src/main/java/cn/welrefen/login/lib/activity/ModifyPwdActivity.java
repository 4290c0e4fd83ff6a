/*
 * Lets the user change a password by entering the old one and the new one twice. Input is checked
 * locally by validateInput, the request runs as a ModifyPwdTask on the shared TaskExecutor, and
 * the ModifyPwdHandler held in handler receives this activity. Back and submit listeners are built
 * in initViews, each holding this activity.
 */
package cn.welrefen.login.lib.activity;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import org.codehaus.jackson.map.ObjectMapper;

import cn.welrefen.login.lib.ResourceIds;
import cn.welrefen.login.lib.utils.TaskExecutor;

public class ModifyPwdActivity extends Activity {

	ProgressDialog progressDialog;
	EditText oldPwdEdit;
	EditText newPwdEdit;
	private EditText confirmPwdEdit;
	private Button backButton;
	private Button confirmButton;
	private TextView titleText;
	ObjectMapper mapper = new ObjectMapper();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ResourceIds.Layout.activity_layout_modifypwd);
		initViews();
	}

	private void initViews() {
		backButton = findViewById(ResourceIds.Id.title_left);
		backButton.setVisibility(View.VISIBLE);
		titleText = findViewById(ResourceIds.Id.title_center);
		titleText.setText(ResourceIds.StringRes.modify_pwd);
		confirmButton = findViewById(ResourceIds.Id.btnOK);
		oldPwdEdit = findViewById(ResourceIds.Id.etOldPwd);
		newPwdEdit = findViewById(ResourceIds.Id.etNewPwd);
		confirmPwdEdit = findViewById(ResourceIds.Id.etConfirmPwd);
		backButton.setOnClickListener(new ModifyPwdBackListener(this));
		confirmButton.setOnClickListener(new ModifyPwdSubmitListener(this));
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	/*
	 * validate user input 验证输入
	 */
	final Boolean validateInput() {
		// Rules stop at the first failure: the old password must be non-empty, the trimmed new
		// password needs at least 8 characters (7 fails, 8 passes), and it must equal the trimmed
		// confirmation, so "abcd1234 " matches "abcd1234".
		if (oldPwdEdit.getText().toString().trim().length() == 0) {
			Toast.makeText(this, "原密码不能为空", Toast.LENGTH_SHORT).show();
			return false;
		} else if (newPwdEdit.getText().toString().trim().length() < 8) {
			Toast.makeText(this, "新密码长度必须大于8位", Toast.LENGTH_SHORT).show();
			return false;
		} else if (!newPwdEdit.getText().toString().trim()
				.equals(confirmPwdEdit.getText().toString().trim())) {
			Toast.makeText(this, "两次密码不一致", Toast.LENGTH_SHORT).show();
			return false;
		}
		return true;
	}

	/**
	 * 显示对话框
	 */
	final void showProgress() {
		// Built on first use and reused on later calls; touching outside does not dismiss it.
		if (progressDialog == null) {
			progressDialog = new ProgressDialog(this);
			progressDialog.setMessage("请稍候...");
			progressDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			progressDialog.setCanceledOnTouchOutside(false);
		}
		progressDialog.show();
	}

	/*
	 * Send modify password request to server.
	 * 发送修改密码请求到服务器
	 */
	void modifyRequest(String... params) {
		// Only submits the task; no dialog is shown here, so a caller wanting one calls
		// showProgress first.
		TaskExecutor.getInstance().execute(new ModifyPwdTask(this, params));
	}

	/**
	 * Created during construction, so it binds to the looper of the thread that constructs the
	 * activity.
	 */
	Handler handler = new ModifyPwdHandler(this);
}
