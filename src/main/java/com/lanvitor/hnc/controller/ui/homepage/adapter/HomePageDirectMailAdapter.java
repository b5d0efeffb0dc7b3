/*
 * Binds DirectMail rows, keeping the inflated row, its views and its nested project list together
 * in a ViewHolder on the row's tag. A recycled row reuses that holder, and each bind pushes the
 * brand's projects into the nested list with updateDatas.
 */
package com.lanvitor.hnc.controller.ui.homepage.adapter;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.HomepageFixedCommondList;
import com.lanvitor.hnc.controller.ui.sort.SearchFragment;
import com.lanvitor.hnc.model.enity.homepage.DirectMail;
import com.lanvitor.hnc.model.enity.sort.Brand;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * One row per DirectMail: the brand image and name, plus a nested HomepageFixedCommondList of its
 * projects. Tapping the click area opens a brand search.
 */
public class HomePageDirectMailAdapter extends BaseAdapter {

	private List<DirectMail> list;
	private Context context;
	private LayoutInflater inflater;

	/**
	 * context is cast to MainActivity for image options and for the fragment manager, so it must
	 * be that activity.
	 */
	public HomePageDirectMailAdapter(Context context, List<DirectMail> list) {
		super();
		this.context = context;
		this.list = list;
		inflater = LayoutInflater.from(context);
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
	public View getView(final int index, View convertView, ViewGroup arg2) {
		ViewHolder holder;
		DirectMail directMail = list.get(index);
		if (convertView == null) {
			holder = new ViewHolder();
			convertView = inflater
					.inflate(R.layout.homepage_direct_mail_item, null);
			holder.parent = (ViewGroup) convertView
					.findViewById(R.id.homepage_direct_mail_item_parent);
			holder.brandImg = (ImageView) convertView
					.findViewById(R.id.homepage_direct_mail_item_brandimg);
			holder.brandText = (TextView) convertView
					.findViewById(R.id.homepage_direct_mail_item_brandname);
			holder.click = convertView
					.findViewById(R.id.homepage_direct_mail_item_click);
			// The nested list is made once per inflated row and kept in the holder, so a recycled
			// row reuses it instead of adding another view to parent.
			HomepageFixedCommondList commondList = new HomepageFixedCommondList(context);
			holder.parent.addView(commondList.getView());
			holder.commondList = commondList;
			convertView.setTag(holder);
		} else {
			holder = (ViewHolder) convertView.getTag();
		}
		// This runs on every bind, because a recycled row may still hold another brand's projects.
		holder.commondList.updateDatas(directMail.getProjectList());
		holder.brandText.setText(directMail.getBrandName());
		ImageLoader.getInstance().displayImage(directMail.getBrandImgUrl(),holder.brandImg,((MainActivity)context).getIDOptions(R.drawable.min_defualt));
		// The listener is replaced on every bind and looks up list.get(index) at tap time, so it
		// uses the row's current position.
		holder.click.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				DirectMail directMail = list.get(index);
				SearchFragment fragment = new SearchFragment();
				Bundle b = new Bundle();
				// A Brand is built from the DirectMail with its id turned into a string and isFav
				// set to 0, and it is passed along with the same id and name as plain strings.
				Brand brand = new Brand();
				brand.setBandId(directMail.getBandId()+"");
				brand.setIcon(directMail.getBrandImgUrl());
				brand.setIsFav(0);
				brand.setBandName(directMail.getBrandName());
				b.putString("opentype", "loadbyBandid");
				b.putString("bandid", brand.getBandId());
				b.putString("keyword", brand.getBandName());
				b.putSerializable("brand", brand);
				fragment.setArguments(b);
				((MainActivity)context).getManager().replace(fragment, "webSearchFragment");
			}
		});
		return convertView;
	}

	/**
	 * Static, so a holder keeps no reference to the adapter.
	 */
	private static class ViewHolder {
		ViewGroup parent;
		ImageView brandImg;
		TextView brandText;
		HomepageFixedCommondList commondList;
		View click;
	}

}
