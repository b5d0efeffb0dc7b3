/*
 * Acts as the launch screen: it picks the production or test mode from the develop_type
 * preference, posts a StartAdv request for the current user, and routes once the reply or error
 * arrives. HttpCollect calls back onCallBack or onCallError, and both call init; onCallBack first
 * parses the ad image and target addresses out of the reply. init reads isFirstIn from first_pref
 * and opens GuideViewActivity on a first run. Otherwise it opens Adverti when both addresses are
 * set, or MainActivity when either is empty.
 */
package com.lanvitor.hnc.controller.ui.homepage.flash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.baidu.mobstat.StatService;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.StartBaseActivity;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.net.HttpCollect;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.util.PreferencesUtils;
import com.lanvitor.hnc.util.StringUtils;

import java.io.File;
import java.util.Timer;
import java.util.TimerTask;

import org.json.JSONObject;

public class StartFlash extends StartBaseActivity implements HttpCollect.INetCallBack {
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    /**
     * The routing task is scheduled once the StartAdv reply or its error is in (onCallBack /
     * onCallError), so a later run knows the ad addresses by then; the first run's guide waits for
     * it too.
     */
    private static final long SPLASH_DELAY_MILLIS = 0;
    private ImageView advertising;
    private String avdImageUrl;//广告图片地址
    private String avdWebUrl;//广告跳转地址
    private boolean isToMain;

    boolean isFirstIn = false;
    private View parent;
    /**
     * Request path for the ad lookup passed to HttpCollect; STARTADV is the request code
     * onCallBack checks to match the reply to this request.
     */
    public static final String startadv = "/Help/StartAdv";//广告
    public static final int STARTADV = 1;
    public String weburl;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        HncApplication.getInstance().addActivity(this);
        //第一个参数是我们要设置的特性，第二个是要屏蔽同时也是最后设置的参数
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        setContentView(R.layout.startflash);

        //0是生产环境，其他是测试环境，默认是0
        int type = PreferencesUtils.getInt(this, "develop_type", 0);
        // IS_DEBUG is set before Constance.chageUrl runs and before startadv builds its request,
        // so both see the mode chosen here.
        if (type == 0) {
            Constance.IS_DEBUG = false;
        } else {
            Constance.IS_DEBUG = true;
        }
        Constance.chageUrl();


        System.out.println("!!!!!!!!!!!"+ Constance.IS_DEBUG);


        startadv();

        StatService.start(this);

        parent = findViewById(R.id.parent);
        makeDir();
    }

    public void makeDir() {
        // mkdir creates only the last folder of CRASH_PATH, so its parent must already exist.
        File tempFile = new File(Constance.CRASH_PATH);
        if (!tempFile.exists()) {// 文件夹不存在创建文件夹
            tempFile.mkdir();
        }
    }

    private void init() {
        // 读取SharedPreferences中需要的数据
        SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
        // A missing key counts as a first run, so the guide shows until GuideViewActivity stores
        // false.
        isFirstIn = preferences.getBoolean("isFirstIn", true);
        /*不是第一次进入程序，跳转主页或广告页*/
        if (!isFirstIn) {
            // Runs on the Timer's thread after SPLASH_DELAY_MILLIS, reading what startadvJson
            // stored. For example, a reply with img but no gotoUrl leaves avdWebUrl unset and
            // leads to MainActivity, while the Adverti start is posted through runOnUiThread.
            TimerTask task = new TimerTask() {
                public void run() {
                    /*图片地址或跳转地址为空则跳转主页，否则显示广告页*/
                    if (StringUtils.isEmpty(avdImageUrl) || StringUtils.isEmpty(avdWebUrl)) {
                        tomain();
                    } else {
                        runOnUiThread(new Runnable() {
                            @Override
                            public void run() {
                                toAdverti(avdImageUrl, avdWebUrl);
                            }
                        });
                    }
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, SPLASH_DELAY_MILLIS);
        } else {/*如果是第一次进入程序，启动导航页*/
            TimerTask task = new TimerTask() {
                public void run() {
                    toguide();
                }
            };
            Timer timer = new Timer();
            timer.schedule(task, SPLASH_DELAY_MILLIS);
        }
    }

    /**
     * Starts MainActivity and finishes at most once per instance; later calls see isToMain already
     * set and return.
     */
    private void tomain() {
        if (!isToMain) {
            startActivity(new Intent(this, MainActivity.class));
            this.finish();

            isToMain = true;
        }
    }

    @Override
    protected void onDestroy() {
        View view = new View(this);
        setContentView(view);
        super.onDestroy();
        parent = null;
    }

    private void toguide() {
        Intent intent = new Intent();
        intent.setClass(this, GuideViewActivity.class);
        startActivity(intent);
        finish();
    }

    /**
     * Passes both addresses as the picurl and gotourl extras that Adverti reads in onCreate, and
     * finishes so back does not return to the splash.
     */
    private void toAdverti(String picurl, String gotourl) {
        Intent intent = new Intent(this, Adverti.class);
        intent.putExtra("picurl", picurl);
        intent.putExtra("gotourl", gotourl);
        startActivity(intent);
        finish();
    }

    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        //拦截按键抬起事件，停留在启动页
        return true;
    }

    @Override
    public void onCallError(Throwable t, int code, String msg) {
        System.out.println(t);
        init();
    }

    @Override
    public void onCallBack(JSONObject json, int code) {
        // Parsing happens only for a non-null reply carrying the STARTADV code; a parse failure is
        // printed and init still runs, so routing happens whatever the reply holds.
        if (json != null && !"".equals(json) && code == STARTADV) {
            try {
                startadvJson(json);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
        init();
    }

    /*广告信息解析*/
    private void startadvJson(JSONObject object) {
        // getString followed by new JSONObject reads coder and datas whether they arrive as nested
        // objects or as JSON text. Only coder.type 0 lets img and gotoUrl be stored:
        // {coder:{type:0},datas:{img:a,gotoUrl:b}} sets both, while type 1 leaves both unset.
        try {
            if (object.has("coder")) {
                JSONObject codeobject = new JSONObject(object.getString("coder"));
                if (codeobject.has("type")) {
                    int code = codeobject.getInt("type");
                    if (code == 0) {
                        if (object.has("datas")) {
                            JSONObject obj = new JSONObject(object.getString("datas"));
                            if (obj.has("img")) {
                                avdImageUrl = obj.getString("img");

                            }
                            if (obj.has("gotoUrl")) {
                                avdWebUrl = obj.getString("gotoUrl");
                            }
                        }
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    /*广告接口网络请求*/
    public void startadv() {
        try {
            // The body is {parameter:{userId:...}}, with the user id taken from HncApplication; no
            // progress dialog is shown while it posts.
            JSONObject object = new JSONObject();
            JSONObject para = new JSONObject();
            para.put("userId", HncApplication.getInstance().getCurrentUserId());
            object.put("parameter", para);
            HttpCollect http = new HttpCollect(StartFlash.this, startadv, STARTADV, object, this);
            http.setShowDialog(false);
            http.post();
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * All setup happens in onCreate, so this base-class hook has nothing to do here.
     */
    @Override
    public void onCreateOver() {

    }
}
