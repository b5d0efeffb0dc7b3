/*
 * Shows each second-level category as a header with icon and name, above a grid of its children.
 * Each new row gets its own SortChildAdapter and grid click listener once. Each bind then refills
 * that child adapter with the row's sort list and attaches a new header listener. Taps on the
 * header and on grid cells both go to the ISortContentListener given to the constructor.
 */
package com.lanvitor.hnc.controller.adapter.sort;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.model.enity.sort.Sort;
import com.lanvitor.hnc.model.enity.sort.SortContent;
import com.lanvitor.hnc.model.interf.sort.ISortContentListener;
import com.lanvitor.hnc.widget.MyGridView;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 分类右侧内容：每行一个二级分类（Rl标题：图标加名称）和其三级分类宫格。点击交给ISortContentListener。
 */
public class SortContentAdapter extends CommonBaseAdapter<SortContent> {

    private ISortContentListener listener;

    public SortContentAdapter(Context context, List<SortContent> datas, ISortContentListener listener) {
        super(context, datas);
        this.listener = listener;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sort_content, parent, false);
            holder.rl = (RelativeLayout) convertView.findViewById(R.id.sort_content_rl);
            holder.icon = (ImageView) convertView.findViewById(R.id.sort_content_icon);
            holder.name = (TextView) convertView.findViewById(R.id.sort_content_name);
            holder.grid = (MyGridView) convertView.findViewById(R.id.sort_content_grid);
            // The child adapter lives in the holder, so it moves with the row when the row is
            // recycled. It is refilled on each bind instead of being rebuilt.
            holder.childAdapter = new SortChildAdapter(mContext, null);
            holder.grid.setAdapter(holder.childAdapter);
            // The grid item is read from the adapter at tap time, so a recycled row opens the child
            // it now shows.
            holder.grid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
                @Override
                public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                    // The cast relies on the grid's adapter holding Sort items, which
                    // SortChildAdapter does.
                    listener.onGridItemClick((Sort) parent.getItemAtPosition(position));
                }
            });
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        SortContent content = mDatas.get(position);
        // sort is final so that the header listener below can capture it.
        final Sort sort = content.getSort();
        ImageLoader.getInstance().displayImage(sort.getIcon(), holder.icon, HncApplication.getInstance().getOptions());
        holder.name.setText(sort.getCateName());
        // A new header listener is set on every bind and replaces the one from the row's earlier
        // item, so a tap reports the sort this row now shows.
        holder.rl.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                listener.onRlClick(sort);
            }
        });
        // Refilled on every bind, so a recycled row's grid shows this content's children rather
        // than those of the row it held before.
        holder.childAdapter.updateAll(content.getSortList());
        return convertView;
    }

    private static class ViewHolder {
        RelativeLayout rl;
        ImageView icon;
        TextView name;
        MyGridView grid;
        SortChildAdapter childAdapter;
    }
}
