/*
 * Shows the about screen. The title bar gets a visible back button, which this activity also
 * handles as a click listener by finishing itself, and a fixed title. The version view shows "V"
 * followed by the version name that AppUtils reports.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvito.app.R;
import cn.welrefen.login.lib.utils.AppUtils;

/**
 * 关于我们界面
 */
public class AboutUsActivity extends Activity implements View.OnClickListener {

	private Button leftButton;
	private TextView titleCenterView,versionView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_aboutus);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		leftButton = (Button)findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleCenterView = (TextView)findViewById(R.id.title_center);
		titleCenterView.setText(R.string.aboutus);
		versionView=(TextView)findViewById(R.id.tvVersionNum);
		// The version name is prefixed with a literal "V", so a version name of 2.1 is shown as
		// V2.1.
		versionView.setText("V"+AppUtils.getAppVersionName(this));
	}

	@Override
	public void onClick(View view) {
		// Only the back button is registered with this listener, so any other id falls through and
		// does nothing.
		switch (view.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
