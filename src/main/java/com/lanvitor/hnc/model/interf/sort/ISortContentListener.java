/*
 * Listener with two click callbacks, each handed the Sort object involved.
 */
package com.lanvitor.hnc.model.interf.sort;

import com.lanvitor.hnc.model.enity.sort.Sort;

public interface ISortContentListener {
    void onGridItemClick(Sort sort);
    void onRlClick(Sort sort);
}
