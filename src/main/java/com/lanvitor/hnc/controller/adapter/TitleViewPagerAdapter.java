/*
 * Pager adapter whose page keys are the PagerViews' own views. instantiateItem adds a page's view
 * to the container and returns it, and destroyItem removes it again.
 */
package com.lanvitor.hnc.controller.adapter;

import android.support.v4.view.PagerAdapter;
import android.view.View;
import android.view.ViewGroup;

import com.lanvitor.hnc.controller.base.PagerView;

import java.util.List;

/**
 * ViewPager adapter over PagerViews, with one title per page.
 */
public class TitleViewPagerAdapter extends PagerAdapter {

    private List<PagerView> pagers;
    private String[] titles;

    public TitleViewPagerAdapter(List<PagerView> pagers, String[] titles) {
        this.pagers = pagers;
        this.titles = titles;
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

    @Override
    public CharSequence getPageTitle(int position) {
        // titles needs an entry for each pager, or this throws for the later pages.
        return titles[position];
    }
}
