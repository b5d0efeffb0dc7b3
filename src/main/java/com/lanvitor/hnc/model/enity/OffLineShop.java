/*
 * Public-field holder for an offline shop's id, image, address, name and x/y position, all stored
 * as strings.
 */
package com.lanvitor.hnc.model.enity;

public class OffLineShop {

    /**
     * 线下商家ID
     */
    public String  shopId;
    /**
     * 线下商家图片
     */
    public String  image;
    /**
     * 线下商家地址
     */
    public String  address;
    /**
     * 线下商家名称
     */
    public String  name;
    /**
     * 线下商家所在x轴
     */
    public String xpoint;
    /**
     * 线下商家所在y轴
     */
    public String ypoint;
}
