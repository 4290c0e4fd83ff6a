/*
 * Shares vertical drags between the activity's grid and the scrolling containers around it. On
 * each event it first tells the scroll view and the grid's parent not to intercept. While moving,
 * it lets the parent take over only when the grid already shows the end it is being pulled toward.
 * The touch-down Y is kept in activity.listOffset, and each move is compared against it.
 */
package com.welvito.app.activity;

import android.view.MotionEvent;
import android.view.View;

class InvoiceRecordTouchListener implements View.OnTouchListener {
    final InvoiceRecordActivity activity;

    boolean enabled = true;
    private float currentY;
    private float deltaY;
    private int offset;

    InvoiceRecordTouchListener(InvoiceRecordActivity activity) {
        this.activity = activity;
    }


    @Override
    public boolean onTouch(View v, MotionEvent event) {
        activity.scrollView.requestDisallowInterceptTouchEvent(true);
        activity.gridView.getParent().requestDisallowInterceptTouchEvent(true);
        switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                activity.listOffset = event.getY();
                break;
            case MotionEvent.ACTION_UP:
                activity.gridView.getParent().requestDisallowInterceptTouchEvent(false);
                break;
            case MotionEvent.ACTION_MOVE:
                currentY = event.getY();
                // A positive deltaY means the finger moved down. For example, listOffset 400 and
                // currentY 450 give a downward drag; with the first visible position at 0, the
                // parent may intercept and the outer scroll takes over.
                deltaY = currentY - activity.listOffset;
                // keep the gesture in the list while it can still scroll that way, else give it to the parent
                if (activity.listOffset < currentY || deltaY > 200f) {
                    if (activity.gridView.getFirstVisiblePosition() > 0) {
                        activity.gridView.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        activity.gridView.getParent().requestDisallowInterceptTouchEvent(false);
                    }

                } else if (activity.listOffset > currentY || deltaY < -200f
                        || currentY < 150f) {
                    if (activity.gridView.getLastVisiblePosition() < (activity.gridView
                            .getCount() - 1) ) {
                        activity.gridView.getParent().requestDisallowInterceptTouchEvent(true);
                    } else {
                        activity.gridView.getParent().requestDisallowInterceptTouchEvent(false);
                    }
                }
                break;
            default:
                break;
        }
        // Returning false leaves the event unconsumed, so the grid still runs its own scrolling on
        // it.
        return false;
    }
}
