package com.lanvitor.hnc.controller.adapter.chat;

import android.content.Context;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.model.enity.chat.Notice;

import java.util.List;

/**
 * 订单提醒: goods picture, title, sub title and time of each order notice, bound as the system
 * notices are.
 */
public class RemindListAdapter extends NoticeListAdapter {

	public RemindListAdapter(Context context, List<Notice> datas) {
		super(context, datas);
	}

	@Override
	protected int layoutId() {
		return R.layout.item_notice_remind;
	}
}
