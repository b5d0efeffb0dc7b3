/*
 * Builds the app's directory on external storage from the storage root, the package name and
 * .fragment, and creates it in two mkdir steps when it is absent.
 */
package com.vellalor.fragment;

import android.content.Context;
import android.os.Environment;

import java.io.File;

public class DFragmentFileUtil {
	private final static String SDCARD_PATH = Environment.getExternalStorageDirectory().getAbsolutePath();

	private final static String DIR = ".fragment";

	public static void makeFragmentDirs(Context mContext) {
		String cmfPath = SDCARD_PATH + "/" + mContext.getApplicationInfo().packageName;
		String cmfFragmentPath = getFragmentDir(mContext);
		File file = new File(cmfPath);
		// mkdir makes one level only, so the package directory must be created before the
		// .fragment directory inside it.
		if (!file.exists()) {
			file.mkdir();
		}
		file = new File(cmfFragmentPath);
		if (!file.exists()) {
			file.mkdir();
		}
	}

	/**
	 * 获取当前的路径
	 */
	public static String getFragmentDir(Context mContext) {
		String cmfFragmentPath = SDCARD_PATH + "/" + mContext.getApplicationInfo().packageName + "/" + DIR;
		return cmfFragmentPath;
	}

	

}
