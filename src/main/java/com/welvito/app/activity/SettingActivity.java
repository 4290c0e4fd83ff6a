/*
 * Settings screen that opens the password change, feedback, common problems and about screens,
 * plus a logout button. onResume reads the stored token each time the screen shows. That token
 * decides whether logout is visible and whether the password row opens the change screen or the
 * login screen. Logout clears the saved login info and the cached token, then closes the screen.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import cn.welrefen.login.lib.activity.ModifyPwdActivity;
import cn.welrefen.login.lib.activity.UserLoginActivity;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.PreferenceHelper;

import com.welvito.app.R;

public class SettingActivity extends Activity implements View.OnClickListener {

	private Button logoutButton;
	private RelativeLayout modifyPwdLayout;
	private RelativeLayout feedbackLayout;
	private RelativeLayout problemsLayout;
	private RelativeLayout aboutLayout;
	private Button leftButton;
	private TextView titleText;
	String token ;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_setting);
		initViews();
	}

	private void initViews() {
		logoutButton = (Button) findViewById(R.id.btnLogout);
		modifyPwdLayout = (RelativeLayout) findViewById(R.id.rlModifyPwd);
		modifyPwdLayout.setOnClickListener(this);
		feedbackLayout = (RelativeLayout) findViewById(R.id.rlFeedBack);
		feedbackLayout.setOnClickListener(this);
		problemsLayout = (RelativeLayout) findViewById(R.id.rlProblems);
		problemsLayout.setOnClickListener(this);
		aboutLayout = (RelativeLayout) findViewById(R.id.rlAbout);
		aboutLayout.setOnClickListener(this);
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleText= (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.setting);
		logoutButton.setOnClickListener(this);
	}

	@Override
	protected void onResume() {
		// Read on every resume rather than once in onCreate, so coming back from the login screen
		// shows the logout button.
		token = ApiUrls.getToken(this);
		if (token != null && token.length() > 0) {
			logoutButton.setVisibility(View.VISIBLE);
		} else {
			// INVISIBLE hides the button but keeps its space in the layout.
			logoutButton.setVisibility(View.INVISIBLE);
		}
		super.onResume();
	}
		
	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.rlModifyPwd:
			// Without a token the password row opens UserLoginActivity instead of
			// ModifyPwdActivity.
			if (token != null && token.length() > 0) {
				intent.setClass(SettingActivity.this, ModifyPwdActivity.class);
			} else {
				intent.setClass(this, UserLoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlProblems:
			intent.setClass(SettingActivity.this, CommonProblemActivity.class);
			startActivity(intent);
			break;
		case R.id.rlFeedBack:
			intent.setClass(SettingActivity.this, FeedbackActivity.class);
			startActivity(intent);
			break;
		case R.id.rlAbout:
			intent.setClass(SettingActivity.this, AboutUsActivity.class);
			startActivity(intent);
			break;
		case R.id.btnLogout:
			// Both the login info saved in the default shared preferences and ApiUrls.cachedToken
			// are cleared before the screen closes.
			PreferenceHelper.clearLoginInfo(SettingActivity.this, PreferenceManager.getDefaultSharedPreferences(SettingActivity.this));
			ApiUrls.cachedToken=null;
			SettingActivity.this.finish();
			break;
		default:
			break;
		}
	}
	
	@Override
	protected void onDestroy() {
		setResult(256);
		super.onDestroy();
	}
}
