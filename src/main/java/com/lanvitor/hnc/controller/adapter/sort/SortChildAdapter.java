/*
 * Binds each Sort to a grid cell with an icon and the category name. Views are looked up once per
 * new cell and kept in a ViewHolder tag. SortContentAdapter creates one of these adapters per
 * content row and refills it through updateAll as rows are recycled.
 */
package com.lanvitor.hnc.controller.adapter.sort;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.model.enity.sort.Sort;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 三级分类宫格：图标加名称
 */
public class SortChildAdapter extends CommonBaseAdapter<Sort> {

    public SortChildAdapter(Context context, List<Sort> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sort_child, parent, false);
            holder.icon = (ImageView) convertView.findViewById(R.id.sort_child_icon);
            holder.name = (TextView) convertView.findViewById(R.id.sort_child_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Sort sort = mDatas.get(position);
        // The icon uses the display options from HncApplication. It is set again on every bind, so
        // a recycled cell shows the current category's image.
        ImageLoader.getInstance().displayImage(sort.getIcon(), holder.icon, HncApplication.getInstance().getOptions());
        holder.name.setText(sort.getCateName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
