/*
 * Shows the common-problems screen from its layout, with a fixed title and a visible back button.
 * Tapping the back button finishes the activity, and any other click is ignored.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import com.welvito.app.R;

/**
 * 常见问题界面
 */
public class CommonProblemActivity extends Activity implements View.OnClickListener {

	private Button leftButton;
	private TextView titleCenterView;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_commonproblems);
		initViews();
	}

	/**
	 * 初始化View
	 */
	private void initViews() {
		leftButton = (Button)findViewById(R.id.title_left);
		// The back button is made visible here and registered with this activity as its click
		// listener.
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		titleCenterView = (TextView)findViewById(R.id.title_center);
		titleCenterView.setText(R.string.common_problem);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}

}
