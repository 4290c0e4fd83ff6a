/*
 * Feedback screen. The submit button checks that the text box is not empty and then runs a
 * FeedbackSubmitTask for this activity on the shared TaskExecutor; an empty box only shows a
 * toast. The JSON mapper and handler are created in the constructor. They and contentEdit are
 * package-visible or public, so other code in this package can reach them.
 */
package com.welvito.app.activity;

import android.app.Activity;
import android.os.Bundle;
import android.os.Handler;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.welvito.app.R;

import org.codehaus.jackson.map.ObjectMapper;

import cn.welrefen.login.lib.utils.TaskExecutor;

public class FeedbackActivity extends Activity implements View.OnClickListener {
	private Button backButton;
	private TextView titleText;
	private Button submitButton;
	EditText contentEdit;
	ObjectMapper objectMapper;
	public Handler handler;
	
	public FeedbackActivity(){
		objectMapper = new ObjectMapper();
		handler = new FeedbackHandler(this);
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_layout_feedback);
		initViews();
	}

	private void initViews() {
		backButton = (Button) findViewById(R.id.title_left);
		backButton.setVisibility(View.VISIBLE);
		backButton.setOnClickListener(this);
		titleText = (TextView) findViewById(R.id.title_center);
		titleText.setText(R.string.feedback);
		submitButton = (Button) findViewById(R.id.btnOK);
		submitButton.setOnClickListener(this);
		contentEdit = (EditText) findViewById(R.id.feed_content);
	}

	@Override
	public void onClick(View v) {
		switch(v.getId()){
		case R.id.title_left:
			finish();
			break;
		case R.id.btnOK:
			// getText is checked for null before its length, so a blank box never starts a task.
			if(contentEdit.getText() != null && contentEdit.getText().length() > 0){
				submitFeedback();
			} else {
				Toast.makeText(this, "意见不能为空", Toast.LENGTH_SHORT).show();
			}
			break;
		}
	}
	
	void submitFeedback(){
		FeedbackSubmitTask task = new FeedbackSubmitTask(this);
		TaskExecutor.getInstance().execute(task);
	}

}
