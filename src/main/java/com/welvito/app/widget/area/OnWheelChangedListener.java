package com.welvito.app.widget.area;

/**
 * Told whenever the current item of a wheel changes.
 */
public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
