package com.lanvitor.hnc.model.enity.homepage;

import java.io.Serializable;
import java.util.List;
import java.util.Map;

/**
 * description：专题（界面用）
 */
public class Project implements Serializable {

    /**
     * description：专题ID
     */
    public int id;

    /**
     * description：顶部图片
     */
    public String topImage;

    /**
     * description：0 为专题页，其它为 h5
     */
    public int type;

    /**
     * description：h5 地址
     */
    public String h5url;

    /**
     * description：子商品，键 img、title、text、ctext、url
     */
    public List<Map<String, String>> childs;

    /**
     * description：专题说明
     */
    public String detail;

}
