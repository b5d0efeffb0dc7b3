package com.lanvitor.hnc.widget;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.os.SystemClock;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.TextView;

/**
 * Round text button with a ring that empties over the countdown time. When the time is up the
 * end action runs once; cancle() or leaving the window stops it without the action.
 */
public class CountdownView extends TextView {

    private static final long STEP = 50;

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    private final RectF ring = new RectF();
    private final float ringWidth;

    private long time = 3000;
    private long startTime;
    private float progress;
    private Action endAction;
    private OnClick onClick;

    public CountdownView(Context context) {
        this(context, null);
    }

    public CountdownView(Context context, AttributeSet attrs) {
        super(context, attrs);
        ringWidth = 3 * getResources().getDisplayMetrics().density;
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
        setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (onClick != null) {
                    onClick.onClick(CountdownView.this);
                }
            }
        });
    }

    /**
     * Countdown length in milliseconds.
     */
    public void setTime(long time) {
        this.time = time;
    }

    /**
     * Starts the countdown. The end action is read when the time is up, so it may be set later.
     */
    public void star() {
        removeCallbacks(tick);
        startTime = SystemClock.uptimeMillis();
        progress = 0;
        post(tick);
    }

    /**
     * Stops the countdown; the end action will not run.
     */
    public void cancle() {
        removeCallbacks(tick);
    }

    public void setEndAction(Action endAction) {
        this.endAction = endAction;
    }

    public void setOnClick(OnClick onClick) {
        this.onClick = onClick;
    }

    private final Runnable tick = new Runnable() {
        @Override
        public void run() {
            long elapsed = SystemClock.uptimeMillis() - startTime;
            progress = time > 0 ? Math.min(1f, (float) elapsed / time) : 1f;
            invalidate();
            if (elapsed >= time) {
                if (endAction != null) {
                    endAction.onAction();
                }
            } else {
                postDelayed(this, STEP);
            }
        }
    };

    @Override
    protected void onDetachedFromWindow() {
        cancle();
        super.onDetachedFromWindow();
    }

    @Override
    protected void onDraw(Canvas canvas) {
        float size = Math.min(getWidth(), getHeight());
        float left = (getWidth() - size) / 2 + ringWidth / 2;
        float top = (getHeight() - size) / 2 + ringWidth / 2;
        ring.set(left, top, left + size - ringWidth, top + size - ringWidth);
        paint.setStyle(Paint.Style.FILL);
        paint.setColor(0x88000000);
        canvas.drawOval(ring, paint);
        paint.setStyle(Paint.Style.STROKE);
        paint.setStrokeWidth(ringWidth);
        paint.setColor(0xFFF93F25);
        canvas.drawArc(ring, -90, 360 * (1 - progress), false, paint);
        super.onDraw(canvas);
    }

    public interface OnClick {
        void onClick(View v);
    }
}
