/*
 * Binds each Area to one grid cell inflated from item_search_grid: a product image, a title, two
 * prices, and the country icon and name. Views are found once per new cell and kept in a
 * ViewHolder in the cell's tag, so recycled cells only rebind.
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
 * 搜索结果-Grid模式，每格一个商品。The items are copied, as CommonBaseAdapter does.
 */
public class SearchGridAdapter extends CommonBaseAdapter<Area> {

    public SearchGridAdapter(Context context, List<Area> datas) {
        super(context, datas);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // findViewById runs only for a fresh cell. A recycled cell reuses the holder stored in its
        // tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.item_search_grid, parent, false);
            holder.img = (ImageView) convertView.findViewById(R.id.search_grid_img);
            holder.title = (TextView) convertView.findViewById(R.id.search_grid_title);
            holder.currentPrice = (TextView) convertView.findViewById(R.id.search_grid_current_price);
            holder.price = (TextView) convertView.findViewById(R.id.search_grid_price);
            holder.countryIcon = (ImageView) convertView.findViewById(R.id.search_grid_country_icon);
            holder.countryName = (TextView) convertView.findViewById(R.id.search_grid_country_name);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        Area area = mDatas.get(position);
        // Both images use the display options from HncApplication rather than options built in
        // this adapter.
        ImageLoader.getInstance().displayImage(area.getDealDefaultImage(), holder.img, HncApplication.getInstance().getOptions());
        holder.title.setText(area.getTitle());
        // 中国售价
        holder.currentPrice.setText("￥" + doubleToInt(area.getCurrentPrice()));
        // 原价，中划线
        holder.price.setText("￥" + doubleToInt(area.getPrice()));
        // addLine runs on every bind, so a recycled cell's price view is treated again each time
        // it shows a new product.
        TextViewUtil.addLine(holder.price);
        ImageLoader.getInstance().displayImage(area.getCountryIcon(), holder.countryIcon, HncApplication.getInstance().getOptions());
        // Country icon and name are both rebound here, so a recycled cell never keeps the previous
        // product's origin.
        holder.countryName.setText(area.getCountryName());
        return convertView;
    }

    private static class ViewHolder {
        ImageView img;
        TextView title;
        TextView currentPrice;
        TextView price;
        ImageView countryIcon;
        TextView countryName;
    }
}
