/*
 * Wraps a Dialog with no title, holding OK and Cancel buttons from r_okcanceldialogview. The
 * constructor builds the whole dialog at once, and callers then only call show(). OK runs the
 * supplied callback and then dismisses; Cancel only dismisses.
 */
package com.welvito.app.widget;

import android.app.Dialog;
import android.content.Context;
import android.view.Window;
import android.widget.Button;

import cn.welrefen.login.lib.request.RequestTask;

import com.welvito.app.R;

import java.util.HashMap;

public class OkCancelDialog {

	private Button okButton, cancelButton;
	private Context context;
	protected static final String TAG = "PopupwindowCom";
	private RequestTask loader;
	private HashMap<String, Object> extras;
	/**
	 * Must be non-null whenever OK can be tapped, since ConfirmClickListener calls it with no
	 * check.
	 */
	OkCancelCallback callback;
	Dialog dialog;

	public OkCancelDialog(Context context, OkCancelCallback callback) {
		super();
		this.context = context;
		this.callback = callback;
		initView();
	}

	private void initView() {
		dialog = new Dialog(context, R.style.dialog);
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		dialog.setContentView(R.layout.r_okcanceldialogview);
		cancelButton = (Button) dialog.findViewById(R.id.cancel);
		okButton = (Button) dialog.findViewById(R.id.ok);
		cancelButton.setOnClickListener(new CancelClickListener(this)); 
		okButton.setOnClickListener(new ConfirmClickListener(this));
		
	}
	
	public void show(){
		dialog.show();
	}
	

	/**
	 * Implemented by callers to act on OK; it runs before the dialog is dismissed.
	 */
	public interface OkCancelCallback {
		void onConfirm();
	}
	
}
