/*
 * A text-based wheel data source that supplies item strings by index, an item count and a maximum
 * length.
 */
package com.lanvitor.hnc.widget.view;

public interface WheelAdapter {

    String getItem(int index);

    int getItemsCount();

    int getMaximumLength();
}
