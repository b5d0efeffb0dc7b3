/*
 * Hosts a stack of DFragment pages inside one FrameLayout and forwards its own lifecycle calls,
 * activity results and the back key to the manager or its current fragment. onCreate creates the
 * storage directories, the DFragmentManager and a Handler, so getManager and getUiHandler return
 * null before it runs. onDestroy empties the manager's queue.
 */
package com.vellalor.fragment;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.view.KeyEvent;
import android.widget.FrameLayout;

import com.vellalor.fragment.interf.IActivityBack;
import com.vellalor.fragment.interf.IFragmentBack;

/**
 *<p> 使用此主activity提供此功能 fragment是可扩展的
 */
public abstract  class DFragmentActivity extends Activity {

	/**
	 * The id must name a FrameLayout in the content view, because getFragmentParentView casts the
	 * found view to one.
	 */
	public abstract int getFragmentParentId();

	private DFragmentManager manager;
	private Handler uiHandler;
	// activity销毁
	private IActivityBack onActivityBack;
	// fragment销毁
	private IFragmentBack onFragmentBack;
	private OnFragmentTaskChange onFragmentTaskChange;
	private FrameLayout fragmentParentView;
	//当前的activity是否是活着的
	private boolean isActivityActive;

	public IFragmentBack getOnFragmentBack() {
		return onFragmentBack;
	}

	public void setOnFragmentBack(IFragmentBack onFragmentBack) {
		this.onFragmentBack = onFragmentBack;
	}

	public IActivityBack getOnActivityBack() {
		return onActivityBack;
	}

	public void setOnActivityBack(IActivityBack onActivityBack) {
		this.onActivityBack = onActivityBack;
	}


	public Handler getUiHandler() {
		return uiHandler;
	}

	public void setOnFragmentTaskChange(OnFragmentTaskChange onFragmentTaskChange) {
		this.onFragmentTaskChange = onFragmentTaskChange;
	}

	public DFragmentManager getManager() {
		return manager;
	}

	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		DFragmentFileUtil.makeFragmentDirs(this);
		manager = new DFragmentManager(DFragmentActivity.this);
		uiHandler = new Handler();
	}
	
	
	/**
	 * The view is looked up once and cached, so setContentView must run before the first call; a
	 * null result is looked up again on the next call.
	 */
	public FrameLayout getFragmentParentView(){
		if(fragmentParentView == null){
			int id = getFragmentParentId();
			fragmentParentView = (FrameLayout) findViewById(id);
		}
		return fragmentParentView;
	}
	

	/**
	 * The back key goes to onFragmentBack when one is set and skips the manager entirely.
	 * Otherwise a successful pop reports the new count, and a failed pop falls through to
	 * onActivityBack. For back the method returns true without calling super.
	 */
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		boolean result = true;
		if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
			if (onFragmentBack != null) {
				onFragmentBack.onFragmentBack(true);
			} else {
				if (manager.back()) {
					if (onFragmentTaskChange != null) {
						onFragmentTaskChange.onFragmentTaskChange(manager.getQueueCount());
					}
				} else {
					if (onActivityBack != null) {
						onActivityBack.onActivityBack();
					}
				}
			}
		} else {
			result = super.onKeyUp(keyCode, event);
		}
		return result;
	}

	public interface OnFragmentTaskChange {
		public void onFragmentTaskChange(int queueCount);
	}
	
	/**
	 * Results go only to the fragment on top, and only while the queue holds one.
	 */
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		if (manager.getCurrentFragment() != null)
			manager.getCurrentFragment().onActivityResult(requestCode, resultCode, data);
	}

	protected void onRestart() {
		super.onRestart();
		if (getManager().getCurrentFragment() != null)
			getManager().getCurrentFragment().onRestart();
	}

	protected void onResume() {
		super.onResume();
		isActivityActive = true;
		if (getManager().getCurrentFragment() != null)
			getManager().getCurrentFragment().onResume();
	}

	@Override
	protected void onPause() {
		super.onPause();
		isActivityActive = false;
		if (getManager().getCurrentFragment() != null) {
			getManager().getCurrentFragment().onPause();
		}
	}

	protected void onStop() {
		super.onStop();
		if (getManager().getCurrentFragment() != null)
			getManager().getCurrentFragment().onStop();
	}

	@Override
	protected void onDestroy() {
		// Empties the manager's queue after the platform callback; from then on the manager's
		// replace does nothing, since it needs a current fragment.
		super.onDestroy();
		manager.finish();
	}
}
