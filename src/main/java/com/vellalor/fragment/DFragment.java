/*
 * Gives a view-based page that a DFragmentManager stacks inside one DFragmentActivity, with a
 * lifecycle driven from outside rather than by the platform. The manager attaches it with
 * setLoadListener and onAttach, then calls onCreate, which inflates getContentViewId and hands the
 * view to the listener to add to the parent layout. Later calls show and hide that view, play the
 * in and out animations and remove it. Continue views are added in onStart and removed in onStop
 * instead.
 */
package com.vellalor.fragment;

import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.Animation;

/**
 * 
 *<p> Fragment的抽象类 提供了内部的生命周期
 *<p> 使用{@link #getManager()}的方法来跳转
 *<p> 注意fragment可以转向Activit {@link #getActivity()} but activit不可以返回fragment
 */
public abstract  class DFragment implements View.OnTouchListener {

	/**
	 * 当前fragment的转态
	 */
	public enum Life_status {
		/**
		 * The status starts as onDisdroy, and the manager's replaceToTop reattaches a fragment
		 * only while it is in that state.
		 */
		onCreate, onResume, onStart, onRestart, onPasue, onStop, onDisdroy
	}
	//他的父activity
	private DFragmentActivity activity;
	//动画
	private Animation outAnimation, inAnimation;
	//tag的名字
	private String tag;
	//当前的界面
	private View contentView;
	//当前的参数
	private Bundle params;
	/**
	 * Guards onCreate so repeated calls inflate only once; onDestroy resets it.
	 */
	private boolean hasCreated;
	/**
	 * True once the content view has been handed to the listener, which makes canAdd false for
	 * later loads until onFragmentDisdroy clears it.
	 */
	private boolean hasParent;
	//当前的状态
	private Life_status status = Life_status.onDisdroy;
	//从后一级fragement返回的code
	private int backCode;
	//传到后一级的参数
	private Bundle backBundle;
	//load之后的回调
	private DFragmentLoadListener loadListener;
	private LayoutInflater layoutInflater;
	//是否继续显示界面
	private boolean isContinueView;

	
	/**
	 * 在当前的contentView中查找view
	 * @param resId
	 * @return
	 */
	public View findViewById(int resId) {
		// Needs a live content view, which is null before onCreate, after onDestroy and after
		// onFragmentDisdroy.
		return contentView.findViewById(resId);
	}

	/**
	 * 获取fragement管理者
	 * <p>注意可以啊fragment到一个Activity但是却不能在Activity中添加fragment
	 * @return
	 */
	public DFragmentManager getManager() {
		return activity.getManager();
	}
	
	/**
	 * 得到Activity
	 * @return
	 */
	public DFragmentActivity getActivity() {
		return activity;
	}

	/**
	 * 当他加到Activit的时候
	 * @param context
	 */
	public void onAttach(DFragmentActivity context) {
		this.activity = context;
	}

	/**
	 * 发送到后一级的参数
	 * @return
	 */
	public Bundle getBackBundle() {
		return backBundle;
	}

	/**
	 * 设置后一级参数
	 * @param backBundle
	 */
	public void setBackBundle(Bundle backBundle) {
		this.backBundle = backBundle;
	}

	/**
	 * 获取当前的生命周期的状态
	 * @return
	 */
	public Life_status getStatus() {
		return status;
	}

	/**
	 * 设置当前的生命周期的状态
	 * @param status
	 */
	public void setStatus(Life_status status) {
		this.status = status;
	}

	/**
	 * 设置load的之后的回调
	 * @param loadListener
	 */
	public void setLoadListener(DFragmentLoadListener loadListener) {
		this.loadListener = loadListener;
	}

	/**
	 * load之后添加到view上
	 */
	public void onLoadViewOver(){
		if(loadListener != null){
			// canAdd is true only on the first load since creation or since onFragmentDisdroy, so
			// the listener adds the view to the parent once; the manager's listener also sets a
			// touch listener that consumes every touch.
			loadListener.onLoadViewOver(getTag(), contentView,
					!hasParent
							);
			// This is set after the listener call so that this fragment replaces the manager's
			// touch listener and touches reach onTouchEvent.
			contentView.setOnTouchListener(this);
			hasParent = true;
		}
	}
	/**
	 * 开始的回调
	 */
	public void onFragmentStart(){
		// A null view (not yet created, or removed by onFragmentDisdroy) is reported to the
		// listener; a view hidden by onStop is just made visible again.
		if(contentView == null){
			if(loadListener != null){
				loadListener.onFragmentStart(getTag());
			}
		}else{
			contentView.setVisibility(View.VISIBLE);
		}
	}
	
	/**
	 * fragment销毁的回调
	 */
	public void onFragmentDisdroy(){
		if(loadListener != null){
			hasParent = false;
			loadListener.onFragmentDisdroy(getTag(),
					contentView);
			contentView = null;
		}
	}

	
	/**
	 * 获取传入的参数
	 * @return
	 */
	public Bundle getArguments() {
		return params;
	}

	/**
	 * 传入的参数
	 * @param bundle
	 */
	public void setArguments(Bundle bundle) {
		this.params = bundle;
	}
	/**
	 * 进入的动画
	 * @return
	 */
	public Animation getInAnimation() {
		return inAnimation;
	}

	/**
	 * 进入的动画
	 * @param inAnimation
	 */
	public void setInAnimation(Animation inAnimation) {
		this.inAnimation = inAnimation;
	}

	/**
	 * 推出的动画
	 * @return
	 */
	public Animation getOutAnimation() {
		return outAnimation;
	}

	/**
	 * 推出的动画
	 * @param outAnimation
	 */
	public void setOutAnimation(Animation outAnimation) {
		this.outAnimation = outAnimation;
	}

	/**
	 * 得到当前的Tag
	 * @return
	 */
	public String getTag() {
		return tag;
	}

	/**
	 * 设置Tag
	 * @param tag
	 */
	public void setTag(String tag) {
		this.tag = tag;
	}

	/**
	 * 获取contenview
	 * @return
	 */
	public View getContentView() {
		return contentView;
	}
	
	//获取contentView的Id
	public abstract int getContentViewId();

	/**
	 * 当layout开始加载的时候的回调
	 * @param layoutInflater
	 * @return
	 */
	public View onCreateView(LayoutInflater layoutInflater) {
		return layoutInflater.inflate(getContentViewId(), null);
	}
	/**
	 * 当该Fragment被创建
	 */
	public void onCreate(Bundle savedInstanceState) {
		// Runs once per create cycle, and onAttach must come first because the inflater is built
		// from the activity.
		if (!hasCreated) {
			setStatus(Life_status.onCreate);
			// The passed bundle replaces whatever setArguments stored, so getArguments returns it
			// from here on.
			this.params = savedInstanceState;
			layoutInflater = LayoutInflater.from(activity);
			this.contentView = onCreateView(layoutInflater);
			// Continue views are not added here; onStart adds them each time they are shown.
			if (!isContinueView) {
				onLoadViewOver();
			}
			hasCreated = true;
		}
	}

	/**
	 * 创建销毁时
	 */
	public void onDestroy() {
		setStatus(Life_status.onDisdroy);
		// Continue views are skipped because onStop already removed them from the parent.
		if (!isContinueView) {
			onFragmentDisdroy();
		}
		// Clearing these lets a later onCreate inflate a fresh view for the same object.
		hasCreated = false;
		this.params = null;
		contentView = null;
		this.tag = null;
		layoutInflater = null;
	}

	// ///////////////////////////////////////////////////////allActivity
	// lifecircle//////////////////////////////

	/**
	 * 转向下一个fragment或者后退的时候
	 */
	public void onPause() {
		setStatus(Life_status.onPasue);
		if (null != outAnimation) {
			getContentView().startAnimation(outAnimation);
		}
	}

	/**
	 * 显示当前fragment的时候
	 */
	public void onRestart() {
		setStatus(Life_status.onRestart);
		onFragmentStart();
	}

	/**
	 * 显示该fragment或者从下一个fragment后退的时候
	 */
	public void onResume() {
		setStatus(Life_status.onResume);
		if (null != inAnimation) {
			getContentView().startAnimation(inAnimation);
		}
	}

	/**
	 * 当显示的时候
	 */
	public void onStart() {
		// Continue views are handed to the listener on every start, since onStop removes them;
		// hasParent decides whether the listener adds the view.
		if (isContinueView) {
			onLoadViewOver();
		}
		setStatus(Life_status.onStart);
		onFragmentStart();
	}

	/**
	 * 在这里你可以获得上一个fragment传递过来的值（类似onActivityResult） 之后调用{@link #onResume()}
	 * @param requestCode
	 * @param params
	 */
	public void onBackResume(int requestCode, Bundle params) {
		// Ignores requestCode and params by default; subclasses read them and call super to get
		// the resume animation.
		onResume();
	}

	/**
	 * 当出现上一个fragment或者push下一个fragment的时候
	 */
	public void onStop() {
		setStatus(Life_status.onStop);
		// For ordinary fragments this hides the view rather than removing it, and onFragmentStart
		// makes it visible again.
		contentView.setVisibility(View.GONE);
		if (isContinueView) {
			onFragmentDisdroy();
		}
	}

	/**
	 * 类似onActivityResult
	 * @param requestCode
	 * @param resultCode
	 * @param data
	 */
	public void onActivityResult(int requestCode, int resultCode, Intent data) {

	}

	/**
	 * 获取他的Resource
	 * @return
	 */
	public Resources getResources() {
		return getActivity().getResources();
	}

	/**
	 * 获取string
	 * @param resId
	 * @return
	 */
	public String getString(int resId) {
		return getActivity().getResources().getString(resId);
	}

	/**
	 * 获取带参数的string
	 * @param resId
	 * @param fomart
	 * @return
	 */
	public String getString(int resId, Object... fomart) {
		return getActivity().getResources().getString(resId, fomart);
	}

	/**
	 * 获取当前的检测码
	 * @return
	 */
	public int getBackCode() {
		return backCode;
	}

	/**
	 * 设置当前的检查码
	 * @param backCode
	 */
	public void setBackCode(int backCode) {
		this.backCode = backCode;
	}

	/**
	 * finish当前的fragement
	 */
	public void finish() {
		getManager().back();

	}

	/**
	 * 获取application的context 使用
	 * <p> showToast的时候 使用
	 * @return
	 */
	public Context getApplicationContext() {
		return getActivity().getApplicationContext();
	}

	/**
	 * 获取系统的服务通activity
	 * @param service
	 * @return
	 */
	public Object getSystemService(String service) {
		return getActivity().getSystemService(service);
	}

	public LayoutInflater getLayoutInflater() {
		return layoutInflater;
	}


	/**
	 * 默认触摸部分拦截
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		// Returns onTouchEvent's result, and the default false leaves the touch unconsumed.
		return onTouchEvent(event);
	}

	//默认的触摸事件
	public boolean onTouchEvent(MotionEvent event) {
		return false;
	}
	
	
	/**
	 * 扔到ui线程
	 * @param runnable
	 */
	public void runOnUI(Runnable runnable){
		getActivity().runOnUiThread(runnable);
	}

	/**
	 * fragment是否存在一直转接
	 * @return
	 */
	public boolean isContinueView() {
		return isContinueView;
	}

	/**
	 * Must be set before onCreate, which reads it to decide whether to add the view then or at
	 * each onStart.
	 */
	public void setContinueView(boolean isContinueView) {
		this.isContinueView = isContinueView;
	}

}
