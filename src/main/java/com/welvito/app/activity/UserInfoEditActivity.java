/*
 * Edits one profile field, whose "key" and "title" arrive in the starting intent. Save builds a
 * modifyPerInfo parameter list with time, token and version, and runs it as a UserInfoUpdateTask
 * on the shared TaskExecutor. That list holds no field value; the key and the edited text stay in
 * the package-visible key and valueEdit fields.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;

import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.TaskExecutor;

import com.welvito.app.R;

import org.codehaus.jackson.map.ObjectMapper;

public class UserInfoEditActivity extends Activity implements
		OnClickListener {
	private static final int REQUEST_PICK_PHOTO = 0x0100;
	private static final int REQUEST_CAPTURE_PHOTO = 0x0101;

	private Button btnLeft;
	private Button btnSave;
	private TextView titleText;
	EditText valueEdit;
	private String token;

	private String title;
	String key;
	ObjectMapper mapper = new ObjectMapper();
	Handler handler = new UserInfoEditHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_userinfoedit);
		// The token is read once, when the screen is created.
		token = ApiUrls.getToken(this);
		initViews();

	}

	private void initViews() {
		Intent intent = getIntent();
		key = intent.getStringExtra("key");
		title = intent.getStringExtra("title");

		btnLeft = (Button) findViewById(R.id.title_left);
		btnLeft.setVisibility(View.VISIBLE);
		btnLeft.setOnClickListener(this);
		btnSave = (Button) findViewById(R.id.title_right);
		btnSave.setVisibility(View.VISIBLE);
		btnSave.setText(R.string.save);
		// The background is removed so the right title button shows only the "save" text.
		btnSave.setBackgroundDrawable(null);
		btnSave.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(title);
		valueEdit = (EditText) findViewById(R.id.etValue);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			// Leaving sets no result, so UserInfoActivity gets no 1001 code and keeps its text.
			finish();
			break;
		case R.id.title_right:
			submitValue("api=phoneUserCenterService_modifyPerInfo",
					"time=" + System.currentTimeMillis(), "token=" + token,
					"version=1");
			break;
		}
	}

	private void submitValue(String... params) {
		// Each press of save starts a new task; nothing here stops repeated submissions.
		UserInfoUpdateTask task = new UserInfoUpdateTask(this, params);
		TaskExecutor.getInstance().execute(task);
	}

}
