/*
 * Draws 27 labels stacked in equal slots down the view and turns touches into slot indexes.
 * onTouchEvent maps the finger's y to a clamped index and passes it to choose. choose stores the
 * index in the choose field, redraws, and notifies the listener only when the index changes.
 * onDraw reads that field to highlight one label, and lifting or cancelling the touch resets it to
 * -1.
 */
package com.lanvitor.hnc.widget.quicksidebar;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.MotionEvent;
import android.view.View;

import com.lanvitor.hnc.widget.quicksidebar.listener.OnQuickSideBarTouchListener;

/**
 * Vertical bar of the letters A to Z and "#". Touching or dragging over it reports the letter
 * under the finger; that letter is highlighted while touched.
 */
public class QuickSideBarView extends View {

    private static final String[] LETTERS = {"A", "B", "C", "D", "E", "F", "G", "H", "I", "J", "K",
            "L", "M", "N", "O", "P", "Q", "R", "S", "T", "U", "V", "W", "X", "Y", "Z", "#"};

    private final Paint paint = new Paint(Paint.ANTI_ALIAS_FLAG);
    /**
     * Index into LETTERS of the highlighted label; -1 matches no slot, so nothing is highlighted.
     */
    private int choose = -1;
    private OnQuickSideBarTouchListener listener;

    public QuickSideBarView(Context context) {
        this(context, null);
    }

    public QuickSideBarView(Context context, AttributeSet attrs) {
        super(context, attrs);
        paint.setTextAlign(Paint.Align.CENTER);
        paint.setTextSize(TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_SP, 12,
                getResources().getDisplayMetrics()));
    }

    public void setOnQuickSideBarTouchListener(OnQuickSideBarTouchListener listener) {
        this.listener = listener;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        float itemHeight = (float) getHeight() / LETTERS.length;
        Paint.FontMetrics metrics = paint.getFontMetrics();
        // Ascent is negative and descent positive, so subtracting their mean centres the glyphs in
        // a slot: itemHeight 20, ascent -11, descent 3 gives 10 + 4 = 14.
        float baseline = itemHeight / 2 - (metrics.ascent + metrics.descent) / 2;
        for (int i = 0; i < LETTERS.length; i++) {
            // Colour and bold are set on every pass because one paint serves all labels.
            paint.setColor(i == choose ? 0xFFF93F25 : 0xFF666666);
            paint.setFakeBoldText(i == choose);
            canvas.drawText(LETTERS[i], getWidth() / 2f, itemHeight * i + baseline, paint);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        float y = event.getY();
        // Example: height 540 and y 100 give 100 / 540 * 27 = 5, the label F; the clamp below
        // sends drags above or below the view to the first or last label.
        int index = (int) (y / getHeight() * LETTERS.length);
        index = Math.max(0, Math.min(index, LETTERS.length - 1));
        switch (event.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                if (listener != null) {
                    listener.onLetterTouching(true);
                }
                choose(index, y);
                break;
            case MotionEvent.ACTION_MOVE:
                choose(index, y);
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                choose = -1;
                invalidate();
                if (listener != null) {
                    listener.onLetterTouching(false);
                }
                break;
        }
        // Consuming every event, the down included, keeps the gesture's move and up events coming
        // here.
        return true;
    }

    private void choose(int index, float y) {
        // Moves within one slot repeat the index, so the listener hears each letter once per
        // entry.
        if (index == choose) {
            return;
        }
        choose = index;
        invalidate();
        if (listener != null) {
            listener.onLetterChanged(LETTERS[index], index, y);
        }
    }
}
