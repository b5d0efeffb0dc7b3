/*
 * Binds each Area to one search result row from item_search_list. A new row has its eight views
 * looked up once into a ViewHolder kept in the tag. Every bind then sets all eight from the item,
 * so a recycled row shows nothing of the product it held before.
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
import com.lanvitor.hnc.model.enity.sort.Area;
import com.lanvitor.hnc.util.TextViewUtil;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 搜索结果-List模式，每行一个商品：左图，右侧标题、广告语、价格、产地和销量。
 */
public class SearchListAdapter extends CommonBaseAdapter<Area> {

    public SearchListAdapter(Context context, List<Area> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_list, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.search_list_img);
            holder.title = (TextView) convertView.findViewById(R.id.search_list_title);
            holder.subTitle = (TextView) convertView.findViewById(R.id.search_list_subtitle);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.search_list_current_price);
            holder.price = (TextView) convertView.findViewById(R.id.search_list_price);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.search_list_country_icon);
            holder.countryName = (TextView) convertView.findViewById(R.id.search_list_country_name);
            holder.sold = (TextView) convertView.findViewById(R.id.search_list_sold);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // The position indexes mDatas directly, so it must be below the adapter's count.
        Area area = mDatas.get(position);
        // The product image and the country icon both load through ImageLoader with the display
        // options from HncApplication.
        ImageLoader.getInstance().displayImage(area.getDealDefaultImage(), holder.img, HncApplication.getInstance().getOptions());
        holder.title.setText(area.getTitle());
        holder.subTitle.setText(area.getSubTitle());
        // Both prices go through doubleToInt from CommonBaseAdapter before the "￥" prefix is
        // added.
        holder.currentPrice.setText("￥" + doubleToInt(area.getCurrentPrice()));
        holder.price.setText("￥" + doubleToInt(area.getPrice()));
        // The original price view gets addLine on each bind, as the grid adapter does.
        TextViewUtil.addLine(holder.price);
        ImageLoader.getInstance().displayImage(area.getCountryIcon(), holder.countryIcon, HncApplication.getInstance().getOptions());
        holder.countryName.setText(area.getCountryName());
        // A null sold count shows as zero. A quantity of 12 gives "已售12件", and null gives "已售0件".
        holder.sold.setText("已售" + (area.getSoldQuantity() == null ? "0" : area.getSoldQuantity()) + "件");
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView title;
        TextView subTitle;
        TextView currentPrice;
        TextView price;
        ImageView countryIcon;
        TextView countryName;
        TextView sold;
    }
}
