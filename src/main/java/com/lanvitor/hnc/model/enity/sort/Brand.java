/*
 * Data holder for one brand. Besides the server fields it carries letter and type, which the
 * client fills so that one list can mix brand rows with letter header rows.
 */
package com.lanvitor.hnc.model.enity.sort;

import java.io.Serializable;

/**
 * 品牌实体。It is passed to SearchFragment in a Bundle, so it must stay Serializable.
 */
public class Brand implements Serializable {

    // 品牌ID
    private String bandId;

    // 品牌名称
    private String bandName;

    // 品牌图标
    private String icon;

    // 品牌描述
    private String remark;

    // 是否关注：0 未关注，1 已关注
    private int isFav;

    // 拼音首字母（A-Z 或 #），仅客户端使用
    private String letter;

    // 0 品牌，1 字母标题行，仅客户端使用
    private int type;

    public String getBandId() {
        return bandId;
    }

    public void setBandId(String bandId) {
        this.bandId = bandId;
    }

    public String getBandName() {
        return bandName;
    }

    public void setBandName(String bandName) {
        this.bandName = bandName;
    }

    public String getIcon() {
        return icon;
    }

    public void setIcon(String icon) {
        this.icon = icon;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    /**
     * An int field defaults to 0, so a brand whose value was never set reads as not followed.
     */
    public int getIsFav() {
        return isFav;
    }

    public void setIsFav(int isFav) {
        this.isFav = isFav;
    }

    public String getLetter() {
        return letter;
    }

    public void setLetter(String letter) {
        this.letter = letter;
    }

    /**
     * Returns 0 for a brand row and 1 for a letter header row. The field defaults to 0, so a Brand
     * that never had setType called counts as a brand row.
     */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }
}
