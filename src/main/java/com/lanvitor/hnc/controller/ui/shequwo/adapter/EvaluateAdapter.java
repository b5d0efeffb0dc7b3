/*
 * Binds ComtSNSListBy entries to rows of one image and one text, reusing each row's views through
 * a tagged ViewHolder. The image comes from getSnsImage through the shared ImageLoader with its
 * default options, and the text comes from getContent.
 */
package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.model.enity.shequwo.ComtSNSListBy;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 社区笔记详情--图片适配器
 */
public class EvaluateAdapter extends CommonBaseAdapter<ComtSNSListBy> {

    public EvaluateAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_evaluate_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.evaluate_text);//描述
            viewHolder.itemimga = (ImageView) convertView.findViewById(R.id.evaluate_image);//图片
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final ComtSNSListBy New=mDatas.get(i);
        // A null entry leaves the recycled row showing whatever it held before.
        if (null != New) {
            try {
                // If loading throws, the loader's memory cache is cleared and the row still gets
                // its text below.
                ImageLoader.getInstance().displayImage(New.getSnsImage(), viewHolder.itemimga);
            }catch (Exception e) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            viewHolder.title.setText(New.getContent());
        }
        return convertView;
    }
    class ViewHolder {
        ImageView itemimga;
        TextView title;//描述
    }
}
