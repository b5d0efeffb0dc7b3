/*
 * Notified when a WheelView starts scrolling and again when it finishes.
 */
package com.lanvitor.hnc.widget.view;

public interface OnWheelScrollListener {
    void onScrollingStarted(WheelView wheel);
    void onScrollingFinished(WheelView wheel);
}
