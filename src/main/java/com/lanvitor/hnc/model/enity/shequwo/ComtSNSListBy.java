/*
 * Carries one comment entry tied to a community topic and an item as five String fields, each with
 * a direct getter and setter; nothing is validated, so any field stays null until it is set.
 */
package com.lanvitor.hnc.model.enity.shequwo;

public class ComtSNSListBy {

    /**
     * 评论ID
     */
    private String comtId;

    /**
     * 社区话题ID
     */
    private String snsId;

    /**
     * 商品ID
     */
    private String itemId;

    /**
     * 社区话题图像URL
     */
    private String snsImage;

    /**
     * 内容
     */
    private String content;

    /**
     * The accessors store and return the value exactly as given, with no trimming or null check.
     */
    public String getComtId() {
        return comtId;
    }

    public void setComtId(String comtId) {
        this.comtId = comtId;
    }

    public String getSnsId() {
        return snsId;
    }

    public void setSnsId(String snsId) {
        this.snsId = snsId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getSnsImage() {
        return snsImage;
    }

    public void setSnsImage(String snsImage) {
        this.snsImage = snsImage;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

}
