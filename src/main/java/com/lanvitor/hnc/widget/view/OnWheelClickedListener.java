/*
 * Notified when a WheelView item is clicked, and given that item's index.
 */
package com.lanvitor.hnc.widget.view;

public interface OnWheelClickedListener {
    void onItemClicked(WheelView wheel, int itemIndex);
}
