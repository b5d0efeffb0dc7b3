// Stand-in for the SnappyDB key-value store (its served build only carries Android native libraries).
package com.snappydb;

import java.util.Arrays;

public class KeyIterator {
    private final String[] keys;
    private int position;

    KeyIterator(String[] keys) {
        this.keys = keys;
    }

    public boolean hasNext() {
        return position < keys.length;
    }

    /** Up to max keys, in key order. */
    public String[] next(int max) {
        int end = Math.min(keys.length, position + Math.max(0, max));
        String[] batch = Arrays.copyOfRange(keys, position, end);
        position = end;
        return batch;
    }

    public void close() {
    }
}
