/*
 * Loads the native zbar library and exposes one native decode call that returns a String for the
 * given image bytes.
 */
package com.lanvitor.hnc.zxing;

public class ZbarManager {

    static {
        // The library loads in the static initializer, so it is in place before any native decode
        // call can run.
        System.loadLibrary("zbar");
    }

    public native String decode(byte[] data, int width, int height, boolean isCrop,
                                int x, int y, int cwidth, int cheight);
}
