/*
 * Carries four text values taken from a web page. Every field starts as null, and each accessor
 * only reads or writes its own field, so callers must handle values that were never set.
 */
package com.lanvitor.hnc.model.enity;

/**
 * 网页解析结果：标题、图片、描述、简介
 */
public class HtmlBean {

    private String title;
    private String image;
    private String description;
    private String brief;

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getBrief() {
        return brief;
    }

    public void setBrief(String brief) {
        this.brief = brief;
    }
}
