/*
 * Model of a regular category tab: banners, sub-categories and recommended topics, each held as a
 * public list. The hostcate list keeps every item received; nothing here trims it to four.
 */
package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * description：首页-常规分类
 */
public class HomepageHost extends BaseEntity implements Serializable {

    /**
     * description：轮播图
     */
    public List<Banner> lunbo;

    /**
     * description：子分类（取前四个）
     */
    public List<HostCate> hostcate;

    /**
     * description：推荐专题
     */
    public List<MyGoodsTJ> goodsTJ;

    public static class HostCate implements Serializable {
        /**
         * description：分类ID
         */
        public int cateId;
        /**
         * description：分类名称
         */
        public String name;
        /**
         * description：分类图标
         */
        public String icon;
        /**
         * description：分类级别
         */
        public int level;
    }

    /**
     * Adds nothing to GoodsTJ, so its goodList items are GoodsDetail, which carries only
     * BaseSubject's fields.
     */
    public static class MyGoodsTJ extends GoodsTJ {

    }

}
