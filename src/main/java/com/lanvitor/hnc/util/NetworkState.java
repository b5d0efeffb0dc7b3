/*
 * Classifies the device's active connection into the int codes declared here, and offers tests and
 * string forms for those codes. getNetworkState maps Wi-Fi directly. For mobile data it first
 * matches the APN name from getExtraInfo against the string constants, then falls back to the
 * preferred-APN "user" field. checkNetworkType stores the result in
 * HncApplication.getInstance().netType. getNetMode and the no-argument isUniComNetMode read only
 * that stored value, so they reflect the last checkNetworkType call. The other helpers are plain
 * tests on a code, a socket probe and a line reader.
 */
package com.lanvitor.hnc.util;

import android.content.Context;
import android.database.Cursor;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.util.Log;

import com.lanvitor.hnc.HncApplication;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.net.InetSocketAddress;
import java.net.Socket;
import java.net.SocketException;
import java.util.ArrayList;
import java.util.List;

/**
 * 网络状态类
 *
 */
public class NetworkState {

    /**
     * 无网络状态
     */
    public static final int TYPE_NET_DISABLED = -1;

    /**
     * WiFi连接
     */
    public static final int TYPE_NET_WIFI = 1;
    /**
     * CMNET连接
     */
    public static final int TYPE_CM_NET = 2;
    /**
     * CMWAP连接
     */
    public static final int TYPE_CM_WAP = 3;
    /**
     * 3GNET连接
     */
    public static final int TYPE_3G_NET = 6;
    /**
     * 3GWAP连接
     */
    public static final int TYPE_3G_WAP = 7;
    /**
     * 中国电信数据网(CTNET)
     */
    public static final int TYPE_CT_NET = 8;
    /**
     * 中国电信数据网(CTWAP)
     */
    public static final int TYPE_CT_WAP = 9;
    /**
     * 其他网络连接
     */
    public static final int TYPE_OTHER_NET = 10;
    /**
     * 中国移动wap
     */
    public static final String CMWAP = "cmwap";
    /**
     * 中国移动net
     */
    public static final String CMNET = "cmnet";
    /**
     * 中国联通wap
     */
    public final static String UNIWAP = "uniwap";
    /**
     * 中国联通net
     */
    public final static String UNINET = "uninet";
    /**
     * 电信wap
     */
    public final static String CTWAP = "ctwap";
    /**
     * 电信
     */
    public final static String CTNET = "ctnet";
    /**
     * WIFI
     */
    public final static String WIFI = "wifi";
    /**
     * 中国联通 2G WAP连接
     */
    public final static int TYPE_UNI_WAP = 5;
    /**
     * 中国联通 2G NET连接
     */
    public final static int TYPE_UNI_NET = 4;
    /**
     * wap 3G
     */
    public final static String WAP_3G = "3gwap";
    /**
     * net 3G
     */
    public final static String NET_3G = "3gnet";
    /**
     * 其他
     */
    public final static String OTHER = "other";
    /**
     * 不可用
     */
    public final static String DISABLE = "disable";

    /**
     * Content URI of the preferred APN row; getNetworkState reads its "user" and "proxy" columns
     * when the APN name alone does not identify the connection.
     */
    private final static Uri PREFERRED_APN_URI = Uri.parse("content://telephony/carriers/preferapn");

    /**
     * Captured once when the class is initialized, so HncApplication.getInstance() must already
     * return a usable context the first time this class is touched.
     */
    private static Context mContext = HncApplication.getInstance();

    /**
     * 获取当前连接状态
     *
     * @return
     */
    public static int getNetworkState() {
        // Result when the connection is up but matches no rule, and also what is returned if
        // anything below throws before netMode changes.
        int netMode = TYPE_OTHER_NET;
        try {

            ConnectivityManager manager = (ConnectivityManager) mContext.getSystemService(Context.CONNECTIVITY_SERVICE);
            // 判断是否有网络连接
            NetworkInfo mobNetInfoActivity = manager.getActiveNetworkInfo();

            // A missing or unavailable active network is the only path to TYPE_NET_DISABLED; a
            // connected network that is neither Wi-Fi nor mobile ends as TYPE_OTHER_NET.
            if (mobNetInfoActivity == null || !mobNetInfoActivity.isAvailable()) {
                // NetworkInfo 对象为空或不可用 则代表没有网络
                Log.i("", "=====================>无网络");
                return TYPE_NET_DISABLED;
            } else {
                // 获取网络类型，如果为WIFI
                int nType = mobNetInfoActivity.getType();
                if (nType == ConnectivityManager.TYPE_WIFI) {
                    netMode = TYPE_NET_WIFI;
                } else if (nType == ConnectivityManager.TYPE_MOBILE) {
                    // For mobile data the extra info holds the APN name and may be null; then the
                    // name checks are skipped and only the preferred-APN lookup runs.
                    String netMode2 = mobNetInfoActivity.getExtraInfo();
                    Log.i("", "netMode ================== " + netMode2);
                    if (netMode2 != null) {
                        // 通过apn名称判断是否是联通和移动wap
                        netMode2 = netMode2.toLowerCase();
                        if (netMode2.equals(CMWAP)) {
                            return TYPE_CM_WAP;
                        } else if (netMode2.equals(CMNET)) {
                            return TYPE_CM_NET;
                        } else if (netMode2.equals(UNIWAP)) {
                            return TYPE_UNI_WAP;
                        } else if (netMode2.equals(UNINET)) {
                            return TYPE_UNI_NET;
                        } else if (netMode2.equals(WAP_3G)) {
                            return TYPE_3G_WAP;
                        } else if (netMode2.equals(NET_3G)) {
                            return TYPE_3G_NET;
                        }
                    }
                    // 通过首选APN的用户名判断是否为电信网络
                    Cursor c = mContext.getContentResolver().query(PREFERRED_APN_URI, null, null, null, null);
                    if (c != null && c.getCount() > 0) {
                        c.moveToFirst();
                        // 判断是哪种net
                        String user = c.getString(c.getColumnIndex("user"));
                        if (!TextUtils.isEmpty(user)) {
                            Log.i("", "=====================>代理：" + c.getString(c.getColumnIndex("proxy")));
                            if (user.startsWith("ctwap")) {
                                Log.i("", "=====================>电信wap网络");
                                netMode = TYPE_CT_WAP;
                            } else if (user.startsWith("ctnet")) {
                                netMode = TYPE_CT_NET;
                            }
                        }
                    }
                    if (c != null) {
                        c.close();
                    }
                }
            }
        } catch (Exception e) {
            // Any exception, such as a missing column, is printed and the method returns whatever
            // netMode held at that point.
            e.printStackTrace();
        }

        return netMode;
    }

    /**
     * Decodes with the platform default charset and delegates to the Reader overload; the stream
     * is not closed here.
     */
    public static List readLines(InputStream input) throws IOException {
        InputStreamReader reader = new InputStreamReader(input);
        return readLines(reader);
    }

    public static List readLines(Reader input) throws IOException {
        BufferedReader reader = new BufferedReader(input);
        List list = new ArrayList();
        // Reads until readLine returns null at end of stream; line terminators are stripped and an
        // empty stream gives an empty list, never null.
        for (String line = reader.readLine(); line != null; line = reader.readLine()) {
            list.add(line);
        }
        return list;
    }

    /**
     * Connects to a fixed remote host and port and returns true only if at least one line arrives
     * before the peer closes; it blocks the calling thread for up to the timeouts below.
     */
    public static boolean hasOtherNetwork() {
        Socket socket = new Socket();
        try {
            // Both the read and the connect wait are bounded at 1000 ms; a read timeout is an
            // IOException, so the probe returns false even if some lines had already arrived.
            socket.setSoTimeout(1000);
            socket.setTcpNoDelay(true);
            socket.connect(new InetSocketAddress("ns1.dnspod.net", 6666), 1000);
            List lines = readLines(socket.getInputStream());
            if ((lines == null) || (lines.isEmpty())) {
                return false;
            }
            return true;
        } catch (SocketException e) {
            return false;
        } catch (IOException e) {
            return false;
        } finally {
            // Runs on every path, including the early returns; an error while closing is ignored.
            try {
                socket.close();
            } catch (IOException e) {
            }
        }
    }

    /**
     * True only for a connected active network whose type and subtype isConnectionFast accepts; no
     * active network gives false.
     */
    public static boolean isConnectedFast(Context context) {
        ConnectivityManager cm =
                (ConnectivityManager) context.getSystemService(context.CONNECTIVITY_SERVICE);
        NetworkInfo info = cm.getActiveNetworkInfo();
        return ((info != null) && info.isConnected() && isConnectionFast(info.getType(), info.getSubtype()));
    }

    /**
     * Wi-Fi is always fast; for mobile, the subtypes listed under true are fast, while 1xRTT,
     * CDMA, EDGE, GPRS, UNKNOWN and any unlisted subtype are not, nor is any other type. E.g.
     * (TYPE_MOBILE, NETWORK_TYPE_LTE) gives true, (TYPE_MOBILE, NETWORK_TYPE_GPRS) false.
     */
    public static boolean isConnectionFast(int type, int subType) {
        boolean result = false;
        switch (type) {
            case ConnectivityManager.TYPE_WIFI:
                result = true;
                break;
            case ConnectivityManager.TYPE_MOBILE:
                switch (subType) {
                    case TelephonyManager.NETWORK_TYPE_1xRTT:
                    case TelephonyManager.NETWORK_TYPE_CDMA:

                    case TelephonyManager.NETWORK_TYPE_EDGE:
                    case TelephonyManager.NETWORK_TYPE_GPRS:
                        result = false;
                        break;
                    case TelephonyManager.NETWORK_TYPE_EVDO_0:
                    case TelephonyManager.NETWORK_TYPE_EVDO_A:
                    case TelephonyManager.NETWORK_TYPE_HSDPA:
                    case TelephonyManager.NETWORK_TYPE_HSPA:
                    case TelephonyManager.NETWORK_TYPE_HSUPA:
                    case TelephonyManager.NETWORK_TYPE_UMTS:
                    case TelephonyManager.NETWORK_TYPE_EHRPD:
                    case TelephonyManager.NETWORK_TYPE_EVDO_B:
                    case TelephonyManager.NETWORK_TYPE_HSPAP:
                    case TelephonyManager.NETWORK_TYPE_LTE:
                    case TelephonyManager.NETWORK_TYPE_IDEN:
                        result = true;
                        break;
                    case TelephonyManager.NETWORK_TYPE_UNKNOWN:

                    default:
                        result = false;
                }
                break;
            default:
                result = false;
        }

        return result;
    }

    public static int checkNetworkType() {
        // Refreshes the shared cached code; call it before getNetMode or isUniComNetMode() when a
        // current value is needed.
        HncApplication.getInstance().netType = getNetworkState();
        return HncApplication.getInstance().netType;
    }

    public static boolean isNetworkDisabled() {
        return (checkNetworkType() == NetworkState.TYPE_NET_DISABLED);
    }

    /**
     * 判断网络类型 1、设备不可用 2、WIFI 3、移动网络
     *
     * @param mType
     * @return
     */
    public static boolean isDisabledMode(int mType) {
        if (mType == NetworkState.TYPE_NET_DISABLED) {
            return true;
        }
        return false;
    }

    public static boolean isWiFiMode(int networkType) {
        if (networkType == NetworkState.TYPE_NET_WIFI) {
            return true;
        }
        return false;
    }

    public static boolean is3GNetMode(int networkType) {
        if (networkType == NetworkState.TYPE_3G_NET || networkType == NetworkState.TYPE_3G_WAP) {
            return true;
        }
        return false;

    }

    public static boolean is2GNetMode(int networkType) {
        if (networkType == NetworkState.TYPE_UNI_NET || networkType == NetworkState.TYPE_UNI_WAP) {
            return true;
        }
        return false;
    }

    public static boolean isUnicomMode(int networkType) {
        return (is3GNetMode(networkType) || is2GNetMode(networkType));
    }

    public static boolean isChinaMobileMode(int networkType) {
        if (networkType == NetworkState.TYPE_CM_NET || networkType == NetworkState.TYPE_CM_WAP) {
            return true;
        }
        return false;

    }

    public static boolean isChinaTeleMode(int networkType) {
        if (networkType == NetworkState.TYPE_CT_NET || networkType == NetworkState.TYPE_CT_WAP) {
            return true;
        }
        return false;

    }

    /**
     * Every carrier code except the 3gnet/3gwap pair counts as low speed, plus TYPE_OTHER_NET;
     * TYPE_NET_DISABLED is neither low nor high, and Wi-Fi and the two 3G codes are high in
     * isHighSpeedMode.
     */
    public static boolean isLowSpeedMode(int networkType) {
        return (isChinaMobileMode(networkType) ||
                is2GNetMode(networkType) ||
                isChinaTeleMode(networkType) ||
                (networkType == NetworkState.TYPE_OTHER_NET));
    }

    public static boolean isHighSpeedMode(int networkType) {
        return (is3GNetMode(networkType) || isWiFiMode(networkType));
    }

    /*网络类型：1、中国移动；2、中国联通；3、中国电信；4、其它 */
    public static boolean isMobileMode(
            int networkType) {
        // Covers every code except TYPE_NET_WIFI and TYPE_NET_DISABLED, including TYPE_OTHER_NET,
        // which getNetworkState also returns for non-mobile connections.
        return (isUnicomMode(networkType) ||
                isChinaMobileMode(networkType) ||
                isChinaTeleMode(networkType) ||
                (networkType == NetworkState.TYPE_OTHER_NET));
    }

    /**
     * The WAP and NET tests split the eight carrier codes into pairs, (3,2), (5,4), (7,6), (9,8);
     * Wi-Fi, other and disabled fall in neither.
     */
    public static boolean isWapMode(int networkType) {
        if (networkType == NetworkState.TYPE_3G_WAP || networkType == NetworkState.TYPE_CM_WAP
                || networkType == NetworkState.TYPE_CT_WAP || networkType == NetworkState.TYPE_UNI_WAP) {
            return true;
        }
        return false;

    }


    public static boolean isNetMode(int networkType) {
        if (networkType == NetworkState.TYPE_3G_NET || networkType == NetworkState.TYPE_CM_NET
                || networkType == NetworkState.TYPE_CT_NET || networkType == NetworkState.TYPE_UNI_NET) {
            return true;
        }
        return false;

    }

    public static boolean isUniComNetMode(int networkType) {
        if (networkType == NetworkState.TYPE_3G_NET || networkType == NetworkState.TYPE_UNI_NET) {
            return true;
        }
        return false;

    }


    /**
     * Uses the value last stored by checkNetworkType instead of detecting again, so it can be
     * stale.
     */
    public static boolean isUniComNetMode() {
        int networkType = HncApplication.getInstance().netType;
        if (networkType == NetworkState.TYPE_3G_NET || networkType == NetworkState.TYPE_UNI_NET) {
            return true;
        }
        return false;
    }

    public static boolean isUnicomWapMode(int networkType) {
        if (networkType == NetworkState.TYPE_3G_WAP || networkType == NetworkState.TYPE_UNI_WAP) {
            return true;
        }
        return false;

    }

    /**
     * Inverse of the name matching in getNetworkState applied to the cached netType: e.g. 6 gives
     * "3gnet", -1 gives "disable", and 10 or any unknown code gives "other".
     */
    public static String getNetMode() {
        int netType = HncApplication.getInstance().netType;
        String nType = NetworkState.OTHER;
        switch (netType) {
            case TYPE_NET_WIFI:
                nType = WIFI;
                break;
            case TYPE_CM_NET:
                nType = CMNET;
                break;
            case TYPE_CM_WAP:
                nType = CMWAP;
                break;
            case TYPE_UNI_NET:
                nType = UNINET;
                break;
            case TYPE_UNI_WAP:
                nType = UNIWAP;
                break;
            case TYPE_3G_NET:
                nType = NET_3G;
                break;
            case TYPE_3G_WAP:
                nType = WAP_3G;
                break;
            case TYPE_CT_NET:
                nType = CTNET;
                break;
            case TYPE_CT_WAP:
                nType = CTWAP;
                break;
            case TYPE_NET_DISABLED:
                nType = DISABLE;
                break;
            default:
                break;
        }
        return nType;
    }
}
