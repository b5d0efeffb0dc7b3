/*
 * Data holder for one category at any level. Level and parentId hold its place in the category
 * tree, and the activity icon and link apply to top-level entries.
 */
package com.lanvitor.hnc.model.enity.sort;

/**
 * 分类实体。Top-level entries also carry activityIcon and gotoUrl.
 */
public class Sort {

    // 分类ID
    private int cateId;

    // 分类名称
    private String cateName;

    // 分类图标
    private String icon;

    // 上级分类ID
    private String parentId;

    // 分类层级
    private int level;

    // 活动图片
    private String activityIcon;

    // 活动链接
    private String gotoUrl;

    /**
     * The id is an int while parentId is a String, so matching a child to its parent needs a
     * conversion on one side, for example String.valueOf(cateId).
     */
    public int getCateId() {
        return cateId;
    }

    public void setCateId(int cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getParentId() {
        return parentId;
    }

    public void setParentId(String parentId) {
        this.parentId = parentId;
    }

    /**
     * An int that reads as 0 when it was never set.
     */
    public int getLevel() {
        return level;
    }

    public void setLevel(int level) {
        this.level = level;
    }

    public String getActivityIcon() {
        return activityIcon;
    }

    public void setActivityIcon(String activityIcon) {
        this.activityIcon = activityIcon;
    }

    public String getGotoUrl() {
        return gotoUrl;
    }

    public void setGotoUrl(String gotoUrl) {
        this.gotoUrl = gotoUrl;
    }
}
