package com.lanvitor.hnc.model.enity.homepage;

/**
 * description：专题详情-商品
 */
public class SubjectDetail extends BaseSubject {

    /**
     * description：商品类型（2、3、4 显示标签）
     */
    public int itemType;

    /**
     * description：库存，0 为售罄
     */
    public int store;

}
