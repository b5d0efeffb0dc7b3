/*
 * Binds SNSCate entries to grid cells that show a cover image, a subtitle, a second text and a
 * counter. The plian string picks the mode. The exact literal "社区我的" shows a fixed comment icon
 * and the entry's comment text. Any other value, or none, shows the author's avatar and name.
 * Images load with display options from the hosting MainActivity, using avatar_def as the fallback
 * drawable.
 */
package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.shequwo.SNSCate;
import com.lanvitor.hnc.widget.image.CustomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 社区--关注，最新，良品等适配器
 */
public class CommunityAdapter extends CommonBaseAdapter<SNSCate> {
    /**
     * Null when the one-argument constructor is used, so both mode checks below fall through to
     * the author branch.
     */
    String plian;
    public CommunityAdapter(Context context) {
        super(context);
    }
    public CommunityAdapter(Context context,String plian) {
        super(context);
        this.plian=plian;
    }
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.commodity_grid_item, null);
            viewHolder.img = (ImageView) convertView.findViewById(R.id.sangp_image);//关注图片
            viewHolder.title = (TextView) convertView.findViewById(R.id.nr_text);//描述
            viewHolder.yunbi = (TextView) convertView.findViewById(R.id.text_jqian);//社区我的浏览量
            viewHolder.zhekou = (TextView) convertView.findViewById(R.id.text_rqi);//上架时间
            viewHolder.itemimga = (CustomImageView) convertView.findViewById(R.id.commodity_item_imga);//用户名头像
            viewHolder.nr_layout=(LinearLayout) convertView.findViewById(R.id.nr_layout);
            viewHolder.linear_list=(LinearLayout) convertView.findViewById(R.id.linear_list);
            viewHolder.wdeimage=(ImageView) convertView.findViewById(R.id.wdeimage);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final SNSCate New=mDatas.get(position);//最新
        if (null != New) {
            try {
                // mContext is cast to MainActivity to get the display options. If that cast or a
                // load call throws, the rest of the image setup in this block is skipped and the
                // loader's memory cache is cleared, while the texts below are still set.
                ImageLoader.getInstance().displayImage(New.getImage(), viewHolder.img,((MainActivity)mContext).getIDOptions(R.drawable.avatar_def));
                // Shows the fixed icon in place of the avatar. The other branch does the reverse,
                // so exactly one of the two views is visible.
                if(!"".equals(plian) && "社区我的".equals(plian)){
                    viewHolder.wdeimage.setImageResource(R.drawable.icon_commentx);
                    viewHolder.itemimga.setVisibility(View.GONE);
                    viewHolder.wdeimage.setVisibility(View.VISIBLE);
                }else{
                    viewHolder.wdeimage.setVisibility(View.GONE);
                    viewHolder.itemimga.setVisibility(View.VISIBLE);
                    ImageLoader.getInstance().displayImage(New.getAuthorIcon(), viewHolder.itemimga,((MainActivity)mContext).getIDOptions(R.drawable.avatar_def));
                }
            }catch (Exception e) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            viewHolder.title.setText(New.getSubTitle());
            if(!"".equals(plian) && "社区我的".equals(plian)){
                // Chooses the second text by the same mode: the comment text in "社区我的" mode, the
                // author name otherwise.
                viewHolder.yunbi.setText(New.getComt());
            }else{
                viewHolder.yunbi.setText(New.getAuthor());
            }
            // Cleared first so that a recycled cell does not keep the previous entry's counter
            // when this entry has neither a count nor a like.
            viewHolder.zhekou.setText("");
            try {
                if(New.getCount()!=null) {
                    // Counts of three or more characters are capped for display. For example,
                    // "120" shows as "99+", while "45" shows as is.
                    if (New.getCount().length() >= 3) {
                        viewHolder.zhekou.setText("99+");
                    } else {
                        viewHolder.zhekou.setText(New.getCount());
                    }
                }
            }catch (Exception e){
                e.printStackTrace();
            }
            try{
                // Runs after the count step, so a non-null like value replaces whatever the count
                // step wrote.
                if(New.getLike()!=null) {
                    viewHolder.zhekou.setText(New.getLike());//我的上架时间、
                }
            }catch (Exception e){
                e.printStackTrace();
            }
        }
        return convertView;
    }

    class ViewHolder {
        ImageView img, wdeimage;//关注图片
        TextView title;//描述
        TextView yunbi,zhekou;//云币、折扣数、人气
        CustomImageView itemimga;//用户名头像
        LinearLayout nr_layout,linear_list;
    }
}
