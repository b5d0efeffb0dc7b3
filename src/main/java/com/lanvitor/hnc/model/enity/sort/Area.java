/*
 * Holds one listing entry as mostly String fields plus an int dealId, each behind a plain getter
 * and setter. The numbered notes beside the fields do not follow declaration order, and no code
 * here depends on either order.
 */
package com.lanvitor.hnc.model.enity.sort;

/**
 * With only the default constructor, the String fields start null and dealId starts at 0, so an id
 * of 0 cannot be told apart from an unset one.
 */
public class Area {

    // 9) 图片路径
    private String dealDefaultImage;

    // 7) 商品标题字符（限定字符个数）
    private String title;

    // 5) 日本原价
    private String price;

    // 10） 中国售价
    private String currentPrice;

    // 11) 电商（URL）
    private String gotoUrl;

    // 8) 编辑的广告语
    private String subTitle;

    // 6) 产地，国家icon日本，韩国，美国。。。
    private String countryName;

    // 3) 分类，传回上级ID
    private String itemType;

    // 4) 国籍图标路径
    private String countryIcon;

    // 2) 标签
    private String label;

    //1) 库存（剩余库存）
    private String store;

    // 12) 已销售件数
    private String soldQuantity;

    // 13) ID
    private int dealId;

    /**
     * dealId is the only numeric field. Price, currentPrice, store and soldQuantity stay as text,
     * so comparing prices or stock needs parsing by the caller; compared as strings, "12" sorts
     * before "9".
     */
    public int getDealId() {
        return dealId;
    }

    public void setDealId(int dealId) {
        this.dealId = dealId;
    }

    public String getDealDefaultImage() {
        return dealDefaultImage;
    }

    public void setDealDefaultImage(String dealDefaultImage) {
        this.dealDefaultImage = dealDefaultImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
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

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCountryName() {
        return countryName;
    }

    public void setCountryName(String countryName) {
        this.countryName = countryName;
    }

    /**
     * itemType and label are stored exactly as given, with no lookup against any known set of
     * values.
     */
    public String getItemType() {
        return itemType;
    }

    public void setItemType(String itemType) {
        this.itemType = itemType;
    }

    public String getCountryIcon() {
        return countryIcon;
    }

    public void setCountryIcon(String countryIcon) {
        this.countryIcon = countryIcon;
    }

    public String getLabel() {
        return label;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public String getStore() {
        return store;
    }

    public void setStore(String store) {
        this.store = store;
    }

    public String getSoldQuantity() {
        return soldQuantity;
    }

    public void setSoldQuantity(String soldQuantity) {
        this.soldQuantity = soldQuantity;
    }
}
