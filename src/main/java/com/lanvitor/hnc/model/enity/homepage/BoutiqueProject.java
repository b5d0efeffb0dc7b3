/*
 * Flat bean a product card reads, with image, naming, country, price, stock, comment and link
 * values behind plain getters and setters. Its fields parallel HomepageAlldatas.Bestdeal and
 * HomepageEpaq.EpaqDeal, but nothing here converts between them. Some names also differ: comments
 * here is count in Bestdeal.
 */
package com.lanvitor.hnc.model.enity.homepage;

/**
 * description：精品/猜你喜欢/e邮宝商品（界面用）
 */
public class BoutiqueProject {

    private int id;
    private String imgUrl;
    private String name;
    /**
     * 库存，0 为售罄
     */
    private int store;
    /**
     * 商品类型，2、3、4 显示标签
     */
    private int type;
    private String detail;
    private String countryImgUrl;
    private String countryName;
    /**
     * 评论数
     */
    private int comments;
    /**
     * 显示价格
     */
    private double currentPrice;
    /**
     * 原价（划线）
     */
    private double pastPrice;
    private String gotoUrl;
    private int pv;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getImgUrl() {
        return imgUrl;
    }

    public void setImgUrl(String imgUrl) {
        this.imgUrl = imgUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public int getStore() {
        return store;
    }

    /**
     * A bean whose store is never set keeps 0, which the field comment treats as sold out.
     */
    public void setStore(int store) {
        this.store = store;
    }

    public int getType() {
        return type;
    }

    /**
     * Left unset, type is 0, outside 2 to 4, so under the field comment's rule no tag is shown.
     */
    public void setType(int type) {
        this.type = type;
    }

    public String getDetail() {
        return detail;
    }

    public void setDetail(String detail) {
        this.detail = detail;
    }

    public String getCountryImgUrl() {
        return countryImgUrl;
    }

    public void setCountryImgUrl(String countryImgUrl) {
        this.countryImgUrl = countryImgUrl;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    public int getComments() {
        return comments;
    }

    public void setComments(int comments) {
        this.comments = comments;
    }

    public double getCurrentPrice() {
        return currentPrice;
    }

    /**
     * By the field comments, currentPrice here is the shown price and pastPrice the struck-through
     * one. BaseSubject comments its currentPrice as the struck-through original, so the same name
     * means different prices in the two classes.
     */
    public void setCurrentPrice(double currentPrice) {
        this.currentPrice = currentPrice;
    }

    public double getPastPrice() {
        return pastPrice;
    }

    public void setPastPrice(double pastPrice) {
        this.pastPrice = pastPrice;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public int getPv() {
        return pv;
    }

    public void setPv(int pv) {
        this.pv = pv;
    }
}
