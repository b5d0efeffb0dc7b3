/*
 * Fills one carousel page from a HomepageEpaq.LunBo entry by passing its image and gotoUrl to the
 * shared show method, which loads the picture and stores the link for taps.
 */
package com.lanvitor.hnc.controller.ui.homepage.adapter;

import android.content.Context;

import com.lanvitor.hnc.model.enity.homepage.HomepageEpaq;

/**
 * e邮宝轮播图单页：图片铺满，点击打开图片的跳转地址。
 */
public class EpaqImageHolderView extends LinkImageHolderView<HomepageEpaq.LunBo> {

    public EpaqImageHolderView(Context context) {
        super(context);
    }

    @Override
    public void UpdateUI(Context context, int position, HomepageEpaq.LunBo data) {
        show(data.image, data.gotoUrl);
    }
}
