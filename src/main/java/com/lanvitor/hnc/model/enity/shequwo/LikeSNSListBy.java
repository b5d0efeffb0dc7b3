/*
 * Plain data holder for one liked note, filled through its setters and read through its getters.
 * SNSId keeps its upper-case prefix, so its accessors are getSNSId and setSNSId.
 */
package com.lanvitor.hnc.model.enity.shequwo;

/**
 * One note the user has liked.
 */
public class LikeSNSListBy {

    /**
     * 社区话题ID
     */
    private String SNSId;

    /**
     * 商品ID
     */
    private String itemId;

    /**
     * 话题图片URL
     */
    private String image;

    /**
     * 话题标题
     */
    private String subTitle;

    public String getSNSId() {
        return SNSId;
    }

    public void setSNSId(String SNSId) {
        this.SNSId = SNSId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    /**
     * Returns the image URL text as set, or null if setImage was never called.
     */
    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getSubTitle() {
        return subTitle;
    }

    public void setSubTitle(String subTitle) {
        this.subTitle = subTitle;
    }

}
