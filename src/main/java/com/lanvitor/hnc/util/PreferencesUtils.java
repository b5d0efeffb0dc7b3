/*
 * Reads an int from the app's default SharedPreferences, returning defaultValue when the key is
 * absent.
 */
package com.lanvitor.hnc.util;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

/**
 * SharedPreferences 工具类
 */
public class PreferencesUtils {

    public static int getInt(Context context, String key, int defaultValue) {
        SharedPreferences settings = PreferenceManager.getDefaultSharedPreferences(context);
        // If the key is stored with a non-int type, SharedPreferences throws ClassCastException.
        return settings.getInt(key, defaultValue);
    }
}
