/*
 * Brand sale entity with a brand id, icon, name and its deal list, exposed both as public fields
 * and through getters and setters.
 */
package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * description：品牌特卖实体
 */
public class Naturedeals implements Serializable {
    /**
     * description：品牌ID，点击跳转
     */
    public int bandId;

    /**
     * description：品牌icon
     */
    public String bandIcon;

    /**
     * description：品牌名称
     */
    public String bandName;

    /**
     * description：商品列表
     */
    public List<NatureDeal> deals;

    public int getBandId() {
        return bandId;
    }

    public void setBandId(int bandId) {
        this.bandId = bandId;
    }

    public String getBandIcon() {
        return bandIcon;
    }

    public void setBandIcon(String bandIcon) {
        this.bandIcon = bandIcon;
    }

    public String getBandName() {
        return bandName;
    }

    public void setBandName(String bandName) {
        this.bandName = bandName;
    }

    /**
     * Returns the stored list itself, not a copy, so changes a caller makes show up in this
     * object; setDeals likewise keeps the caller's list.
     */
    public List<NatureDeal> getDeals() {
        return deals;
    }

    public void setDeals(List<NatureDeal> deals) {
        this.deals = deals;
    }

    /**
     * NatureDeal is static, so fastjson can build it inside the subclass MyNaturedeal.
     */
    public static class NatureDeal extends BaseSubject {

    }

}
