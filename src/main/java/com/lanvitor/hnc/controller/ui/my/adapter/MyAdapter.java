/*
 * Binds MySelfModule entries to rows showing an icon and a name; only the entry named 我的优惠券 also
 * shows a count badge. Rows are recycled through a ViewHolder kept in the view's tag, so each bind
 * must reset state that a previous entry left behind.
 */
package com.lanvitor.hnc.controller.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.my.MySelfModule;
import com.nostra13.universalimageloader.core.ImageLoader;

public class MyAdapter extends CommonBaseAdapter<MySelfModule> {

	public MyAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder = null;
		// A null convertView means no row can be reused, so the child views are looked up once and
		// cached in the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.myself_modle, null);
			viewHolder.title = (TextView) convertView
					.findViewById(R.id.my_modle_text);
			viewHolder.itemimga = (ImageView) convertView
					.findViewById(R.id.my_modle_image);
			viewHolder.count = (TextView) convertView
					.findViewById(R.id.count);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		final MySelfModule like = mDatas.get(position);
		if (like != null) {
			try {
				// The context must be a MainActivity for the display options. An OutOfMemoryError
				// clears the memory cache, and the text is still bound.
				ImageLoader.getInstance().displayImage(like.getIcon(), viewHolder.itemimga,
						((MainActivity) mContext).getIDOptions(R.drawable.min_defualt));
			}catch (OutOfMemoryError e){
				ImageLoader.getInstance().clearMemoryCache();
			}


			viewHolder.title.setText(like.getName());
			if(like.name.equals("我的优惠券")){
				if (like.getCount()!=null) {
					viewHolder.count.setText(like.getCount()+"张可用");
					viewHolder.count.setVisibility(View.VISIBLE);
				}else{
					viewHolder.count.setVisibility(View.GONE);
				}

			}else{
				// The badge is hidden here because a recycled view may come from the coupon row
				// with the badge still visible.
				viewHolder.count.setVisibility(View.GONE);
			}

		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		ImageView itemimga;
		TextView count;
	}

}
