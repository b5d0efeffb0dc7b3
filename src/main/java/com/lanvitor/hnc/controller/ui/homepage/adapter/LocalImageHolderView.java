/*
 * Fills one carousel page from a Banner by passing its image and gotoUrl to the shared show
 * method, which loads the picture and stores the link for taps.
 */
package com.lanvitor.hnc.controller.ui.homepage.adapter;

import android.content.Context;

import com.lanvitor.hnc.model.enity.homepage.Banner;

/**
 * 轮播图单页：图片铺满，点击打开图片的跳转地址。
 */
public class LocalImageHolderView extends LinkImageHolderView<Banner> {

    public LocalImageHolderView(Context context) {
        super(context);
    }

    @Override
    public void UpdateUI(Context context, int position, Banner data) {
        show(data.image, data.gotoUrl);
    }
}
