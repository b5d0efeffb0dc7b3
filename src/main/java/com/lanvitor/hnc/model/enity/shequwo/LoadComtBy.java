/*
 * Describes a single comment, which may answer another comment, as eight String fields with plain
 * getters and setters. The reply target is held twice, as byreplyId and as its text in byreply,
 * and nothing keeps the two consistent; updating one leaves the other as it was. createTime is
 * free text, so no date parsing or ordering happens here.
 */
package com.lanvitor.hnc.model.enity.shequwo;

/**
 * With only the default constructor, every field starts null until its setter runs.
 */
public class LoadComtBy {

    /**
     * 评论ID
     */
    private String comtId;

    /**
     * 被回复的评论ID
     */
    private String byreplyId;

    /**
     * 被回复的评论内容
     */
    private String byreply;

    /**
     * 评论人ID
     */
    private String comtUserId;

    /**
     * 评论人昵称
     */
    private String comtNickName;

    /**
     * 评论人头像地址
     */
    private String comtUserIcon;

    /**
     * 评论内容
     */
    private String content;

    /**
     * 创建日期
     */
    private String createTime;

    public String getComtId() {
        return comtId;
    }

    public void setComtId(String comtId) {
        this.comtId = comtId;
    }

    public String getByreplyId() {
        return byreplyId;
    }

    public void setByreplyId(String byreplyId) {
        this.byreplyId = byreplyId;
    }

    public String getByreply() {
        return byreply;
    }

    public void setByreply(String byreply) {
        this.byreply = byreply;
    }

    public String getComtUserId() {
        return comtUserId;
    }

    public void setComtUserId(String comtUserId) {
        this.comtUserId = comtUserId;
    }

    public String getComtNickName() {
        return comtNickName;
    }

    public void setComtNickName(String comtNickName) {
        this.comtNickName = comtNickName;
    }

    public String getComtUserIcon() {
        return comtUserIcon;
    }

    public void setComtUserIcon(String comtUserIcon) {
        this.comtUserIcon = comtUserIcon;
    }

    public String getContent() {
        return content;
    }

    public void setContent(String content) {
        this.content = content;
    }

    /**
     * Any comparison of createTime values compares strings, not dates, unless the caller parses
     * them first.
     */
    public String getCreateTime() {
        return createTime;
    }

    public void setCreateTime(String createTime) {
        this.createTime = createTime;
    }
}
