/*
 * Builds the rows of an album-folder list from maps of strings. Each row's inflated views are
 * reused through a ViewHolder stored in the view's tag. A row shows the folder's first image,
 * loaded from a local path, together with the folder name and its image count.
 */
package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.HashMap;
import java.util.List;

/**
 * 相册文件夹列表适配器。Each map holds "imgpath" (first image, the thumbnail), "filename" (folder
 * name) and "filecount" (e.g. "3张").
 */
public class AlbumChoiceAdapter extends CommonBaseAdapter<HashMap<String, String>> {

    public AlbumChoiceAdapter(Context context, List<HashMap<String, String>> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        // A recycled row already holds its ViewHolder in the tag, so findViewById runs only when a
        // row is first inflated.
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_album_choice_item, null);
            viewHolder.image = (ImageView) convertView.findViewById(R.id.album_choice_image);//缩略图
            viewHolder.name = (TextView) convertView.findViewById(R.id.album_choice_name);//文件夹名
            viewHolder.count = (TextView) convertView.findViewById(R.id.album_choice_count);//张数
            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        HashMap<String, String> map = mDatas.get(position);
        try {
            ImageLoader.getInstance().displayImage("file://" + map.get("imgpath"), viewHolder.image);
        } catch (Exception e) {
            ImageLoader.getInstance().clearMemoryCache();
        }
        viewHolder.name.setText(map.get("filename"));
        viewHolder.count.setText(map.get("filecount"));
        return convertView;
    }

    class ViewHolder {
        ImageView image;
        TextView name, count;
    }
}
