/*
 * Supplies the labels of a wheel picker as consecutive integers from minValue to maxValue
 * inclusive, with index 0 as minValue. An optional format string shapes each number, and the
 * default range is 0 to 9.
 */
package com.welvito.app.widget.area;

import android.content.Context;

public class NumericWheelAdapter extends AbstractWheelTextAdapter {

    public static final int DEFAULT_MAX_VALUE = 9;

    private static final int DEFAULT_MIN_VALUE = 0;

    // Values
    private int minValue;
    private int maxValue;

    // format
    private String format;

    public NumericWheelAdapter(Context context) {
        this(context, DEFAULT_MIN_VALUE, DEFAULT_MAX_VALUE);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter(Context context, int minValue, int maxValue, String format) {
        super(context);

        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    @Override
    public CharSequence getItemText(int index) {
        // Indexes outside 0 to count-1 give null. With min 1, max 12 and format "%02d", index 0
        // gives "01", index 11 gives "12" and index 12 gives null.
        if (index >= 0 && index < getItemsCount()) {
            int value = minValue + index;
            return format != null ? String.format(format, value) : Integer.toString(value);
        }
        return null;
    }

    @Override
    public int getItemsCount() {
        // Both ends count, so 1 to 12 gives 12. If maxValue is below minValue, the count is zero
        // or negative and getItemText returns null for every index.
        return maxValue - minValue + 1;
    }
}
