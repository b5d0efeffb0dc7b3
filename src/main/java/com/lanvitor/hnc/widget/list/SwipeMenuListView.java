/*
 * Wraps the caller's adapter so each row becomes a MenuRow holding the row view and a menu from
 * the creator. onInterceptTouchEvent records the down point and decides early whether to take the
 * gesture. onTouchEvent moves the row with the finger and, on release, snaps it open or shut.
 * touchRow and openRow are shared by the touch code, the adapter and menu clicks. The Pullable
 * methods report whether the list sits at its top or bottom.
 */
package com.lanvitor.hnc.widget.list;

import android.animation.ValueAnimator;
import android.content.Context;
import android.database.DataSetObserver;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.jingchen.pulltorefresh.pullableview.Pullable;

/**
 * ListView whose rows can be swiped left to show a menu built by the SwipeMenuCreator. Tapping a
 * menu item reports the row's position, its menu and the item index. Only one menu is open at a
 * time; a tap elsewhere, a vertical drag or a data change closes it. Without a creator the rows
 * are plain. Both pull directions start enabled.
 */
public class SwipeMenuListView extends ListView implements Pullable {

    /**
     * Gesture direction: not decided yet, a horizontal swipe owned by this list, or a vertical
     * scroll left to ListView.
     */
    private static final int TOUCH_NONE = 0;
    private static final int TOUCH_X = 1;
    private static final int TOUCH_Y = 2;

    private boolean pullDownEnable = true;
    private boolean pullUpEnable = true;
    private SwipeMenuCreator mMenuCreator;
    private OnMenuItemClickListener mOnMenuItemClickListener;

    /**
     * Distance in pixels a finger must move before a drag is given a direction.
     */
    private final int touchSlop;
    /**
     * Down point. downX is moved to the swipe start once a horizontal drag is recognised.
     */
    private float downX;
    private float downY;
    private int touchState;
    /**
     * Set when a down only closed the open menu. onTouchEvent then eats the rest of that gesture,
     * up to UP or CANCEL.
     */
    private boolean swallow;
    /**
     * Offset of the touched row at down, so a drag on an open row continues from its open
     * position.
     */
    private float startOffset;
    /**
     * Row under the current gesture, or null for headers, footers or empty space.
     */
    private MenuRow touchRow;
    /**
     * Row last snapped open. This class clears it whenever it closes that row.
     */
    private MenuRow openRow;

    public SwipeMenuListView(Context context) {
        this(context, null);
    }

    public SwipeMenuListView(Context context, AttributeSet attrs) {
        super(context, attrs);
        touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
    }

    public void setMenuCreator(SwipeMenuCreator menuCreator) {
        mMenuCreator = menuCreator;
    }

    public void setOnMenuItemClickListener(OnMenuItemClickListener onMenuItemClickListener) {
        mOnMenuItemClickListener = onMenuItemClickListener;
    }

    @Override
    public void setAdapter(ListAdapter adapter) {
        // Forgets the open row of the old adapter before the new one is wrapped.
        openRow = null;
        // Wrapped even when no creator is set yet, because MenuAdapter checks the creator on every
        // getView.
        super.setAdapter(adapter == null ? null : new MenuAdapter(adapter));
    }

    @Override
    public boolean canPullDown() {
        if (!pullDownEnable) {
            return false;
        }
        // An empty list counts as being at both ends.
        if (getCount() == 0) {
            return true;
        }
        View first = getChildAt(0);
        // At the top when the first adapter position is shown and its view is not scrolled above
        // the list's top edge.
        return getFirstVisiblePosition() == 0 && (first == null || first.getTop() >= 0);
    }

    @Override
    public boolean canPullUp() {
        if (!pullUpEnable) {
            return false;
        }
        if (getCount() == 0) {
            return true;
        }
        // Converts the last visible position into a child index.
        View last = getChildAt(getLastVisiblePosition() - getFirstVisiblePosition());
        // At the bottom when the last item is shown and its bottom edge is within the measured
        // height.
        return getLastVisiblePosition() == getCount() - 1 && last != null
                && last.getBottom() <= getMeasuredHeight();
    }

    public void setPullDownEnable(boolean pullDownEnable) {
        this.pullDownEnable = pullDownEnable;
    }

    public void setPullUpEnable(boolean pullUpEnable) {
        this.pullUpEnable = pullUpEnable;
    }

    @Override
    public boolean onInterceptTouchEvent(MotionEvent ev) {
        switch (ev.getActionMasked()) {
            case MotionEvent.ACTION_DOWN:
                downX = ev.getX();
                downY = ev.getY();
                touchState = TOUCH_NONE;
                swallow = false;
                // The row is looked up at down and kept for the whole gesture.
                touchRow = rowAt(ev.getX(), ev.getY());
                startOffset = touchRow == null ? 0 : touchRow.offset;
                // A touch anywhere but on the open menu closes it and does nothing else.
                if (openRow != null && openRow.isOpen()
                        && !(touchRow == openRow && ev.getX() >= openRow.getWidth() - openRow.offset)) {
                    // Reached when a menu is open and the touch is off it. The menu shows from x =
                    // width - offset: with width 1080 and offset 240, touches at x >= 840 on that
                    // row go to the menu items. Returning true intercepts the gesture so no row
                    // sees it, and swallow makes onTouchEvent eat the rest.
                    openRow.smoothTo(0);
                    openRow = null;
                    swallow = true;
                    return true;
                }
                break;
            case MotionEvent.ACTION_MOVE:
                // Intercepting here takes the gesture away from the row's children, and the
                // framework sends them a CANCEL.
                if (touchState == TOUCH_NONE && startSwipe(ev)) {
                    return true;
                }
                break;
        }
        return super.onInterceptTouchEvent(ev);
    }

    @Override
    public boolean onTouchEvent(MotionEvent ev) {
        int action = ev.getActionMasked();
        if (swallow) {
            if (action == MotionEvent.ACTION_UP || action == MotionEvent.ACTION_CANCEL) {
                swallow = false;
            }
            return true;
        }
        switch (action) {
            case MotionEvent.ACTION_MOVE:
                if (touchState == TOUCH_NONE) {
                    // Also decided here because, when no child took the down, later moves come
                    // straight to onTouchEvent without passing onInterceptTouchEvent.
                    startSwipe(ev);
                }
                if (touchState == TOUCH_X) {
                    // Dragging left grows the offset from its value at down. Example: startOffset
                    // 0, downX 500 after the slop, finger at 380 gives offset 120. The result is
                    // clamped to the range 0 to menuWidth.
                    float offset = startOffset + downX - ev.getX();
                    touchRow.setOffset(Math.max(0, Math.min(offset, touchRow.menuWidth())));
                    return true;
                }
                break;
            case MotionEvent.ACTION_UP:
            case MotionEvent.ACTION_CANCEL:
                if (touchState == TOUCH_X) {
                    touchState = TOUCH_NONE;
                    // On release the row snaps open past half the menu width and shut otherwise.
                    // With a 240 px menu, offset 121 opens and 120 closes.
                    if (touchRow.offset > touchRow.menuWidth() / 2f) {
                        touchRow.smoothTo(touchRow.menuWidth());
                        // Another open row never needs closing here; a down away from it already
                        // closed it and swallowed that gesture.
                        openRow = touchRow;
                    } else {
                        touchRow.smoothTo(0);
                        if (openRow == touchRow) {
                            openRow = null;
                        }
                    }
                    return true;
                }
                break;
        }
        return super.onTouchEvent(ev);
    }

    /**
     * Decides the direction of a drag past the touch slop. A horizontal drag on a row with a menu
     * is taken here; a vertical one closes the open menu and is left to the list and its parents.
     */
    private boolean startSwipe(MotionEvent ev) {
        float dx = ev.getX() - downX;
        float dy = ev.getY() - downY;
        // Vertical is checked first and wins ties, so a diagonal drag scrolls the list.
        if (Math.abs(dy) > touchSlop && Math.abs(dy) >= Math.abs(dx)) {
            touchState = TOUCH_Y;
            if (openRow != null) {
                openRow.smoothTo(0);
                openRow = null;
            }
            return false;
        }
        // Rows with no menu items, and headers or footers, never swipe.
        if (Math.abs(dx) > touchSlop && touchRow != null && touchRow.menuWidth() > 0) {
            touchState = TOUCH_X;
            // Restarts the x origin here so the row does not jump by the slop distance.
            downX = ev.getX();
            // Stops ancestor views from intercepting the rest of this drag.
            if (getParent() != null) {
                getParent().requestDisallowInterceptTouchEvent(true);
            }
            // The list drops the press and click it was tracking.
            MotionEvent cancel = MotionEvent.obtain(ev);
            cancel.setAction(MotionEvent.ACTION_CANCEL);
            super.onTouchEvent(cancel);
            cancel.recycle();
            return true;
        }
        return false;
    }

    private MenuRow rowAt(float x, float y) {
        int position = pointToPosition((int) x, (int) y);
        if (position == INVALID_POSITION) {
            return null;
        }
        // pointToPosition gives an adapter position; subtracting the first visible position gives
        // the child index.
        View child = getChildAt(position - getFirstVisiblePosition());
        // Rows built without a creator, and header or footer views, are not MenuRows.
        return child instanceof MenuRow ? (MenuRow) child : null;
    }

    /**
     * The listener gets the row's current adapter position. The row then animates shut whether or
     * not a listener is set.
     */
    private void onMenuItemClick(MenuRow row, int index) {
        if (mOnMenuItemClickListener != null) {
            mOnMenuItemClickListener.onMenuItemClick(row.position, row.menu, index);
        }
        row.smoothTo(0);
        if (openRow == row) {
            openRow = null;
        }
    }

    /**
     * A row: the adapter's view, with the menu laid out to its right and moved in by the offset.
     */
    private class MenuRow extends ViewGroup {
        /**
         * The adapter's own view, which is also handed back to the adapter as convertView.
         */
        private View content;
        /**
         * Built once per MenuRow and kept when the row is recycled for other positions.
         */
        private final SwipeMenu menu;
        private final LinearLayout menuView;
        /**
         * Adapter position, rewritten by MenuAdapter.getView each time the row is bound.
         */
        private int position;
        /**
         * Pixels the row is moved left: 0 is closed and menuWidth() is fully open.
         */
        private float offset;
        private ValueAnimator animator;

        MenuRow(View content, SwipeMenu menu) {
            super(content.getContext());
            this.content = content;
            this.menu = menu;
            menuView = new LinearLayout(getContext());
            menuView.setOrientation(LinearLayout.HORIZONTAL);
            for (int i = 0; i < menu.getMenuItems().size(); i++) {
                SwipeMenuItem item = menu.getMenuItems().get(i);
                TextView itemView = new TextView(getContext());
                itemView.setBackground(item.getBackground());
                itemView.setGravity(Gravity.CENTER);
                itemView.setText(item.getTitle());
                itemView.setTextSize(TypedValue.COMPLEX_UNIT_SP, item.getTitleSize());
                itemView.setTextColor(item.getTitleColor());
                final int index = i;
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        onMenuItemClick(MenuRow.this, index);
                    }
                });
                // Item widths are fixed pixels, and each item fills the row height.
                menuView.addView(itemView, new LinearLayout.LayoutParams(item.getWidth(),
                        LinearLayout.LayoutParams.MATCH_PARENT));
            }
            addView(content);
            addView(menuView);
        }

        /**
         * Sum of the item widths, recomputed on each call. An empty menu gives 0, which disables
         * swiping.
         */
        int menuWidth() {
            int width = 0;
            for (SwipeMenuItem item : menu.getMenuItems()) {
                width += item.getWidth();
            }
            return width;
        }

        /**
         * True while any part of the menu shows, including during a closing animation.
         */
        boolean isOpen() {
            return offset > 0;
        }

        void setOffset(float offset) {
            this.offset = offset;
            // Both views move by the same amount, so the menu slides in from the right as the
            // content slides out.
            content.setTranslationX(-offset);
            menuView.setTranslationX(-offset);
        }

        void smoothTo(float target) {
            if (animator != null) {
                // A running animation is cancelled so that two animators never set the offset at
                // once.
                animator.cancel();
            }
            // Starts from the current offset, so a half-dragged row animates from where it is.
            animator = ValueAnimator.ofFloat(offset, target);
            animator.setDuration(200);
            animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
                @Override
                public void onAnimationUpdate(ValueAnimator animation) {
                    setOffset((Float) animation.getAnimatedValue());
                }
            });
            animator.start();
        }

        /**
         * Instant close used when a row is rebound. Cancelling first stops a running animation
         * from moving the rebound row.
         */
        void close() {
            if (animator != null) {
                animator.cancel();
                animator = null;
            }
            setOffset(0);
        }

        @Override
        protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
            int width = MeasureSpec.getSize(widthMeasureSpec);
            LayoutParams lp = content.getLayoutParams();
            // A content view with a fixed positive height is measured at exactly that height.
            // Otherwise it gets the list's height spec.
            int contentHeightSpec = lp != null && lp.height > 0
                    ? MeasureSpec.makeMeasureSpec(lp.height, MeasureSpec.EXACTLY) : heightMeasureSpec;
            content.measure(MeasureSpec.makeMeasureSpec(width, MeasureSpec.EXACTLY), contentHeightSpec);
            int height = content.getMeasuredHeight();
            // The menu is measured to the sum of the item widths and exactly the content's height.
            menuView.measure(MeasureSpec.makeMeasureSpec(menuWidth(), MeasureSpec.EXACTLY),
                    MeasureSpec.makeMeasureSpec(height, MeasureSpec.EXACTLY));
            setMeasuredDimension(width, height);
        }

        @Override
        protected void onLayout(boolean changed, int l, int t, int r, int b) {
            int width = r - l;
            int height = b - t;
            content.layout(0, 0, width, height);
            // The menu sits just past the right edge, outside the row's bounds, until setOffset
            // translates it into view.
            menuView.layout(width, 0, width + menuView.getMeasuredWidth(), height);
        }
    }

    /**
     * Wraps each row of the caller's adapter in a MenuRow. The caller's adapter gets the row's
     * own view back as convertView; count, items and positions pass through unchanged.
     */
    private class MenuAdapter implements WrapperListAdapter {
        private final ListAdapter adapter;

        MenuAdapter(ListAdapter adapter) {
            this.adapter = adapter;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            if (mMenuCreator == null) {
                // Without a creator the caller's row views are returned as they are. A MenuRow
                // convertView from an earlier creator is not passed on.
                return adapter.getView(position, convertView instanceof MenuRow ? null : convertView, parent);
            }
            MenuRow row = convertView instanceof MenuRow ? (MenuRow) convertView : null;
            // The recycled row's content goes back to the caller's adapter as convertView.
            View content = adapter.getView(position, row == null ? null : row.content, parent);
            // A new MenuRow, with a new menu from the creator, is made only when nothing was
            // recycled or the adapter returned a view other than the one it was given.
            if (row == null || content != row.content) {
                SwipeMenu menu = new SwipeMenu(getContext());
                mMenuCreator.create(menu);
                row = new MenuRow(content, menu);
            }
            // A recycled row now shows another position, so it stops being the open row and is
            // reset to closed. This is how data changes close the menu.
            if (openRow == row) {
                openRow = null;
            }
            row.close();
            row.position = position;
            return row;
        }

        @Override
        public ListAdapter getWrappedAdapter() {
            return adapter;
        }

        /**
         * This and the remaining methods delegate to the wrapped adapter, so counts, ids, view
         * types and observers match the caller's.
         */
        @Override
        public int getCount() {
            return adapter.getCount();
        }

        @Override
        public Object getItem(int position) {
            return adapter.getItem(position);
        }

        @Override
        public long getItemId(int position) {
            return adapter.getItemId(position);
        }

        @Override
        public boolean hasStableIds() {
            return adapter.hasStableIds();
        }

        @Override
        public int getItemViewType(int position) {
            return adapter.getItemViewType(position);
        }

        @Override
        public int getViewTypeCount() {
            return adapter.getViewTypeCount();
        }

        @Override
        public boolean isEmpty() {
            return adapter.isEmpty();
        }

        @Override
        public boolean areAllItemsEnabled() {
            return adapter.areAllItemsEnabled();
        }

        @Override
        public boolean isEnabled(int position) {
            return adapter.isEnabled(position);
        }

        @Override
        public void registerDataSetObserver(DataSetObserver observer) {
            adapter.registerDataSetObserver(observer);
        }

        @Override
        public void unregisterDataSetObserver(DataSetObserver observer) {
            adapter.unregisterDataSetObserver(observer);
        }
    }

    /**
     * index is the tapped item's place in the menu, in the order the creator added the items.
     */
    public interface OnMenuItemClickListener {
        void onMenuItemClick(int position, SwipeMenu menu, int index);
    }
}
