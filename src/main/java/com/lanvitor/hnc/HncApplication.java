/*
 * Application subclass that sets up process-wide services at launch and holds shared session
 * state, reachable through the static app field. onCreate stores the instance, then configures the
 * image loader cache, builds the Dagger component, registers push message and click handlers,
 * initializes the chat UI SDK, installs the uncaught-exception helper and starts analytics, in
 * that order. The class also keeps login, cart, user and location values in memory. It keeps a
 * list of open activities that exit() finishes before killing the process, and a lazily built
 * user-scoped subcomponent derived from the app component.
 */
package com.lanvitor.hnc;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.res.Resources;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.support.multidex.MultiDex;
import android.util.Log;
import android.widget.Toast;

import com.baidu.location.BDLocation;
import com.baidu.location.BDLocationListener;
import com.baidu.location.LocationClient;
import com.baidu.location.LocationClientOption;
import com.lanvitor.hnc.chat.EaseUI;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.mvp.di.component.AppComponent;
import com.lanvitor.hnc.mvp.di.component.DaggerAppComponent;
import com.lanvitor.hnc.mvp.di.component.UserComManager;
import com.lanvitor.hnc.mvp.di.module.AppModule;
import com.lanvitor.hnc.mvp.di.module.UserModule;
import com.lanvitor.hnc.util.CharUtil;
import com.lanvitor.hnc.util.Constance;
import com.hyphenate.EMCallBack;
import com.hyphenate.chat.EMClient;
import com.nostra13.universalimageloader.cache.disc.impl.UnlimitedDiskCache;
import com.nostra13.universalimageloader.cache.disc.naming.Md5FileNameGenerator;
import com.nostra13.universalimageloader.cache.memory.impl.LruMemoryCache;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.ImageLoaderConfiguration;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.QueueProcessingType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.download.BaseImageDownloader;
import com.nostra13.universalimageloader.utils.L;
import com.umeng.analytics.MobclickAgent;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.entity.UMessage;

import java.io.File;
import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.Random;

/**
 * 应用程序入口
 * <p>
 */
public class HncApplication extends Application {

    private static final String TAG = "HcnApplication";
    /**
     * Neither flag is read or written anywhere in this class; they are plain process-wide statics.
     */
    public static boolean issupportEmoji = true;
    public static boolean isLogin = false;

    //缓存
    public static Map<String, Long> map;
    /**
     * Assigned at the start of onCreate and returned by getInstance, so static access before the
     * framework calls onCreate yields null.
     */
    public static HncApplication app;

    /**
     * Created by InitLocation; its listener stops it after the first non-null location arrives.
     */
    private LocationClient locationClient = null;

    private PushAgent mPushAgent;
    private String logingUser;
    private String logingPwd;

    /**
     * Built either in onCreate or lazily by getUserCommanager, whichever runs first.
     */
    private AppComponent mApplicationComponent;
    private UserComManager userComManager;


    /**
     * Binds AppModule to this application so the component can supply the Context, then injects
     * this instance's own fields.
     */
    private void initComponent() {
        mApplicationComponent = DaggerAppComponent.builder()
                .appModule(new AppModule(this)).build();
        mApplicationComponent.inject(this);
    }

    public String getLogingUser() {
        return logingUser;
    }


    public void setLogingUser(String logingUser) {
        this.logingUser = logingUser;
    }

    public String getLogingPwd() {
        return logingPwd;
    }


    public void setLogingPwd(String logingPwd) {
        this.logingPwd = logingPwd;
    }

    public AppComponent getApplicationComponent() {
        return mApplicationComponent;
    }

    /**
     * Builds the subcomponent once and returns the same instance on later calls. If the app
     * component does not exist yet, it is built first so that plus() has a parent to attach to.
     */
    public UserComManager getUserCommanager() {
        if (userComManager == null) {
            if (mApplicationComponent == null) {
                initComponent();
            }
            initUserComManager();
        }

        return userComManager;

    }

    /**
     * plus() derives a child component from the app component, which must already exist;
     * getUserCommanager is the only caller here and ensures that.
     */
    private void initUserComManager() {
        userComManager = getApplicationComponent()
                .plus(new UserModule());
    }


    //网络类型，默认-1
    public int netType = -1;


    @Override
    public void onCreate() {
        // The framework requires super.onCreate before the app does its own setup.
        super.onCreate();
        // Set first so that any code run by the following initializers can reach the instance
        // through getInstance or app.
        app = this;
        initImageLoader();
        initComponent();
        initPush();
        // 初始化SDK
        EaseUI.getInstance().init(app, null);

        // The helper is a singleton; init runs before it is given this context.
        UncaughtException mUncaughtException = UncaughtException
                .getInstance();
        mUncaughtException.init();
        mUncaughtException.setContext(this);
        initUmengAnalytics();
    }

    @Override
    protected void attachBaseContext(Context base) {
        super.attachBaseContext(base);
        // Installing in attachBaseContext loads the secondary dex files before onCreate runs any
        // code that lives in them.
        MultiDex.install(this);
    }

    private void initPush() {
        // Debug mode is switched off, and both handlers are registered on the same agent before it
        // delivers messages to them.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setDebugMode(false);
        //主动设置消息处理
        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            /**
             * 自定义消息的回调方法
             * */
            @Override
            public void dealWithCustomMessage(final Context context, final UMessage msg) {
                // new Handler() binds to the looper of the thread calling dealWithCustomMessage,
                // so the tracking and the toast run later as a message on that thread.
                new Handler().post(new Runnable() {

                    @Override
                    public void run() {
                        // With the flag fixed at true, every custom message is tracked as a click,
                        // and the dismissed branch is not reached.
                        boolean isClickOrDismissed = true;
                        if (isClickOrDismissed) {
                            //自定义消息的点击统计
                            UTrack.getInstance(getApplicationContext()).trackMsgClick(msg);
                        } else {
                            //自定义消息的忽略统计
                            UTrack.getInstance(getApplicationContext()).trackMsgDismissed(msg);
                        }
                        // The raw custom payload is shown as a long toast.
                        Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
                    }
                });
            }

            /**
             * 自定义通知栏样式的回调方法
             * */
            @Override
            public Notification getNotification(Context context, UMessage msg) {

                Map<String, String> extra = msg.extra;//获取自定义参数
                //自定义通知栏样式后，需要告诉sdk在show通需要返回一个Notification对象
                return buildNotification(msg.text, msg.title, msg.ticker, msg.url);
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        // For a tapped notification with a custom action, the handler only shows its custom
        // payload as a toast.
        UmengNotificationClickHandler notificationClickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                Toast.makeText(context, msg.custom, Toast.LENGTH_LONG).show();
            }
        };
        mPushAgent.setNotificationClickHandler(notificationClickHandler);
    }

    /**
     * 高级接口
     *
     * @param content
     * @param title
     * @param tiker
     * @param url
     * @return
     */
    public Notification buildNotification(String content, String title, String tiker, String url) {
        // The tap opens MainActivity with the url and an isNotif=true extra, so that activity can
        // tell it was started from a push notification.
        Intent intent = new Intent(this, MainActivity.class);
        Bundle b = new Bundle();
        b.putString("url", url);
        b.putBoolean("isNotif", true);
        intent.putExtras(b);

        // A random request code gives each notification its own PendingIntent. With a fixed code,
        // FLAG_UPDATE_CURRENT would overwrite the extras of earlier pending intents with the
        // newest url.
        PendingIntent mPI = PendingIntent.getActivity(this, new Random().nextInt(), intent, PendingIntent.FLAG_UPDATE_CURRENT);
        Resources res = getResources();
        Notification.Builder builder = new Notification.Builder(this);
        // 设置大图标
        builder.setLargeIcon(BitmapFactory.decodeResource(res, R.drawable.logo)).setWhen(System.currentTimeMillis())// 设置创建时间
                .setSmallIcon(R.drawable.logo)// 设置小图标（没有小图标的通知会被系统拒绝）
                .setContentTitle(title)// 设置内容标题
                .setContentText(content)// 设置内容
                .setTicker(title)// 设置提示
                .setAutoCancel(true)// 设置自动取消
                .setContentIntent(mPI);

        // The large and small icons both use R.drawable.logo, and auto-cancel removes the
        // notification once it is tapped.
        return builder.build();
    }

    /**
     * 获取文件总大小
     */
    public String daxiao() {
        // Only files directly inside the image cache directory are summed, with no recursion into
        // subdirectories. The byte total is formatted by CharUtil.getFormatSize.
        File cacheDir = new File(Constance.IMAGE_PATH);
        File[] files = cacheDir.listFiles();// 声明目录下所有的文件 files[];
        long lenght = 0;
        for (File f : files) {// 遍历目录下所有的文件
            lenght += f.length();
        }
        // 格式化文件大小
        return CharUtil.getFormatSize(lenght);
    }

    /**
     * 初始化ImageLoader 进行图片缓存
     */
    public void initImageLoader() {
        // The directory must exist before it is handed to UnlimitedDiskCache below.
        File cacheDir = new File(Constance.IMAGE_PATH);
        if (!cacheDir.exists()) {
            cacheDir.mkdir();
        }

        // The LRU memory cache is 2*1024*1024 = 2,097,152 bytes. LIFO order makes the most
        // recently requested image load first. The downloader waits 5000 ms to connect and 30000
        // ms to read.
        ImageLoaderConfiguration config = new ImageLoaderConfiguration.Builder(this)
                // max width, max height，即保存的每个缓存文件的最大长宽
                .memoryCacheExtraOptions(480, 800)
                // 设置线程池的数量
                .threadPoolSize(3)
                // 设置线程的优先级
                .threadPriority(Thread.NORM_PRIORITY - 2)
                // 当同一个Uri获取不同大小的图片，缓存到内存时，只缓存一个。默认会缓存多个不同的大小的相同图片
                .denyCacheImageMultipleSizesInMemory()
                // 内存缓存
                .memoryCache(new LruMemoryCache(2 * 1024 * 1024)).memoryCacheSize(2 * 1024 * 1024)
                // 缓存大小
                .discCacheSize(50 * 1024 * 1024)
                // 设置图片文件命名 规则，将URI名称用MD5 加密
                .discCacheFileNameGenerator(new Md5FileNameGenerator())
                // 任务按后进先出顺序处理
                .tasksProcessingOrder(QueueProcessingType.LIFO)
                // 设置缓存的文件数量
                .discCacheFileCount(100)
                // 自定义缓存路径
                .discCache(new UnlimitedDiskCache(cacheDir))
                .defaultDisplayImageOptions(getOptions())
                // 设置图片下载和显示的超时间
                .imageDownloader(new BaseImageDownloader(this, 5000, 30000)).writeDebugLogs().build();
        // 全局初始化此配置
        ImageLoader.getInstance().init(config);
        // Switches off the library's logging after the config was built with writeDebugLogs.
        L.disableLogging();
    }

    /**
     * 获取Options
     *
     * @return
     */
    public DisplayImageOptions getOptions() {
        // displayer holds a single value, so the second call leaves FadeInBitmapDisplayer(100) in
        // effect. RGB_565 decodes at 2 bytes per pixel, against 4 for ARGB_8888.
        return new DisplayImageOptions.Builder().showImageOnFail(R.drawable.icon_defualt) // 加载失败时显示默认图片
                .cacheInMemory(true) // 设置缓存内存
                .cacheOnDisc(true)// 设置缓存在文件中
                .considerExifParams(true) // 识别文件旋转、翻转等
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)// 设置缩放比例
                .bitmapConfig(Bitmap.Config.RGB_565)// 默认设置图片的解码类型，
                .resetViewBeforeLoading(true)// 设置图片在下载前是否重置
                .displayer(new RoundedBitmapDisplayer(20))
                .displayer(new FadeInBitmapDisplayer(100))// 设置渐显示效果
                .build();
    }

    /**
     * The cart fields are plain in-memory holders; nothing in this class saves or restores them.
     */
    private double cartPrice;
    private String cartUrl;

    public double getCartPrice() {
        return cartPrice;
    }


    public void setCartPrice(double cartPrice) {
        this.cartPrice = cartPrice;
    }

    public String getCartUrl() {
        return cartUrl;
    }

    public void setCartUrl(String cartUrl) {
        this.cartUrl = cartUrl;
    }

    private int cartCount;

    public int getCartCount() {
        return cartCount;
    }

    public void setCartCount(int cartCount) {
        this.cartCount = cartCount;
    }

    /**
     * Defaults to "0", the same value that logout restores.
     */
    private String userId = "0";

    /**
     * Null or empty is normalized to "0" and stored back, so callers never receive null or "". For
     * example, after setUserId("") this returns "0".
     */
    public String getCurrentUserId() {
        if (userId == null || userId.equals("")) {
            userId = "0";
        }

        return userId;
    }

    public void setUserId(String userId) {
        this.userId = userId;
    }

    /**
     * Written by the location listener in InitLocation; it stays 0.0 until the first fix.
     */
    private double latitude;

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    private double longitude;

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public static HncApplication getInstance() {
        return app;
    }


    /**
     * Separate from logingUser and logingPwd: logout clears userName and pwd but leaves those two
     * untouched.
     */
    private String userName;

    private String pwd;


    public String getUserName() {
        return userName;
    }


    public String getPassword() {
        return pwd;
    }


    public void setUserName(String username) {
        userName = username;
    }


    public void setPassword(String pwd) {
        this.pwd = pwd;
    }


    /**
     * Holds strong references to every added activity until remove or exit takes them out.
     */
    private List<Activity> activityList = new ArrayList<Activity>();

    /**
     * Null is ignored, but the same activity can be added more than once.
     */
    public void addActivity(Activity activity) {
        if (activity != null) {
            activityList.add(activity);
        }
    }


    /**
     * Each tracked activity is compared with the argument by equals, and a match is removed by its
     * index.
     */
    @SuppressLint("NewApi")
    public void remove(Activity activity) {

        for (int i = 0; i < activityList.size(); i++) {

            Activity tracked = activityList.get(i);
            try {
                if (tracked.equals(activity)) {
                    activityList.remove(i);
                }

            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("NewApi")
    public void exit() {
        // The size is read before the loop, so exactly that many entries are taken from the front
        // of the list.
        int cont = activityList.size();
        for (int i = 0; i < cont; i++) {

            Activity activity = activityList.remove(0);
            try {
                // finish is only attempted on KITKAT or later, and only for activities not yet
                // destroyed. Exceptions are printed and the loop continues.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.KITKAT) {
                    if (activity != null) {

                        if (!activity.isDestroyed()) {
                            activity.finish();
                        }
                    }
                }
            } catch (Exception e) {

                e.printStackTrace();
            }

        }
        // The process is killed right after the finish requests are made, whatever state those
        // activities are in.
        android.os.Process.killProcess(android.os.Process.myPid());
        System.exit(0);
    }


    /**
     * Resets the in-memory identity to the same defaults getCurrentUserId uses and blanks the
     * three stored keys in DbHelper. It then logs out of the chat client asynchronously; only
     * success is logged, and progress and errors are ignored.
     */
    public void logout() {
        pwd = "";
        userId = "0";
        userName = "";
        DbHelper db = DbHelper.getInstance(this);
        db.put("userid", "");
        db.put("password", "");
        db.put("username", "");
        //退出环信
        EMClient.getInstance().logout(true, new EMCallBack() {
            @Override
            public void onSuccess() {
                Log.e(TAG, "logout onSuccess");
            }

            @Override
            public void onProgress(int progress, String status) {

            }

            @Override
            public void onError(int code, String message) {

            }
        });
    }

    // 初始化百度地图定位
    public void InitLocation() {
        // Each call creates a new client and replaces the reference to the previous one.
        locationClient = new LocationClient(this);

        LocationClientOption option = new LocationClientOption();

        option.setOpenGps(true);// 打开gps
        // Requests "bd09ll" coordinates from the location client, with network positioning
        // preferred over GPS.
        option.setCoorType("bd09ll"); // 设置坐标类型
        option.setPriority(LocationClientOption.NetWorkFirst); // 设置定位优先级
        option.setProdName("LocationDemo"); // 设置产品线名称

        locationClient.setLocOption(option);
        locationClient.start();

        locationClient.registerLocationListener(new BDLocationListener() {

            @Override
            public void onReceiveLocation(BDLocation location) {
                // A null callback leaves the client running until a non-null location arrives, so
                // latitude and longitude hold a single fix.
                if (location != null) {
                    HncApplication.this.setLatitude(location.getLatitude());
                    HncApplication.this.setLongitude(location.getLongitude());
                    locationClient.stop();
                }
            }
        });
    }


    //集成友盟统计
    public void initUmengAnalytics() {

        // Reads the static app field, so this must run after onCreate has assigned it, as the call
        // order in onCreate ensures.
        MobclickAgent.UMAnalyticsConfig umAnalyticsConfig = new MobclickAgent.UMAnalyticsConfig(HncApplication.app, "YOUR_UMENG_APPKEY", "unknown", MobclickAgent.EScenarioType.E_UM_NORMAL, true);
        MobclickAgent.startWithConfigure(umAnalyticsConfig);
    }


}
