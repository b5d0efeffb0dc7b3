/*
 * A view-based wheel data source. It supplies item views and an empty-item view, both of which may
 * reuse convertView. It also gives the item count and lets a wheel register a DataSetObserver so
 * it can react when the data changes.
 */
package com.lanvitor.hnc.widget.view.adapters;

import android.database.DataSetObserver;
import android.view.View;
import android.view.ViewGroup;

public interface WheelViewAdapter {

    View getItem(int index, View convertView, ViewGroup parent);

    View getEmptyItem(View convertView, ViewGroup parent);

    int getItemsCount();

    void registerDataSetObserver(DataSetObserver observer);

    void unregisterDataSetObserver(DataSetObserver observer);
}
