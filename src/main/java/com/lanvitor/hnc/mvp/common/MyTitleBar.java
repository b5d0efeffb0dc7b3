/*
 * Wires up an Activity's custom title bar: it shows the Activity's title and makes the back button
 * finish the Activity.
 */
package com.lanvitor.hnc.mvp.common;

import android.app.Activity;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.lanvitor.hnc.R;

/**
 * 功 能：自定义标题栏(base_title_bar)的控制：返回键结束界面，标题显示界面的标题
 * <p>
 * 须在 setFeatureInt(FEATURE_CUSTOM_TITLE, R.layout.base_title_bar) 之后创建
 */
public class MyTitleBar extends RelativeLayout {

    public MyTitleBar(final Activity activity) {
        super(activity);
        // The views are looked up on the Activity, not in this layout, so they must already exist
        // in its window; otherwise setText throws.
        TextView title = (TextView) activity.findViewById(R.id.title_bar_title);
        title.setText(activity.getTitle());
        activity.findViewById(R.id.title_bar_back).setOnClickListener(v -> activity.finish());
    }
}
