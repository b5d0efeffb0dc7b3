package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;
import java.util.List;

/**
 * description：推荐专题
 */
public class GoodsTJ implements Serializable {

    /**
     * description：专题ID
     */
    public int id;

    /**
     * description：专题图片
     */
    public String image;

    /**
     * description：专题商品列表
     */
    public List<GoodsDetail> goodList;

    /**
     * Static, so fastjson can build it inside the subclass HomepageHost.MyGoodsTJ.
     */
    public static class GoodsDetail extends BaseSubject {

    }

}
