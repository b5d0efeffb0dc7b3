package com.lanvitor.hnc.model.enity.shequwo;

import java.io.Serializable;

/**
 * One category tile of the community page. The list is cached in DbHelper under "qualitylift",
 * so it must stay Serializable.
 */
public class QualityLife implements Serializable {

    /**
     * 分类ID
     */
    private String cateId;

    /**
     * 分类名称
     */
    private String cateName;

    /**
     * 分类图标URL，JSON里是"icon"
     */
    private String cateIcon;

    public String getCateId() {
        return cateId;
    }

    public void setCateId(String cateId) {
        this.cateId = cateId;
    }

    public String getCateName() {
        return cateName;
    }

    public void setCateName(String cateName) {
        this.cateName = cateName;
    }

    public String getCateIcon() {
        return cateIcon;
    }

    public void setCateIcon(String cateIcon) {
        this.cateIcon = cateIcon;
    }

}
