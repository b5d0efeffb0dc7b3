/*
 * Adapts a list of Project to home-page rows, each built by a new ProjectModle. getView ignores
 * convertView, so every call inflates the row layout and its nested list again. When showDetail is
 * true, each row also shows the project's detail text.
 */
package com.lanvitor.hnc.controller.ui.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;

import com.lanvitor.hnc.controller.ui.homepage.ProjectModle;
import com.lanvitor.hnc.model.enity.homepage.Project;

import java.util.List;

public class HomePageCommondAdapter  extends BaseAdapter{
	
	//专题对象
	private List<Project> list;
	private Context context;
	private boolean showDetail;
	
	/**
	 * With this constructor showDetail stays false, so no row shows its detail text.
	 */
	public HomePageCommondAdapter(Context context,List<Project> list) {
		super();
		this.context = context;
		this.list = list;
	}
	
	public HomePageCommondAdapter(Context context,List<Project> list,boolean showDetail) {
		this(context, list);
		this.showDetail = showDetail;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int index, View convertView, ViewGroup parent) {
		ProjectModle projectModle=new ProjectModle(context,list.get(index));
		if(showDetail)projectModle.setDetail(list.get(index).detail);
		return projectModle.getView();
	}
	
	

	@Override
	public void notifyDataSetChanged() {
		super.notifyDataSetChanged();
		// After each refresh the list size is printed to standard output.
		System.out.println(list.size());
	}
	
	
}
