/*
 * Sets text decoration on a TextView's paint; each setFlags call replaces the whole flag set, so
 * applying one effect clears the others.
 */
package com.lanvitor.hnc.util;

import android.graphics.Paint;
import android.text.TextPaint;
import android.widget.TextView;

public class TextViewUtil {

	/**
	 * 给文字添加下划线
	 *
	 * @param tv
	 */
	public static void addButtomLine(TextView tv) {
		tv.getPaint().setFlags(Paint.UNDERLINE_TEXT_FLAG);
	}

	/**
	 * 给文字去掉 所有添加效果
	 */
	public static void removeLine(TextView tv) {
		tv.getPaint().setFlags(0);
	}

	/**
	 * 给textview文字添加中划线
	 *
	 * @param tv
	 */
	public static void addLine(TextView tv) {
		tv.getPaint().setFlags(
				Paint.STRIKE_THRU_TEXT_FLAG | Paint.ANTI_ALIAS_FLAG);
	}

	/**
	 * 给文字添加中间的横线
	 *
	 * @param tv
	 */
	public static void addCenterLine(TextView tv) {
		tv.getPaint().setFlags(Paint.STRIKE_THRU_TEXT_FLAG);
	}

	/**
	 * Only turns anti-aliasing on and leaves the existing flags intact, unlike the setFlags
	 * helpers above.
	 */
	public static void addjuchiLine(TextView tv) {
		TextPaint paint = tv.getPaint();
		paint.setAntiAlias(true); // 指定抗锯齿
	}
}
