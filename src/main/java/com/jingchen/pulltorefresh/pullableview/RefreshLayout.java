package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container around one Pullable content view, whose finish calls take a success
 * flag. A pull down past the header height calls onRefresh, a pull up past the footer height
 * calls onLoadMore, each with this layout.
 */
public class RefreshLayout extends PullLayout {

	private OnRefreshListener mListener;

	public RefreshLayout(Context context) {
		this(context, null);
	}

	public RefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public RefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null listener is allowed; a release then just slides back.
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void refreshFinish(boolean succeed) {
		finishRefresh(succeed ? SUCCEED : FAIL);
	}

	public void loadMoreFinish(boolean succeed) {
		finishLoadMore(succeed ? SUCCEED : FAIL);
	}

	@Override
	boolean hasListener() {
		return mListener != null;
	}

	@Override
	void dispatchRefresh() {
		mListener.onRefresh(this);
	}

	@Override
	void dispatchLoadMore() {
		mListener.onLoadMore(this);
	}

	public interface OnRefreshListener {
		void onRefresh(RefreshLayout pullToRefreshLayout);

		void onLoadMore(RefreshLayout pullToRefreshLayout);
	}
}
