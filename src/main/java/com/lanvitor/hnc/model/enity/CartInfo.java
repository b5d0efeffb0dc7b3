/*
 * Public-field holder for a cart's item count, total price and jump URL.
 */
package com.lanvitor.hnc.model.enity;

public class CartInfo {

    /**
     * 购物车商品数量
     */
    public int number;
    /**
     * 商品价格
     */
    public double totalPrice;
    /**
     * 购物车跳转url
     */
    public String gotoUrl;
}
