/*
 * Model of the category bar response: the category list plus the cart count and cart link, all as
 * public fields.
 */
package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * description：首页-分类
 */
public class HomepageTop extends BaseEntity implements Serializable {

    /**
     * description：分类列表
     */
    public List<HomePageType> cateList;

    /**
     * description：购物车数量
     */
    public int shoppingCart;

    /**
     * description：购物车地址
     */
    public String cartUrl;

    /**
     * Id starts with a capital letter, unlike the id fields of the other models, so code reading
     * it must use that exact spelling.
     */
    public static class HomePageType implements Serializable {
        /**
         * description：分类ID
         */
        public int Id;
        /**
         * description：分类名称
         */
        public String name;
        /**
         * description：分类编码（Index、DirectMail、epaq 或其它）
         */
        public String coder;
        /**
         * description：0 为固定数据，1 为网页
         */
        public int type;
        /**
         * description：网页地址（type 为 1 时）
         */
        public String gotoUrl;
    }

}
