/*
 * Adapts a list of PagerView objects to a ViewPager. Each position's page is the view returned by
 * that PagerView's getView; it is added to the container when the pager asks for it and removed
 * when the pager drops it. The view itself serves as the key object, which is why isViewFromObject
 * compares by identity.
 */
package com.lanvitor.hnc.controller.ui.homepage.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.hnc.controller.base.PagerView;

import java.util.List;

/**
 * Shows each PagerView's view as one page of a ViewPager.
 */
public class HomePageViewPagerAdapter extends PagerAdapter {

	private List<PagerView> pagers;

	public HomePageViewPagerAdapter(List<PagerView> pagers) {
		super();
		this.pagers = pagers;
	}

	@Override
	public int getCount() {
		return pagers.size();
	}

	@Override
	public boolean isViewFromObject(View view, Object object) {
		return view == object;
	}

	@Override
	public Object instantiateItem(ViewGroup container, int position) {
		View view = pagers.get(position).getView();
		container.addView(view);
		return view;
	}

	@Override
	public void destroyItem(ViewGroup container, int position, Object object) {
		container.removeView((View) object);
	}

}
