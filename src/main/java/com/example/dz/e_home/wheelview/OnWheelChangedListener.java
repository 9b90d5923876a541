/*
 * Callback for a wheel whose value changed, given the old and new values.
 */
package com.example.dz.e_home.wheelview;

public interface OnWheelChangedListener {
    void onChanged(WheelView wheel, int oldValue, int newValue);
}
