/*
 * Bean for a single store's detail view. Compared with LineShop it adds tel and spells the id
 * shopid and the picture shopImage, so values cannot be copied between the two by field name.
 */
package com.lanvitor.hnc.model.enity.homepage;

/**
 * description：分店详情
 */
public class ShopDetailBy {

    private String shopid;
    private String shopImage;
    private String name;
    private String address;
    private String tel;
    /**
     * 经度
     */
    private double xpoint;
    /**
     * 纬度
     */
    private double ypoint;

    public void setShopid(String shopid) {
        this.shopid = shopid;
    }

    public String getShopImage() {
        return shopImage;
    }

    public void setShopImage(String shopImage) {
        this.shopImage = shopImage;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public void setAddress(String address) {
        this.address = address;
    }

    public String getTel() {
        return tel;
    }

    /**
     * tel is text, so leading zeros and a plus sign survive; no format check is made.
     */
    public void setTel(String tel) {
        this.tel = tel;
    }

    public double getXpoint() {
        return xpoint;
    }

    /**
     * Same order as LineShop: x is longitude, y is latitude.
     */
    public void setXpoint(double xpoint) {
        this.xpoint = xpoint;
    }

    public double getYpoint() {
        return ypoint;
    }

    public void setYpoint(double ypoint) {
        this.ypoint = ypoint;
    }
}
