package com.lanvitor.hnc.controller.adapter.chat;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.model.enity.chat.Notice;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 系统通知: title, time, picture and sub title of each notice. The context may be any activity
 * (NoticeActivity hosts the list too), so the image options are built here.
 */
public class NoticeListAdapter extends CommonBaseAdapter<Notice> {

	private DisplayImageOptions options;

	public NoticeListAdapter(Context context, List<Notice> datas) {
		super(context, datas);
		options = new DisplayImageOptions.Builder().showImageOnLoading(R.drawable.min_defualt)
				.showImageForEmptyUri(R.drawable.min_defualt).showImageOnFail(R.drawable.min_defualt)
				.cacheInMemory(true).cacheOnDisc(true).bitmapConfig(Bitmap.Config.RGB_565).build();
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		ViewHolder viewHolder;
		if (convertView == null) {
			viewHolder = new ViewHolder();
			convertView = mInflater.inflate(layoutId(), null);
			viewHolder.title = (TextView) convertView.findViewById(R.id.notice_title);
			viewHolder.time = (TextView) convertView.findViewById(R.id.notice_time);
			viewHolder.image = (ImageView) convertView.findViewById(R.id.notice_image);
			viewHolder.subTitle = (TextView) convertView.findViewById(R.id.notice_subtitle);
			convertView.setTag(viewHolder);
		} else {
			viewHolder = (ViewHolder) convertView.getTag();
		}
		Notice notice = mDatas.get(position);
		if (notice != null) {
			viewHolder.title.setText(notice.getTitle());
			viewHolder.time.setText(notice.getCreateTime());
			// The sub title is shown; without one the description takes its place.
			viewHolder.subTitle.setText(notice.getSubTitle() != null ? notice.getSubTitle() : notice.getDescribe());
			try {
				ImageLoader.getInstance().displayImage(notice.getDefaultImage(), viewHolder.image, options);
			} catch (OutOfMemoryError e) {
				ImageLoader.getInstance().clearMemoryCache();
			}
		}
		return convertView;
	}

	/** The row layout; each kind of notice has its own, with the same ids. */
	protected int layoutId() {
		return R.layout.item_notice_system;
	}

	class ViewHolder {
		TextView title;
		TextView time;
		ImageView image;
		TextView subTitle;
	}
}
