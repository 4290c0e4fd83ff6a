/*
 * Shows a progress dialog with a message and an animated image; the constructor fills in the
 * layout and the text, and each call to show restarts the loading animation on the image.
 */
package cn.welrefen.login.lib.progress;

import android.app.Dialog;
import android.content.Context;
import android.view.animation.AnimationUtils;
import android.widget.ImageView;
import android.widget.TextView;

import cn.welrefen.login.lib.ResourceIds;

/**
 * A small dialog with a turning image and a message, shown while a request runs.
 */
public class LoadingDialog extends Dialog {

	public LoadingDialog(Context context, String message) {
		super(context, ResourceIds.Style.dialog);
		setContentView(ResourceIds.Layout.progress_view);
		setCanceledOnTouchOutside(false);
		((TextView) findViewById(ResourceIds.Id.progress_message)).setText(message);
	}

	@Override
	public void show() {
		super.show();
		ImageView image = findViewById(ResourceIds.Id.progress_view);
		// Starting it here makes the animation run again each time the dialog is shown.
		image.startAnimation(AnimationUtils.loadAnimation(getContext(), ResourceIds.Anim.loading_animation));
	}
}
