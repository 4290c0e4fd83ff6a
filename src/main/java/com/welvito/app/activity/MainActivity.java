/*
 * Main screen with two tabs, supplied by getInitialTab to the IndicatorFragmentActivity base,
 * which gets its layout from getLayoutId. In the title bar, the left button opens
 * PublishProjectActivity when a login token is stored and UserLoginActivity otherwise. The right
 * button opens SearchActivity.
 */
package com.welvito.app.activity;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import cn.welrefen.login.lib.activity.UserLoginActivity;

import com.welvito.app.R;
import com.welvito.app.subscribe.RecommendFragment;
import com.welvito.app.subscribe.SubscribeFragment;
import com.welvito.app.widget.indecator.IndicatorFragmentActivity;

import java.util.List;

import cn.welrefen.login.lib.utils.ApiUrls;

public class MainActivity extends IndicatorFragmentActivity implements View.OnClickListener {
	private TextView titleText;
	private Button leftButton;
	private Button rightButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// This class never calls setContentView, so the title views found here must come from the
		// layout installed during super.onCreate.
		setupViewPager();
	}

	private void setupViewPager() {
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setBackgroundResource(R.drawable.btn_add);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(getResources().getString(R.string.app_name));
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			// A null token and an empty token both count as not logged in.
			if(ApiUrls.getToken(this) != null && ApiUrls.getToken(this).length() > 0){
				intent.setClass(this, PublishProjectActivity.class);
			} else {
				intent.setClass(this, UserLoginActivity.class);
			}
			startActivity(intent);
			break;
		case R.id.title_right:
			intent.setClass(this, SearchActivity.class);
			startActivity(intent);
			break;
		}
	}

	@Override
	protected int getLayoutId() {
		return R.layout.activity_layout_main;
	}

	@Override
	protected int getInitialTab(List<TabInfo> tabList) {
		// Tabs are added with ids 1 and 2, each with the fragment class it shows, and 0 is
		// returned as the initial tab.
		tabList.add(new TabInfo(1, getResources().getString(R.string.recommend), RecommendFragment.class));
		tabList.add(new TabInfo(2, getResources().getString(R.string.subscribe), SubscribeFragment.class));
		return 0;
	}

}
