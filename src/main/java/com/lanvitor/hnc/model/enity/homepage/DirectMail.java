/*
 * Holds one brand block: picture, name and numeric id, plus its products as string maps keyed like
 * Project.childs rather than as a typed class.
 */
package com.lanvitor.hnc.model.enity.homepage;

import java.util.List;
import java.util.Map;

/**
 * description：直邮品牌（界面用）
 */
public class DirectMail {

    private String brandImgUrl;
    private String brandName;
    private int bandId;
    /**
     * 键 img、title、text、ctext、url
     */
    private List<Map<String, String>> projectList;

    public String getBrandImgUrl() {
        return brandImgUrl;
    }

    public void setBrandImgUrl(String brandImgUrl) {
        this.brandImgUrl = brandImgUrl;
    }

    public String getBrandName() {
        return brandName;
    }

    public void setBrandName(String brandName) {
        this.brandName = brandName;
    }

    public int getBandId() {
        return bandId;
    }

    public void setBandId(int bandId) {
        this.bandId = bandId;
    }

    /**
     * Returns the stored list itself, not a copy, so changes made through it alter this bean. It
     * is null until set.
     */
    public List<Map<String, String>> getProjectList() {
        return projectList;
    }

    public void setProjectList(List<Map<String, String>> projectList) {
        this.projectList = projectList;
    }
}
