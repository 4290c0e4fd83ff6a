/*
 * Wraps an array for WheelView. getItemText gives an element's toString, "" for a null element,
 * and null for an index outside the array, which WheelView's onDraw skips.
 */
package com.welvito.app.widget.area;

import android.content.Context;

/**
 * Items are the elements of an array, shown with toString().
 */
public class ArrayWheelAdapter<T> extends AbstractWheelTextAdapter {

    /**
     * The array is held, not copied, and a null array makes both methods throw on items.length.
     */
    private T[] items;

    public ArrayWheelAdapter(Context context, T[] items) {
        super(context);
        this.items = items;
    }

    @Override
    public CharSequence getItemText(int index) {
        if (index >= 0 && index < items.length) {
            T item = items[index];
            return item != null ? item.toString() : "";
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        return items.length;
    }
}
