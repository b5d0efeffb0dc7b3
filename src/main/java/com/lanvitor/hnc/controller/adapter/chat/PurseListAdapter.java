/*
 * Binds each Notice to one red packet row inflated from item_notice_purse. A ViewHolder kept in
 * the row's tag lets recycled rows reuse their views.
 */
package com.lanvitor.hnc.controller.adapter.chat;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.model.enity.chat.Notice;

import java.util.List;

/**
 * 红包提醒: title, amount, time and description of each red packet notice.
 */
public class PurseListAdapter extends CommonBaseAdapter<Notice> {

	public PurseListAdapter(Context context, List<Notice> datas) {
		super(context, datas);
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		// A new row is inflated and its four text views are looked up once. Later binds read them
		// back from the tag instead of calling findViewById again.
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(R.layout.item_notice_purse, null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.notice_title);
			viewHolder.money = (TextView) convertView.findViewById(R.id.notice_money);
			viewHolder.time = (TextView) convertView.findViewById(R.id.notice_time);
			viewHolder.describe = (TextView) convertView.findViewById(R.id.notice_describe);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Notice notice = mDatas.get(position);
		// A null notice leaves the row showing whatever it was last bound to.
		if (notice != null) {
			viewHolder.title.setText(notice.getTitle());
			// The amount is shown with a "￥" prefix, as the other prices in the app.
			viewHolder.money.setText(notice.getMoney() != null ? "￥" + notice.getMoney() : "");
			viewHolder.time.setText(notice.getCreateTime());
			viewHolder.describe.setText(notice.getDescribe());
		}
		return convertView;
	}

	class ViewHolder {
		TextView title;
		TextView money;
		TextView time;
		TextView describe;
	}
}
