package com.example.dz.e_home.wheelview.adapter;

import android.content.Context;

/**
 * Year or month numbers for the birthday wheels (item i is min + i, followed by the label).
 */
public class Blind_dateAdapter extends NumericWheelAdapter1 {

    /**
     * Item i is minValue + i. For example, 1990..2000 gives 11 items, and index 0 is 1990.
     */
    public Blind_dateAdapter(Context context, int minValue, int maxValue) {
        super(context, minValue, maxValue);
    }

    public Blind_dateAdapter(Context context, int minValue, int maxValue, String format) {
        super(context, minValue, maxValue, format);
    }
}
