package com.welvito.app.widget.area;

import android.content.Context;

/**
 * Items of a wheel given as text; subclasses say how many there are and what each one reads.
 */
public abstract class AbstractWheelTextAdapter {

    protected Context context;

    protected AbstractWheelTextAdapter(Context context) {
        this.context = context;
    }

    public abstract int getItemsCount();

    protected abstract CharSequence getItemText(int index);
}
