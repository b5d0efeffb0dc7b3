/*
 * Html.ImageGetter that reads each img src as an integer drawable resource id and loads it from
 * the Context's resources at its intrinsic size.
 */
package com.lanvitor.hnc.util;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.text.Html;

/**
 * Html 中 &lt;img src="资源id"/&gt; 的本地图片解析
 */
public class LocalImageGetter implements Html.ImageGetter {

    private Context context;

    public LocalImageGetter(Context context) {
        this.context = context;
    }

    @Override
    public Drawable getDrawable(String source) {
        try {
            // A non-numeric src throws NumberFormatException and an unknown id throws from
            // getDrawable; both are caught and give null.
            int id = Integer.parseInt(source);
            Drawable drawable = context.getResources().getDrawable(id);
            // Html draws the drawable within its bounds, so they are set here; without them the
            // image would have zero size.
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            return drawable;
        } catch (Exception e) {
            e.printStackTrace();
            return null;
        }
    }
}
