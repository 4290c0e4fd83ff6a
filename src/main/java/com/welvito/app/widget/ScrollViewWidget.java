/*
 * A ScrollView that lets its single child be dragged past the top or bottom edge and springs it
 * back on release. It intercepts only mostly vertical gestures, so horizontal swipes reach
 * children. onTouchEvent feeds handlePull, which saves the child's bounds in originalRect when a
 * move begins at an edge, shifts the child with the finger, and calls restoreLayout on ACTION_UP.
 * An empty originalRect means the child is not pulled.
 */
package com.welvito.app.widget;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.TranslateAnimation;
import android.widget.ScrollView;

public class ScrollViewWidget extends ScrollView {
	private float horizontalMove;
	private float verticalMove;
	private float lastX;
	private float lastY;
	private float lastTouchY;
	private static final int stepSize = 1;
	private Rect originalRect = new Rect();
	private View contentView;
	private GestureDetector gestureDetector;

	public ScrollViewWidget(Context context, AttributeSet attrs) {
		super(context, attrs);
		gestureDetector = new GestureDetector(context,
				new ScrollGestureListener());
	}

	/**
	 * Adds up the absolute x and y travel since ACTION_DOWN; once the horizontal total beats the
	 * vertical one, the gesture is not intercepted.
	 */
	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		boolean process = false;

		switch (ev.getAction()) {
		case MotionEvent.ACTION_DOWN:
			verticalMove = 0;
			horizontalMove = 0;
			lastX = ev.getX();
			lastY = ev.getY();
			break;
		case MotionEvent.ACTION_MOVE:
			float curX = ev.getX();
			float curY = ev.getY();
			float intervalX = Math.abs(curX - lastX);
			float intervalY = Math.abs(curY - lastY);
			horizontalMove += intervalX;
			verticalMove += intervalY;
			lastX = curX;
			lastY = curY;
			if (horizontalMove > verticalMove)
				return process;
			break;
		}
		// Both tests must agree; because of &&, the detector only sees events the ScrollView
		// already wants, and its onScroll says yes only when y distance beats x distance.
		if (super.onInterceptTouchEvent(ev) && gestureDetector.onTouchEvent(ev)) {
			process = true;
		}
		return process;
	}

	class ScrollGestureListener extends GestureDetector.SimpleOnGestureListener {

		@Override
		public boolean onScroll(MotionEvent e1, MotionEvent e2,
				float distanceX, float distanceY) {
			return (Math.abs(distanceY) > Math.abs(distanceX)) ? true : false;
		}
	}

	/**
	 * With no child, contentView stays null and onTouchEvent skips pull handling.
	 */
	@Override
	protected void onFinishInflate() {
		if (getChildCount() > 0) {
			contentView = getChildAt(0);
		}
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		if (contentView == null) {
			return super.onTouchEvent(ev);
		}
		handlePull(ev);
		return super.onTouchEvent(ev);
	}

	/**
	 * The first move at an edge only saves bounds; later moves shift the child. Example: the
	 * finger goes from y 100 to 110, so yinterval is -10, top and bottom each grow by 10, and the
	 * child follows the finger down.
	 */
	public void handlePull(MotionEvent event) {
		switch (event.getAction()) {
		case MotionEvent.ACTION_DOWN:
			lastTouchY = event.getY();
			break;
		case MotionEvent.ACTION_MOVE: {
			float touchY = lastTouchY;
			float curY = event.getY();
			// The float difference is cast to int before the division by stepSize (1), so each
			// shift is in whole pixels.
			int yinterval = (int) (touchY - curY) / stepSize;
			lastTouchY = curY;
			if (isAtScrollEdge()) {
				if (originalRect.isEmpty()) {
					originalRect.set(contentView.getLeft(), contentView.getTop(),
							contentView.getRight(), contentView.getBottom());
					break;
				}
				int top = contentView.getTop() - yinterval;
				int bottom = contentView.getBottom() - yinterval;
				contentView.layout(contentView.getLeft(), top,
						contentView.getRight(), bottom);

			}
		}
			break;
		case MotionEvent.ACTION_UP:
			if (isPulled()) {
				restoreLayout();
			}
			break;
		default:
			break;
		}
	}

	/**
	 * Animates using the current top and the saved top, lays the child back at its saved bounds,
	 * then empties the rect so the next pull at an edge saves fresh bounds.
	 */
	public void restoreLayout() {
		TranslateAnimation translateAnim = new TranslateAnimation(0, 0,
				contentView.getTop(), originalRect.top);
		translateAnim.setDuration(200);
		contentView.startAnimation(translateAnim);
		contentView.layout(originalRect.left, originalRect.top,
				originalRect.right, originalRect.bottom);
		originalRect.setEmpty();

	}

	public boolean isPulled() {
		if (originalRect.isEmpty()) {
			return false;
		}

		return true;
	}

	/**
	 * Example: a child measured at 1500 in a 1000-high view gives maxScrollY 500, so scrollY 0 or
	 * 500 counts as an edge. A shorter child makes maxScrollY negative, and then only 0 matches.
	 */
	public boolean isAtScrollEdge() {

		int maxScrollY = contentView.getMeasuredHeight() - getHeight();
		int scrollY = getScrollY();

		if (scrollY == 0 || scrollY == maxScrollY) {
			return true;
		}

		return false;
	}

}
