/*
 * Model of the full home tab, with one public field per section. The static nested classes
 * describe the section items, so each can be created on its own. Every nested type implements
 * Serializable, as do Banner, BaseSubject and the outer class.
 */
package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * description：首页-全部
 */
public class HomepageAlldatas extends BaseEntity implements Serializable {

    /**
     * description：轮播图
     */
    public List<Banner> lunbo;

    /**
     * description：功能模块
     */
    public List<Modle> model;

    /**
     * description：节日图片
     */
    public Festival festival;

    /**
     * description：限时特卖
     */
    public Speciallist special;

    /**
     * description：国家馆
     */
    public List<Country> hostcounty;

    /**
     * description：专题
     */
    public List<Subject> subject;

    /**
     * description：精品推荐
     */
    public List<Bestdeal> bestdeals;

    /**
     * description：猜你喜欢
     */
    public List<Guessyoulike> guessyoulike;

    public static class Modle implements Serializable {
        /**
         * description：模块ID，0 为线下实体店
         */
        public int mid;
        public String icon;
        public String name;
        /**
         * Modle and Festival spell the link gotoURL, while Country, Bestdeal and Guessyoulike use
         * gotoUrl; read each class by its own spelling.
         */
        public String gotoURL;

        /**
         * Wraps the public mid, so direct field access and bean access reach the same value.
         */
        public int getMid() {
            return mid;
        }

        public void setMid(int mid) {
            this.mid = mid;
        }
    }

    public static class Festival implements Serializable {
        public String image;
        public String gotoURL;
    }

    /**
     * endtime is text, so a countdown must parse it first; nothing here handles a null or
     * non-numeric value.
     */
    public static class Speciallist implements Serializable {
        /**
         * description：结束时间（秒）
         */
        public String endtime;
        public List<Special> speciallist;

        public static class Special extends BaseSubject {

        }
    }

    public static class Country implements Serializable {
        public String image;
        public String gotoUrl;
    }

    /**
     * deals use BaseSubject itself, unlike Speciallist, whose items are the empty Special
     * subclass.
     */
    public static class Subject implements Serializable {
        public int subjectId;
        public String subimage;
        /**
         * description：0 为专题页，其它为 h5
         */
        public int type;
        public String h5url;
        public List<BaseSubject> deals;
    }

    /**
     * Repeats BaseSubject's fields rather than extending it, adding stock, item type, country and
     * comment count. Guessyoulike below carries a single price field.
     */
    public static class Bestdeal implements Serializable {
        public String dealDefaultImage;
        public int store;
        public String title;
        public int itemType;
        public String subTitle;
        public String countryIcon;
        public String countryName;
        /**
         * description：评论数
         */
        public int count;
        public double price;
        public double currentPrice;
        public String gotoUrl;
    }

    public static class Guessyoulike implements Serializable {
        public String dealDefaultImage;
        public String title;
        public int store;
        public int itemType;
        public String countryIcon;
        public String countryName;
        public double price;
        public String gotoUrl;
    }

}
