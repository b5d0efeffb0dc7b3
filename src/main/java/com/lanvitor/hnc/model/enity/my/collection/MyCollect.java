/*
 * Mutable data holder for one collected item. A caller fills it through the setters and reads it
 * back through the getters, with no checks or conversion in between, so a field that was never set
 * reads as null.
 */
package com.lanvitor.hnc.model.enity.my.collection;

/**
 * One collected item. The values are kept as text; itemboo is only the selection state of the
 * edit mode and never comes from the server.
 */
public class MyCollect {

    /**
     * Held separately from itemId; each is set through its own setter and neither is derived from
     * the other.
     */
    private String collectId;

    private String itemId;

    private String itemTitle;

    private String itemPrice;

    private String itemLoveCount;

    private String itemDefaultImage;

    private String itemGotoUrl;

    /**
     * A boolean field starts as false, so every new object is unselected until setItemboo(true) is
     * called.
     */
    private boolean itemboo;

    public String getCollectId() {
        return collectId;
    }

    public void setCollectId(String collectId) {
        this.collectId = collectId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getItemTitle() {
        return itemTitle;
    }

    public void setItemTitle(String itemTitle) {
        this.itemTitle = itemTitle;
    }

    public String getItemPrice() {
        return itemPrice;
    }

    public void setItemPrice(String itemPrice) {
        this.itemPrice = itemPrice;
    }

    public String getItemLoveCount() {
        return itemLoveCount;
    }

    public void setItemLoveCount(String itemLoveCount) {
        this.itemLoveCount = itemLoveCount;
    }

    public String getItemDefaultImage() {
        return itemDefaultImage;
    }

    public void setItemDefaultImage(String itemDefaultImage) {
        this.itemDefaultImage = itemDefaultImage;
    }

    public String getItemGotoUrl() {
        return itemGotoUrl;
    }

    public void setItemGotoUrl(String itemGotoUrl) {
        this.itemGotoUrl = itemGotoUrl;
    }

    public boolean isItemboo() {
        return itemboo;
    }

    /**
     * This setter is the only place the selection changes, and nothing here resets it, so a reused
     * object keeps its last state.
     */
    public void setItemboo(boolean itemboo) {
        this.itemboo = itemboo;
    }
}
