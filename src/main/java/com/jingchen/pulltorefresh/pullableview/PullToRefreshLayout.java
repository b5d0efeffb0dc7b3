package com.jingchen.pulltorefresh.pullableview;

import android.content.Context;
import android.util.AttributeSet;

/**
 * Pull-to-refresh container around one Pullable content view. A pull down past the header height
 * calls onRefresh, a pull up past the footer height calls onLoadMore, each with this layout.
 * refreshFinish and loadmoreFinish take 0 for success and 1 for failure.
 */
public class PullToRefreshLayout extends PullLayout {

	private OnRefreshListener mListener;

	public PullToRefreshLayout(Context context) {
		this(context, null);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PullToRefreshLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
	}

	/**
	 * A null listener is allowed; a release then just slides back.
	 */
	public void setOnRefreshListener(OnRefreshListener listener) {
		mListener = listener;
	}

	public void refreshFinish(int refreshResult) {
		finishRefresh(refreshResult);
	}

	public void loadmoreFinish(int refreshResult) {
		finishLoadMore(refreshResult);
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
		void onRefresh(PullToRefreshLayout pullToRefreshLayout);

		void onLoadMore(PullToRefreshLayout pullToRefreshLayout);
	}
}
