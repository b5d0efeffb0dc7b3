/*
 * Holds one message-tab row as received: text fields for display and links, and int fields for
 * ids, read state and order. Accessors only store and return values; nothing is validated, and
 * unset values stay null or 0.
 */
package com.lanvitor.hnc.model.enity.chat;

/**
 * One message category of the message tab. isread 0 means there is something unread; sort gives
 * the row order.
 */
public class Message {

    private String icon;

    private String subTitle;

    private String coder;

    private int mid;

    private int type;

    private String gotoUrl;

    private String name;

    /**
     * time is stored as text; nothing here parses or compares it, so sorting by time needs a
     * conversion first.
     */
    private String time;

    /**
     * An object whose setIsread is never called keeps 0, which the class comment reads as unread.
     */
    private int isread;

    /**
     * sort is only stored; nothing in this class orders by it.
     */
    private int sort;

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

    public String getCoder() {
        return coder;
    }

    public void setCoder(String coder) {
        this.coder = coder;
    }

    public int getMid() {
        return mid;
    }

    public void setMid(int mid) {
        this.mid = mid;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    public int getIsread() {
        return isread;
    }

    public void setIsread(int isread) {
        this.isread = isread;
    }

    public int getSort() {
        return sort;
    }

    public void setSort(int sort) {
        this.sort = sort;
    }
}
