package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 社区笔记详情--图片列表适配器。One full-width row per image URL. The rows take no clicks, so the
 * list's item click opens the image pager.
 */
public class ImageViewAdapter extends CommonBaseAdapter<String> {

    public ImageViewAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.shequnotedetails_image_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.note_item_image);//图片
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        // mContext must be a MainActivity to supply the display options; a failure clears the
        // image loader's memory cache.
        try {
            ImageLoader.getInstance().displayImage(mDatas.get(position), viewHolder.image,
                    ((MainActivity) mContext).getIDOptions(R.drawable.avatar_def));
        } catch (Exception e) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
