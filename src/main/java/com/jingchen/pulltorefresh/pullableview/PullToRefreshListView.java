/*
 * ListView content whose pull checks combine two enable flags with PullLayout's list-end tests. An
 * empty list counts as being at both ends.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView content of a refresh layout. Pull-down starts disabled and pull-up starts enabled.
 */
public class PullToRefreshListView extends ListView implements Pullable {

	private boolean pullDownEnable = false;
	private boolean pullUpEnable = true;

	public PullToRefreshListView(Context context) {
		super(context);
	}

	public PullToRefreshListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		// False until setPullDownEnable(true) is called, even when the list is at its top.
		return pullDownEnable && PullLayout.isAtTop(this);
	}

	@Override
	public boolean canPullUp() {
		return pullUpEnable && PullLayout.isAtBottom(this);
	}

	public void setPullDownEnable(boolean pullDownEnable) {
		this.pullDownEnable = pullDownEnable;
	}

	public void setPullUpEnable(boolean pullUpEnable) {
		this.pullUpEnable = pullUpEnable;
	}
}
