package com.lanvitor.hnc.model.enity.sort;

import java.util.ArrayList;
import java.util.List;

/**
 * 二级分类及其下属的三级分类列表
 */
public class SortContent {

    // 二级分类
    private Sort sort;

    // 三级分类列表。Starts empty, because SortCore skips setSortList when childList is missing.
    private List<Sort> sortList = new ArrayList<Sort>();

    public Sort getSort() {
        return sort;
    }

    public void setSort(Sort sort) {
        this.sort = sort;
    }

    public List<Sort> getSortList() {
        return sortList;
    }

    public void setSortList(List<Sort> sortList) {
        this.sortList = sortList;
    }
}
