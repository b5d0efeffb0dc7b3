package com.lanvitor.hnc.model.enity.shequwo;

import java.io.Serializable;

/**
 * One note in a community grid (category page, own notes, another user's notes, a category's
 * notes). The first page of the category list is cached in DbHelper under "snslist", so it must
 * stay Serializable.
 */
public class SNSCate implements Serializable {

    /**
     * 社区话题ID
     */
    private String SNSId;

    /**
     * 话题图片URL
     */
    private String image;

    /**
     * 话题标题
     */
    private String subTitle;

    /**
     * 作者昵称
     */
    private String author;

    /**
     * 作者头像URL
     */
    private String authorIcon;

    /**
     * 点赞数，JSON里是"zanNum"
     */
    private String count;

    /**
     * 商品ID
     */
    private String itemId;

    /**
     * 评论数
     */
    private String comt;

    /**
     * 喜欢数
     */
    private String like;

    public String getSNSId() {
        return SNSId;
    }

    public void setSNSId(String SNSId) {
        this.SNSId = SNSId;
    }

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

    public String getAuthor() {
        return author;
    }

    public void setAuthor(String author) {
        this.author = author;
    }

    public String getAuthorIcon() {
        return authorIcon;
    }

    public void setAuthorIcon(String authorIcon) {
        this.authorIcon = authorIcon;
    }

    public String getCount() {
        return count;
    }

    public void setCount(String count) {
        this.count = count;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getComt() {
        return comt;
    }

    public void setComt(String comt) {
        this.comt = comt;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

}
