package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;

/**
 * description：轮播图
 */
public class Banner implements Serializable {

    /**
     * description：图片地址
     */
    public String image;

    /**
     * description：点击跳转地址
     */
    public String gotoUrl;

}
