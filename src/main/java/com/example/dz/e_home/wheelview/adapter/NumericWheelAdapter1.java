/*
 * Builds each wheel item on demand from minValue, maxValue and format, so no list of strings is
 * stored.
 */
package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;

/**
 * Numbers min..max, each formatted with the given format and followed by the label.
 */
public class NumericWheelAdapter1 extends AbstractWheelTextAdapter {

    private int minValue;
    private int maxValue;
    private String format;
    /**
     * Empty by default so that getItemText never appends "null"; setLabel keeps this by turning
     * null into "".
     */
    private String label = "";

    public NumericWheelAdapter1(Context context, int minValue, int maxValue) {
        this(context, minValue, maxValue, null);
    }

    public NumericWheelAdapter1(Context context, int minValue, int maxValue, String format) {
        super(context);
        this.minValue = minValue;
        this.maxValue = maxValue;
        this.format = format;
    }

    public void setLabel(String label) {
        this.label = label == null ? "" : label;
    }

    @Override
    public CharSequence getItemText(int index) {
        // An index outside the range gives null instead of a number past the range.
        if (index < 0 || index >= getItemsCount()) {
            return null;
        }
        int value = minValue + index;
        // Example: with min 1 and index 2 the value is 3. With format "%02d" and label "月" the
        // text is "03月"; with no format it is "3月".
        String text = format != null ? String.format(format, value) : Integer.toString(value);
        return text + label;
    }

    @Override
    public int getItemsCount() {
        // Both ends are included, so min 1 and max 12 give 12 items. max must not be below min -
        // 1, or the count goes negative.
        return maxValue - minValue + 1;
    }
}
