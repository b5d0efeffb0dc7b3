package com.jingchen.pulltorefresh.pullableview;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.animation.ValueAnimator;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewConfiguration;
import android.widget.AbsListView;
import android.widget.FrameLayout;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * Pull logic shared by PullToRefreshLayout, PullToRefreshLayout1 and RefreshLayout. The XML gives
 * the one content child; the header above it and the footer below it are built here in code.
 * Only vertical drags are taken, and only when the content says it is at that end. Each subclass
 * hands the refresh and load-more calls on to its own listener type.
 */
abstract class PullLayout extends FrameLayout {

	// States. 0 is idle; anything else is pulling, refreshing, loading or showing a result.
	static final int INIT = 0;
	static final int RELEASE_TO_REFRESH = 1;
	static final int REFRESHING = 2;
	static final int RELEASE_TO_LOAD = 3;
	static final int LOADING = 4;
	static final int DONE = 5;

	// Results handed to the finish calls.
	static final int SUCCEED = 0;
	static final int FAIL = 1;

	/**
	 * The view moves half as far as the finger.
	 */
	private static final float RESISTANCE = 0.5f;
	private static final long RESULT_SHOW_TIME = 800;
	private static final long SLIDE_TIME = 200;

	int state = INIT;

	private final Bar header;
	private final Bar footer;
	private final int barHeight;
	private final int touchSlop;

	private float offset;
	private float downX;
	private float downY;
	private float startY;
	private float startOffset;
	private boolean pulling;
	private boolean pullingDown;
	private ValueAnimator slide;

	PullLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		touchSlop = ViewConfiguration.get(context).getScaledTouchSlop();
		barHeight = (int) (60 * getResources().getDisplayMetrics().density);
		header = new Bar(context);
		footer = new Bar(context);
		header.show("下拉刷新", false);
		footer.show("上拉加载更多", false);
		addView(header, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
		addView(footer, new LayoutParams(LayoutParams.MATCH_PARENT, barHeight));
	}

	abstract boolean hasListener();

	abstract void dispatchRefresh();

	abstract void dispatchLoadMore();

	/**
	 * Ends a running refresh: the header shows the result briefly, then slides back. Does nothing
	 * when no refresh is running.
	 */
	void finishRefresh(int result) {
		if (state != REFRESHING)
			return;
		state = DONE;
		header.show(result == SUCCEED ? "刷新成功" : "刷新失败", false);
		hideLater();
	}

	/**
	 * Ends a running load-more, like finishRefresh for the footer.
	 */
	void finishLoadMore(int result) {
		if (state != LOADING)
			return;
		state = DONE;
		footer.show(result == SUCCEED ? "加载成功" : "加载失败", false);
		hideLater();
	}

	private void hideLater() {
		removeCallbacks(hide);
		if (isShown()) {
			postDelayed(hide, RESULT_SHOW_TIME);
		} else {
			hide.run();
		}
	}

	private final Runnable hide = new Runnable() {
		@Override
		public void run() {
			slideTo(0, true);
		}
	};

	/**
	 * The content child: the first child that is Pullable, otherwise the first one that is not
	 * the header or the footer.
	 */
	private View content() {
		View found = null;
		for (int i = 0; i < getChildCount(); i++) {
			View child = getChildAt(i);
			if (child == header || child == footer)
				continue;
			if (child instanceof Pullable)
				return child;
			if (found == null)
				found = child;
		}
		return found;
	}

	private boolean canPullDown() {
		View content = content();
		if (content == null)
			return false;
		if (content instanceof Pullable)
			return ((Pullable) content).canPullDown();
		return !content.canScrollVertically(-1);
	}

	private boolean canPullUp() {
		View content = content();
		if (content == null)
			return false;
		if (content instanceof Pullable)
			return ((Pullable) content).canPullUp();
		return !content.canScrollVertically(1);
	}

	@Override
	protected void onLayout(boolean changed, int left, int top, int right, int bottom) {
		super.onLayout(changed, left, top, right, bottom);
		int width = right - left;
		int height = bottom - top;
		header.layout(0, -barHeight, width, 0);
		footer.layout(0, height, width, height + barHeight);
	}

	@Override
	public boolean onInterceptTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			break;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && tryStart(ev))
				return true;
			break;
		}
		return pulling;
	}

	@Override
	public boolean onTouchEvent(MotionEvent ev) {
		switch (ev.getActionMasked()) {
		case MotionEvent.ACTION_DOWN:
			// No child took the touch; the layout follows it to see whether it becomes a pull.
			downX = ev.getX();
			downY = ev.getY();
			pulling = false;
			return true;
		case MotionEvent.ACTION_MOVE:
			if (!pulling && !tryStart(ev))
				return true;
			float y = startOffset + (ev.getY() - startY) * RESISTANCE;
			if (pullingDown) {
				y = Math.max(0, Math.min(y, getHeight()));
				state = y >= barHeight ? RELEASE_TO_REFRESH : INIT;
				header.show(state == RELEASE_TO_REFRESH ? "释放立即刷新" : "下拉刷新", false);
			} else {
				y = Math.min(0, Math.max(y, -getHeight()));
				state = -y >= barHeight ? RELEASE_TO_LOAD : INIT;
				footer.show(state == RELEASE_TO_LOAD ? "释放立即加载" : "上拉加载更多", false);
			}
			setOffset(y);
			return true;
		case MotionEvent.ACTION_UP:
		case MotionEvent.ACTION_CANCEL:
			if (pulling) {
				pulling = false;
				release();
			}
			return true;
		}
		return true;
	}

	/**
	 * Starts a pull on a vertical drag past the touch slop, when nothing is running and the
	 * content is at that end.
	 */
	private boolean tryStart(MotionEvent ev) {
		if (state != INIT)
			return false;
		float dx = ev.getX() - downX;
		float dy = ev.getY() - downY;
		if (Math.abs(dy) <= touchSlop || Math.abs(dy) <= Math.abs(dx))
			return false;
		if (dy > 0 && offset >= 0 && canPullDown()) {
			pullingDown = true;
		} else if (dy < 0 && offset <= 0 && canPullUp()) {
			pullingDown = false;
		} else {
			return false;
		}
		if (slide != null)
			slide.cancel();
		pulling = true;
		startY = ev.getY();
		startOffset = offset;
		return true;
	}

	private void release() {
		if (state == RELEASE_TO_REFRESH && hasListener()) {
			state = REFRESHING;
			header.show("正在刷新...", true);
			slideTo(barHeight, false);
			dispatchRefresh();
		} else if (state == RELEASE_TO_LOAD && hasListener()) {
			state = LOADING;
			footer.show("正在加载...", true);
			slideTo(-barHeight, false);
			dispatchLoadMore();
		} else {
			state = INIT;
			slideTo(0, true);
		}
	}

	/**
	 * Moves header, content and footer to the given offset. With toIdle the state returns to 0
	 * once they are there.
	 */
	private void slideTo(float target, final boolean toIdle) {
		if (slide != null)
			slide.cancel();
		slide = null;
		if (!isShown() || offset == target) {
			setOffset(target);
			if (toIdle)
				reset();
			return;
		}
		final ValueAnimator animator = ValueAnimator.ofFloat(offset, target);
		animator.setDuration(SLIDE_TIME);
		animator.addUpdateListener(new ValueAnimator.AnimatorUpdateListener() {
			@Override
			public void onAnimationUpdate(ValueAnimator animation) {
				setOffset((Float) animation.getAnimatedValue());
			}
		});
		animator.addListener(new AnimatorListenerAdapter() {
			private boolean cancelled;

			@Override
			public void onAnimationCancel(Animator animation) {
				cancelled = true;
			}

			@Override
			public void onAnimationEnd(Animator animation) {
				if (slide == animator)
					slide = null;
				if (toIdle && !cancelled)
					reset();
			}
		});
		slide = animator;
		animator.start();
	}

	private void reset() {
		state = INIT;
		header.show("下拉刷新", false);
		footer.show("上拉加载更多", false);
	}

	private void setOffset(float y) {
		offset = y;
		for (int i = 0; i < getChildCount(); i++) {
			getChildAt(i).setTranslationY(y);
		}
	}

	/**
	 * Pull-down check for lists and grids: empty, or the first item shown with its top at or
	 * below the top edge.
	 */
	static boolean isAtTop(AbsListView view) {
		if (view.getCount() == 0)
			return true;
		if (view.getFirstVisiblePosition() != 0)
			return false;
		View first = view.getChildAt(0);
		return first == null || first.getTop() >= 0;
	}

	/**
	 * Pull-up check for lists and grids: empty, or the last item shown with its bottom within
	 * the view.
	 */
	static boolean isAtBottom(AbsListView view) {
		if (view.getCount() == 0)
			return true;
		if (view.getLastVisiblePosition() != view.getCount() - 1)
			return false;
		View last = view.getChildAt(view.getLastVisiblePosition() - view.getFirstVisiblePosition());
		return last != null && last.getBottom() <= view.getMeasuredHeight();
	}

	/**
	 * Header or footer: a spinner and a state text, centred.
	 */
	private static class Bar extends LinearLayout {
		private final ProgressBar progress;
		private final TextView text;

		Bar(Context context) {
			super(context);
			setOrientation(HORIZONTAL);
			setGravity(Gravity.CENTER);
			setBackgroundColor(0xFFEEEEEE);
			int size = (int) (20 * getResources().getDisplayMetrics().density);
			progress = new ProgressBar(context, null, android.R.attr.progressBarStyleSmall);
			progress.setVisibility(GONE);
			LayoutParams lp = new LayoutParams(size, size);
			lp.rightMargin = size / 2;
			addView(progress, lp);
			text = new TextView(context);
			text.setTextColor(0xFF666666);
			text.setTextSize(14);
			addView(text);
		}

		void show(String state, boolean busy) {
			text.setText(state);
			progress.setVisibility(busy ? VISIBLE : GONE);
		}
	}
}
