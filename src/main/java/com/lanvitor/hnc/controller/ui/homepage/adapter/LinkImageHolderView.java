package com.lanvitor.hnc.controller.ui.homepage.adapter;

import android.content.Context;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;

import com.bigkoo.convenientbanner.holder.Holder;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

/**
 * 轮播图单页的共同部分：图片铺满，点击打开图片的跳转地址。
 */
abstract class LinkImageHolderView<T> implements Holder<T> {
    private Context context;
    private ImageView imageView;

    LinkImageHolderView(Context context) {
        this.context = context;
    }

    @Override
    public View createView(Context context) {
        // The pagers' onItemClick is empty and the banner sets its own click listener on the
        // returned view, so the inner image takes the tap and opens the link kept in its tag.
        FrameLayout frame = new FrameLayout(context);
        imageView = new ImageView(context);
        imageView.setScaleType(ImageView.ScaleType.FIT_XY);
        imageView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                String url = (String) view.getTag();
                ((MainActivity) LinkImageHolderView.this.context).toWebView(url, url);
            }
        });
        frame.addView(imageView, new FrameLayout.LayoutParams(FrameLayout.LayoutParams.MATCH_PARENT, FrameLayout.LayoutParams.MATCH_PARENT));
        return frame;
    }

    void show(String image, String gotoUrl) {
        imageView.setTag(gotoUrl);
        ImageLoader.getInstance().displayImage(image, imageView, ((MainActivity) context).getIDOptions(R.drawable.min_defualt));
    }
}
