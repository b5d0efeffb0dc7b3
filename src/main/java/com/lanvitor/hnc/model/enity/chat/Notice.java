/*
 * Keeps one notice as received: an int id plus text fields for time, titles, image, link, amount
 * and description. Each sits behind a plain getter or setter with no checks.
 */
package com.lanvitor.hnc.model.enity.chat;

/**
 * One notice of a notice list (system notice, red packet or order reminder). money is used only
 * by red packet notices.
 */
public class Notice {

    private int id;

    /**
     * createTime is text, and no parsing happens here.
     */
    private String createTime;

    private String subTitle;

    private String defaultImage;

    private String title;

    private String gotoUrl;

    /**
     * money is a String, so it is shown as given and must be parsed before any arithmetic. It
     * stays null for notices that never set it.
     */
    private String money;

    private String describe;

    public void setId(int id) {
        this.id = id;
    }

    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getDefaultImage() {
        return defaultImage;
    }

    public void setDefaultImage(String defaultImage) {
        this.defaultImage = defaultImage;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getMoney() {
        return money;
    }

    public void setMoney(String money) {
        this.money = money;
    }

    public String getDescribe() {
        return describe;
    }

    public void setDescribe(String describe) {
        this.describe = describe;
    }
}
