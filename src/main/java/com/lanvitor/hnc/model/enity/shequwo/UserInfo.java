package com.lanvitor.hnc.model.enity.shequwo;

/**
 * Header of another user's notes page. followFlag is "0" when the viewer does not follow this
 * user, otherwise the id of that follow.
 */
public class UserInfo {

    /**
     * 关注数
     */
    private String followCount;

    /**
     * 粉丝数
     */
    private String fansCount;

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
     * 关注ID，"0"为未关注
     */
    private String followFlag;

    public String getFollowCount() {
        return followCount;
    }

    public void setFollowCount(String followCount) {
        this.followCount = followCount;
    }

    public String getFansCount() {
        return fansCount;
    }

    public void setFansCount(String fansCount) {
        this.fansCount = fansCount;
    }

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

    public String getFollowFlag() {
        return followFlag;
    }

    public void setFollowFlag(String followFlag) {
        this.followFlag = followFlag;
    }

}
