package com.lanvitor.hnc.model.enity.homepage;

/**
 * description：专题详情-标题
 */
public class SubjectTile {

    /**
     * description：专题标题
     */
    public String title;

    /**
     * description：专题副标题
     */
    public String subtitle;

}
