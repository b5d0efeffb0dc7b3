/*
 * Home page new-find payload holding three public lists: carousel banners, new-find deals and
 * brand sales. Each list is also reachable through a getter and setter pair that stores or returns
 * the same list reference.
 */
package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * @Description: 首页-新发现
 */
public class HomepageNewFind extends BaseEntity implements Serializable {

    /**
     * description：新发现+自然特卖轮播图
     */
    public List<FindBanner> lunbo;

    /**
     * description：新发现列表
     */
    public List<FindDeal> newfind;

    /**
     * description：自然特卖品牌
     */
    public List<MyNaturedeal> naturedeal;

    public List<FindBanner> getLunbo() {
        return lunbo;
    }

    public void setLunbo(List<FindBanner> lunbo) {
        this.lunbo = lunbo;
    }

    public List<FindDeal> getNewfind() {
        return newfind;
    }

    public void setNewfind(List<FindDeal> newfind) {
        this.newfind = newfind;
    }

    public List<MyNaturedeal> getNaturedeal() {
        return naturedeal;
    }

    public void setNaturedeal(List<MyNaturedeal> naturedeal) {
        this.naturedeal = naturedeal;
    }

    /**
     * FindBanner and FindDeal are inner, not static, so creating one needs an enclosing
     * HomepageNewFind instance, unlike the static MyNaturedeal below.
     */
    public class FindBanner extends Banner {

    }

    public class FindDeal extends BaseSubject {

    }

    public static class MyNaturedeal extends Naturedeals {

    }


}
