/*
 * Shows a full-screen ad image under a five-second skip countdown, then opens MainActivity and
 * finishes itself. StartFlash supplies the image and target addresses as the picurl and gotourl
 * extras, which onCreate reads before setting the layout. onCreateOver then finds the views,
 * starts the image load and the countdown, and wires the exits. Countdown end and the skip tap
 * open MainActivity plainly, while a tap on the image passes gotourl along as the avdUrl extra.
 */
package com.lanvitor.hnc.controller.ui.homepage.flash;

import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.view.View;
import android.view.WindowManager;
import android.widget.ImageView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.StartBaseActivity;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.util.StringUtils;
import com.lanvitor.hnc.widget.Action;
import com.lanvitor.hnc.widget.CountdownView;
import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.nostra13.universalimageloader.core.display.FadeInBitmapDisplayer;
import com.nostra13.universalimageloader.core.display.RoundedBitmapDisplayer;

public class Adverti extends StartBaseActivity {
    private static final long SPLASH_DELAY_MILLIS = 3000;
    private ImageView advertising;
    private CountdownView mCountdownView;
    private String picurl;
    private String gotourl;
    private View parent;
    boolean isJump = false;
    private boolean chuli = true;
    int i = 1;//当前i=1

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        Intent intent = getIntent();
        // If the extras are absent, picurl and gotourl stay null; StartFlash only starts this
        // screen after checking that both are non-empty.
        if (intent != null) {
            picurl = intent.getStringExtra("picurl");
            gotourl = intent.getStringExtra("gotourl");
        }
        HncApplication.getInstance().addActivity(this);
        //第一个参数是我们要设置的特性，第二个是要屏蔽同时也是最后设置的参数
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏

        setContentView(R.layout.adverti);
    }

    /*点击广告后跳转主页，并带上广告地址*/
    private void tomain(String url) {
        Intent intent = new Intent();
        intent.putExtra("avdUrl", url);
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    /*倒数结束或点击跳过后跳转主页*/
    private void tomain() {
        Intent intent = new Intent();
        intent.setClass(this, MainActivity.class);
        startActivity(intent);
        finish();
    }

    @Override
    protected void onDestroy() {
        // A blank view replaces the ad layout before the base teardown, so the inflated views are
        // no longer attached to the window; then the parent reference is dropped.
        View view = new View(this);
        setContentView(view);
        super.onDestroy();
        parent = null;
    }

    @Override
    public void onCreateOver() {

        parent = findViewById(R.id.parent);
        advertising = (ImageView) findViewById(R.id.advertisingimage);

        // Loading, empty-address and failed loads all fall back to the splash drawable, so the
        // screen looks like the launch screen until the ad bitmap arrives.
        DisplayImageOptions options = new DisplayImageOptions.Builder()
                .showImageOnLoading(R.drawable.splash)  //设置下载过程中显示的图片
                .showImageForEmptyUri(R.drawable.splash) //url为空显示此图片
                .showImageOnFail(R.drawable.splash) //设置下载失败显示的图片
                .cacheOnDisc(true)   //本地缓存
                .considerExifParams(true)
                .imageScaleType(ImageScaleType.EXACTLY_STRETCHED)
                .bitmapConfig(Bitmap.Config.RGB_565)
                .resetViewBeforeLoading(true)  //设置加载前是否重置view
                .displayer(new RoundedBitmapDisplayer(20))   //设置是否圆角，弧度为多少
                .displayer(new FadeInBitmapDisplayer(100))   //是否图片加载好后渐入的动画时间
                .build();

        /*图片地址和跳转地址都不为空时显示广告图片*/
        if (!StringUtils.isEmpty(picurl) && !StringUtils.isEmpty(gotourl)) {
            // With either address empty, no load starts and the ImageView keeps what the layout
            // gives it, but the countdown below still runs and still leads to MainActivity.
            ImageLoader.getInstance().displayImage(picurl, advertising, options);
        }

        mCountdownView = (CountdownView) findViewById(R.id.countdown);
        mCountdownView.setText("跳过");
        mCountdownView.setTime(5000);//设置倒数5000毫秒
        mCountdownView.star();//开始倒数

        // The end of the countdown and a tap on the countdown view labelled 跳过 (skip) both take
        // the plain route, with no ad address.
        mCountdownView.setEndAction(new Action() {
            @Override
            public void onAction() {
                tomain();
            }
        });
        mCountdownView.setOnClick(new CountdownView.OnClick() {
            @Override
            public void onClick(View v) {
                tomain();
            }
        });

        advertising.setOnClickListener(new View.OnClickListener() {


            @Override
            public void onClick(View v) {
                // A tap on the ad cancels the countdown first, then hands gotourl, the target
                // address read from the intent, to MainActivity.
                i = 5;
                mCountdownView.cancle();
                tomain(gotourl);
            }
        });
    }
}
