/*
 * Plain bean for one promotion entry: an id, a title, an amount and a link, each read and written
 * through its own getter and setter with no checks.
 */
package com.lanvitor.hnc.model.enity;

/**
 * 推广红包信息
 */
public class Extension {

    private int id;
    /**
     * 标题
     */
    private String title;
    /**
     * 金额
     */
    private double price;
    /**
     * 跳转地址
     */
    private String gotoUrl;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public double getPrice() {
        return price;
    }

    /**
     * price is a double, so an amount like 0.1 is stored only approximately; format it before
     * display.
     */
    public void setPrice(double price) {
        this.price = price;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
