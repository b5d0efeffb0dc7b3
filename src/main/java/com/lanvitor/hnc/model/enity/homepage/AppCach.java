package com.lanvitor.hnc.model.enity.homepage;

/**
 * 后台数据更新时间
 */
public class AppCach {

    /**
     * 更新时间（十进制 long 文本）
     */
    public String updateTime;
}
