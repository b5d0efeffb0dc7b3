/*
 * Binds MyCollect items to rows that show an image, a title, the price with a ￥ prefix, the love
 * count and a selection CheckBox. The item list is held by reference, not copied, so changes the
 * owner makes show up after notifyDataSetChanged. A click on the CheckBox writes its state
 * straight into the item's itemboo flag, and each bind reads that flag back. This keeps the
 * selection in the data rather than in the recycled views.
 */
package com.lanvitor.hnc.controller.ui.my.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.my.collection.MyCollect;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.List;

/**
 * Binds collected items; the editMode flag switches all rows between plain and selectable mode.
 */
public class MyCollectionAdapter extends BaseAdapter {
    private List<MyCollect> datas;
    private Context context;
    /**
     * This is read only inside getView, so after changing it the owner must call
     * notifyDataSetChanged before visible rows show or hide their check boxes.
     */
    public  boolean editMode = false;

    public MyCollectionAdapter(Context context, List<MyCollect> data) {
        this.context = context;
        this.datas = data;
    }

    @Override
    public int getCount() {
        return datas.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (convertView == null) {
            viewHolder = new ViewHolder();
            convertView = View.inflate(context, R.layout.my_collection_item, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.my_img);
            viewHolder.title = (TextView) convertView.findViewById(R.id.my_title);
            viewHolder.yunbi = (TextView) convertView.findViewById(R.id.my_price);
            viewHolder.zhekou = (TextView) convertView.findViewById(R.id.my_spotzambia);
            viewHolder.my_sccheck = (CheckBox) convertView.findViewById(R.id.my_sccheck);

            convertView.setTag(viewHolder);
        } else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final MyCollect product = datas.get(position);
        if (product != null) {
            try {
                // The context must be a MainActivity. Any Exception thrown while starting the load
                // clears the memory cache, and the row's text is still bound.
                ImageLoader.getInstance().displayImage(product.getItemDefaultImage(), viewHolder.img,
                        ((MainActivity) context).getIDOptions(R.drawable.avatar_def));
            }catch (Exception e){
                ImageLoader.getInstance().clearMemoryCache();
            }

            viewHolder.title.setText(product.getItemTitle());
            viewHolder.yunbi.setText("￥"+product.getItemPrice());
            viewHolder.zhekou.setText(product.getItemLoveCount());
            if (editMode){
                viewHolder.my_sccheck.setVisibility(View.VISIBLE);
            }else{
                viewHolder.my_sccheck.setVisibility(View.GONE);
            }
            // The checked state is set from the item on every bind because a recycled CheckBox
            // still holds the previous item's state.
            if (product.isItemboo()){
                viewHolder.my_sccheck.setChecked(true);
            }else{
                viewHolder.my_sccheck.setChecked(false);
            }
            final ViewHolder holder =  viewHolder;
            // A new listener replaces the old one on each bind, so a click always updates the item
            // this row currently shows. setChecked above does not fire an OnClickListener, so
            // binding never changes the data.
            viewHolder.my_sccheck.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // This local holds only the CheckBox state after the click.
                    boolean checked = holder.my_sccheck.isChecked();
                    if(checked){
                        product.setItemboo(true);
                    }else{
                        product.setItemboo(false);
                    }
                }
            });

        }
        return convertView;

    }

    class ViewHolder {
        public ImageView img;
        public TextView zhekou;
        public TextView title;
        public TextView yunbi;
        public CheckBox my_sccheck;
    }
}
