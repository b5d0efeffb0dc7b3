/*
 * Bean for one offline store in a list: a text id, picture, name and address, plus a coordinate
 * pair. Each value sits behind a plain getter and setter.
 */
package com.lanvitor.hnc.model.enity.homepage;

/**
 * description：线下实体店
 */
public class LineShop {

    private String shopId;
    private String image;
    private String name;
    private String address;
    /**
     * 经度
     */
    private double xpoint;
    /**
     * 纬度
     */
    private double ypoint;

    public String getShopId() {
        return shopId;
    }

    public void setShopId(String shopId) {
        this.shopId = shopId;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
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

    public double getXpoint() {
        return xpoint;
    }

    /**
     * x is longitude and y is latitude, so an API that takes latitude first needs them in reverse
     * order. An unset value is 0.0, which cannot be told apart from a real zero.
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
