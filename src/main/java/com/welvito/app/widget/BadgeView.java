package com.welvito.app.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

/**
 * A small red count shown on the top right corner of a target view.
 */
public class BadgeView extends TextView {
	private final View target;

	public BadgeView(Context context, View target) {
		super(context);
		this.target = target;
		GradientDrawable background = new GradientDrawable();
		background.setShape(GradientDrawable.OVAL);
		background.setColor(Color.RED);
		setBackgroundDrawable(background);
		setTextColor(Color.WHITE);
		setTextSize(11);
		setGravity(Gravity.CENTER);
		setMinWidth((int) (18 * getResources().getDisplayMetrics().density));
		setVisibility(View.GONE);
	}

	/** Puts the target into a frame with the badge over its corner, once, and shows the badge. */
	public void show() {
		if (getParent() == null && target.getParent() instanceof ViewGroup) {
			ViewGroup parent = (ViewGroup) target.getParent();
			int index = parent.indexOfChild(target);
			ViewGroup.LayoutParams params = target.getLayoutParams();
			parent.removeView(target);
			FrameLayout frame = new FrameLayout(getContext());
			frame.addView(target);
			frame.addView(this, new FrameLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT,
					ViewGroup.LayoutParams.WRAP_CONTENT, Gravity.TOP | Gravity.RIGHT));
			parent.addView(frame, index, params);
		}
		setVisibility(View.VISIBLE);
	}
}
