/*
 * Shows one row per project with image, name, current and past price and a pv count. Clicking the
 * row opens its goto URL in MainActivity's web view. Clicking the add control hands the project to
 * HomepageEpaqPager.startAnim. Both clicks act only while MainActivity.isLogin() returns false.
 */
package com.lanvitor.hnc.controller.ui.homepage.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.HomepageEpaqPager;
import com.lanvitor.hnc.model.enity.homepage.BoutiqueProject;
import com.lanvitor.hnc.util.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomepageEpaqAdapter extends BaseAdapter {
	private Context context;
	private List<BoutiqueProject> list;
	private LayoutInflater inflater;
	/**
	 * Receives the project from the add control's click; it is supplied once at construction.
	 */
	private HomepageEpaqPager pager;
	public HomepageEpaqAdapter(Context context,List<BoutiqueProject> list,HomepageEpaqPager pager) {
		this.context=context;
		this.list=list;
		this.inflater=LayoutInflater.from(context);
		this.pager=pager;
	}

	@Override
	public int getCount() {
		return list.size();
	}

	@Override
	public Object getItem(int arg0) {
		return null;
	}

	@Override
	public long getItemId(int arg0) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		// A new row is inflated on every call and convertView is ignored, so no views are reused
		// between positions.
		View view=inflater.inflate(R.layout.homepage_epaq_item, null);
		
		ImageView img=(ImageView)view.findViewById(R.id.homepage_epaq_item_img);
		TextView name=(TextView)view.findViewById(R.id.homepage_epaq_item_name);
		TextView cPrice=(TextView)view.findViewById(R.id.homepage_epaq_item_cprice);
		TextView pPrice=(TextView)view.findViewById(R.id.homepage_epaq_item_pprice);
		TextView pv=(TextView)view.findViewById(R.id.homepage_epaq_item_pv);
		View add=view.findViewById(R.id.homepage_epaq_item_add);
		
		BoutiqueProject project=list.get(position);
		
		// The row's tag carries the URL for its click listener, while the add control's tag below
		// carries the whole project.
		view.setTag(project.getGotoUrl());
		
		ImageLoader.getInstance().displayImage(project.getImgUrl(), img, ((MainActivity)context).getIDOptions(R.drawable.min_defualt));
		add.setTag(project);
		name.setText(project.getName());
		// Prices are concatenated as-is, without the int cast the other adapter applies.
		cPrice.setText("￥"+project.getCurrentPrice());
		pPrice.setText("￥"+project.getPastPrice());
		TextViewUtil.addLine(pPrice);
		pv.setText(project.getPv()+"");
		
		img.setTag(project.getGotoUrl());
		
		view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						// When isLogin() returns true the click does nothing.
						if(!((MainActivity)context).isLogin())
						{
							String gotoUrl =(String)v.getTag();
							((MainActivity)context).toWebView(gotoUrl, gotoUrl);
						}
					}
				});
		// The project is read back from the clicked view's tag, not captured from this call, and
		// startAnim runs only while isLogin() returns false.
		add.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				if(!((MainActivity)context).isLogin())
				{
					BoutiqueProject project=(BoutiqueProject) v.getTag();
					pager.startAnim(project);				
				}
			}
		});
		return view;
	}

}
