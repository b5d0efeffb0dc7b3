// Stand-in for the banner library, which can't be had here; own code written from the app's callers.
package com.bigkoo.convenientbanner.listener;

/**
 * Receives taps on banner pages, with the index into the data list.
 */
public interface OnItemClickListener {
    void onItemClick(int position);
}
