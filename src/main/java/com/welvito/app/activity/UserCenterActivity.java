/*
 * Shows the signed-in user's summary and a menu of entries that open other screens. On resume, on
 * return from any started activity, and on pull-down, updateLoginState reads the token. With a
 * token it hides the login button and sends a userCenter request; the callbacks fill the texts and
 * avatar. Without a token it shows the login button. Every callback, and the no-token branch, ends
 * the pull-to-refresh animation. Clicks read the token again from preferences and send users
 * without one to the login screen.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.format.DateUtils;
import android.view.View;
import android.view.View.OnClickListener;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import cn.welrefen.login.lib.ImageApplication;
import cn.welrefen.login.lib.activity.UserLoginActivity;
import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.request.ResultCallback;
import cn.welrefen.login.lib.model.ResultData;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.AppConfig;
import cn.welrefen.login.lib.utils.PreferenceHelper;
import cn.welrefen.login.lib.utils.ToastTool;

import com.welvito.app.R;
import com.welvito.app.widget.RoundImageView;
import com.handmark.pulltorefresh.library.PullToRefreshBase;
import com.handmark.pulltorefresh.library.PullToRefreshScrollView;

import java.util.HashMap;

/**
 * 个人中心页
 */
public class UserCenterActivity extends Activity implements
		OnClickListener, ResultCallback<ResultData> {

	private PullToRefreshScrollView refreshScroll;

	private RelativeLayout userLayout;
	private RelativeLayout invoiceLayout;
	private RelativeLayout chargeLayout;
	private RelativeLayout myPublishLayout;
	private RelativeLayout myEnjoyLayout;
	private RelativeLayout myCommentLayout;
	private RelativeLayout userInfoLayout;
	private RelativeLayout settingLayout;
	private RelativeLayout companyInfoLayout;

	private Button btnLeft;
	private Button btnRight;
	private TextView titleText;
	private Button loginButton;

	// 用户头像
	private RoundImageView avatarImage;
	// 用户名称
	private TextView nameText;
	// 用户发票认定次数
	private TextView invoiceNumText;
	// 用户简介
	private TextView introText;
	// 用户地址
	private TextView addressText;

	/**
	 * Written from two sources: ApiUrls.getToken in updateLoginState, and the "token" preference
	 * in onClick.
	 */
	private String token;

	private RequestTask loadTask; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_usercenter);
		initViews();
	}

	private void initViews() {
		refreshScroll = (PullToRefreshScrollView) findViewById(R.id.pull_refresh_scroll);
		// Pull-down is the only mode, which is why onPullUpToRefresh is empty.
		refreshScroll.setMode(PullToRefreshBase.Mode.PULL_DOWN_TO_REFRESH);
		addressText = (TextView) findViewById(R.id.tvAddress);
		introText = (TextView) findViewById(R.id.tvIntroduction);
		nameText = (TextView) findViewById(R.id.tvName);
		invoiceNumText = (TextView) findViewById(R.id.tvNum);
		loginButton = (Button) findViewById(R.id.btnLogin);
		userLayout = (RelativeLayout) findViewById(R.id.rluser);
		invoiceLayout = (RelativeLayout) findViewById(R.id.rlInvoiceIdentify);
		invoiceLayout.setOnClickListener(this);
		chargeLayout = (RelativeLayout) findViewById(R.id.rlCharge);
		chargeLayout.setOnClickListener(this);
		myPublishLayout = (RelativeLayout) findViewById(R.id.rlMyPublish);
		myPublishLayout.setOnClickListener(this);
		myEnjoyLayout = (RelativeLayout) findViewById(R.id.rlMyEnjoy);
		myEnjoyLayout.setOnClickListener(this);
		myCommentLayout = (RelativeLayout) findViewById(R.id.rlMyComment);
		myCommentLayout.setOnClickListener(this);
		userInfoLayout = (RelativeLayout) findViewById(R.id.rlUserInfo);
		userInfoLayout.setOnClickListener(this);
		settingLayout = (RelativeLayout) findViewById(R.id.rlSetting);
		settingLayout.setOnClickListener(this);

		btnLeft = (Button) findViewById(R.id.title_left);
		btnLeft.setBackgroundResource(R.drawable.btn_add);
		btnLeft.setOnClickListener(this);
		btnRight = (Button) findViewById(R.id.title_right);
		btnRight.setVisibility(View.VISIBLE);
		btnRight.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.tab_user);
		avatarImage = (RoundImageView) findViewById(R.id.ivPreview);
		loginButton.setOnClickListener(this);
		companyInfoLayout = (RelativeLayout) findViewById(R.id.rlComponeyInfo);
		companyInfoLayout.setOnClickListener(this);
		refreshScroll.setOnRefreshListener(new RefreshListener());
	}

	@Override
	protected void onResume() {
		// Runs on every resume, so the page reloads each time it becomes visible, including after
		// coming back from login.
		updateLoginState();
		super.onResume();
	}

	void updateLoginState() {
		token = ApiUrls.getToken(this);
		// A null or empty token counts as signed out.
		if (token != null && token.length() > 0) {
			loginButton.setVisibility(Button.GONE);
			userLayout.setVisibility(RelativeLayout.VISIBLE);
			loadUserCenter();
		} else {
			// No request is sent in this branch, so without this call a pull-down refresh would
			// keep spinning.
			refreshScroll.onRefreshComplete();
			loginButton.setVisibility(Button.VISIBLE);
			userLayout.setVisibility(RelativeLayout.GONE);
		}
	}

	void loadUserCenter() {
		loadTask = new RequestTask(this,false, 0);
		loadTask.setCallback(this);
		loadTask.clearLoadingDialog();
		// Each parameter is a "key=value" string: API name, current time in milliseconds, token
		// and version; the results arrive at this activity's callback methods.
		loadTask.executeOnExecutor(
				AppConfig.executor,
				new String[] { "api=phoneUserCenterService_userCenter",
						"time=" + System.currentTimeMillis(),
						"token=" + token, "version=1"});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent intent) {

		// Any request code and any result code trigger the check, so returning from login or
		// settings refreshes the page.
		updateLoginState();
		super.onActivityResult(requestCode, resultCode, intent);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		// Read fresh with "" as the default, so the check below does not depend on a stale field.
		token = PreferenceHelper.getString(this, "token","");
		switch (v.getId()) {
		case R.id.title_right:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		case R.id.btnLogin:
			intent.setClass(this, UserLoginActivity.class);
			// RESULT_FIRST_USER is used here as a request code; onActivityResult ignores it and
			// always runs updateLoginState.
			startActivityForResult(intent, RESULT_FIRST_USER);
			break;
		case R.id.rlInvoiceIdentify:
			if (token != null && token.length() > 0) {
				intent.setClass(this, InvoiceIdentifyActivity.class);
			} else {
				// This login screen is opened with startActivity, so only onResume refreshes the
				// page on return, not onActivityResult.
				intent.setClass(this, UserLoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlCharge:
			if (token != null && token.length() > 0) {
				intent.setClass(this, ReChargeActivity.class);
			} else {
				intent.setClass(this, UserLoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlMyPublish:
			if (token != null && token.length() > 0) {
				intent.setClass(this, CommonListActivity.class);
				// The "index" extra picks the list CommonListActivity shows: 3 for this entry, 1
				// for enjoy, 2 for comments.
				intent.putExtra("index", 3);
			} else {
				intent.setClass(this, UserLoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.rlMyEnjoy:
			if (token != null && token.length() > 0) {
				intent.setClass(this, CommonListActivity.class);
				intent.putExtra("index", 1);
				startActivity(intent);
			} else {
				intent.setClass(this, UserLoginActivity.class);
				startActivityForResult(intent, RESULT_FIRST_USER);
			}
			break;
		case R.id.rlMyComment:
			if (token != null && token.length() > 0) {
				intent.setClass(this, CommonListActivity.class);
				 intent.putExtra("index", 2);
				startActivity(intent);
			} else {
				intent.setClass(this, UserLoginActivity.class);
				startActivityForResult(intent, RESULT_FIRST_USER);
			}
			break;
		case R.id.rlUserInfo:
			if (token != null && token.length() > 0) {
				intent.setClass(this, UserInfoActivity.class);
				startActivity(intent);
			} else {
				intent.setClass(this, UserLoginActivity.class);
				startActivityForResult(intent, RESULT_FIRST_USER);
			}
			break;
		case R.id.rlComponeyInfo:
			// A saved state of "01", "02" or "03" opens the company info screen. Any other value,
			// including the "" default, opens registration.
			String state = PreferenceHelper.getString(this, "entuserstate", "");
			if (token != null && token.length() > 0) {
				if(state!=null&&(state.equals("01")||state.equals("02")||state.equals("03"))){
					intent.setClass(this, ComponeyInfoActivity.class);
				}else{
				intent.setClass(this, ComponeyRegistActivity.class);
				}
				startActivity(intent);
			} else {
				intent.setClass(this, UserLoginActivity.class);
				startActivityForResult(intent, RESULT_FIRST_USER);
			}

			break;
		case R.id.rlSetting:
			// Not gated by the token; returning from settings goes through onActivityResult and so
			// runs the login check again.
			intent.setClass(this, SettingActivity.class);
			startActivityForResult(intent, RESULT_FIRST_USER);
			break;
		}
	}

	@Override
	public void onSuccess(ResultData result) {
		// Null or empty extras leave the views as they were but still end the refresh below.
		if (result.getExtras() != null && !result.getExtras().isEmpty()) {
			HashMap<String, Object> map = (HashMap<String, Object>)result.getExtras();
			// A missing address or introduction shows the no_value string; a missing realname
			// shows an empty string.
			addressText.setText(map.get("address")!=null?map.get("address").toString():getResources().getString(R.string.no_value));
			introText.setText(map.get("introduction")!=null?map.get("introduction").toString():getResources().getString(R.string.no_value));
			nameText.setText(map.get("realname")!=null?map.get("realname").toString():"");
			// Stored under "usertype" in preferences, as "" when the server sent none.
			PreferenceHelper.putString(this,"usertype",map.get("usertype")!=null?map.get("usertype").toString():"");
			// A missing invNum counts as zero, so the label ends in "：0".
			String invoiceNum = map.get("invNum") != null ? map.get("invNum").toString()
					: "0";
			invoiceNumText.setText("发票鉴定剩余次数："+invoiceNum);
			if (map.get("pic") != null) {
				// The picture URL is also stored as "userPhoto" in preferences; with no URL, the
				// default drawable is set as the background.
				ImageApplication.imageLoader.displayImage(map.get("pic").toString(), avatarImage, ImageApplication.defaultOptions);
				PreferenceHelper.putString(this, "userPhoto", map.get("pic").toString());
			} else {
				avatarImage.setBackgroundResource(R.drawable.default_100);
			}
		}
		refreshScroll.onRefreshComplete();
	}

	@Override
	public void onUpdate(ResultData result) {
		// An update result is shown as the nodata_fail toast, with 1000 passed as its duration.
		ToastTool.makeText(this, getResources().getString(R.string.nodata_fail),1000).display();
		refreshScroll.onRefreshComplete();
	}

	@Override
	public void onFailure(ResultData result) {
		// Failure and no-network only stop the refresh animation, with no message.
		refreshScroll.onRefreshComplete();
	}

	@Override
	public void onNoNetwork() {
		refreshScroll.onRefreshComplete();
	}

	 class RefreshListener implements PullToRefreshBase.OnRefreshListener2<ScrollView> {

			@Override
			public void onPullDownToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				// The current date and time, abbreviated, are appended to the recently_update text
				// as the last-updated label.
				String label = DateUtils.formatDateTime(getApplicationContext(),
						System.currentTimeMillis(),
						DateUtils.FORMAT_SHOW_TIME
								| DateUtils.FORMAT_SHOW_DATE
								| DateUtils.FORMAT_ABBREV_ALL);

				// Update the LastUpdatedLabel
				refreshView.getLoadingLayoutProxy().setLastUpdatedLabel(
						getResources().getString(
								R.string.recently_update)
								+ label);
				// The full login check runs again, so the refresh ends either through a request
				// callback or through the no-token branch.
				updateLoginState();
			}

			@Override
			public void onPullUpToRefresh(
					PullToRefreshBase<ScrollView> refreshView) {
				
			}

	}


}
