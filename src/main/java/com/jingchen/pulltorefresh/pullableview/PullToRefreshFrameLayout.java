/*
 * Reports to a pull-to-refresh container whether its adapter view is scrolled to the very top or
 * the very bottom, so a drag there can start a refresh or a load. The adapter view is handed in
 * through setAdapterView, and it must be set before either check runs while its direction is
 * enabled, because both checks dereference it. Each direction has its own flag. Pull down starts
 * disabled and pull up starts enabled.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.AdapterView;
import android.widget.FrameLayout;

public class PullToRefreshFrameLayout extends FrameLayout implements Pullable {

	/**
	 * The layout does not look this view up among its children; it only ever uses the reference
	 * passed to setAdapterView.
	 */
	private AdapterView adapterView;

	public PullToRefreshFrameLayout(Context context) {
		super(context);
	}

	public PullToRefreshFrameLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	public PullToRefreshFrameLayout(Context context, AttributeSet attrs,
			int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * Because this starts false, canPullDown always returns false until setPullDownEnable(true) is
	 * called.
	 */
	private boolean pullDownEnable = false;

	@Override
	public boolean canPullDown() {
		boolean canPull = false;
		// Pull down needs an empty list, or the first item visible with its top at or below the
		// top edge (or not laid out yet).
		if (pullDownEnable) {
			if (adapterView.getCount() == 0) {
				canPull = true;
			} else if (adapterView.getFirstVisiblePosition() == 0
					&& (adapterView.getChildAt(0) == null || adapterView.getChildAt(0).getTop() >= 0)) {
				canPull = true;
			} else {
				canPull = false;
			}
		}
		return canPull;
	}

	private boolean pullUpEnable = true;

	@Override
	public boolean canPullUp() {
		boolean canPull = false;
		// Pull up is allowed on an empty list. Otherwise the last adapter position must be
		// visible, and its child's bottom must sit within the measured height. Children are
		// indexed from the first visible position, so if positions 5 to 9 are visible, the last
		// item is child 4.
		if (pullUpEnable) {
			if (adapterView.getCount() == 0) {
				canPull = true;
			} else if (adapterView.getLastVisiblePosition() == (adapterView
					.getCount() - 1)
					&& adapterView.getChildAt(adapterView
							.getLastVisiblePosition()
							- adapterView.getFirstVisiblePosition()) != null
					&& adapterView
							.getChildAt(
									adapterView.getLastVisiblePosition()
											- adapterView
													.getFirstVisiblePosition())
							.getBottom() <= adapterView.getMeasuredHeight()) {
				canPull = true;
			} else {
				canPull = false;
			}
		}
		return canPull;
	}

	public boolean isPullDownEnable() {
		return pullDownEnable;
	}

	public void setPullDownEnable(boolean pullDownEnable) {
		this.pullDownEnable = pullDownEnable;
	}

	public boolean isPullUpEnable() {
		return pullUpEnable;
	}

	public void setPullUpEnable(boolean pullUpEnable) {
		this.pullUpEnable = pullUpEnable;
	}

	public void setAdapterView(AdapterView adapterView) {
		this.adapterView = adapterView;
	}

}
