/*
 * A touch gesture detector that takes MotionEvents, reports whether scaling is under way, and
 * forwards gestures to one listener.
 */
package com.lanvitor.hnc.widget.photoview.gestures;

import android.view.MotionEvent;

public interface GestureDetector {

    boolean onTouchEvent(MotionEvent ev);

    boolean isScaling();

    void setOnGestureListener(final OnGestureListener listener);

}
