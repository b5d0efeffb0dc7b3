/*
 * A single-method callback that is handed a SwipeMenu to build or configure.
 */
package com.lanvitor.hnc.widget.list;

public interface SwipeMenuCreator {

    void create(SwipeMenu menu);

}
