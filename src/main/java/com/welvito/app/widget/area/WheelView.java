/*
 * The measured height is visibleItems rows, each twice the text size. Touches go through a
 * GestureDetector. onScroll feeds scrollBy, onFling starts a Scroller that flingTask reads every
 * 16 ms, and onSingleTapUp jumps by whole rows. justify snaps off any part row when a drag or
 * fling ends. scrollBy keeps scrollOffset within one row by moving currentItem through
 * setCurrentItem, which clamps the index and notifies listeners.
 */
package com.welvito.app.widget.area;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.GestureDetector;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Scroller;

import java.util.ArrayList;
import java.util.List;

/**
 * A wheel of text items: the current item sits in the middle band with visibleItems rows in view.
 * Dragging or flinging turns the wheel, a tap on a row brings that row to the middle, and every
 * change of the current item is told to the changing listeners.
 */
public class WheelView extends View {

    /**
     * Until setViewAdapter is called, onDraw paints only the middle band and onTouchEvent ignores
     * touches.
     */
    private AbstractWheelTextAdapter adapter;
    /**
     * The index of the row drawn in the middle band; setViewAdapter leaves it as it is.
     */
    private int currentItem = 0;
    private int visibleItems = 5;
    /** Pixels the wheel is dragged past the current item, always within one row. */
    private int scrollOffset = 0;
    /**
     * The Scroller position already applied, so flingTask passes scrollBy only the change since
     * the last frame.
     */
    private int lastScrollY;

    private final Paint textPaint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final Paint centerPaint = new Paint();
    private final GestureDetector gestureDetector;
    private final Scroller scroller;
    private final List<OnWheelChangedListener> changingListeners = new ArrayList<OnWheelChangedListener>();

    public WheelView(Context context) {
        this(context, null);
    }

    public WheelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textPaint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 18,
                getResources().getDisplayMetrics()));
        textPaint.setTextAlign(Paint.Align.CENTER);
        centerPaint.setColor(Color.parseColor("#E3F2FD"));
        gestureDetector = new GestureDetector(context, new WheelGestureListener());
        scroller = new Scroller(context);
    }

    public void setViewAdapter(AbstractWheelTextAdapter adapter) {
        this.adapter = adapter;
        // A part-row offset belongs to the old items, so it is dropped.
        scrollOffset = 0;
        requestLayout();
        invalidate();
    }

    /**
     * Changes the measured height and how many rows onDraw draws.
     */
    public void setVisibleItems(int count) {
        visibleItems = count;
        requestLayout();
        invalidate();
    }

    public int getCurrentItem() {
        return currentItem;
    }

    /**
     * An index outside the adapter is taken to the nearest end.
     */
    public void setCurrentItem(int index) {
        // With no items there is nothing to select, so currentItem stays as it is.
        if (adapter == null || adapter.getItemsCount() == 0) {
            return;
        }
        // With 10 items, -3 becomes 0 and 12 becomes 9.
        index = Math.max(0, Math.min(index, adapter.getItemsCount() - 1));
        // Listeners hear only real changes, but invalidate below still redraws any cleared offset.
        if (index != currentItem) {
            int old = currentItem;
            currentItem = index;
            // One scrollBy call can pass several rows, and then old and new differ by more than
            // one.
            for (OnWheelChangedListener listener : changingListeners) {
                listener.onChanged(this, old, currentItem);
            }
        }
        invalidate();
    }

    public void addChangingListener(OnWheelChangedListener listener) {
        changingListeners.add(listener);
    }

    public void removeChangingListener(OnWheelChangedListener listener) {
        changingListeners.remove(listener);
    }

    private int getItemHeight() {
        // With 18sp text at a scaled density of 2, the text is 36 px and each row is 72 px.
        return (int) (textPaint.getTextSize() * 2);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // 72 px rows with 5 visible ask for 360 px plus padding, and resolveSize lets an exact or
        // tighter parent size win.
        int height = resolveSize(getItemHeight() * visibleItems + getPaddingTop() + getPaddingBottom(),
                heightMeasureSpec);
        int width = resolveSize(getSuggestedMinimumWidth(), widthMeasureSpec);
        setMeasuredDimension(width, height);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        int itemHeight = getItemHeight();
        float centerY = getHeight() / 2f;
        // The band is drawn even with no adapter, so an empty wheel still shows where the
        // selection sits.
        canvas.drawRect(0, centerY - itemHeight / 2f, getWidth(), centerY + itemHeight / 2f, centerPaint);
        if (adapter == null) {
            return;
        }
        // ascent is negative, so this is the offset from the baseline to the middle of the glyphs,
        // and subtracting it centres the text on y.
        float textOffset = (textPaint.descent() + textPaint.ascent()) / 2f;
        // One extra row on each side is drawn so that rows sliding in during a drag appear: 5
        // visible gives i from -3 to 3.
        int half = visibleItems / 2 + 1;
        for (int i = -half; i <= half; i++) {
            int index = currentItem + i;
            if (index < 0 || index >= adapter.getItemsCount()) {
                continue;
            }
            CharSequence text = adapter.getItemText(index);
            if (text == null) {
                continue;
            }
            // Row i sits i rows from the middle, shifted by the current drag.
            float y = centerY + i * itemHeight + scrollOffset;
            // Rows fade towards the edges of the wheel.
            float distance = Math.min(1f, Math.abs(y - centerY) / (itemHeight * (half + 0.5f)));
            textPaint.setColor(i == 0 ? Color.parseColor("#1E88E5") : Color.parseColor("#333333"));
            // distance 0 gives alpha 255, and distance 1 gives 51, so edge rows stay faint but
            // visible.
            textPaint.setAlpha((int) (255 * (1f - distance * 0.8f)));
            canvas.drawText(text.toString(), getWidth() / 2f, y - textOffset, textPaint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (!isEnabled() || adapter == null) {
            // Events are consumed even when ignored, so they do not reach views below.
            return true;
        }
        // On a drag that ends without a fling the detector returns false for ACTION_UP, so justify
        // runs here. A tap or a fling returns true, and those paths settle the wheel themselves.
        if (!gestureDetector.onTouchEvent(event) && event.getAction() == MotionEvent.ACTION_UP
                && scroller.isFinished()) {
            justify();
        }
        return true;
    }

    /**
     * Moves the wheel by dy pixels (down shows earlier items), stepping the current item each
     * time a whole row has passed, and stopping at both ends.
     */
    private void scrollBy(int dy) {
        int count = adapter.getItemsCount();
        if (count == 0) {
            return;
        }
        int itemHeight = getItemHeight();
        scrollOffset += dy;
        // Integer division truncates toward zero, so the remainder keeps its sign. With 72 px
        // rows, offset 10 plus dy 150 gives 160, which is 2 steps back with 16 px left over.
        int steps = scrollOffset / itemHeight;
        int target = currentItem - steps;
        scrollOffset -= steps * itemHeight;
        // A positive offset at the first item would drag past the top, so it is clamped to zero.
        if (target < 0 || (target == 0 && scrollOffset > 0)) {
            target = 0;
            scrollOffset = 0;
        }
        // The same clamp applies at the last item for a negative offset.
        if (target > count - 1 || (target == count - 1 && scrollOffset < 0)) {
            target = count - 1;
            scrollOffset = 0;
        }
        setCurrentItem(target);
        invalidate();
    }

    /** Settles the wheel on the row nearest the middle. */
    private void justify() {
        int itemHeight = getItemHeight();
        // With 72 px rows, an offset of 40 is more than 36, so scrollBy(32) makes it 72 and steps
        // back one item. An offset of -40 gives scrollBy(-32) and steps forward. An offset of 20
        // is just dropped.
        if (Math.abs(scrollOffset) > itemHeight / 2) {
            scrollBy(scrollOffset > 0 ? itemHeight - scrollOffset : -itemHeight - scrollOffset);
        }
        scrollOffset = 0;
        invalidate();
    }

    private final Runnable flingTask = new Runnable() {
        @Override
        public void run() {
            if (scroller.computeScrollOffset()) {
                int y = scroller.getCurrY();
                // getCurrY counts from the fling's start at 0, so only the difference is applied.
                scrollBy(y - lastScrollY);
                lastScrollY = y;
                // About one step a frame until the fling runs out.
                postDelayed(this, 16);
            } else {
                justify();
            }
        }
    };

    private class WheelGestureListener extends GestureDetector.SimpleOnGestureListener {

        @Override
        public boolean onDown(MotionEvent e) {
            // A touch stops any running fling so the finger takes over.
            scroller.forceFinished(true);
            removeCallbacks(flingTask);
            return true;
        }

        @Override
        public boolean onScroll(MotionEvent e1, MotionEvent e2, float distanceX, float distanceY) {
            // distanceY is the old y minus the new y. Negating it makes a downward finger move a
            // positive dy, which shows earlier items.
            scrollBy((int) -distanceY);
            return true;
        }

        @Override
        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // Caps fling travel at the height of all rows in each direction: 10 items of 72 px
            // give ±720.
            int max = getItemHeight() * adapter.getItemsCount();
            lastScrollY = 0;
            scroller.fling(0, 0, 0, (int) velocityY, 0, 0, -max, max);
            post(flingTask);
            return true;
        }

        @Override
        public boolean onSingleTapUp(MotionEvent e) {
            // A tap 80 px below the middle with 72 px rows rounds 1.11 to 1, the next item. A tap
            // above gives a negative count.
            int rows = Math.round((e.getY() - getHeight() / 2f) / getItemHeight());
            // The part-row drag is dropped so that the tapped row lands exactly in the band.
            // setCurrentItem clamps taps beyond either end.
            scrollOffset = 0;
            setCurrentItem(currentItem + rows);
            return true;
        }
    }
}
