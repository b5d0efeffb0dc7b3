package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;

/**
 * description：专题/特卖商品（公共字段）
 */
public class BaseSubject implements Serializable {

    /**
     * description：商品默认图片
     */
    public String dealDefaultImage;

    /**
     * description：商品名称
     */
    public String title;

    /**
     * description：价格
     */
    public double price;

    /**
     * description：原价（划线显示）
     */
    public double currentPrice;

    /**
     * description：点击跳转地址
     */
    public String gotoUrl;

}
