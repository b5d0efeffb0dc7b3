package com.lanvitor.hnc.model.enity.shequwo;

import java.util.ArrayList;
import java.util.List;

/**
 * The signed-in user's community profile with the first page of their own notes. The counters are
 * held as text, as the server sends them.
 */
public class SNSListSelf {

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
     * 关注数
     */
    private String follow;

    /**
     * 喜欢数
     */
    private String like;

    /**
     * 评论数
     */
    private String comt;

    /**
     * 我的笔记，JSON里是"mysnslist"。Starts empty, so the size can be read before it is set.
     */
    private List<SNSCate> sns = new ArrayList<SNSCate>();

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

    public String getFans() {
        return fans;
    }

    public void setFans(String fans) {
        this.fans = fans;
    }

    public String getFollow() {
        return follow;
    }

    public void setFollow(String follow) {
        this.follow = follow;
    }

    public String getLike() {
        return like;
    }

    public void setLike(String like) {
        this.like = like;
    }

    public String getComt() {
        return comt;
    }

    public void setComt(String comt) {
        this.comt = comt;
    }

    public List<SNSCate> getSns() {
        return sns;
    }

    public void setSns(List<SNSCate> sns) {
        this.sns = sns;
    }

}
