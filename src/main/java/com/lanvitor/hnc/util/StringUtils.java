/*
 * Null-safe checks for whether a character sequence has any characters; whitespace counts as
 * content.
 */
package com.lanvitor.hnc.util;

/**
 * 字符串工具类
 */
public class StringUtils {

    /**
     * null 或长度为 0
     */
    public static boolean isEmpty(CharSequence str) {
        return str == null || str.length() == 0;
    }

    public static boolean isNotEmpty(CharSequence str) {
        return !isEmpty(str);
    }
}
