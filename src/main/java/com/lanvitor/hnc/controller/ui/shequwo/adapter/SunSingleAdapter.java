package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 发布笔记--已选图片适配器。Shows the picked local photos, followed by an "add photo" cell while fewer
 * than 9 are picked. The cells take no clicks themselves, so the grid's item click opens the picker.
 */
public class SunSingleAdapter extends CommonBaseAdapter<String> {
    /**
     * 最多图片数
     */
    private static final int MAX_NUM = 9;

    public SunSingleAdapter(Context context) {
        super(context);
    }

    public SunSingleAdapter(Context context, List<String> localPaths) {
        super(context, localPaths);
    }

    @Override
    public int getCount() {
        // One extra cell for "add photo" until the limit is reached.
        return mDatas.size() < MAX_NUM ? mDatas.size() + 1 : mDatas.size();
    }

    @Override
    public Object getItem(int index) {
        return index < mDatas.size() ? mDatas.get(index) : null;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_release_image_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.release_image);//图片
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        if (position < mDatas.size()) {
            try {
                ImageLoader.getInstance().displayImage("file://" + mDatas.get(position), viewHolder.image);
            } catch (Exception e) {
                ImageLoader.getInstance().clearMemoryCache();
            }
        } else {
            // 添加图片
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.image);
            viewHolder.image.setImageResource(R.drawable.community_add_photo);
        }
        return convertView;
    }

    class ViewHolder {
        ImageView image;
    }
}
