package com.lanvitor.hnc.widget.button;

import android.content.Context;
import android.os.Bundle;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.util.SparseArray;
import android.widget.Button;

/**
 * Button for sending a verification code. start() disables it and shows the seconds left
 * followed by textAfter; at the end it shows textBefore again, is enabled and calls timeEnd().
 * Taps only reach the click listener; counting starts when the caller calls start().
 */
public class TimeButton extends Button {

    /**
     * End times of countdowns whose screen was destroyed, by view id, so onCreate can resume them.
     */
    private static final SparseArray<Long> sEndTimes = new SparseArray<Long>();

    private String textBefore = "获取验证码";
    private String textAfter = "秒";
    private long lenght = 60 * 1000;
    private long endTime;
    private boolean counting;
    private TimeEndListener timeEndListener;

    public TimeButton(Context context) {
        super(context);
    }

    public TimeButton(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Resumes a countdown left running when this screen was last destroyed. The bundle may be
     * null.
     */
    public void onCreate(Bundle bundle) {
        Long saved = sEndTimes.get(getId());
        sEndTimes.remove(getId());
        if (saved != null && saved > SystemClock.elapsedRealtime()) {
            count(saved);
        }
    }

    /**
     * Stops the timer and remembers a countdown still running for the next onCreate.
     */
    public void onDestroy() {
        if (counting) {
            sEndTimes.put(getId(), endTime);
        }
        removeCallbacks(tick);
        counting = false;
    }

    public void setTextBefore(String textBefore) {
        this.textBefore = textBefore;
        if (!counting) {
            setText(textBefore);
        }
    }

    public void setTextAfter(String textAfter) {
        this.textAfter = textAfter;
    }

    /**
     * Countdown length in milliseconds.
     */
    public void setLenght(long lenght) {
        this.lenght = lenght;
    }

    public void setTimeEndListener(TimeEndListener timeEndListener) {
        this.timeEndListener = timeEndListener;
    }

    public void start() {
        count(SystemClock.elapsedRealtime() + lenght);
    }

    /**
     * Stops a running countdown and returns to the idle text, enabled, calling timeEnd().
     */
    public void clear() {
        if (counting) {
            finish();
        }
    }

    private void count(long endTime) {
        this.endTime = endTime;
        counting = true;
        setEnabled(false);
        removeCallbacks(tick);
        tick.run();
    }

    private void finish() {
        removeCallbacks(tick);
        counting = false;
        setText(textBefore);
        setEnabled(true);
        if (timeEndListener != null) {
            timeEndListener.timeEnd();
        }
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long left = endTime - SystemClock.elapsedRealtime();
            if (left <= 0) {
                finish();
                return;
            }
            setText((left + 999) / 1000 + textAfter);
            postDelayed(this, (left - 1) % 1000 + 1);
        }
    };

    public interface TimeEndListener {
        void timeEnd();
    }
}
