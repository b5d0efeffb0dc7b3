/*
 * Callbacks from a letter side bar: the letter being touched with its position and y, and whether
 * a touch is active.
 */
package com.lanvitor.hnc.widget.quicksidebar.listener;

public interface OnQuickSideBarTouchListener {
    void onLetterChanged(String letter, int position, float y);

    void onLetterTouching(boolean touching);
}
