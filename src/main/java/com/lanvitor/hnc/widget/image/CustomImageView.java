/*
 * Clips the ImageView's normal drawing to the largest circle centred in the view. The circle path
 * is rebuilt on every draw, so size changes take effect.
 */
package com.lanvitor.hnc.widget.image;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Path;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * Round image, used for avatars. Whatever drawable it holds is drawn clipped to the circle that
 * fits the view.
 */
public class CustomImageView extends ImageView {

    private final Path clip = new Path();

    public CustomImageView(Context context) {
        super(context);
    }

    public CustomImageView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    public CustomImageView(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
    }

    @Override
    protected void onDraw(Canvas canvas) {
        // Example: a 100 by 60 view gives radius 30 centred at (50, 30), so the left and right
        // sides are cut off.
        float radius = Math.min(getWidth(), getHeight()) / 2f;
        clip.reset();
        clip.addCircle(getWidth() / 2f, getHeight() / 2f, radius, Path.Direction.CW);
        // Saving, then restoring to the saved count, limits the clip to this view's own drawing.
        int count = canvas.save();
        canvas.clipPath(clip);
        super.onDraw(canvas);
        canvas.restoreToCount(count);
    }
}
