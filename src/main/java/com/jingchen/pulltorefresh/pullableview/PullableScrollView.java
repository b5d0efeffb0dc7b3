/*
 * Pull checks for a scroll view, read from its scroll position and the height of its first child.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ScrollView;

/**
 * ScrollView content of a refresh layout. Both pull directions start enabled.
 */
public class PullableScrollView extends ScrollView implements Pullable {

	private boolean pullDownEnable = true;
	private boolean pullUpEnable = true;

	public PullableScrollView(Context context) {
		super(context);
	}

	public PullableScrollView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return pullDownEnable && getScrollY() == 0;
	}

	@Override
	public boolean canPullUp() {
		// The view is at its end once the scroll reaches child height minus view height. A 1500 px
		// child in a 1000 px view passes at scroll 500, and a child shorter than the view passes
		// at scroll 0. With no child, the view always counts as at the end.
		return pullUpEnable && (getChildCount() == 0
				|| getScrollY() >= getChildAt(0).getHeight() - getMeasuredHeight());
	}

	public void setPullDownEnable(boolean pullDownEnable) {
		this.pullDownEnable = pullDownEnable;
	}

	public void setPullUpEnable(boolean pullUpEnable) {
		this.pullUpEnable = pullUpEnable;
	}
}
