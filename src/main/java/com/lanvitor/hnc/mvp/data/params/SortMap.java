/*
 * TreeMap keyed by String, so entries iterate in ascending natural key order; compare uses that
 * same String ordering.
 */
package com.lanvitor.hnc.mvp.data.params;

import java.util.Comparator;
import java.util.TreeMap;

public class SortMap extends TreeMap<String, String> implements Comparator<String> {
    private static final String TAG = "SortMap";

    @Override
    public int compare(String str1, String str2) {
        return str1.compareTo(str2);
    }



}
