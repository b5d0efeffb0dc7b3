/*
 * Binds each Message in the data list to a recycled item_message row through a ViewHolder kept in
 * the row's tag. The icon loads through the image loader with MainActivity's options, and the
 * unread dot follows isread.
 */
package com.lanvitor.hnc.controller.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.chat.Message;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * Message categories of the message tab: icon, name, sub title, time and a dot while unread.
 * Used only inside MainActivity, whose image options it borrows.
 */
public class MessageListAdapter extends CommonBaseAdapter<Message> {

	public MessageListAdapter(Context context) {
		super(context);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A row is inflated and its views looked up only when nothing is reused; a reused row gets
		// its holder back from the tag.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_message, null);
			viewHolder.icon = (ImageView) convertView.findViewById(R.id.message_icon);
			viewHolder.name = (TextView) convertView.findViewById(R.id.message_name);
			viewHolder.subTitle = (TextView) convertView.findViewById(R.id.message_subtitle);
			viewHolder.time = (TextView) convertView.findViewById(R.id.message_time);
			viewHolder.dot = convertView.findViewById(R.id.message_dot);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Message message = mDatas.get(position);
		// A null entry is skipped, and the row is returned as it is.
		if (message != null) {
			try {
				// The cast requires mContext to be a MainActivity. On OutOfMemoryError the
				// loader's memory cache is cleared, and this row's image is not requested again.
				ImageLoader.getInstance().displayImage(message.getIcon(), viewHolder.icon,
						((MainActivity) mContext).getIDOptions(R.drawable.min_defualt));
			} catch (OutOfMemoryError e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
			viewHolder.name.setText(message.getName());
			viewHolder.subTitle.setText(message.getSubTitle());
			viewHolder.time.setText(message.getTime());
			// isread 0 means the category still has unread notices.
			viewHolder.dot.setVisibility(message.getIsread() == 0 ? View.VISIBLE : View.GONE);
		}
		return convertView;
	}

	class ViewHolder {
		ImageView icon;
		TextView name;
		TextView subTitle;
		TextView time;
		View dot;
	}
}
