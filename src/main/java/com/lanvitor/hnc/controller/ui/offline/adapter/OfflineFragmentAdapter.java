/*
 * Binds each LineShop to a list row showing its image, name and address and, when the device
 * position is known, the distance to the shop. Rows are recycled through a ViewHolder kept in the
 * view tag. Any view state that one position changes must therefore be set again for other
 * positions.
 */
package com.lanvitor.hnc.controller.ui.offline.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.homepage.LineShop;
import com.lanvitor.hnc.util.CharUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

public class OfflineFragmentAdapter extends CommonBaseAdapter<LineShop> {

	public OfflineFragmentAdapter(Context context, List<LineShop> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			// Inflated without a parent, so the layout params of the item's root from XML are not
			// applied.
			convertView = mInflater.inflate(R.layout.offline_fragment_item, null);
			viewHolder.off_image = (ImageView) convertView.findViewById(R.id.off_image);
			viewHolder.off_name = (TextView) convertView.findViewById(R.id.off_name);
			viewHolder.off_nr = (TextView) convertView.findViewById(R.id.off_nr);
			viewHolder.off_jli = (TextView) convertView.findViewById(R.id.off_jli);
			viewHolder.offline_linear=(LinearLayout) convertView.findViewById(R.id.offline_linear);
			// The tag lets a recycled convertView skip the findViewById calls, as the else branch
			// shows.
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		LineShop shop = mDatas.get(position);
		// A null entry returns the row unchanged, so a recycled view keeps whatever it last bound.
		if (shop != null) {
			try {
				ImageLoader.getInstance().displayImage(shop.getImage(), viewHolder.off_image,
						((MainActivity) mContext).getIDOptions(R.drawable.avatar_def));
			} catch (Exception e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
			viewHolder.off_name.setText(shop.getName());
			viewHolder.off_nr.setText(shop.getAddress());
			double latitude= HncApplication.getInstance().getLatitude();
			double longitude=HncApplication.getInstance().getLongitude();
			// Coordinates not above 0 count as unknown. X is passed as longitude and Y as
			// latitude, and a result of 2500 shows as 2.5km.
			if(latitude>0&&longitude>0){
				double dou= CharUtil.getDistance(longitude, latitude, shop.getXpoint(), shop.getYpoint());
				viewHolder.off_jli.setText(dou/1000 + "km");
				viewHolder.offline_linear.setVisibility(View.VISIBLE);
			}else{
				// A reused view hidden here is shown again above once the position is known.
				viewHolder.offline_linear.setVisibility(View.GONE);
			}
		}

		return convertView;
	}

	class ViewHolder {
		ImageView off_image;
		TextView off_name;
		TextView off_nr;
		TextView off_jli;
		LinearLayout offline_linear;
	}
}
