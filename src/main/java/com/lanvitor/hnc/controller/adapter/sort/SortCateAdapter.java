/*
 * Lists the first-level categories with one row highlighted. The highlight follows
 * selectedPosition, which starts at 0, so the first row is marked before any selection is made.
 * setSelectedPosition moves the highlight and redraws the list.
 */
package com.lanvitor.hnc.controller.adapter.sort;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.model.enity.sort.Sort;

import java.util.List;

/**
 * 分类左侧一级分类列表，选中行高亮
 */
public class SortCateAdapter extends CommonBaseAdapter<Sort> {

    /**
     * 当前选中行
     */
    private int selectedPosition = 0;

    public SortCateAdapter(Context context, List<Sort> datas) {
        super(context, datas);
    }

    public void setSelectedPosition(int position) {
        this.selectedPosition = position;
        // notifyDataSetChanged makes each visible row run getView again and repaint for the new
        // selection.
        notifyDataSetChanged();
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_sort_cate, parent, false);
            holder.name = (TextView) convertView.findViewById(R.id.sort_cate_name);
            holder.line = convertView.findViewById(R.id.sort_cate_line);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.name.setText(mDatas.get(position).getCateName());
        // Each branch sets the background, the text colour and the line visibility, so a recycled
        // row never keeps the other state. A position outside the list leaves every row
        // unhighlighted.
        if (position == selectedPosition) {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.sortCateCheckBg));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.sortNameCheckColor));
            holder.line.setVisibility(View.VISIBLE);
        } else {
            convertView.setBackgroundColor(mContext.getResources().getColor(R.color.sortCateBg));
            holder.name.setTextColor(mContext.getResources().getColor(R.color.sortNameColor));
            // INVISIBLE rather than GONE keeps the space the line takes in the row's layout.
            holder.line.setVisibility(View.INVISIBLE);
        }
        return convertView;
    }

    private static class ViewHolder {
        TextView name;
        View line;
    }
}
