/*
 * Binds LoadComtBy entries to rows with a CustomImageView avatar, a nickname, a creation time and
 * a content text. Each bind sizes the avatar to 40 by 40 dp and loads the commenter's icon through
 * the shared ImageLoader. It then fills the three texts straight from the entry.
 */
package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.model.enity.shequwo.LoadComtBy;
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.widget.image.CustomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 社区笔记详情--点赞适配器
 */
public class ShequLikeAdapter extends CommonBaseAdapter<LoadComtBy> {

    public ShequLikeAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_like_item, null);
            viewHolder.title = (TextView) convertView.findViewById(R.id.community_evaluate_name);//描述
            viewHolder.yunbi = (TextView) convertView.findViewById(R.id.community_evaluate_sjian);//时间
            viewHolder.zhekou = (TextView) convertView.findViewById(R.id.community_evaluate_pjian);//描述
            viewHolder.itemimga = (CustomImageView) convertView.findViewById(R.id.commodity_evaluate_imga);//点亮头像
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LoadComtBy New=mDatas.get(i);
        if (null != New) {
            // Built fresh on every bind, converting 40 dp to pixels for the screen. It replaces
            // whatever width and height the avatar had from its layout.
            LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
                    ScreenUtils.dpToPxInt(mContext, 40.0F),
                    ScreenUtils.dpToPxInt(mContext, 40.0F)
            );
            viewHolder.itemimga.setLayoutParams(imagebtn_params);
            try {
                // No display options are passed, so the loader's defaults apply. If the call
                // throws, the memory cache is cleared and the texts are still set.
                ImageLoader.getInstance().displayImage(New.getComtUserIcon(), viewHolder.itemimga);
            }catch (Exception e) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            viewHolder.title.setText(New.getComtNickName());
            viewHolder.yunbi.setText(New.getCreateTime());
            viewHolder.zhekou.setText(New.getContent());
        }
        return convertView;
    }
    class ViewHolder {
        CustomImageView itemimga;
        TextView title,yunbi,zhekou;//描述
    }
}
