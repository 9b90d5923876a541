/*
 * Callbacks marking when a wheel starts and when it finishes scrolling.
 */
package com.example.dz.e_home.wheelview;

public interface OnWheelScrollListener {

    void onScrollingStarted(WheelView wheel);

    void onScrollingFinished(WheelView wheel);
}
