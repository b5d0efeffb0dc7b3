/*
 * Base fragment that owns a core object and a list of PagerView pages, one of which is current.
 * onAttach builds the core and the empty pager list, then onCreate runs initView, initData and
 * initListener in that order. Lifecycle callbacks, analytics page timing and activity results are
 * forwarded to the current pager. When that pager is a HomepageCommondPager, the fragment must be
 * a HomePageFragment, and its getCommondPager() receives the call instead.
 */
package com.lanvitor.hnc.controller.base;

import android.content.Intent;
import android.os.Bundle;

import com.baidu.mobstat.StatService;
import com.vellalor.fragment.DFragment;
import com.vellalor.fragment.DFragmentActivity;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;
import com.lanvitor.hnc.controller.ui.homepage.HomepageCommondPager;
import com.lanvitor.hnc.model.core.base.BaseCore;
import com.lanvitor.hnc.model.interf.ICore;
import com.umeng.analytics.MobclickAgent;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseFragment<Core extends ICore> extends DFragment {
	private PagerView currentPager;
	public Core mCore;
	//当前数据更新时间
	private long updateTime;

	/**
	 * A stored HomepageCommondPager is swapped for the HomePageFragment's commond pager, so
	 * callers get the same object the lifecycle forwarding uses.
	 */
	public PagerView getCurrentPager() {
		if(currentPager instanceof HomepageCommondPager){
			return ((HomePageFragment)this).getCommondPager();
		}
		return currentPager;
	}

	/**
	 * The new pager must not be null. The old pager is paused before the new one receives this
	 * fragment's manager and is resumed.
	 */
	public void setCurrentPager(PagerView currentPager) {
		if (this.currentPager != null) {
			this.currentPager.onPause();
		}
		currentPager.setManager(getManager());
		this.currentPager = currentPager;
		if(currentPager instanceof HomepageCommondPager){
			((HomePageFragment)this).getCommondPager().onResume();
		}else{
			this.currentPager.onResume();
		}
	}

	public long getUpdateTime() {
		return updateTime;
	}

	public void setUpdateTime(long updateTime) {
		this.updateTime = updateTime;
	}

	/**
	 * Created in onAttach, so calling addPager before attach would hit a null list.
	 */
	private List<PagerView> pagers;

	public void addPager(PagerView pager){
		pager.setFragment(this);
		pagers.add(pager);
	}

	public void addPager(PagerView pager,int index){
		pager.setFragment(this);
		pager.setIndex(index);
		pagers.add(pager);
	}

	public List<PagerView> getPagers() {
		return pagers;
	}

	/**
	 * The id is a list position, not the value given to setIndex.
	 */
	public PagerView getPagerById(int id){
		return pagers.get(id);
	}

	@Override
	public void onAttach(DFragmentActivity activity) {
		super.onAttach(activity);
		// The core is created before the pager list exists, and a BaseCore also gets a back
		// reference to this fragment.
		mCore=initCore();
		pagers=new ArrayList<PagerView>();
		if (mCore instanceof BaseCore) {
			((BaseCore) mCore).setFragment(this);
		}
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Only a pager set before onCreate gets its onCreate call here.
		if(currentPager!=null){
			currentPager.onCreate();
		}
		initView();
		initData();
		initListener();
	}

	/*
     * 初始化Fragment的核心模块
     * 
     * @return 核心模块
     */
	public abstract Core initCore();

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

	

	@Override
	public void onResume() {
		super.onResume();
		// Baidu and Umeng page timing starts here and ends in onPause, keyed by the concrete class
		// name.
		StatService.onResume(getActivity());
		 MobclickAgent.onPageStart(getClass().getName());
		if(currentPager!=null){
			if(currentPager instanceof HomepageCommondPager){
				((HomePageFragment)this).getCommondPager().onResume();
			}else{
				currentPager.onResume();
			}
		}
	}
	
	@Override
	public void onRestart() {
		super.onRestart();
		if(currentPager!=null){
			if(currentPager instanceof HomepageCommondPager){
				((HomePageFragment)this).getCommondPager().onRestart();
			}else{
				currentPager.onRestart();
			}
		}
	}

	@Override
	public void onPause() {
		super.onPause();
		StatService.onPause(getActivity());
		MobclickAgent.onPageEnd(getClass().getName());
		if(currentPager!=null){
			if(currentPager instanceof HomepageCommondPager){
				((HomePageFragment)this).getCommondPager().onPause();
			}else{
				currentPager.onPause();
			}
		}
	}

	@Override
	public void onStop() {
		super.onStop();
		if(currentPager!=null){
			if(currentPager instanceof HomepageCommondPager){
				((HomePageFragment)this).getCommondPager().onStop();
			}else{
				currentPager.onStop();
			}
		}
	}

	@Override
	public void onDestroy() {
		super.onDestroy();
		if(currentPager!=null){
			if(currentPager instanceof HomepageCommondPager){
				((HomePageFragment)this).getCommondPager().onDestroy();
			}else{
				currentPager.onDestroy();
			}
		}
	}



    /**
     * Unchecked cast: the type is inferred at the call site, so a wrong target type fails there
     * with ClassCastException.
     */
    public<T> T findView(int id) {
        return (T) findViewById(id);
    }

	public void refrashData() {
	}



	@Override
	public void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results are forwarded only once at least one pager has been added.
		if(pagers!=null&&pagers.size()>0){
			if(currentPager instanceof HomepageCommondPager){
				((HomePageFragment)this).getCommondPager().onActivityResult(requestCode, resultCode, data);
			}else{
				currentPager.onActivityResult(requestCode, resultCode, data);
			}
		}
		
	}
	
}
