/*
 * Backs a grid of selectable album images whose list entries are handed to AlbumHelper for
 * loading. Each row reuses a tagged ViewHolder. getView shows a bitmap already stored for that
 * position, or asks AlbumHelper.imgExcute to load one. The ImgClallBackLisner callback then writes
 * the result into the shared bitmaps array, so later binds skip loading. Taps on a row's
 * ToggleButton go through ToggleClickListener to the OnItemClickListener that was set, together
 * with the button's checked state and the row's CheckBox.
 */
package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.graphics.Bitmap;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.ImageView;
import android.widget.ToggleButton;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.util.album.AlbumHelper;
import com.lanvitor.hnc.util.album.ImgCallBack;

import java.util.List;

public class AlbumGridViewAdapter extends BaseAdapter {
    Context context;
    List<String> data;
    /**
     * Holds one slot per entry of data, sized once in the constructor. A slot stays null until its
     * load callback fills it, and getView treats null as not loaded yet.
     */
    public Bitmap[] bitmaps;
    AlbumHelper util;

    public AlbumGridViewAdapter(Context context, List<String> data) {
        this.context = context;
        this.data = data;
        bitmaps = new Bitmap[data.size()];
        util = new AlbumHelper(context);
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return data.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }


    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder viewHolder;
        if (null == convertView) {
            convertView = LayoutInflater.from(context).inflate(R.layout.plugin_camera_select_imageview, parent, false);
            viewHolder = new ViewHolder();
            viewHolder.imageView = (ImageView) convertView.findViewById(R.id.image_view);
            viewHolder.toggleButton = (ToggleButton) convertView.findViewById(R.id.toggle_button);
            viewHolder.my_sccheck = (CheckBox) convertView.findViewById(R.id.my_sccheck);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }

        // Example: the first bind of position 4 finds a null slot and starts a load. Once
        // resultImgCall stores the bitmap, binding position 4 again sets it directly without
        // another load.
        if (null == bitmaps[position]) {
            util.imgExcute(viewHolder.imageView, new ImgClallBackLisner(position), data.get(position));
        }else {
            viewHolder.imageView.setImageBitmap(bitmaps[position]);
        }

        // Set again on every bind because a recycled row may now show another position, and the
        // listener must carry the current one.
        viewHolder.toggleButton
                .setOnClickListener(new ToggleClickListener(position,viewHolder.my_sccheck));

        return convertView;
    }
    public class ImgClallBackLisner implements ImgCallBack {

        int num;

        public ImgClallBackLisner(int num) {
            this.num = num;
        }

        @Override
        public void resultImgCall(ImageView imageview, Bitmap bitmap) {
            // Stores the bitmap under the position captured when the load was requested, then
            // shows it on the ImageView the helper passes back.
            bitmaps[num] = bitmap;
            imageview.setImageBitmap(bitmap);
        }
    }
    private class ToggleClickListener implements View.OnClickListener{

        int position;
        CheckBox chooseBt;

        public ToggleClickListener(int position,CheckBox choosebt) {
            this.chooseBt=choosebt;
            this.position = position;
        }

        @Override
        public void onClick(View v) {
            if (v instanceof ToggleButton) {
                ToggleButton toggleButton = (ToggleButton) v;
                // The tap is dropped when no listener is set, or when the captured position is no
                // longer inside the list.
                if (data != null && mOnItemClickListener != null && position < data.size()) {
                    mOnItemClickListener.onItemClick(toggleButton, position, toggleButton.isChecked(),chooseBt);
                }
            }
        }
    }
    private OnItemClickListener mOnItemClickListener;

    public void setOnItemClickListener(OnItemClickListener listener) {
        this.mOnItemClickListener = listener;
    }
    public interface OnItemClickListener {
        public void onItemClick(ToggleButton view, int position,
                                boolean isChecked, CheckBox chooseBt);
    }
    private class ViewHolder{
        public ImageView imageView;
        public ToggleButton toggleButton;
        CheckBox my_sccheck;
    }
}
