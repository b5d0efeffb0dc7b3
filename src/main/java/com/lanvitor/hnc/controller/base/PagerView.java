/*
 * Base for a page that inflates its own layout and plugs into a fragment's lifecycle. The
 * constructor inflates getLayoutId() and then runs initView, initData and initListener, so those
 * hooks run before any subclass field initializers or constructor body. A BaseFragment assigns the
 * fragment, manager and index when the page is added or made current, and forwards lifecycle calls
 * to it.
 */
package com.lanvitor.hnc.controller.base;

import android.content.Context;
import android.content.Intent;
import android.view.LayoutInflater;
import android.view.View;

import com.vellalor.fragment.DFragment;
import com.vellalor.fragment.DFragmentManager;
import com.lanvitor.hnc.model.interf.ICore;
import com.nostra13.universalimageloader.core.ImageLoader;

public abstract  class PagerView<T extends ICore> {
	/**
	 * 碎片排序索引
	 */
	private int index;

	public int getIndex() {
		return index;
	}

	public void setIndex(int index) {
		this.index = index;
	}

	private DFragment fragment;
	private DFragmentManager manager;

	public DFragment getFragment() {
		return fragment;
	}

	public void setFragment(DFragment fragment) {
		this.fragment = fragment;
	}

	public String getCoder() {
		return coder;
	}

	public void setCoder(String coder) {
		this.coder = coder;
	}

	private String coder;
	private T mCore;
	
	public T getmCore() {
		return mCore;
	}

	public void setmCore(T mCore) {
		this.mCore = mCore;
	}

	private Context context;
	
	public void setView(View view) {
		this.view = view;
	}

	private LayoutInflater inflater;
	private View view;

	public DFragmentManager getManager() {
		return manager;
	}

	public void setManager(DFragmentManager manager) {
		this.manager = manager;
	}

	public Context getContext() {
		return context;
	}

	public void setContext(Context context) {
		this.context = context;
	}

	public LayoutInflater getInflater() {
		return inflater;
	}

	public void setInflater(LayoutInflater inflater) {
		this.inflater = inflater;
	}

	/*
     * 初始化视图
     */
	public abstract void initView();

	/*
     * 初始化数据
     */
	public abstract void initData();

	/*
     * 添加监听
     */
	public abstract void initListener();
	

    public PagerView(Context context){
		this.context=context;
		this.inflater=LayoutInflater.from(context);
		// Inflated with no parent, so the root's layout params are not applied against a
		// container.
		this.view=inflater.inflate(getLayoutId(), null);
		initView();
		initData();
		initListener();
    }

	/**
	 * 布局Id
	 * 
	 * @return
	 */
	public abstract int getLayoutId();

	public void onCreate(){}
	/**
	 * 清除数据
	 */
	public void clearData(){}

	/**
	 * 滑动置顶
	 */
	public void toTop(){};
	public Object pushData(Object... objects){
		return null;
	}
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
	}

	public void onResume() {
	}

	public void onRestart() {
	}

	/**
	 * Each pause empties the shared ImageLoader memory cache, so images must be loaded again when
	 * shown.
	 */
	public void onPause() {
		ImageLoader.getInstance().clearMemoryCache();
	}

	public void onStop() {
	}

	public void onDestroy() {
	}

	/**
	 * Looks up inside the inflated layout; the unchecked cast fails at the call site if the type
	 * is wrong.
	 */
	public <T> T findViewById(int id) {
		return (T) getView().findViewById(id);
	}

	public View getView(){
		return view;
	}
}
