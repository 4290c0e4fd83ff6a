/*
 * Hosts four tab screens in one container and switches among them as radio buttons are checked.
 * createContentContainer supplies the container view and initContent registers each radio button.
 * onCheckedChanged then maps the checked button to a tag and an activity class for switchTab.
 * Picking the message or user-center tab also fetches that running activity by its tag and has it
 * recheck its login state. The back key is intercepted so that the app closes only on a second
 * press within one second.
 */
package com.welvito.app.activity;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import cn.welrefen.login.lib.utils.ToastTool;

import com.welvito.app.R;
import com.welvito.app.widget.BadgeView;

public class MyActivityGroup extends TagActivityGroup implements View.OnClickListener{
	/**
	 * Each tag names a hosted activity; the message and user-center tags are also used to look up
	 * the running instance after switching.
	 */
	private static final String TAB_TAG_MAIN = "contentActivity0";
	private static final String TAB_TAG_CATEGORY = "contentActivity1";
	private static final String TAB_TAG_MESSAGE = "contentActivity2";
	private static final String TAB_TAG_USER_CENTER = "contentActivity3";

	Button hiddenButton;

	private RadioButton tabHome;
	private RadioButton tabCategory;
	private RadioButton tabMessage;
	private RadioButton tabUser;
	private BadgeView badgeView;

	private long lastBackPressTime = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		setContentView(R.layout.activity_layout_group);
		super.onCreate(savedInstanceState);
		
		initViews();
		bindListeners();
	}
	private void bindListeners() {
		tabCategory.setOnClickListener(this);
		
	}
	@SuppressLint("NewApi")
	private void initViews() {
		tabHome = (RadioButton) findViewById(R.id.radio_button0);
		tabCategory = (RadioButton) findViewById(R.id.radio_button1);
		tabMessage = (RadioButton) findViewById(R.id.radio_button2);
		tabUser = (RadioButton) findViewById(R.id.radio_button3);
		
		tabHome.setChecked(true);

		hiddenButton = (Button) findViewById(R.id.bt);
		hiddenButton.setVisibility(View.GONE);

	}
	@Override
	protected ViewGroup createContentContainer() {
		return (ViewGroup) findViewById(R.id.container);
	}

	@Override
	protected void initContent() {
		addRadioListener(R.id.radio_button0);
		addRadioListener(R.id.radio_button1);
		addRadioListener(R.id.radio_button2);
		addRadioListener(R.id.radio_button3);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent keyEvent) {
		if (keyEvent.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
				if (keyEvent.getRepeatCount() == 0) {
					exitOnDoubleBack();
				}
			}

			// Every back key event is consumed, including key-up and repeats, so default back
			// handling never runs; only the first down press counts.
			return true;
		}
		return super.dispatchKeyEvent(keyEvent);
	}
	
	private void exitOnDoubleBack() {
		// For example, with presses at 0 and 800 ms, the first shows the toast and records 0 and
		// the second finishes; a press at 1500 ms would show the toast again instead.
		if (System.currentTimeMillis() - lastBackPressTime > 1000) {
			ToastTool.makeTextFromResource(MyActivityGroup.this,
					R.string.note_click_again_to_quit_app, 1000).display();
			lastBackPressTime = System.currentTimeMillis();
		} else {
			finish();
		}
	}
	
	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		if (isChecked) {
			switch (buttonView.getId()) {
			case R.id.radio_button0:
				switchTab(TAB_TAG_MAIN, MainActivity.class);
				break;
			case R.id.radio_button1:
				switchTab(TAB_TAG_CATEGORY, CategoryActivity.class);
				break;
			case R.id.radio_button2:
				switchTab(TAB_TAG_MESSAGE, MessageActivity.class);
				// The cast relies on switchTab just above having started this tag with
				// MessageActivity.
				MessageActivity activity = (MessageActivity) getLocalActivityManager()
						.getActivity(TAB_TAG_MESSAGE);
				activity.updateLoginView();
				break;
			case R.id.radio_button3:
				switchTab(TAB_TAG_USER_CENTER,
						UserCenterActivity.class);
				// Same pattern as the message tab: the activity registered under this tag is asked
				// to refresh its login state each time the tab is checked.
				UserCenterActivity userCenterActivity = (UserCenterActivity) getLocalActivityManager()
						.getActivity(TAB_TAG_USER_CENTER);
				userCenterActivity.updateLoginState();
				break;
			default:
				break;
			}
		}
	}
	
	@Override
	protected void onDestroy() {
		super.onDestroy();
	}
	@Override
	public void onClick(View v) {
		// tabCategory is the only view given this listener, and with no case to match its clicks
		// do nothing beyond checking the radio button.
		switch (v.getId()) {
		default:
			break;
		}
	}
	
	public interface MenuActionListener {
		void onMenuAction(MenuItem item, RadioGroup group, LinearLayout layout);
	}



}
