/*
 * Plain data holder for one user row in the fans and followed lists. Every value, counts included,
 * is kept as the String that was set, with no parsing or validation. A field that was never set
 * reads as null.
 */
package com.lanvitor.hnc.model.enity.shequwo;

/**
 * One row of the fans / followed-users lists. isfollowed "0" means the current user does not
 * follow this user; followFlag holds the follow id (JSON "followId").
 */
public class FansListBy {

    /**
     * 用户ID
     */
    private String userId;

    /**
     * 昵称
     */
    private String nickName;

    /**
     * 头像URL
     */
    private String userIcon;

    /**
     * 粉丝数
     */
    private String fans;

    /**
     * 笔记数
     */
    private String snsCount;

    /**
     * 是否已关注，"0"为未关注
     */
    private String isfollowed;

    /**
     * 关注ID，JSON里是"followId"
     */
    private String followFlag;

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
     * The fan count is text, so any arithmetic on it needs a parse, which fails on a null or
     * non-numeric value.
     */
    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getSnsCount() {
        return snsCount;
    }

    public void setSnsCount(String snsCount) {
        this.snsCount = snsCount;
    }

    /**
     * Returns the raw text as set. It is not mapped to a boolean here, so a null comes back
     * unchanged rather than being read as not followed.
     */
    public String getIsfollowed() {
        return isfollowed;
    }

    public void setIsfollowed(String isfollowed) {
        this.isfollowed = isfollowed;
    }

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

}
