/*
 * Reads device and app facts: the network class from ConnectivityManager, model, brand and OS
 * release from Build, and the app version and string resources through Tools and the application
 * instance.
 */
package com.lanvitor.hnc.util;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;

import com.lanvitor.hnc.HncApplication;

/**
 * 设备信息工具类
 */
public class DeviceUtil {

    /**
     * 网络类型：WIFI、2G、3G、4G，无网络时为空串
     */
    public static String getNetType(Context context) {
        ConnectivityManager cm = (ConnectivityManager) context
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        // No active network, or one not yet connected, gives the empty string rather than null.
        if (info == null || !info.isConnected()) {
            return "";
        }
        if (info.getType() == ConnectivityManager.TYPE_WIFI) {
            return "WIFI";
        }
        if (info.getType() == ConnectivityManager.TYPE_MOBILE) {
            // Only the listed older subtypes count as 2G and LTE as 4G; every other mobile
            // subtype, unknown ones included, is reported as 3G.
            switch (info.getSubtype()) {
                case android.telephony.TelephonyManager.NETWORK_TYPE_GPRS:
                case android.telephony.TelephonyManager.NETWORK_TYPE_EDGE:
                case android.telephony.TelephonyManager.NETWORK_TYPE_CDMA:
                case android.telephony.TelephonyManager.NETWORK_TYPE_1xRTT:
                case android.telephony.TelephonyManager.NETWORK_TYPE_IDEN:
                    return "2G";
                case android.telephony.TelephonyManager.NETWORK_TYPE_LTE:
                    return "4G";
                default:
                    return "3G";
            }
        }
        // Connections that are neither Wi-Fi nor mobile fall back to the system's type name.
        return info.getTypeName();
    }

    /**
     * 手机型号
     */
    public static String getPhoneModel() {
        return Build.MODEL;
    }

    /**
     * 手机品牌
     */
    public static String getPhoneBrand() {
        return Build.BRAND;
    }

    /**
     * 系统版本
     */
    public static String getBuildVersion() {
        return Build.VERSION.RELEASE;
    }

    /**
     * 应用版本名
     */
    public static String getVersionName(Context context) {
        return Tools.getVersionName(context);
    }

    /**
     * 应用版本号（文本）
     */
    public static String getVersionCode(Context context) {
        return String.valueOf(Tools.getVersion(context));
    }

    /**
     * 取应用字符串资源
     */
    public static String getString(int resId) {
        // Uses the application instance, so no Context argument is needed, but
        // HncApplication.getInstance must already return the application.
        return HncApplication.getInstance().getString(resId);
    }
}
