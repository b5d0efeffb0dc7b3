/*
 * Lets a refresh layout ask whether a list may be pulled. Each check needs its enable flag set and
 * the list at that end, which PullLayout's tests judge from the first or last visible row.
 */
package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ListView;

/**
 * ListView content of a refresh layout. Both pull directions start enabled.
 */
public class PullableListView extends ListView implements Pullable {

	private boolean pullDownEnable = true;
	private boolean pullUpEnable = true;

	public PullableListView(Context context) {
		super(context);
	}

	public PullableListView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}

	@Override
	public boolean canPullDown() {
		return pullDownEnable && PullLayout.isAtTop(this);
	}

	@Override
	public boolean canPullUp() {
		// Turning a flag off blocks only that pull direction; the list still scrolls normally.
		return pullUpEnable && PullLayout.isAtBottom(this);
	}

	public void setPullDownEnable(boolean pullDownEnable) {
		this.pullDownEnable = pullDownEnable;
	}

	public void setPullUpEnable(boolean pullUpEnable) {
		this.pullUpEnable = pullUpEnable;
	}
}
