/*
 * Shows brands and the letter headings between them in one list, with two row types chosen per
 * item by Brand.getType. Letter rows keep only a TextView in their tag, and brand rows keep a
 * ViewHolder with icon and name. ListView hands each row type only recycled views of that same
 * type, so each tag cast matches. refreshAll replaces the data through updateAll.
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
import com.lanvitor.hnc.model.enity.sort.Brand;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * 品牌列表：type 0 为品牌行，type 1 为字母标题行。Rows keep the order of the given list, because
 * the side bar positions index into it. The items are copied, so the caller may refill its list.
 */
public class BrandListAdapter extends CommonBaseAdapter<Brand> {

    private static final int TYPE_BRAND = 0;
    private static final int TYPE_LETTER = 1;

    public BrandListAdapter(Context context, List<Brand> datas) {
        super(context, datas);
    }

    /**
     * 替换全部数据并刷新
     */
    public void refreshAll(List<Brand> datas) {
        updateAll(datas);
    }

    @Override
    public int getViewTypeCount() {
        // Must stay equal to the number of distinct values getItemViewType returns, here 0 and 1.
        return 2;
    }

    @Override
    public int getItemViewType(int position) {
        // Only type 1 gives a letter row. Any other value, for example 2, falls back to a brand
        // row.
        return mDatas.get(position).getType() == TYPE_LETTER ? TYPE_LETTER : TYPE_BRAND;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        Brand brand = mDatas.get(position);
        if (getItemViewType(position) == TYPE_LETTER) {
            TextView letter;
            if (convertView == null) {
                // Inflated with the parent and attachToRoot false, so the layout's own parameters
                // apply without adding the view to the list.
                convertView = mInflater.inflate(R.layout.item_brand_letter, parent, false);
                letter = (TextView) convertView.findViewById(R.id.brand_letter_name);
                convertView.setTag(letter);
            } else {
                letter = (TextView) convertView.getTag();
            }
            // 标题行的名称即字母
            letter.setText(brand.getBandName());
        } else {
            ViewHolder holder;
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = mInflater.inflate(R.layout.item_brand_list, parent, false);
                holder.icon = (ImageView) convertView.findViewById(R.id.brand_list_icon);
                holder.name = (TextView) convertView.findViewById(R.id.brand_list_name);
                convertView.setTag(holder);
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // The icon is loaded again on every bind, so a recycled row gets the new brand's
            // image.
            ImageLoader.getInstance().displayImage(brand.getIcon(), holder.icon, HncApplication.getInstance().getOptions());
            holder.name.setText(brand.getBandName());
        }
        return convertView;
    }

    private static class ViewHolder {
        ImageView icon;
        TextView name;
    }
}
