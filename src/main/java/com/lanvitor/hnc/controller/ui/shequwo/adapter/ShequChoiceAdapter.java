/*
 * Binds GetSNSItemForm entries to product rows with an image, a title and two prices, and reports
 * taps on a row back to the caller. getView fills the views and attaches a ToggleClickListener
 * holding the row's position to the row's order_line layout. That listener forwards the tap to the
 * OnItemClickListener set through setOnItemClickListener.
 */
package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.graphics.Paint;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.model.enity.shequwo.GetSNSItemForm;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 社区精心筛选--详情页里图片+文字的适配器
 */
public class ShequChoiceAdapter extends CommonBaseAdapter<GetSNSItemForm> {

    public ShequChoiceAdapter(Context context) {
        super(context);
    }
    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_choice_item, null);
            viewHolder.order_title = (TextView) convertView.findViewById(R.id.order_title);//描述
            viewHolder.order_zko = (TextView) convertView.findViewById(R.id.order_zko);//云币
            viewHolder.order_yjia = (TextView) convertView.findViewById(R.id.order_yjia);//原价
            viewHolder.order_image = (ImageView) convertView.findViewById(R.id.order_image);//图片
            viewHolder.order_line=(LinearLayout) convertView.findViewById(R.id.order_line);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final GetSNSItemForm New=mDatas.get(i);
        if (null != New) {
            try {
                ImageLoader.getInstance().displayImage(New.getDealDefaultImage(), viewHolder.order_image);
            }catch (Exception e) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            viewHolder.order_title.setText(New.getTitle());
            // Both prices get a "￥" prefix by string concatenation, so a null price shows as
            // "￥null".
            viewHolder.order_zko.setText("￥"+New.getPrice());
            viewHolder.order_yjia.setText("￥"+New.getCurrentPrice());
            // setFlags replaces the paint's whole flag set with only the strike-through flag, so
            // any other flags the paint had are dropped.
            viewHolder.order_yjia.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);//原价加横线
            // Replaced on each bind so that a recycled row reports the position it currently
            // shows.
            viewHolder.order_line.setOnClickListener(new ToggleClickListener(i));
        }
        return convertView;
    }
    class ViewHolder {
        ImageView order_image;
        TextView order_title,order_zko,order_yjia;
        LinearLayout order_line;
    }
    private class ToggleClickListener implements View.OnClickListener {
        int position;
        public ToggleClickListener(int position) {
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if(v instanceof LinearLayout){
                LinearLayout lien = (LinearLayout)v;
                // Taps are ignored until a listener is set, and also when the list has shrunk so
                // that the stored position is out of range.
                if(mDatas != null && mOnItemClickListener != null && position < mDatas.size()) {
                    mOnItemClickListener.onItemClick(lien,position);
                }
            }
        }
    }
    /**
     * Null until setOnItemClickListener is called.
     */
    private OnItemClickListener mOnItemClickListener;
    public void setOnItemClickListener(OnItemClickListener listener){
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener{
        public void onItemClick(LinearLayout view, int position);
    }

}
