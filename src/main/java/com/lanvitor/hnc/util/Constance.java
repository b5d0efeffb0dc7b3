package com.lanvitor.hnc.util;

import com.lanvitor.hnc.HncApplication;

import java.io.File;

/**
 * 全局常量：服务器地址与本地目录
 * <p>
 * The server address comes from the JVM system property "hnc.server" (default
 * http://127.0.0.1:8090), with no trailing slash; request paths start with "/".
 */
public class Constance {

    /**
     * 服务器根地址
     */
    private static final String SERVER = System.getProperty("hnc.server", "http://127.0.0.1:8090");

    // 生产环境
    private static final String RELEASE_URL = SERVER;
    private static final String RELEASE_PHPURL = SERVER;
    // 测试环境
    private static final String DEBUG_URL = SERVER;
    private static final String DEBUG_PHPURL = SERVER;

    /**
     * false 为生产环境，true 为测试环境
     */
    public static boolean IS_DEBUG = false;

    /**
     * 接口地址，初始即为生产环境
     */
    public static String URL = RELEASE_URL;

    /**
     * 上传文件地址
     */
    public static String PHPURL = RELEASE_PHPURL;

    /**
     * 客服页面
     */
    public static String CUSTOMER_URL = RELEASE_URL + "/customer.html";

    /**
     * 应用根目录
     */
    public static String HOME_PATH;

    /**
     * 图片缓存目录
     */
    public static String IMAGE_PATH;

    /**
     * 崩溃日志目录
     */
    public static String CRASH_PATH;

    static {
        // The app's own folder, so no storage permission or legacy storage is needed.
        File root = null;
        HncApplication app = HncApplication.getInstance();
        if (app != null) {
            root = app.getExternalFilesDir(null);
            if (root == null) {
                root = app.getFilesDir();
            }
        }
        if (root == null) {
            root = new File(System.getProperty("java.io.tmpdir"));
        }
        HOME_PATH = new File(root, "hnc").getAbsolutePath();
        IMAGE_PATH = HOME_PATH + "/imagecache";
        CRASH_PATH = HOME_PATH + "/crash";
        new File(IMAGE_PATH).mkdirs();
        new File(CRASH_PATH).mkdirs();
    }

    /**
     * 根据 IS_DEBUG 切换生产/测试地址
     */
    public static void chageUrl() {
        if (IS_DEBUG) {
            URL = DEBUG_URL;
            PHPURL = DEBUG_PHPURL;
        } else {
            URL = RELEASE_URL;
            PHPURL = RELEASE_PHPURL;
        }
        CUSTOMER_URL = URL + "/customer.html";
    }
}
