/*
 * Converts dp to pixels as an unrounded float, e.g. 10 dp at density 2.75 gives 27.5.
 */
package com.lanvitor.hnc.util;

import android.content.Context;

/**
 * dp 与 px 转换
 */
public class SizeHelper {

    public static float dp2px(Context context, int dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
