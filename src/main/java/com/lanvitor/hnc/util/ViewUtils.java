/*
 * Sets a view's height or width in pixels by editing its layout params and reapplying them so the
 * change takes effect.
 */
package com.lanvitor.hnc.util;

import android.view.View;
import android.view.ViewGroup;

/**
 * 控件尺寸工具类
 */
public class ViewUtils {

    public static void setViewHeight(View view, int height) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        // A view with no params gets generic ones, with width MATCH_PARENT alongside the requested
        // height.
        if (lp == null) {
            lp = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height);
        }
        lp.height = height;
        // The params are set again even when lp was edited in place, because setLayoutParams is
        // what requests the new layout.
        view.setLayoutParams(lp);
    }

    public static void setViewWidth(View view, int width) {
        ViewGroup.LayoutParams lp = view.getLayoutParams();
        if (lp == null) {
            // Here the missing height defaults to WRAP_CONTENT.
            lp = new ViewGroup.LayoutParams(width, ViewGroup.LayoutParams.WRAP_CONTENT);
        }
        lp.width = width;
        view.setLayoutParams(lp);
    }
}
