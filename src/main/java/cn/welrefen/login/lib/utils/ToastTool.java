/*
 * display posts a ToastShowTask at once and a ToastHideTask after duration milliseconds on one
 * handler bound to the main looper, whichever thread calls display. attachView and detachView show
 * and cancel the one wrapped toast.
 */
package cn.welrefen.login.lib.utils;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.widget.Toast;

/**
 * A toast shown for a given number of milliseconds.
 */
public class ToastTool {
	private static final Handler handler = new Handler(Looper.getMainLooper());
	private final Toast toast;
	private final int duration;

	private ToastTool(Context context, CharSequence text, int duration) {
		// The system toast is always built as LENGTH_LONG, and duration is kept apart for the
		// delayed hide task.
		this.toast = Toast.makeText(context, text, Toast.LENGTH_LONG);
		this.duration = duration;
	}

	public static ToastTool makeText(Context context, String text, int duration) {
		return new ToastTool(context, text, duration);
	}

	public static ToastTool makeTextFromResource(Context context, int resId, int duration) {
		return new ToastTool(context, context.getResources().getText(resId), duration);
	}

	public void display() {
		handler.post(new ToastShowTask(this));
		// duration is a delay in milliseconds: 2000 posts the hide task two seconds after the show
		// task.
		handler.postDelayed(new ToastHideTask(this), duration);
	}

	void attachView() {
		toast.show();
	}

	void detachView() {
		toast.cancel();
	}
}
