/*
 * Callback reporting which item index of a wheel was clicked.
 */
package com.example.dz.e_home.wheelview;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
