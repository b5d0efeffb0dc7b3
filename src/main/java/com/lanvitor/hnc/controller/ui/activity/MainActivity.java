/*
 * Hosts the app's main screen: a five-tab bottom bar whose clicks swap fragments through the base
 * class's manager, plus a shared no-data overlay that fragments can show or hide. Most setup runs
 * once, on the first onResume after onCreate, guarded by isCreated. That setup binds views, copies
 * stored credentials into the application object, builds the tab fragments, starts the chat login
 * service, registers push and the chat connection listener, and opens any web page or notice named
 * in the launch intent. The message and my tabs and the notice screen first pass through isLogin,
 * which sends users without a password to the login fragment. A second back press within three
 * seconds exits, and logout or a conflict disconnect clears sessions and caches.
 */
package com.lanvitor.hnc.controller.ui.activity;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.ActivityManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.vellalor.fragment.interf.IActivityBack;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.chat.EaseUI;
import com.lanvitor.hnc.controller.base.BaseActivity;
import com.lanvitor.hnc.controller.service.ChatLoginService;
import com.lanvitor.hnc.controller.ui.chat.MessageFragment;
import com.lanvitor.hnc.controller.ui.chat.NoticeFragment;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.controller.ui.my.MyFragment;
import com.lanvitor.hnc.controller.ui.shequwo.ShequWoFragment;
import com.lanvitor.hnc.controller.ui.sort.SortFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.AppExtension;
import com.lanvitor.hnc.model.core.MainCore;
import com.lanvitor.hnc.model.core.VersionCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.login.Divergent;
import com.lanvitor.hnc.model.interf.IMessage;
import com.lanvitor.hnc.model.thread.ThreadManager;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.util.ScreenUtils;
import com.lanvitor.hnc.util.ViewUtils;
import com.lanvitor.hnc.widget.CommondDialog;
import com.lanvitor.hnc.widget.dialog.CustomDialog;
import com.hyphenate.EMConnectionListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.hyphenate.util.EMLog;
import com.hyphenate.util.NetUtils;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullableScrollView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.assist.LoadedFrom;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;
import com.nostra13.universalimageloader.core.imageaware.ImageAware;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.IUmengUnregisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UmengRegistrar;

import java.io.File;
import java.util.List;

/**
 * Back handling arrives through onActivityBack, incoming chat messages through sendCount, and tab
 * clicks through onClick; initCore supplies the MainCore type parameter.
 */
public class MainActivity extends BaseActivity<MainCore> implements IActivityBack, IMessage, View.OnClickListener {
    private static final String TAG = "MainActivity";
    /**
     * Both this and REQUEST_CODE_ASK_PERMISSIONS equal 1; the permission requests in this class
     * pass the latter.
     */
    private static final int REQUEST_CODE_ASK_PERMISSON = 1;
    public Context context;
    /**
     * Set true in onCreate and cleared by the first createOver, so the one-time setup runs on the
     * first resume of each instance and later resumes skip it.
     */
    private boolean isCreated;
    /**
     * Taken from the avdUrl intent extra; when non-empty, initFragment opens it in a web fragment
     * tagged with start.
     */
    private String startFlashUrl;
    /**
     * Time in milliseconds of the last back press that showed the exit toast; it starts at 0, so
     * the first press always falls outside the three-second window.
     */
    private long backClickTime;
    public static final int NODATA_STATUS_GONE = 0;
    public static final int NODATA_STATUS_VISIBLE = 1;
    /**
     * Holds NODATA_STATUS_VISIBLE after addNoDataView and NODATA_STATUS_GONE after dissMissNodata.
     */
    private int nodataStatus;
    private View nodataView;
    private View nodataTop;
    private View nodataMargin;
    private PullToRefreshLayout1 refreshLayout;
    private PullableScrollView scrollView;

    /**
     * Returns the no-data pull-to-refresh layout bound in initView; it is null before the first
     * createOver.
     */
    public PullToRefreshLayout1 getRefreshLayout() {
        return refreshLayout;
    }

    public void setRefreshLayout(PullToRefreshLayout1 refreshLayout) {
        this.refreshLayout = refreshLayout;
    }

    // 首页
    private HomePageFragment homepage;
    // 分类
    private SortFragment sortFragment;
    // 社区我的
    private ShequWoFragment shequwofragment;
    private WebFragment webFragment;
    // 消息
    private MessageFragment messageFragment;

    // 我的
    private MyFragment myfragment;

    /**
     * Created in initFragment; isLogin also creates one if this is still null.
     */
    private LoginFragment loginFragment;

    /**
     * Created and started in createOver and null until then, which is why onDestroy checks it.
     */
    private ChatLoginService chatService;
    /**
     * A single final instance, so onDestroy can remove exactly the listener that createOver added.
     */
    private final MyConnectionListener connectionListener = new MyConnectionListener();

    // 底部主菜单
    LinearLayout banner;

    // tab选中根布局
    LinearLayout fragment_home, fragment_sort, fragment_shequ, fragment_message_ll, fragment_my;
    RelativeLayout fragment_message;

    // tab图片控件
    ImageView fragment_home_img, fragment_sort_img, fragment_shequ_img, fragment_message_img, fragment_my_img;

    // tab文字控件
    TextView fragment_home_name, fragment_sort_name, fragment_shequ_name, fragment_message_name, fragment_my_name;
    /**
     * Unread-message badge on the message tab, toggled by initUnRead and shown by sendCount.
     */
    ImageView unread;

    Toast toast;
    private PushAgent mPushAgent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // onCreate only marks the instance as new and sets up the window; view binding and all
        // other setup wait for createOver on the first onResume.
        isCreated = true;
        getWindow().addFlags(WindowManager.LayoutParams.FLAG_HARDWARE_ACCELERATED);
        setContentView(R.layout.activity_main);
        // ADJUST_RESIZE shrinks the window when the soft keyboard opens, so content is pushed up
        // rather than covered.
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_RESIZE);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // createOver must run first: on the first resume it binds unread, which initUnRead
        // dereferences.
        createOver();
        initUnRead();
        initFresh();
        // initRam and initCamera check their permission and ask for it again on every resume until
        // it is granted.
        initRam();
        initCamera();
        Log.e("der","der---:"+UmengRegistrar.getRegistrationId(getApplicationContext()));
    }


    private void initFresh() {
    }

    @Override
    protected void onDestroy() {
        // Unregisters the listener added in createOver, then stops the chat service only if
        // createOver ever created it.
        EMClient.getInstance().removeConnectionListener(connectionListener);
        if (chatService != null) {
            chatService.stopService();
        }
        super.onDestroy();
    }


    // 获取Camera权限
    public static final int REQUEST_CODE_ASK_PERMISSIONS = 1;

    public void initCamera() {
        // 检查该权限是否已经获取
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.CAMERA);
        // 权限是否已经 授权 GRANTED---授权 DINIED---拒绝
        if (permission != PackageManager.PERMISSION_GRANTED) {
            // 如果没有授予该权限，就去提示用户请求
            /**
             * 如果用户之前选择了拒绝该权限，则该方法return true---
             * 用户曾经拒绝过一次该权限的授予，
             * 但是如果弹出权限对话框时用户选择了"不再提醒"，
             * 这时拒绝该权限授权，该方法将返回false
             */
            if (ActivityCompat.shouldShowRequestPermissionRationale(this, Manifest.permission.CAMERA)) {
                // This branch and the request below both ask for CAMERA with the same code, so any
                // missing permission leads to one request.
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return;
            }

            /**
             * 此处给出权限请求,参数一:上下文,参数二:数组,权限类型,
             * 参数三:请求码便于在onRequestPermissionsResult 方法中匹配到到底是哪个权限的请求
             */
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.CAMERA},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void initRam() {
        // Same check-then-request flow as initCamera, for WRITE_EXTERNAL_STORAGE and with the same
        // request code 1.
        int permission = ContextCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE);
        if (permission != PackageManager.PERMISSION_GRANTED) {
            if (ActivityCompat.shouldShowRequestPermissionRationale(this,
                    Manifest.permission.WRITE_EXTERNAL_STORAGE)) {
                ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                        REQUEST_CODE_ASK_PERMISSIONS);
                return;
            }
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.WRITE_EXTERNAL_STORAGE},
                    REQUEST_CODE_ASK_PERMISSIONS);
        }
    }

    public void createOver() {
        if (isCreated) {
            isCreated = false;

            // Location is started through the application object before any view or fragment is
            // built.
            HncApplication.getInstance().InitLocation();

            // A null extra leaves startFlashUrl untouched; an empty string is stored but later
            // skipped by the TextUtils.isEmpty check in initFragment.
            String avdUrl = getIntent().getStringExtra("avdUrl");
            if (avdUrl != null) {
                startFlashUrl = avdUrl;
            }
            // Order matters here: initView binds the views that initFragment and initUnRead use,
            // toLogin loads credentials before isLogin reads the password, and homepage must exist
            // before initFragment adds it.
            initView();
            toLogin();
            // 避免重复加载
            homepage = new HomePageFragment();
            initFragment();

            // The service gets this activity before it starts; onDestroy stops it, and logOut
            // stops it through getChatService.
            chatService = new ChatLoginService();
            chatService.init(this);
            chatService.start();

            CommondDialog.getInstance(this).updateContext(this);
            // 重发注册
            initPushAgent();
            setOnActivityBack(this);
            // The toast is built once here and reused by every back press.
            toast = Toast.makeText(this, "再按一次退出", Toast.LENGTH_SHORT);
            // Posts the version and extension requests; the extension request is posted again on
            // every home-tab click.
            new VersionCore(this, null).postVersion();
            new AppExtension(this).postExtension();
            // Registered only once per instance, because this block is guarded by isCreated; removed
            // in onDestroy.
            EMClient.getInstance().addConnectionListener(connectionListener);
            // Makes this activity the IMessage target, so incoming chat messages reach sendCount.
            EaseUI.getInstance().setIMessage(this);
            initUnRead();
        }
    }

    public void initFragment() {

        // Home goes in through add while the other four use addTop; onClick passes indices 0 to 3
        // to replaceToTop in the same order these four are added, so reordering them here must be
        // mirrored there.
        getManager().add(homepage, "homepage");

        myfragment = new MyFragment();
        shequwofragment = new ShequWoFragment();
        sortFragment = new SortFragment();
        messageFragment = new MessageFragment();
        loginFragment = new LoginFragment();
        myfragment.initComplexData();
        getManager().addTop(sortFragment, "sortFragment");
        getManager().addTop(shequwofragment, "shequwofragment");
        getManager().addTop(messageFragment, "messageFragment");
        getManager().addTop(myfragment, "myfragment");
        // The thread only posts back to the UI thread, so the start URL opens after the current
        // callback finishes, on top of the fragments just added.
        new Thread(new Runnable() {

            @Override
            public void run() {

                runOnUiThread(new Runnable() {

                    @Override
                    public void run() {
                        if (!TextUtils.isEmpty(startFlashUrl)) {
                            toWebView(startFlashUrl, "start");
                        }
                    }
                });
            }
        }).start();
        // A launch with isMessage true opens a notice for the coder extra, deferred the same way;
        // toMessage sends users with no password to login instead.
        Intent intent = getIntent();
        if (intent != null) {
            boolean isMessage = intent.getBooleanExtra("isMessage", false);
            if (isMessage) {
                final String coder = intent.getStringExtra("coder");
                new Thread(new Runnable() {

                    @Override
                    public void run() {

                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toMessage(coder);
                            }
                        });
                    }
                }).start();
            }
        }
        // Also handles a notification launch; onNewIntent repeats only this step when the activity
        // is reused.
        processExtraData();
    }

    public void initUnRead() {

        // The badge is hidden when the user name is null or empty; otherwise it shows only when
        // the chat client reports more than zero unread messages. For example, a signed-in user
        // with 3 unread sees it, and one with 0 does not.
        String user = HncApplication.getInstance().getUserName();
        if (user != null && user.length() > 0) {
            int counts = EMClient.getInstance().chatManager().getUnreadMsgsCount();
            if (counts > 0) {
                unread.setVisibility(View.VISIBLE);
            } else {
                unread.setVisibility(View.GONE);
            }
        } else {
            unread.setVisibility(View.GONE);
        }
    }

    /**
     * register push
     */
    private void initPushAgent() {
        // Sets the notification sound flag to 1, reports app start, then enables push with
        // mRegisterCallback, which logs the registration id it receives.
        mPushAgent = PushAgent.getInstance(this);
        mPushAgent.setNotificationPlaySound(1);
        mPushAgent.onAppStart();
        mPushAgent.enable(mRegisterCallback);
         String device_token = UmengRegistrar.getRegistrationId(getApplicationContext());
         Log.e("----", "--device_token--" + device_token);//有可能返回为空
        mPushAgent.enable();

    }

    /**
     * Only logs the id it is given; no state changes.
     */
    public IUmengRegisterCallback mRegisterCallback = new IUmengRegisterCallback() {
        @Override
        public void onRegistered(String registrationId) {
            Log.e(TAG, "mRegisterCallback:" + registrationId);
        }
    };

    /**
     * Only logs the id it is given.
     */
    public IUmengUnregisterCallback mUnregisterCallback = new IUmengUnregisterCallback() {
        @Override
        public void onUnregistered(String registrationId) {
            Log.e(TAG, "mUnregisterCallback:" + registrationId);
        }
    };

    public void toLogin() {
        // Credentials are read from the local DbHelper store under the keys username, password and
        // userid.
        String name = DbHelper.getInstance(this).get("username");
        String pwd = DbHelper.getInstance(this).get("password");
        String userId = DbHelper.getInstance(this).get("userid");
        // If any one of the three is present, all three are copied, nulls included; a stored
        // username with no password sets the password to null, and isLogin then treats the user as
        // logged out.
        if (name != null || pwd != null || userId != null) {
            HncApplication.app.setUserName(name);
            HncApplication.app.setUserId(userId);
            HncApplication.app.setPassword(pwd);
        }

    }

    private void initView() {
        banner = (LinearLayout) this.findViewById(R.id.banner);

        fragment_home = (LinearLayout) this.findViewById(R.id.fragment_home);
        fragment_sort = (LinearLayout) this.findViewById(R.id.fragment_sort);
        fragment_shequ = (LinearLayout) this.findViewById(R.id.fragment_shequ);
        fragment_message_ll = (LinearLayout) this.findViewById(R.id.fragment_message_ll);
        fragment_message = (RelativeLayout) this.findViewById(R.id.fragment_message);
        fragment_my = (LinearLayout) this.findViewById(R.id.fragment_my);

        fragment_home_img = (ImageView) this.findViewById(R.id.fragment_home_img);
        fragment_sort_img = (ImageView) this.findViewById(R.id.fragment_sort_img);
        fragment_shequ_img = (ImageView) this.findViewById(R.id.fragment_shequ_img);
        fragment_message_img = (ImageView) this.findViewById(R.id.fragment_message_img);
        fragment_my_img = (ImageView) this.findViewById(R.id.fragment_my_img);

        fragment_home_name = (TextView) this.findViewById(R.id.fragment_home_name);
        fragment_sort_name = (TextView) this.findViewById(R.id.fragment_sort_name);
        fragment_shequ_name = (TextView) this.findViewById(R.id.fragment_shequ_name);
        fragment_message_name = (TextView) this.findViewById(R.id.fragment_message_name);
        fragment_my_name = (TextView) this.findViewById(R.id.fragment_my_name);
        unread = (ImageView) findViewById(R.id.messageCount);

        refreshLayout = (PullToRefreshLayout1) findViewById(R.id.nodata_refresh_layout);
        scrollView = (PullableScrollView) findViewById(R.id.nodata_refresh_scroll);
        nodataView = findViewById(R.id.nodata);
        nodataTop = findViewById(R.id.nodata_title);
        nodataMargin = findViewById(R.id.nodata_margin);
        // Only pull-down refresh is allowed on the no-data scroll view.
        scrollView.setPullUpEnable(false);

        // The message tab listens on the outer fragment_message_ll layout, not on the
        // fragment_message layout that setRadioCheck matches.
        fragment_home.setOnClickListener(this);
        fragment_sort.setOnClickListener(this);
        fragment_shequ.setOnClickListener(this);
        fragment_message_ll.setOnClickListener(this);
        fragment_my.setOnClickListener(this);

    }


    /**
     * Shows the shared no-data overlay and lets a pull-down reach l. When marginView is given, its
     * current height is copied to nodataMargin; a view that has not been laid out yet gives 0.
     * hasTop can only show the title, and dissMissNodata is what hides it.
     */
    public void addNoDataView(PullToRefreshLayout1.OnRefreshListener l, boolean hasTop, View marginView) {
        nodataView.setVisibility(View.VISIBLE);
        refreshLayout.setOnRefreshListener(l);
        if (marginView != null)
            ViewUtils.setViewHeight(nodataMargin, marginView.getHeight());
        if (hasTop)
            nodataTop.setVisibility(View.VISIBLE);
        nodataStatus = NODATA_STATUS_VISIBLE;
    }

    /**
     * Undoes addNoDataView: hides the overlay and title, calls refreshFinish(0), drops the
     * listener so pulls no longer reach the old page, and resets the margin height to 0.
     */
    public void dissMissNodata() {
        nodataView.setVisibility(View.GONE);
        refreshLayout.refreshFinish(0);
        refreshLayout.setOnRefreshListener(null);
        nodataTop.setVisibility(View.GONE);
        ViewUtils.setViewHeight(nodataMargin, 0);
        nodataStatus = NODATA_STATUS_GONE;
    }

    @Override
    public void onClick(View view) {
        // The badge is refreshed on every tab click, before the switch.
        initUnRead();
        switch (view.getId()) {
            case R.id.fragment_home:
                selectHome();
                getManager().replaceToMain();
                new AppExtension(this).postExtension();
                break;
            case R.id.fragment_sort:
                selectSort();
                getManager().replaceToTop(0, sortFragment);
                break;
            case R.id.fragment_shequ:
                selectShequ();
                getManager().replaceToTop(1, shequwofragment);
                break;
            case R.id.fragment_message_ll:
                // isLogin returns true when no password is held and has already shown the login
                // fragment, so these two tabs change screen and highlight only for a logged-in
                // user.
                if (!isLogin()) {
                    getManager().replaceToTop(2, messageFragment);
                    selectMessage();
                }
                break;
            case R.id.fragment_my:
                if (!isLogin()) {
                    selectMy();
                    getManager().replaceToTop(3, myfragment);
                }
                break;
        }
    }

    /**
     * resId is shown while loading, for an empty URI and on failure; images are cached on disk,
     * follow EXIF orientation, are stretched to the target size and decoded as RGB_565, which uses
     * 2 bytes per pixel instead of 4 for ARGB_8888.
     */
    public DisplayImageOptions getIDOptions(int resId) {

        return new DisplayImageOptions.Builder().showImageOnLoading(resId)
                .showImageForEmptyUri(resId).showImageOnFail(resId).cacheOnDisc(true).considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED).bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true).displayer(new RoundedBitmapDisplayer(20) {
                    // Draws the bitmap with corner radius 20, as the parent displayer does, then
                    // fades the wrapped view in over 100 milliseconds.
                    @Override
                    public void display(Bitmap bitmap, ImageAware imageAware, LoadedFrom loadedFrom) {
                        super.display(bitmap, imageAware, loadedFrom);
                        FadeInBitmapDisplayer.animate(imageAware.getWrappedView(), 100);
                    }
                })
                .build();
    }

    /**
     * 按屏幕宽度的比例 member/denominator 设置控件高度
     *
     * @param denominator
     * @param member
     * @param view
     */
    public void setViewHeight(int denominator, int member, View view) {
        // The float division keeps fractions: denominator 16, member 9 and a 1080-pixel screen
        // give 9/16*1080 = 607.5, which the cast makes 607. A denominator of 0 gives infinity for
        // a positive member, and the cast clamps that to Integer.MAX_VALUE.
        int height = (int) (((float) member / denominator) * ScreenUtils.getScreenWidth(this));
        ViewUtils.setViewHeight(view, height);
    }

    /**
     * Changes tab highlighting only, with no fragment switch; ids outside the five cases are
     * ignored.
     */
    public void setRadioCheck(int radioId) {
        switch (radioId) {
            case R.id.fragment_home:
                selectHome();
                break;
            case R.id.fragment_sort:
                selectSort();
                break;
            case R.id.fragment_shequ:
                selectShequ();
                break;
            case R.id.fragment_message:
                selectMessage();
                break;
            case R.id.fragment_my:
                selectMy();
                break;
        }
    }

    @Override
    public MainCore initCore() {
        // Creates the MainCore bound to this activity for the BaseActivity type parameter.
        return new MainCore(this);
    }

    @Override
    public int getFragmentParentId() {
        return R.id.parent;
    }

    /**
     * 隐藏底部主菜单
     */
    public void displayButtom() {
        banner.setVisibility(View.GONE);
    }

    /**
     * 显示底部主菜单
     */
    public void showButtom() {
        banner.setVisibility(View.VISIBLE);
    }


    @Override
    public void onActivityBack() {
        // Presses at 10000 and 12000 ms (gap 2000) exit. A press at 14000 after one at 10000 (gap
        // 4000) only shows the toast again and restarts the window.
        if (System.currentTimeMillis() - backClickTime < 3000L) {
            finish();
            toast.cancel();
            // The application exit runs on a worker thread after a 500 ms sleep, giving finish a
            // head start; an interrupt only prints its trace, and exit still runs.
            ThreadManager.getInstance().excute(new Runnable() {

                @Override
                public void run() {
                    try {
                        Thread.sleep(500);
                    } catch (InterruptedException e) {
                        e.printStackTrace();
                    }
                    HncApplication.getInstance().exit();
                }
            });
        } else {
            toast.show();
            backClickTime = System.currentTimeMillis();
        }
    }


    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);

    }

    /**
     * 登出
     */
    public void logOut() {
        // chatService is set only in createOver, so this must not run before the first resume.
        // Cache clearing and the application logout run on a worker thread; the login user,
        // password and chat session are cleared at once on the calling thread.
        getChatService().stopService();
        ThreadManager.getInstance().excute(new Runnable() {

            @Override
            public void run() {
                // 清除缓存操作
                clearCach();
                HncApplication.getInstance().logout();
            }
        });
        HncApplication.getInstance().setLogingUser(null);
        HncApplication.getInstance().setLogingPwd(null);
        EMClient.getInstance().logout(true, null);
        // Resets the Divergent share flag as part of logout.
        Divergent.getInstance().setShare(false);
    }

    public ChatLoginService getChatService() {
        return chatService;
    }

    private CustomDialog.Builder conflictBuilder;
    public boolean isConflictDialogShow;

    @SuppressLint("NewApi")
    public void showConflictDialog() {
        // The chat session is closed with false before the dialog appears; the builder is kept
        // between calls and set to null once OK is pressed, so the next conflict builds a fresh
        // one.
        isConflictDialogShow = true;

        EMClient.getInstance().logout(false, null);
        try {
            if (conflictBuilder == null)
                conflictBuilder = new CustomDialog.Builder(this);
            conflictBuilder.setTitle("下线通知");
            conflictBuilder.setMessage(R.string.connect_conflict);
            conflictBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    // The dialog is not cancelable, so this OK handler is the only way out: it
                    // deletes the stored username and password on a worker thread, keeping userid,
                    // then logs the application out, runs logOut and clears the flag.
                    dialog.dismiss();
                    conflictBuilder = null;
                    ThreadManager.getInstance().excute(new Runnable() {

                        @Override
                        public void run() {
                            DbHelper.getInstance(MainActivity.this).del("username");
                            DbHelper.getInstance(MainActivity.this).del("password");
                        }
                    });
                    HncApplication.getInstance().logout();
                    logOut();
                    isConflictDialogShow = false;

                }
            });
            CustomDialog dialog = conflictBuilder.create();
            dialog.setCancelable(false);
            dialog.show();
        } catch (Exception e) {
            // A failure while building or showing the dialog is only logged.
            EMLog.e("", "---------color conflictBuilder error" + e.getMessage());
        }

    }

    public void clearCach() {
        // Runs on logOut's worker thread: asks File.delete to remove the cache directory, empties
        // the image loader's disk and memory caches, then deletes files under
        // Constance.IMAGE_PATH.
        this.getCacheDir().delete();
        ImageLoader.getInstance().clearDiskCache();
        ImageLoader.getInstance().clearMemoryCache();
        clearImageCatch();
    }

    private void clearImageCatch() {
        // Deletes only the direct children of the image folder; listFiles gives null when the path
        // is not a readable directory, and that case is skipped, while File.delete removes a
        // subdirectory only when it is empty.
        File file = new File(Constance.IMAGE_PATH);

        if (file.exists()) {
            File[] imgs = file.listFiles();
            if (imgs != null) {
                for (File img : imgs) {
                    if (img.exists()) {
                        img.delete();
                    }
                }
            }
        }
    }

    /**
     * Returns true when the application holds no password (null or empty), after replacing the
     * current screen with the login fragment; false means a password exists and nothing changes.
     */
    public boolean isLogin() {

        String pwd = HncApplication.getInstance().getPassword();
        if (pwd == null || pwd.equals("") || pwd.length() == 0) {
            if (loginFragment == null)
                loginFragment = new LoginFragment();
            getManager().replace(loginFragment, "loginFragment");
            return true;
        }
        return false;

    }

    /**
     * Each call makes a new WebFragment for url; the manager tag is bannerWebview plus tag, so tag
     * start gives bannerWebviewstart.
     */
    public void toWebView(String url, String tag) {
        WebFragment web = new WebFragment();
        Bundle bundle = new Bundle();
        bundle.putString("url", url);
        web.setArguments(bundle);
        getManager().replace(web, "bannerWebview" + tag);
    }

    /**
     * Called with newly received chat messages: shows the badge without checking their count, and
     * refreshes the message list if that fragment exists.
     */
    @Override
    public void sendCount(List<EMMessage> messages) {
        unread.setVisibility(View.VISIBLE);
        if (messageFragment != null)
            messageFragment.messageListRefresh();

    }

    /**
     * 选中首页
     */
    public void selectHome() {
        // Each select method gives its own tab the selected icon and sortNameCheckColor and resets
        // the other four to their default icon and gray, so a new tab needs a line in all five.
        fragment_home_img.setImageResource(R.drawable.tabbar_homepage_selected);
        fragment_home_name.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
        fragment_sort_img.setImageResource(R.drawable.tabbar_classify_defoult);
        fragment_sort_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_shequ_img.setImageResource(R.drawable.tabbar_community_defoult);
        fragment_shequ_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_message_img.setImageResource(R.drawable.tabbar_message_defoult);
        fragment_message_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_my_img.setImageResource(R.drawable.tabbar_infor_defoult);
        fragment_my_name.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 选中分类
     */
    public void selectSort() {
        fragment_home_img.setImageResource(R.drawable.tabbar_homepage_defoult);
        fragment_home_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_sort_img.setImageResource(R.drawable.tabbar_classify_selected);
        fragment_sort_name.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
        fragment_shequ_img.setImageResource(R.drawable.tabbar_community_defoult);
        fragment_shequ_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_message_img.setImageResource(R.drawable.tabbar_message_defoult);
        fragment_message_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_my_img.setImageResource(R.drawable.tabbar_infor_defoult);
        fragment_my_name.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 选中附近社区
     */
    public void selectShequ() {
        fragment_home_img.setImageResource(R.drawable.tabbar_homepage_defoult);
        fragment_home_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_sort_img.setImageResource(R.drawable.tabbar_classify_defoult);
        fragment_sort_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_shequ_img.setImageResource(R.drawable.tabbar_community_selected);
        fragment_shequ_name.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
        fragment_message_img.setImageResource(R.drawable.tabbar_message_defoult);
        fragment_message_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_my_img.setImageResource(R.drawable.tabbar_infor_defoult);
        fragment_my_name.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 选中消息
     */
    public void selectMessage() {
        fragment_home_img.setImageResource(R.drawable.tabbar_homepage_defoult);
        fragment_home_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_sort_img.setImageResource(R.drawable.tabbar_classify_defoult);
        fragment_sort_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_shequ_img.setImageResource(R.drawable.tabbar_community_defoult);
        fragment_shequ_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_message_img.setImageResource(R.drawable.tabbar_message_selected);
        fragment_message_name.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
        fragment_my_img.setImageResource(R.drawable.tabbar_infor_defoult);
        fragment_my_name.setTextColor(getResources().getColor(R.color.gray));
    }

    /**
     * 选中我的
     */
    public void selectMy() {
        fragment_home_img.setImageResource(R.drawable.tabbar_homepage_defoult);
        fragment_home_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_sort_img.setImageResource(R.drawable.tabbar_classify_defoult);
        fragment_sort_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_shequ_img.setImageResource(R.drawable.tabbar_community_defoult);
        fragment_shequ_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_message_img.setImageResource(R.drawable.tabbar_message_defoult);
        fragment_message_name.setTextColor(getResources().getColor(R.color.gray));
        fragment_my_img.setImageResource(R.drawable.tabbar_infor_selected);
        fragment_my_name.setTextColor(getResources().getColor(R.color.sortNameCheckColor));
    }

    /**
     * Returns true only when this package's process is listed at IMPORTANCE_BACKGROUND; any other
     * importance, or no matching process, gives false, and the first match decides.
     */
    private boolean isRun() {
        ActivityManager am = (ActivityManager) getSystemService(ACTIVITY_SERVICE);
        List<ActivityManager.RunningAppProcessInfo> appProcesses = am.getRunningAppProcesses();
        for (ActivityManager.RunningAppProcessInfo appProcess : appProcesses) {
            // The name of the process that this object is associated with.
            if (appProcess.processName.equals(getPackageName())) {
                if (appProcess.importance == ActivityManager.RunningAppProcessInfo.IMPORTANCE_BACKGROUND)
                    return true;
                else
                    return false;
            }
        }
        return false;
    }

    /**
     * The notice for coder opens only when a password is held; otherwise isLogin has already shown
     * the login fragment.
     */
    private void toMessage(final String coder) {
        if (!isLogin()) {
            NoticeFragment notice = new NoticeFragment();
            Bundle bundle = new Bundle();
            bundle.putString("coder", coder);
            notice.setArguments(bundle);
            getManager().replace(notice, "noticeFragment");
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        // Only notification extras are read again for a reused activity; the isMessage and avdUrl
        // extras are handled once, in createOver and initFragment.
        super.onNewIntent(intent);
        //当前该Activity处于栈顶，app在被唤起时会主动调用这个方法
            setIntent(intent);//需要替换原有的intent，否则在下面的getIntent中获取到还是原有的intent；
            processExtraData();
    }

    /**
     * isNotif defaults to false; when true, a web fragment opens the url extra under the tag
     * notificationWeb, replacing the current screen.
     */
    private void processExtraData() {
        Intent intent = getIntent();
        boolean isNotif = intent.getBooleanExtra("isNotif", false);

        if (isNotif) {
            WebFragment web = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", intent.getStringExtra("url"));
            web.setArguments(bundle);
            getManager().replace(web, "notificationWeb");
        }
    }

    /**
     * Chat connection listener registered in createOver; onConnected does nothing.
     */
    private class MyConnectionListener implements EMConnectionListener {
        @Override
        public void onConnected() {
        }

        @Override
        public void onDisconnected(final int error) {
            // Handling is posted to the UI thread because the 206 branch shows a dialog; only
            // error 206 leads to any action, and the other branches are empty.
            runOnUiThread(new Runnable() {

                @Override
                public void run() {
                    if (error == 207) {
                        // 帐号已经被移除
                    } else if (error == 206) {
                        // 帐号在其他设备登录
                        showConflictDialog();
                    } else {
                        if (NetUtils.hasNetwork(MainActivity.this)) {
                            // 连接不到聊天服务器
                        } else {
                            // 当前网络不可用
                        }
                    }
                }
            });
        }
    }

}
