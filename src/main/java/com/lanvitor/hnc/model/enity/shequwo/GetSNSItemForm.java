package com.lanvitor.hnc.model.enity.shequwo;

import java.io.Serializable;

/**
 * An item the user bought or put in the cart, offered as the item a new note links to. It is
 * handed back to the release screen in a Bundle, so it must stay Serializable.
 */
public class GetSNSItemForm implements Serializable {

    /**
     * 商品ID
     */
    private String dealId;

    /**
     * 商品默认图片URL
     */
    private String dealDefaultImage;

    /**
     * 价格
     */
    private String price;

    /**
     * 原价
     */
    private String currentPrice;

    /**
     * 商品标题
     */
    private String title;

    /**
     * 商品分类ID，JSON里是"itemCateId"
     */
    private String catid;

    public String getDealId() {
        return dealId;
    }

    public void setDealId(String dealId) {
        this.dealId = dealId;
    }

    public String getDealDefaultImage() {
        return dealDefaultImage;
    }

    public void setDealDefaultImage(String dealDefaultImage) {
        this.dealDefaultImage = dealDefaultImage;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getCurrentPrice() {
        return currentPrice;
    }

    public void setCurrentPrice(String currentPrice) {
        this.currentPrice = currentPrice;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getCatid() {
        return catid;
    }

    public void setCatid(String catid) {
        this.catid = catid;
    }

}
