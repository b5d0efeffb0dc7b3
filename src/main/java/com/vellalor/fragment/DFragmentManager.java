package com.vellalor.fragment;

import android.annotation.SuppressLint;
import android.graphics.Color;
import android.view.MotionEvent;
import android.view.View;

import com.vellalor.fragment.interf.IFragmentBack;

/**
 * 管理fragement栈
 *  <br />添加fragment{@link #add(DFragment, String)}
 *	<br />替换fragment{@link #replace(DFragment, String)}
 *	<br />获取当前的fragment{@link #getCurrentFragment()}
 */
public class DFragmentManager implements DFragmentLoadListener {

	private DFragmentQueue queue;
	private DFragmentActivity context;
	private View backView;
	private View curentView;

	public void setOnFragmentBack(IFragmentBack onFragmentBack) {
		this.onFragmentBack = onFragmentBack;
	}

	private IFragmentBack onFragmentBack;
	
	/**
	 * 替换类型
	 */
	enum ReplaceType {
		replace, replaceToMain, replaceToTop
	}

	public DFragmentManager(DFragmentActivity context) {
		this.context = context;
		queue = new DFragmentQueue();
	}

	/**
	 * 使用通此Manager来替换fragment
	 * @param fragment 
	 * @param tag
	 */
	public void replace(DFragment fragment, String tag) {
		// The tag must be non-null. Nothing happens when it equals the current fragment's tag, or
		// when the queue is empty (cleared, or its activity destroyed).
		if (getCurrentFragment() != null && !tag.equals(getCurrentFragment().getTag())) {
			long workId = Thread.currentThread().getId();
			long mainId = context.getMainLooper().getThread().getId();
			// Off the main thread, the replace is posted and happens after this returns.
			if (workId == mainId) {
				fragment.setLoadListener(this);
				fragment.onAttach(context);
				queue.replaceFragment(fragment, tag);
			} else {
				UIRunnable replaceRunnable = new UIRunnable(fragment, tag, context, this);
				context.getUiHandler().post(replaceRunnable);
			}
		}
	}

	/**
	 * add fragment到顶部
	 * @param fragment
	 * @param tag
	 */
	public void addTop(DFragment fragment, String tag) {
		fragment.setTag(tag);
		queue.addTop(fragment);
	}

	/**
	 * 清空栈以及界面上的内容
	 */
	public void clearTask() {
		curentView = null;
		queue.clearAll();
		// Also removes every view from the container, not only the queue entries.
		context.getFragmentParentView().removeAllViews();
	}

	/**
	 * 替换到栈顶下一个
	 * @param fragment
	 * @param tag
	 */
	public void replaceNoCach(DFragment fragment, String tag) {
		// Ignored unless the queue holds more than one fragment.
		if (queue.getCount() > 1) {
			fragment.setLoadListener(this);
			fragment.onAttach(context);
			queue.replaceFragmentNoCach(fragment, tag);
		}
	}

	/**
	 * 获取当前的fragement
	 * @return
	 */
	public DFragment getCurrentFragment() {
		// More than one fragment gives the top fragment. Exactly one gives the main fragment when
		// the top index is -1, and getCurrentTopFragment otherwise. An empty queue gives null.
		return queue.getCount() > 1 ? queue.getTopFragment() : queue.getCount() == 1
				? (queue.getCurrentTopIndex() == -1 ? queue.getMainFragment() :queue.getCurrentTopFragment()) : null;
				
	}

	/**
	 * 获取主界面
	 * @return
	 */
	public DFragment getMainFragment() {
		return queue.getMainFragment();
	}

	/**
	 * 获取栈中fragment的数量
	 * @return
	 */
	public int getQueueCount() {
		return queue.getCount();
	}

	/**
	 * 出栈到前一个
	 * @return
	 */
	public boolean back() {
		// True only when a fragment was popped; only then is onFragmentBack notified.
		boolean result =  queue.fowordFragment();
		if(result && onFragmentBack != null){
			onFragmentBack.onFragmentBack(result);
		}
		return result;
	}

	/**
	 * 清空栈
	 */
	public void finish() {
		queue.clearAll();
	}

	/**
	 * 添加到栈
	 * @param fragment
	 * @param tag
	 */
	public void add(DFragment fragment, String tag) {
		fragment.setLoadListener(this);
		fragment.onAttach(context);
		// The first fragment added becomes the main fragment; later ones go onto the task.
		if (queue.getCount() == 0) {
			fragment.setTag(tag);
			queue.setMainFragment(fragment);
		} else {
			queue.addFragmentToTask(fragment, tag);
		}
	}

	/**
	 * 设置不会被替换，只会一直add或 replace 
	 * @param fragment
	 * @param tag
	 */
	public void setContinueFragment(DFragment fragment, String tag) {
		fragment.setLoadListener(this);
		fragment.onAttach(context);
		fragment.setTag(tag);
		queue.setContinueFragment(fragment);
	}

	/**
	 * 显示全局fragment
	 */
	public void showContinue() {
		queue.showContinueFragment();
	}

	/**
	 * 替换到栈顶
	 * @param index
	 * @param fragment
	 */
	public void replaceToTop(int index, DFragment fragment) {
		if (fragment != null) {
			// Only a destroyed fragment is reattached. A null fragment still goes to the queue.
			if (fragment.getStatus() == DFragment.Life_status.onDisdroy) {
				fragment.setLoadListener(this);
				fragment.onAttach(context);
			}
		}
		queue.replaceToTop(index, fragment);
	}

	/**
	 * 替换到root
	 */
	public void replaceToMain() {
		queue.replaceToMain();
	}

	/**
	 * 根据tag替换到栈顶
	 * @param tag
	 */
	public void replaceByTag(String tag) {
		queue.replaceByTag(tag);
	}

	

	
	/**
	 * 添加监听
	 */
	@Override
	public void onLoadViewOver(String tag, View contentView, boolean canAdd) {
		if(contentView.getBackground() == null){
			// An opaque default, so the views below in the FrameLayout do not show through.
			contentView.setBackgroundColor(Color.WHITE);
		}
			curentView = contentView;
			// Consumes every touch so nothing reaches views underneath. DFragment.onLoadViewOver
			// replaces it afterwards with the fragment itself.
			curentView.setOnTouchListener(new View.OnTouchListener() {
				@SuppressLint("ClickableViewAccessibility")
				@Override
				public boolean onTouch(View v, MotionEvent event) {
					return true;
				}
			});
			
		// Setting a click listener makes the view clickable, so taps stop here.
		curentView.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
			
			}
		});
		
		// False means the view is already in the container.
		if(canAdd){
			context.getFragmentParentView().addView(curentView);
		}
	}

	/**
	 * 开始
	 */
	@Override
	public void onFragmentStart(String tag) {
	}

	/**
	 * 生命周期结束
	 */
	@Override
	public void onFragmentDisdroy(String tag,  View contentView) {
		context.getFragmentParentView().removeView(contentView);
	}


	/**
	 * 
	 * <p> 使用{@link android.os.Handler#post(Runnable)}扔到ui线程
	 *
	 */
	private class UIRunnable implements Runnable {
		public UIRunnable(DFragment fragment, String tag, DFragmentActivity context, DFragmentLoadListener loadListener) {
			this.fragment = fragment;
			this.tag = tag;
			this.context = context;
			this.loadListener = loadListener;
		}

		@Override
		public void run() {
			// The same steps as the main-thread branch of replace, run later on the UI thread.
			fragment.setLoadListener(loadListener);
			fragment.onAttach(context);
			queue.replaceFragment(fragment, tag);
		}

		private DFragment fragment;
		private String tag;
		private DFragmentActivity context;
		private DFragmentLoadListener loadListener;
	}
}
