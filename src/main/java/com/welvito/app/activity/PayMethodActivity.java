/*
 * Shows the order total passed in the intent and lets the user pick one of two payment options.
 * Tapping an option puts the chosen icon on its label and the unchosen icon on the other, and the
 * title's left button closes the screen.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.welvito.app.R;

public class PayMethodActivity extends Activity implements View.OnClickListener {

	private Button backButton;
	private TextView titleText;
	private TextView totalText;
	private TextView alipayText ;
	private TextView weixinText ;
	private RelativeLayout alipayLayout;
	private RelativeLayout weixinLayout;
	/**
	 * Read once from the totalMoney double extra, which gives 0 when the extra is absent.
	 */
	private double totalMoney;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_paymethod);
		totalMoney= getIntent().getDoubleExtra("totalMoney", 0);
		initViews();
	}

	private void initViews() {
		
		alipayText = (TextView) findViewById(R.id.tvAlipay);
		weixinText = (TextView) findViewById(R.id.tvWeixin);
		alipayLayout = (RelativeLayout) findViewById(R.id.rlAlipay);
		alipayLayout.setOnClickListener(this);
		weixinLayout = (RelativeLayout) findViewById(R.id.rlWeixinpay);
		weixinLayout.setOnClickListener(this);
		
		backButton = (Button) this.findViewById(R.id.title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);

		titleText = (TextView) this.findViewById(R.id.title_center);
		titleText.setText(R.string.pay_method);
		
		totalText = (TextView) this.findViewById(R.id.tvTotalMoney);
		// getString formats the price resource with totalMoney as its argument before the text is
		// set.
		totalText.setText(String.format(getString(R.string.price, totalMoney)));
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		default:
			break;
		case R.id.rlAlipay:
			// The chosen option is held only in the icon backgrounds; no field records which one
			// is selected.
			alipayText.setBackgroundResource(R.drawable.icon_choose);
			weixinText.setBackgroundResource(R.drawable.icon_unchoose);
			break;
		case R.id.rlWeixinpay:
			alipayText.setBackgroundResource(R.drawable.icon_unchoose);
			weixinText.setBackgroundResource(R.drawable.icon_choose);
			break;
		case R.id.title_left:
			finish();
			break;
		}

	}
}
