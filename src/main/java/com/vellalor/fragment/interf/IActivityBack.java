/*
 * Callback for an activity to pass a back press down.
 */
package com.vellalor.fragment.interf;

public interface IActivityBack {

	/**
	 *  activity向下传递返回事件
	 */
	void onActivityBack();
	
}
