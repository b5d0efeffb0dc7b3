/*
 * Binds LikeSNSListBy entries to cards of one image and a subtitle. Each bind gives the card's
 * container layout full width, a 200 dp height and 5 dp side margins. It then loads the image with
 * the hosting MainActivity's display options, using avatar_def as the fallback.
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
import com.lanvitor.hnc.model.enity.shequwo.LikeSNSListBy;
import com.lanvitor.hnc.util.ScreenUtils;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 社区我---插画,我喜欢的，达人推荐--点赞
 */
public class WoLikeTheAdapter extends CommonBaseAdapter<LikeSNSListBy> {

    public WoLikeTheAdapter(Context context) {
        super(context);
    }

    @Override
    public View getView(int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_likethe_item, null);
            viewHolder.wonijfs = (TextView) convertView.findViewById(R.id.likethe_item_text);//简介
            viewHolder.itemimga = (ImageView) convertView.findViewById(R.id.likethe_item_image);//点亮
            viewHolder.layout=(LinearLayout)convertView.findViewById(R.id.lin_xhuan);
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final LikeSNSListBy likeby=mDatas.get(i);
        if (null != likeby) {
            // Recreated on every bind. dpToPxInt converts the dp sizes to pixels for the current
            // screen before they are applied to the container.
            LinearLayout.LayoutParams imagebtn_params = new LinearLayout.LayoutParams(
                    LinearLayout.LayoutParams.MATCH_PARENT, ScreenUtils.dpToPxInt(mContext, 200.0F));
            imagebtn_params.leftMargin=ScreenUtils.dpToPxInt(mContext, 5.0F);
            imagebtn_params.rightMargin=ScreenUtils.dpToPxInt(mContext, 5.0F);
            viewHolder.layout.setLayoutParams(imagebtn_params);
            try {
                // A failure here, including a failed cast when mContext is not a MainActivity,
                // only prints the stack trace. Unlike the other adapters in this package, it
                // leaves the image cache as it is.
                ImageLoader.getInstance().displayImage(likeby.getImage(), viewHolder.itemimga,((MainActivity)mContext).getIDOptions(R.drawable.avatar_def));
            }catch (Exception e) {
                e.printStackTrace();
            }
            // Set even when the image step failed, so a card always shows its subtitle.
            viewHolder.wonijfs.setText(likeby.getSubTitle());
        }
        return convertView;
    }

    class ViewHolder {
        ImageView itemimga;
        TextView wonijfs;//描述
        LinearLayout layout;
    }
}
