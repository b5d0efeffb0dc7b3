/*
 * Clears images out of view trees: for each root view and its ids, the views found by id are
 * walked, and each ImageView among them has its drawable set to null.
 */
package com.lanvitor.hnc.util;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import java.util.Map;

/**
 * 释放控件中的图片。图片来自 ImageLoader 的共享缓存，所以只解除引用，不调用 Bitmap.recycle()
 */
public class RecycleBitmap {

    /**
     * key 为根控件，value 为其下要释放的控件 id
     */
    public static void recycle(Map<View, int[]> views) {
        if (views == null) {
            return;
        }
        for (Map.Entry<View, int[]> entry : views.entrySet()) {
            View root = entry.getKey();
            // Null roots or id arrays are skipped, so one bad entry does not stop the rest.
            if (root == null || entry.getValue() == null) {
                continue;
            }
            for (int id : entry.getValue()) {
                releaseImages(root.findViewById(id));
            }
        }
    }

    private static void releaseImages(View view) {
        // An id that is not found gives null, which matches neither branch and is ignored;
        // ViewGroups are searched recursively.
        if (view instanceof ImageView) {
            ((ImageView) view).setImageDrawable(null);
        } else if (view instanceof ViewGroup) {
            ViewGroup group = (ViewGroup) view;
            for (int i = 0; i < group.getChildCount(); i++) {
                releaseImages(group.getChildAt(i));
            }
        }
    }
}
