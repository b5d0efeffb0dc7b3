/*
 * Notified when a WheelView's value changes, and given both the old and the new value.
 */
package com.lanvitor.hnc.widget.view;

public interface OnWheelChangedListener {

    void onChanged(WheelView wheel, int oldValue, int newValue);
}
