/*
 * Shows search terms as one-line rows and can drop the last term from the list it holds.
 */
package com.lanvitor.hnc.controller.adapter.sort;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;

import java.util.List;

/**
 * 搜索历史列表，每行一个搜索词
 */
public class SearchAllListAdapter extends CommonBaseAdapter<String> {

    public SearchAllListAdapter(Context context, List<String> datas) {
        super(context, datas);
    }

    /**
     * 删除最后一条。The caller calls notifyDataSetChanged itself.
     */
    public void delectLastOne() {
        // The size check makes the call do nothing on an empty list, instead of removing index -1.
        if (mDatas.size() > 0) {
            mDatas.remove(mDatas.size() - 1);
        }
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        TextView name;
        if (convertView == null) {
            convertView = mInflater.inflate(R.layout.item_search_history, parent, false);
            name = (TextView) convertView.findViewById(R.id.search_history_name);
            // The TextView itself is the tag, so no holder class is needed for a single field.
            convertView.setTag(name);
        } else {
            name = (TextView) convertView.getTag();
        }
        name.setText(mDatas.get(position));
        return convertView;
    }
}
