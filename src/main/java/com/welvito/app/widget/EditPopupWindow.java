/*
 * A comment box shown at the bottom of the screen, with an EditText and a send button. The host
 * sets commentId, resultHandler and, if it wants, a reply user and text, then opens the box with
 * togglePopup or toggleDelayed. Sending, from the button or the IME send action, checks login and
 * text, builds the content and runs a CommentTask on TaskExecutor; that task resets the input and
 * reports MSG_SENT. Every dismissal reports MSG_DISMISS with the leftover text. Keyboard show and
 * hide run as short delayed tasks on the internal PopupHandler, which also drives the delayed
 * toggle.
 */
package com.welvito.app.widget;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.drawable.ColorDrawable;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.view.inputmethod.EditorInfo;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import cn.welrefen.login.lib.request.RequestTask;
import cn.welrefen.login.lib.utils.ApiUrls;
import cn.welrefen.login.lib.utils.Logger;
import cn.welrefen.login.lib.utils.TaskExecutor;
import cn.welrefen.login.lib.utils.ToastTool;
import cn.welrefen.login.lib.activity.UserLoginActivity;

import com.welvito.app.R;

import org.codehaus.jackson.map.ObjectMapper;

import android.content.Intent;

public class EditPopupWindow extends PopupWindow implements
		PopupWindow.OnDismissListener, TextView.OnEditorActionListener {

	protected static final String TAG = "EditPopupWindow";
	private Activity activity;
	private View rootView;
	private Button sendButton;
	private LinearLayout bgLayout;
	/**
	 * Sent to resultHandler by CommentTask when the server answers with result "T"; the host's
	 * handler must match this number.
	 */
	static final int MSG_SENT = 5;
	/**
	 * The what value of the message onDismiss sends, whose obj is the trimmed text left in the
	 * box.
	 */
	private static final int MSG_DISMISS = 6;
	/**
	 * Runs the delayed toggle (what 0) and the 20 ms keyboard tasks; a no-argument Handler binds
	 * to the looper of the thread that builds the popup.
	 */
	private Handler handler = new PopupHandler(this);
	/**
	 * Both reply fields must be non-null for sendComment to append a quoted reply; resetInput sets
	 * the user to "" and the text to null, which turns the suffix off.
	 */
	private String replyUser;
	private String replyText;

	Logger logger = new Logger(this.getClass().getSimpleName());
	InputMethodManager inputManager;
	/**
	 * Read by CommentTask when it builds the request, so it must be set before a send.
	 */
	String commentId;
	Handler resultHandler;
	EditText editText;
	SharedPreferences preferences;
	ObjectMapper mapper = new ObjectMapper();
	/**
	 * The last comment composed, including any quoted reply suffix.
	 */
	String content;
	RequestTask userSession;

	/**
	 * Inflates the layout and hooks the send button, the background tap and the editor action up
	 * to this popup. Focusable lets the EditText take input, and outside-touchable with a
	 * background drawable lets taps outside the box dismiss it.
	 */
	public EditPopupWindow(Activity activity) {
		this.activity = activity;
		LayoutInflater inflater = (LayoutInflater) activity
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		rootView = inflater.inflate(R.layout.layout_edit_popup, null);
		setContentView(rootView);
		preferences = activity.getSharedPreferences("config", 0);
		editText = (EditText) rootView.findViewById(R.id.et_sendmessage);
		editText.requestFocus();
		sendButton = (Button) rootView.findViewById(R.id.btn_send);
		bgLayout = (LinearLayout) rootView.findViewById(R.id.ll_bg);

		setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
		setHeight(ViewGroup.LayoutParams.WRAP_CONTENT);
		setFocusable(true);
		setOutsideTouchable(true);
		update();
		setBackgroundDrawable(new ColorDrawable(0));
		setOnDismissListener(this);
		// Resize instead of cover, so the box stays above the soft keyboard.
		setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
		inputManager = (InputMethodManager) activity
				.getSystemService(Context.INPUT_METHOD_SERVICE);
		
		sendButton.setOnClickListener(new SendClickListener(this));
		bgLayout.setOnClickListener(new ContainerClickListener(this));
		editText.setOnEditorActionListener(this);
	}

	public Handler getResultHandler() {
		return resultHandler;
	}

	public void setResultHandler(Handler resultHandler) {
		this.resultHandler = resultHandler;
	}

	public String getReplyUser() {
		return replyUser;
	}

	public void setReplyUser(String replyUser) {
		this.replyUser = replyUser;
	}

	public String getReplyText() {
		return replyText;
	}

	public void setReplyText(String replyText) {
		this.replyText = replyText;
	}

	/**
	 * Without a stored token, it shows a not-logged-in toast and opens UserLoginActivity, leaving
	 * the text in place. Blank text only shows a toast. Otherwise it posts the comment, closes the
	 * popup and hides the keyboard.
	 */
	final void sendComment() {
		String text = editText.getText().toString().trim();
		if (ApiUrls.getToken(activity) == null || ApiUrls.getToken(activity).length() == 0) {
			ToastTool.makeTextFromResource(activity, R.string.usernotlogin, 1000).display();// 提示用户未登录
			Intent intent = new Intent();
			intent.setClass(activity, UserLoginActivity.class);// 跳转到登录界面
			activity.startActivity(intent);
		} else {
			if ("".equals(text)) {
				ToastTool.makeTextFromResource(activity, R.string.not_message, 1000).display();
			} else {
				content = editText.getEditableText().toString().trim();
				// Example: typed "ok", reply user "a" and reply text "hi" give "ok//@a:hi".
				if (getReplyUser() != null && getReplyText() != null) {
					content += "//@" + getReplyUser() + ":" + getReplyText();
				}
				postComment(content, activity);
				dismiss();
				hideKeyboard();
			}

		}

	}

	/**
	 * Clears the box before queuing the task, so the MSG_DISMISS that follows from dismiss() in
	 * sendComment carries "". The blank check repeats sendComment's for callers that come here
	 * directly.
	 */
	void postComment(String content, Activity activity) {
		if (content.trim().length() > 0) {
			editText.setText("");
			CommentTask task = new CommentTask(this, activity, content);
			TaskExecutor.getInstance().execute(task);
		} else {
			ToastTool.makeTextFromResource(activity, R.string.not_message, 1000).display();
		}
	}

	public void togglePopup(View v) {
		if (!isShowing()) {
			showAtLocation(v, Gravity.BOTTOM, 0, 0);
			showKeyboard();
		} else {
			dismiss();
			hideKeyboard();
		}
	}

	/**
	 * The message keeps the default what of 0, which PopupHandler turns into a togglePopup call
	 * after 500 ms.
	 */
	public void toggleDelayed(View v) {
		Message msg = new Message();
		msg.obj = v;
		handler.sendMessageDelayed(msg, 500);
	}

	/**
	 * Both keyboard calls go through the handler, so they run after the current show or dismiss
	 * call has returned.
	 */
	public void showKeyboard() {
		handler.postDelayed(new ShowKeyboardTask(this), 20);
	}

	public void hideKeyboard() {
		handler.postDelayed(new HideKeyboardTask(this), 20);
	}

	public void setCommentId(String commentId) {
		this.commentId = commentId;
	}

	public void setInputHint(String hint) {
		editText.setHint(hint);
	}

	/**
	 * Called by HideKeyboardTask and, on the UI thread, by CommentTask; it drops the reply state
	 * so the next send has no quoted suffix, and restores the default hint.
	 */
	public void resetInput() {
		replyUser = "";
		replyText = null;
		editText.setHint(activity.getResources().getString(R.string.hint_message));;
	}

	/**
	 * Fires on every dismissal, outside taps included; it sends nothing while no resultHandler is
	 * set.
	 */
	@Override
	public void onDismiss() {
		if (resultHandler != null) {
			Message msg = new Message();
			msg.obj = editText.getText().toString().trim();
			msg.what = MSG_DISMISS;
			resultHandler.sendMessage(msg);
		}
	}

	/**
	 * Returning false leaves the event to the editor's default handling, even after a send.
	 */
	@Override
	public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
		if (actionId == EditorInfo.IME_ACTION_SEND) {
			sendComment();
		}
		return false;
	}

}
