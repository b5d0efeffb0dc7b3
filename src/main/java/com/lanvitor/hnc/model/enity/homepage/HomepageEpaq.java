/*
 * Response for one home tab: banners typed as the empty LunBo subclass of Banner, and deals that
 * add a dealId and a pv count to BaseSubject's fields.
 */
package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * description：首页-e邮宝
 */
public class HomepageEpaq extends BaseEntity implements Serializable {

    /**
     * description：轮播图
     */
    public List<LunBo> lunbo;

    /**
     * description：商品列表
     */
    public List<EpaqDeal> epaqdeal;

    public static class LunBo extends Banner {

    }

    public static class EpaqDeal extends BaseSubject {
        /**
         * description：商品ID，加入购物车用
         */
        public int dealId;
        /**
         * description：浏览量
         */
        public int pv;
    }

}
