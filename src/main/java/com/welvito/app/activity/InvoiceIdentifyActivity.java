/*
 * Invoice lookup screen where the user types an invoice code and number. The select button starts
 * an InvoiceIdentifyTask on the shared TaskExecutor, given this activity and the request
 * parameters. In the title bar, the left button closes the screen and the right button opens
 * ReChargeActivity; the record link opens InvoiceRecordActivity.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvito.app.R;

import org.codehaus.jackson.map.ObjectMapper;

import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.TaskExecutor;

public class InvoiceIdentifyActivity extends Activity implements View.OnClickListener {
	private Button leftButton;
	private Button rightButton;
	private TextView titleText;
	private TextView recordLink;
	/**
	 * Package-private, so other classes in this package can read the entered code and number.
	 */
	EditText numEdit;
	EditText codeEdit;
	private Button selectButton;
	ObjectMapper objectMapper = new ObjectMapper();
	Handler handler = new InvoiceIdentifyHandler(this);

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_invoice);
		initViews();
	}

	private void initViews() {
		leftButton = (Button) findViewById(R.id.title_left);
		leftButton.setVisibility(View.VISIBLE);
		leftButton.setOnClickListener(this);
		rightButton = (Button) findViewById(R.id.title_right);
		rightButton.setVisibility(View.VISIBLE);
		rightButton.setText(R.string.recharge);
		// With its background removed, the recharge button shows only its text.
		rightButton.setBackgroundDrawable(null);
		rightButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.invoid_identify);
		recordLink = (TextView) findViewById(R.id.tvSelectRecord);
		recordLink.setOnClickListener(this);
		codeEdit = (EditText) findViewById(R.id.etInvoiceCode);
		numEdit = (EditText) findViewById(R.id.etInvoiceNum);
		selectButton = (Button) findViewById(R.id.btnSelect);
		selectButton.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		Intent intent = new Intent();
		switch (v.getId()) {
		case R.id.title_left:
			finish();
			break;
		case R.id.title_right:
			intent.setClass(this, ReChargeActivity.class);
			startActivity(intent);
			break;
		case R.id.tvSelectRecord:
			intent.setClass(this, InvoiceRecordActivity.class);
			startActivity(intent);
			break;
		case R.id.btnSelect:
			// The check passes when either field has text. Only when both are empty does it show
			// the toast and skip the request.
			if (!(codeEdit.getText().toString().length() > 0
					|| numEdit.getText().toString().length() > 0)) {
				Toast.makeText(this, "发票代码或号码不能为空", Toast.LENGTH_SHORT).show();
				break;
			}
			// The parameters are the api name, a millisecond timestamp, the login token and
			// version 1, as key=value strings.
			submitInvoice(
					"api=invoiceService_submit",
					"time=" + System.currentTimeMillis(),
					"token=" + ApiUrls.getToken(this),
					"version=1");
			break;
		}
	}

	private void submitInvoice(String ... args) {
		InvoiceIdentifyTask task = new InvoiceIdentifyTask(this, args);
		TaskExecutor.getInstance().execute(task);
	}

}
