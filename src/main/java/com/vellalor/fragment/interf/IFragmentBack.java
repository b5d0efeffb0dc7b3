/*
 * Callback for a fragment to report back upward, with isInterrupt.
 */
package com.vellalor.fragment.interf;

public interface IFragmentBack {
	
	/**
	 *  fragment向上传递返回事件
	 * @param isInterrupt
	 */
	void onFragmentBack(boolean isInterrupt);

}
