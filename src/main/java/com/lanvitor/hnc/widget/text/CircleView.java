/*
 * Paints a filled disc behind the TextView's own drawing so the centred text sits on it; the
 * radius is half the smaller side, so the disc fits non-square bounds.
 */
package com.lanvitor.hnc.widget.text;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.TextView;

/**
 * Count badge: white text centred on a red disc.
 */
public class CircleView extends TextView {

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);

    public CircleView(Context context) {
        this(context, null);
    }

    public CircleView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setColor(0xFFF93F25);
        setGravity(Gravity.CENTER);
        setTextColor(Color.WHITE);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        canvas.drawCircle(getWidth() / 2f, getHeight() / 2f, Math.min(getWidth(), getHeight()) / 2f, paint);
        // Runs after the circle so the text is drawn over it.
        super.onDraw(canvas);
    }
}
