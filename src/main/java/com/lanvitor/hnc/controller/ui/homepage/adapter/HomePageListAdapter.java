/*
 * Binds a list of projects to rows in one of two modes chosen at construction: one project per
 * row, or two projects side by side per row. getCount sizes the row count to the mode, and getView
 * maps a row position to one or two list entries. getView fills the reused holder views with
 * names, prices, stock and tag icons, and loads images through the shared ImageLoader. It stores
 * each project's goto URL as the image's tag so that the click listener can open it in the hosting
 * MainActivity's web view. Every list element must be a BoutiqueProject and the context must be a
 * MainActivity, since both are cast without checks.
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
import com.lanvitor.hnc.model.enity.homepage.BoutiqueProject;
import com.lanvitor.hnc.util.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class HomePageListAdapter<T> extends BaseAdapter {
	private Context context;
	private List<T> list;
	private LayoutInflater layoutInflater;
	/**
	 * Mode values for the type constructor argument; any value other than LIST_TYPE is handled as
	 * the grid layout.
	 */
	public static final int LIST_TYPE=0;
	public static final int GRID_TYPE=1;
	/**
	 * Fixed for the adapter's lifetime, so getCount and getView always agree on how many projects
	 * one row shows.
	 */
	private int type;
	public HomePageListAdapter(Context context,List<T> list,int type) {
		super();
		this.context=context;
		this.list=list;
		this.type=type;
		layoutInflater=LayoutInflater.from(context);
	}
	/**
	 * In grid mode the count rounds up so an odd last project still gets a row, e.g. 5 projects
	 * give 5/2=2 plus 5%2=1, so 3 rows; an empty list gives 0 in both modes.
	 */
	@Override
	public int getCount() {
		if(type ==LIST_TYPE)
		{
			return list.size();
		}
		else
		{
			// two items per grid row
			int yu=list.size()%2;	
			int bi=list.size()/2;
			return (bi+yu);
		}
		
	}

	/**
	 * getItem and getItemId return fixed placeholders, so callers cannot look projects up through
	 * them; getView reads the list directly.
	 */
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
		if(type == LIST_TYPE)
		{
			ListHolder holder;
			// A null convertView means a fresh row: inflate it, cache its child views in a holder,
			// and store the holder as the row's tag so later recycled calls skip findViewById.
			if(convertView == null)
			{
				holder=new ListHolder();
				convertView=layoutInflater.inflate(R.layout.homepage_list, null);
				convertView.setTag(holder);
				holder.img=(ImageView)convertView.findViewById(R.id.homepage_list_img);
				holder.countryImg=(ImageView)convertView.findViewById(R.id.homepage_list_country_img);
				holder.name=(TextView)convertView.findViewById(R.id.homepage_list_name);
				holder.detail=(TextView)convertView.findViewById(R.id.homepage_list_detail);
				holder.countryName=(TextView)convertView.findViewById(R.id.homepage_list_country_name);
				holder.comments=(TextView)convertView.findViewById(R.id.homepage_list_comments);
				holder.cPrice=(TextView)convertView.findViewById(R.id.homepage_list_c_price);
				holder.pPrice=(TextView)convertView.findViewById(R.id.homepage_list_p_price);
				holder.tag=(ImageView)convertView.findViewById(R.id.homepage_list_img_tag);
				holder.nill=(ImageView)convertView.findViewById(R.id.project_null);
				
			}
			else 
			{
				holder=(ListHolder) convertView.getTag();
			}
			BoutiqueProject project=(BoutiqueProject)list.get(position);
			// Every bind reloads both images into the recycled views; the option passed in selects
			// the drawable shown while loading, smaller for the main image than for the country
			// icon.
			ImageLoader.getInstance().displayImage(project.getImgUrl(), holder.img, ((MainActivity)context).getIDOptions(R.drawable.min_defualt));
			ImageLoader.getInstance().displayImage(project.getCountryImgUrl(), holder.countryImg, ((MainActivity)context).getIDOptions(R.drawable.icon_defualt));

			holder.name.setText(project.getName());
			holder.detail.setText(project.getDetail());
			holder.countryName.setText(project.getCountryName());
			holder.comments.setText(project.getComments()+"次评论");
			// The int cast drops any fractional part; the current price has no currency sign here,
			// while the past price below gets one.
			holder.cPrice.setText(((int)project.getCurrentPrice())+"");
			holder.pPrice.setText("￥"+((int)project.getPastPrice()));
			// The URL lives on the image view itself so the shared listener below reads the one
			// for the project now shown, even after the row is recycled.
			holder.img.setTag(project.getGotoUrl());
			
			holder.name.setTextSize(13);
			holder.detail.setTextSize(12);
			
			// A stock of exactly 0 shows the overlay; any other value, including negatives, hides
			// it.
			int store=project.getStore();
			if(store==0)
			{
				holder.nill.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.nill.setVisibility(View.GONE);
			}
			//设置标签
			int type=project.getType();
			if(type==2)
			{
				holder.tag.setImageResource(R.drawable.search_icon_2);
			}
			else if(type==3)
			{
				holder.tag.setImageResource(R.drawable.search_icon_3);
			}
			else if(type==4)
			{
				holder.tag.setImageResource(R.drawable.search_icon_4);
			}
			else
			{
				// Kinds other than 2, 3 or 4 clear the icon, otherwise a recycled row would keep
				// the previous project's tag.
				holder.tag.setImageDrawable(null);
			}
			// Applied to the past-price view on every bind, including recycled rows.
			TextViewUtil.addLine(holder.pPrice);
			
			// A new listener replaces the previous one on each bind; it passes the same URL as
			// both arguments of toWebView.
			holder.img.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url=(String)v.getTag();
						((MainActivity)context).toWebView(url,url);	
				}				
			});
		}
		else
		{
			GridHolder holder;
			if(convertView == null)
			{
				// Besides caching views, a newly inflated grid row has both image heights set
				// through MainActivity.setViewHeight once; recycled rows keep those heights.
				holder=new GridHolder();
				convertView=layoutInflater.inflate(R.layout.homepage_grid, null);
				convertView.setTag(holder);
				holder.imgL=(ImageView)convertView.findViewById(R.id.homepage_grid_img_l);
				holder.nameL=(TextView)convertView.findViewById(R.id.homepage_grid_name_l);
				holder.priceL=(TextView)convertView.findViewById(R.id.homepage_grid_price_l);
				holder.tagL=(ImageView)convertView.findViewById(R.id.homepage_grid_img_l_tag);
				holder.countryImgL=(ImageView)convertView.findViewById(R.id.homepage_grid_country_img_l);
				holder.nillL=(ImageView)convertView.findViewById(R.id.project_null_l);
				
				holder.imgR=(ImageView)convertView.findViewById(R.id.homepage_grid_img_r);
				holder.tagR=(ImageView)convertView.findViewById(R.id.homepage_grid_img_r_tag);
				holder.nameR=(TextView)convertView.findViewById(R.id.homepage_grid_name_r);
				holder.priceR=(TextView)convertView.findViewById(R.id.homepage_grid_price_r);
				holder.nillR=(ImageView)convertView.findViewById(R.id.project_null_r);
				holder.countryImgR=(ImageView)convertView.findViewById(R.id.homepage_grid_country_img_r);
				
				((MainActivity)context).setViewHeight(2, 1, holder.imgL);
				((MainActivity)context).setViewHeight(2, 1, holder.imgR);
				
			}
			else 
			{
				holder=(GridHolder) convertView.getTag();
			}

			// Row position maps to two list entries, e.g. row 2 shows projects 4 and 5.
			int leftIndex=position*2;
			BoutiqueProject project=(BoutiqueProject)list.get(leftIndex);
			ImageLoader.getInstance().displayImage(project.getImgUrl(), holder.imgL,
					((MainActivity)context).getIDOptions(R.drawable.big_defualt));
			ImageLoader.getInstance().displayImage(project.getCountryImgUrl(), holder.countryImgL, ((MainActivity)context).getIDOptions(R.drawable.icon_defualt));

			
			holder.priceL.setText("￥"+((int)project.getCurrentPrice()));
			holder.nameL.setText(project.getName());
			holder.imgL.setTag(project.getGotoUrl());
			
			// Both name sizes are set on every bind, even when the right cell ends up hidden.
			holder.nameL.setTextSize(13);
			holder.nameR.setTextSize(13);
			//设置标签
			int leftType=project.getType();
			if(leftType==2)
			{
				holder.tagL.setImageResource(R.drawable.search_icon_2);
			}
			else if(leftType==3)
			{
				holder.tagL.setImageResource(R.drawable.search_icon_3);
			}
			else if(leftType==4)
			{
				holder.tagL.setImageResource(R.drawable.search_icon_4);
			}
			else
			{
				holder.tagL.setImageDrawable(null);
			}
			
			int leftStore=project.getStore();
			if(leftStore==0)
			{
				holder.nillL.setVisibility(View.VISIBLE);
			}
			else
			{
				holder.nillL.setVisibility(View.GONE);
			}
			holder.imgL.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					String url=(String)v.getTag();
						((MainActivity)context).toWebView(url,url);	
				}				
			});
			// The right cell exists only if the list reaches leftIndex+1, e.g. with 5 projects row
			// 2 has leftIndex 4 and 5>5 fails, so only the left cell shows.
			if(list.size()>leftIndex+1)
			{
				// Visibility is restored here because a recycled row may have had its right cell
				// hidden by the else branch.
				holder.imgR.setVisibility(View.VISIBLE);
				holder.nameR.setVisibility(View.VISIBLE);
				holder.priceR.setVisibility(View.VISIBLE);
				holder.countryImgR.setVisibility(View.VISIBLE);
				
				BoutiqueProject projectRight=(BoutiqueProject)list.get(leftIndex+1);
				
				holder.imgR.setTag(projectRight.getGotoUrl());
				
				ImageLoader.getInstance().displayImage(projectRight.getImgUrl(), holder.imgR,
						((MainActivity)context).getIDOptions(R.drawable.big_defualt));
				ImageLoader.getInstance().displayImage(projectRight.getCountryImgUrl(), holder.countryImgR, 
						((MainActivity)context).getIDOptions(R.drawable.icon_defualt));

				holder.priceR.setText("￥"+((int)projectRight.getCurrentPrice()));
				holder.nameR.setText(projectRight.getName());
				
				int rightStore=projectRight.getStore();
				if(rightStore==0)
				{
					holder.nillR.setVisibility(View.VISIBLE);
				}
				else
				{
					holder.nillR.setVisibility(View.GONE);
					
				}
				
				int rightType=projectRight.getType();
				if(rightType==2)
				{
					holder.tagR.setImageResource(R.drawable.search_icon_2);
				}
				else if(rightType==3)
				{
					holder.tagR.setImageResource(R.drawable.search_icon_3);
				}
				else if(rightType==4)
				{
					holder.tagR.setImageResource(R.drawable.search_icon_4);
				}
				else
				{
					holder.tagR.setImageDrawable(null);
				}
				
				holder.imgR.setOnClickListener(new View.OnClickListener() {
					
					@Override
					public void onClick(View v) {
						String url=(String)v.getTag();
						((MainActivity)context).toWebView(url,url);	
						
					}
				});								
			}
			else
			{
				// Besides hiding the cell, the tag icon and stock overlay are reset, since the
				// reused row may still hold another project's state in them.
				holder.imgR.setVisibility(View.GONE);
				holder.nameR.setVisibility(View.GONE);
				holder.priceR.setVisibility(View.GONE);
				holder.countryImgR.setVisibility(View.GONE);
				holder.tagR.setImageDrawable(null);
				holder.nillR.setVisibility(View.GONE);
			}
			
		}
		return convertView;
	}
	
	
	/**
	 * Cached child views of a grid row, one set for the left cell and one for the right.
	 */
	class GridHolder
	{
		public ImageView imgL;
		public ImageView tagL;
		public TextView nameL;
		public TextView priceL;
		public ImageView countryImgL;
		public ImageView nillL;
		ImageView imgR;
		ImageView tagR;
		TextView nameR;
		TextView priceR;
		ImageView nillR;
		ImageView countryImgR;		
	}
	/**
	 * Cached child views of a single-project list row.
	 */
	class ListHolder
	{
	 ImageView img;
	 ImageView tag;
	 TextView name;
	 TextView detail;
	 TextView countryName;
	 ImageView countryImg;
	 TextView comments;
	 TextView cPrice;
	 TextView pPrice;
	 ImageView nill;	 
	}


}
