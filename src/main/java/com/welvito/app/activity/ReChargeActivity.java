/*
 * Recharge screen where the user picks how many units to buy at a fixed unit price, sees the
 * running total and goes on to pay. The add and subtract controls change count and write it into
 * the number box, whose text changes go to a PriceTextWatcher built with this activity. The
 * confirm button passes count times price on to PayMethodActivity. onCreate inflates the layout
 * before initViews, which looks up every view and wires its listeners.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvito.app.R;

public class ReChargeActivity extends Activity implements View.OnClickListener {
	
	/**
	 * Quantity being bought; it starts at 1 and the subtract control never takes it below 1.
	 */
	int count=1;
	double price=1.5;
	private Button titleLeftButton;
	private TextView titleText;
	private TextView priceText;
	TextView totalMoneyText;
	private TextView subtractButton;
	private TextView addButton;
	EditText numberEdit;
	private Button confirmButton;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_recharge);
		initViews();
		
	}

	private void initViews() {
		titleLeftButton = (Button) findViewById(R.id.title_left);
		titleLeftButton.setVisibility(View.VISIBLE);
		titleLeftButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.recharge);
		priceText = (TextView) findViewById(R.id.tvPrice);
		// The price goes in as a format argument of the price string resource; the total shows the
		// same value at first because count starts at 1.
		priceText.setText(String.format(getString(R.string.price, price)));
		totalMoneyText= (TextView) findViewById(R.id.tvTotalMoney);
		totalMoneyText.setText(String.format(getString(R.string.price, price)));
		subtractButton = (TextView) findViewById(R.id.tvSubstrict);
		addButton = (TextView) findViewById(R.id.tvAdd);
		numberEdit = (EditText) findViewById(R.id.etRechargeNum);
		confirmButton = (Button) findViewById(R.id.btnOK);
		addButton.setOnClickListener(this);
		subtractButton.setOnClickListener(this);
		confirmButton.setOnClickListener(this);
		numberEdit.addTextChangedListener(numberWatcher);
	}

	@Override
	public void onClick(View v) {
		Intent intent=new Intent();
		switch (v.getId()) {
		case R.id.btnOK:
			intent.setClass(ReChargeActivity.this, PayMethodActivity.class);
			// The total is count (the number in the edit box, or the last one while it is empty)
			// times price, so 4 units give 4 × 1.5 = 6.0. It is sent as a double extra named "totalMoney".
			double totalMoney=count*price;
			intent.putExtra("totalMoney", totalMoney);
			startActivity(intent);
			break;
		case R.id.tvSubstrict:
			// Only counts above 1 are lowered, so 2 becomes 1, while 1 stays 1 and a toast is
			// shown instead.
			if(count>1){
				count--;
				// Writing the box's text also notifies numberWatcher, as any text change does.
				numberEdit.setText(String.valueOf(count));
			}
			else {
				Toast.makeText(ReChargeActivity.this, "购买数量必须大于1", Toast.LENGTH_SHORT).show();
			}
			// The total is recomputed from count, which the edit box's watcher keeps, so 3 gives
			// 3 × 1.5 = 4.5.
			totalMoneyText.setText(String.format(getString(R.string.price, price*count)));
			break;
		case R.id.tvAdd:
			count++;
			numberEdit.setText(String.valueOf(count));
			// The total is read back from the box just written, so a count of 2 becomes 3 and
			// shows 3 × 1.5 = 4.5.
			totalMoneyText.setText(String.format(getString(R.string.price, price*Integer.valueOf(numberEdit.getText().toString()))));
			break;
		case R.id.title_left:
			finish();
			break;
		default:
			break;
		}
	}
	/**
	 * Built as a field initializer, so it already exists when initViews registers it during
	 * onCreate.
	 */
	private TextWatcher numberWatcher=new PriceTextWatcher(ReChargeActivity.this);
}
