/*
 * Static helpers for URL encoding, screen and package info, bitmap conversion, pulling image
 * sources out of HTML, and formatting or parsing times with SimpleDateFormat. Each method stands
 * alone with no shared state. Several absorb failures by returning the input, a default or the
 * current time instead of throwing.
 */
package com.lanvitor.hnc.util;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.content.pm.PackageManager.NameNotFoundException;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.util.DisplayMetrics;

import java.io.ByteArrayOutputStream;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

/**
 * 其他工具类
 * 
 *
 */

@SuppressLint("SimpleDateFormat")
public class Tools {

	
	public static String toURLEncoder(String string) {
		try {
			// On UnsupportedEncodingException the original string is returned unencoded.
			string = URLEncoder.encode(string, "utf-8");
		} catch (UnsupportedEncodingException e) {

			e.printStackTrace();
		}
		return string;
	}

	public static String getScreen(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		// Height comes first, e.g. "1920*1080" for a portrait screen 1080 pixels wide.
		return dm.heightPixels + "*" + dm.widthPixels;
	}

	public static int getVersion(Context context) {
		PackageManager pm = context.getPackageManager();
		// 1 is returned when the package lookup fails, just as getVersionName returns "" then.
		int versionCode = 1;
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionCode = info.versionCode;
		} catch (NameNotFoundException e) {

		}
		return versionCode;
	}

	public static String getVersionName(Context context) {
		PackageManager pm = context.getPackageManager();
		String versionName = "";
		try {
			PackageInfo info = pm.getPackageInfo(context.getPackageName(), 0);
			versionName = info.versionName;
		} catch (NameNotFoundException e) {
		}
		return versionName;
	}

	public static Bitmap createImage(Object icon) {
		Bitmap rtBitmap = null;
		try {
			// A String yields null; only a byte[] is decoded, and an undecodable array also gives
			// null.
			if (icon instanceof String) {

			} else if (icon instanceof byte[]) {
				byte[] image = (byte[]) icon;
				rtBitmap = BitmapFactory.decodeByteArray(image, 0, image.length);
			}
		} catch (Exception e) {
			System.out.println("createImage error!!!");
		}
		return rtBitmap;
	}

	
	public static byte[] Bitmap2Bytes(Bitmap bm) {
		ByteArrayOutputStream baos = new ByteArrayOutputStream();
		// PNG is lossless, so the quality value 100 is ignored by the encoder.
		bm.compress(Bitmap.CompressFormat.PNG, 100, baos);
		return baos.toByteArray(); 
	}

	
	public static List<String> getImgSrc(String imgString) { 
		 
		List<String> listImgSrc = new ArrayList<String>();  
		 
		try { 
		 
		// Group 1 takes everything after src= up to the next '>', which the branches below trim:
		// <img src='a.png' alt=x> captures "'a.png' alt=x" and adds "a.png".
		Pattern patternImgStr = Pattern.compile("<\\s*img\\s*(?:[^>]*)src\\s*=\\s*([^>]+)" ,Pattern.CASE_INSENSITIVE | Pattern.MULTILINE); 
		 
		Matcher matcher = patternImgStr.matcher(imgString); 
		 
		 
		 
		while (matcher.find()) { 
		 
		String str = matcher.group(1);//src="http://xxx.xxx.xxx.xxx/folder_new.gif" 
		if(str!= null){ 
		if(str.startsWith("'")){ 
		   
		    // If the closing quote is missing, indexOf returns -1 and substring throws; the catch
		    // then returns only the sources found so far.
		    listImgSrc.add(str.substring(1, str.indexOf("'", 1)));  
		}else if(str.startsWith("\"")) { 
		 
		    listImgSrc.add(str.substring(1, str.indexOf("\"", 1)));  
		   
		}else{  
		    // An unquoted value ends at the first whitespace.
		    listImgSrc.add(str.split("\\s")[0]);  
		} 
		} 
		 
		} 
		 
		} catch (Exception e) { 
		    e.printStackTrace(); 
		} 
		 
		return listImgSrc; 
		 
		} 

	/**
	 * 格式化时间
	 * @param formatString
	 * @param time
	 * @return
	 */
	@SuppressLint("SimpleDateFormat")
	public static String formatTime(String formatString, String time) {
		// time must be epoch milliseconds as a decimal string; a null or unparseable value formats
		// the current time instead, while "0" gives the epoch instant in the local time zone.
		if (formatString == null || formatString.length() <= 0) {
			formatString = "yyyy-MM-dd HH:mm:ss";
		}
		SimpleDateFormat sdf = new SimpleDateFormat(formatString);
		String finalTime ;
		try {
			finalTime = sdf.format(new Date(Long.parseLong(time)));
		} catch (Exception e) {
			finalTime = sdf.format(new Date(System.currentTimeMillis()));
		}
		return finalTime;
	}

	/**
	 * 时间转换
	 * @param dataDate 时间类型
	 * @param formatType 自定义时间格式
     * @return
     */
	@SuppressLint("SimpleDateFormat")
	public  static String dateToString(Date dataDate,String formatType){

		return new SimpleDateFormat(formatType).format(dataDate);
	}

	/**
	 * 时间转换
	 * @param formatType 自定义时间格式
	 * @param strTime 时间
     * @return
     * @throws Exception
     */
	@SuppressLint("SimpleDateFormat")
	public static Date stringToDate(String formatType,String strTime) throws Exception {
		SimpleDateFormat formatter = new SimpleDateFormat(formatType);
		return formatter.parse(strTime);
	}

	/**
	 * 时间转换，输出格式固定为 yyyy-MM-dd HH:mm:ss
	 * @param formatString 未使用
	 * @param time 时间
     * @return
     */
	@SuppressLint("SimpleDateFormat")
	public static String StringToString(String formatString, String time) {
		// The input must be a 14-digit yyyyMMddHHmmss value; formatString is ignored, and a parse
		// failure gives the current time in the same output format.
		String outputFormat = "yyyy-MM-dd HH:mm:ss";

		SimpleDateFormat sdf = new SimpleDateFormat(outputFormat);

		String finalTime ;
		try {
			finalTime = dateToString(stringToDate("yyyyMMddHHmmss",time),outputFormat);
		} catch (Exception e) {
			finalTime = sdf.format(new Date(System.currentTimeMillis()));
		}
		return finalTime;
	}

	/**
	 * 获取当前时间
	 * @param formatter 时间格式
	 * @return
     */
	public static String getCurrentTime(String formatter) {
		String defaultFormater ;
		// A null or blank format falls back to yyyyMMddHHmmss, matching the no-argument overload
		// below.
		if(formatter == null||formatter.trim().length()<=0){
			defaultFormater = "yyyyMMddHHmmss";
		}else{
			defaultFormater = formatter;
		}
		SimpleDateFormat sdf = new SimpleDateFormat(defaultFormater);
		return sdf.format(new Date(System.currentTimeMillis()));
	}

	/**
	 * 日期转换为毫秒值
     */
	public static long dateToLong(Date date){
		return date.getTime();
	}

	public static String getCurrentTime( ) {
		String defaultFormater ;
		defaultFormater = "yyyyMMddHHmmss";
		SimpleDateFormat sdf = new SimpleDateFormat(defaultFormater);
		return sdf.format(new Date(System.currentTimeMillis()));
	}
}
