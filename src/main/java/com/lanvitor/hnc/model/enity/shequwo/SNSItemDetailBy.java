/*
 * Combines three groups of data in one flat object: a user's profile, a community topic's content,
 * images and counts, and an item's title, image, price and link. Every member is a plain getter or
 * setter over a private field, with no validation and no derived values. The object therefore
 * holds exactly what the last setter calls stored, in whatever order they ran.
 */
package com.lanvitor.hnc.model.enity.shequwo;

import java.util.List;

/**
 * Only the default constructor exists, so the String and List fields start null and the two counts
 * start at 0.
 */
public class SNSItemDetailBy {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 用户昵称
     */
    private String nickName;

    /**
     * 用户头像地址
     */
    private String userIcon;

    /**
     * 关注标志
     */
    private String followFlag;

    /**
     * 社区话题ID
     */
    private String SNSId;

    /**
     * 社区话题图像URL
     */
    private List<String> SNSImages;

    /**
     * 社区话题内容
     */
    private String SNSContent;

    /**
     * 社区话题创建时间
     */
    private String SNSCreateTime;

    /**
     * 社区话题赞数
     */
    private int SNSLoveCount;

    /**
     * 社区话题评论数
     */
    private int SNSComtCount;

    /**
     * 社区话题说明
     */
    private String remark;

    /**
     * 赞ID
     */
    private String likeId;

    /**
     * 商品ID
     */
    private String itemId;

    /**
     * 商品标题
     */
    private String title;

    /**
     *  商品图像URL
     */
    private String dealDefaultImage;

    /**
     *  商品价格
     */
    private String price;

    /**
     *  商品URL
     */
    private String gotourl;

    /**
     * 折扣率
     */
    private String zheKou;


    public String getUserId() {
        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    public String getNickName() {
        return nickName;
    }

    public void setNickName(String nickName) {
        this.nickName = nickName;
    }

    public String getUserIcon() {
        return userIcon;
    }

    public void setUserIcon(String userIcon) {
        this.userIcon = userIcon;
    }

    /**
     * followFlag and likeId are Strings with no allowed values defined here, so any text,
     * including null, is accepted.
     */
    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

    /**
     * Because this accessor name begins with two capitals, the JavaBeans naming rule reports the
     * property as SNSId rather than decapitalizing it. The other SNS-prefixed accessors follow the
     * same pattern.
     */
    public String getSNSId() {
        return SNSId;
    }

    public void setSNSId(String SNSId) {
        this.SNSId = SNSId;
    }

    /**
     * The getter returns the very list the setter received, not a copy, so changes made through
     * either reference show up in this object; a null list is stored as is.
     */
    public List<String> getSNSImages() {
        return SNSImages;
    }

    public void setSNSImages(List<String> SNSImages) {
        this.SNSImages = SNSImages;
    }

    public String getSNSContent() {
        return SNSContent;
    }

    public void setSNSContent(String SNSContent) {
        this.SNSContent = SNSContent;
    }

    public String getSNSCreateTime() {
        return SNSCreateTime;
    }

    public void setSNSCreateTime(String SNSCreateTime) {
        this.SNSCreateTime = SNSCreateTime;
    }

    /**
     * Both counts are int, so they cannot be null and an unset count reads 0. Nothing here adjusts
     * them when likes or comments are added or removed.
     */
    public int getSNSLoveCount() {
        return SNSLoveCount;
    }

    public void setSNSLoveCount(int SNSLoveCount) {
        this.SNSLoveCount = SNSLoveCount;
    }

    public int getSNSComtCount() {
        return SNSComtCount;
    }

    public void setSNSComtCount(int SNSComtCount) {
        this.SNSComtCount = SNSComtCount;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getLikeId() {
        return likeId;
    }

    public void setLikeId(String likeId) {
        this.likeId = likeId;
    }

    public String getItemId() {
        return itemId;
    }

    public void setItemId(String itemId) {
        this.itemId = itemId;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getDealDefaultImage() {
        return dealDefaultImage;
    }

    public void setDealDefaultImage(String dealDefaultImage) {
        this.dealDefaultImage = dealDefaultImage;
    }

    /**
     * Price and zheKou are text, so formatting and any numeric meaning are left to the caller.
     */
    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getGotourl() {
        return gotourl;
    }

    public void setGotourl(String gotourl) {
        this.gotourl = gotourl;
    }

    public String getZheKou() {
        return zheKou;
    }

    public void setZheKou(String zheKou) {
        this.zheKou = zheKou;
    }
}
