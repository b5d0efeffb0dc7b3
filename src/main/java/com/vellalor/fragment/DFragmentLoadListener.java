package com.vellalor.fragment;

import android.view.View;

/**
 * canAdd is true only when the view is not yet in the container.
 */
public interface DFragmentLoadListener {
	/**
	 * @param contentView
	 * @param canAdd 
	 */
	void onLoadViewOver(String tag, View contentView, boolean canAdd);
	
	/**
	 * fragment开始显示的时候
	 */
	void onFragmentStart(String tag);

	/**
	 * 当fragment出去的时候 destory之前或者 stop之后
	 * @param contentView
	 */
	void onFragmentDisdroy(String tag,  View contentView);
}
