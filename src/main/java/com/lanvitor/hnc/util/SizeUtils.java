/*
 * Holds binary size factors, where 1 KB is 1024 bytes and MB and GB are further 1024 multiples; it
 * cannot be instantiated.
 */
package com.lanvitor.hnc.util;

/**
 * 尺寸转换工具类
 */
public class SizeUtils {

	/** byte与KB转换基数  */
	public static final long KB_2_BYTE = 1024L;
	/** byte与MB转换基数  */
	public static final long MB_2_BYTE = 1024L * 1024L;
	/** byte与GB转换基数  */
	public static final long GB_2_BYTE = 1024L * 1024L * 1024L;

	/** 禁止初始化  */
	private SizeUtils() {
		throw new AssertionError();
	}
}
