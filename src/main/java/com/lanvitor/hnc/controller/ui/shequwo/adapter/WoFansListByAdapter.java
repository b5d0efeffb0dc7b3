/*
 * Lists FansListBy users with an avatar, a nickname, fan and note counts and a follow button, and
 * lets the user follow or unfollow inline. The button's state comes from the entry's isfollowed
 * value. A click flips the button and the entry, then sends the request through
 * ShequNoteDetailsCore. That core's callback writes the returned follow id back into the same
 * entry. The title passed to the constructor decides whether the button is hidden.
 */
package com.lanvitor.hnc.controller.ui.shequwo.adapter;

import android.content.Context;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.CommonBaseAdapter;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.core.shequwo.community.brandnote.details.ShequNoteDetailsCore;
import com.lanvitor.hnc.model.enity.shequwo.FansListBy;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.widget.image.CustomImageView;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 部分我的粉丝和关注的列表--适配器
 */
public class WoFansListByAdapter extends CommonBaseAdapter<FansListBy> implements IAsycExcuter {
    /**
     * Stays null when the constructor is given null.
     */
    private String title;
    public WoFansListByAdapter(Context context,String title) {
        super(context);
        if(title!=null){
            this.title = title;
        }
    }
    @Override
    public View getView(final int i, View convertView, ViewGroup viewGroup) {
        final ViewHolder viewHolder;
        if (null == convertView) {
            viewHolder = new ViewHolder();
            convertView = mInflater.inflate(R.layout.community_fans_item, null);
            viewHolder.fsname = (TextView) convertView.findViewById(R.id.fans_fsname);//描述
            viewHolder.wonijfs = (TextView) convertView.findViewById(R.id.fans_biji_fs);//粉丝
            viewHolder.wofsguanz = (Button) convertView.findViewById(R.id.fans_fsguanz);//点赞关注
            viewHolder.itemimga = (CustomImageView) convertView.findViewById(R.id.fanslistby_image);//点亮头像
            convertView.setTag(viewHolder);
        }else {
            viewHolder = (ViewHolder) convertView.getTag();
        }
        final FansListBy New=mDatas.get(i);
        // Only the exact title "我关注的" hides the follow button.
        if(title!=null && "我关注的".equals(title)){
            viewHolder.wofsguanz.setVisibility(View.GONE);
        }
        if (null != New) {
            try {
                // Needs mContext to be a MainActivity for its display options. Any throw here
                // clears the loader's memory cache, and the rest of the row is still filled.
                ImageLoader.getInstance().displayImage(New.getUserIcon(), viewHolder.itemimga,((MainActivity)mContext).getIDOptions(R.drawable.avatar_def));
            }catch (Exception e) {
                ImageLoader.getInstance().clearMemoryCache();
            }
            viewHolder.fsname.setText(New.getNickName());
            // Example: an entry with 12 fans and 3 notes shows "12个粉丝，3个笔记".
            viewHolder.wonijfs.setText(New.getFans()+"个粉丝，"+New.getSnsCount()+"个笔记");
            // Only the string "0" counts as not followed. Any other value, null included, shows
            // the followed text and background.
            if("0".equals(New.getIsfollowed())){
                viewHolder.wofsguanz.setText("+关注");
                viewHolder.wofsguanz.setBackground(mContext.getResources().getDrawable(R.drawable.shequ_note_purchase));
            }else{
                viewHolder.wofsguanz.setText("已关注");
                viewHolder.wofsguanz.setBackground(mContext.getResources().getDrawable(R.drawable.shequ_nite_ash));
            }
            viewHolder.wofsguanz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                }
            });
            // A click first flips the text, the background and the item's isfollowed, then sends
            // the request without waiting for it. Unfollowing passes the item's follow flag, and
            // following always passes "0".
            viewHolder.wofsguanz.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // A new core object is built on each click. Its callback captures this row's
                    // entry, so the reply updates the right item.
                    final ShequNoteDetailsCore shequcore=new ShequNoteDetailsCore(mContext, new IAsycExcuter() {
                        @Override
                        public void excuteFinish(Object... obj) {
                            // The reply carries the new follow id, sent back by the next unfollow.
                            New.setFollowFlag((String) obj[2]);
                        }
                    });
                    // The branch is chosen from the button's current text, not from isfollowed.
                    // The bind above and this handler keep the two in step.
                    if(viewHolder.wofsguanz.getText().toString().equals("已关注")){
                        viewHolder.wofsguanz.setText("+关注");
                        viewHolder.wofsguanz.setBackground(mContext.getResources().getDrawable(R.drawable.shequ_note_purchase));
                        New.setIsfollowed("0");
                        shequcore.Follow(New.getFollowFlag(), HncApplication.getInstance().getCurrentUserId(), New.getUserId());
                    }else{
                        viewHolder.wofsguanz.setText("已关注");
                        viewHolder.wofsguanz.setBackground(mContext.getResources().getDrawable(R.drawable.shequ_nite_ash));
                        New.setIsfollowed("1");
                        shequcore.Follow("0", HncApplication.getInstance().getCurrentUserId(), New.getUserId());
                    }
                }
            });
        }
        return convertView;
    }

    class ViewHolder {
        TextView fsname,wonijfs;//描述
        Button wofsguanz;//关注按钮
        CustomImageView itemimga;//点亮头像
    }

    /**
     * The adapter's own callback does nothing. Replies are handled by the per-click callback built
     * in getView.
     */
    @Override
    public void excuteFinish(Object... object) {

    }
}
