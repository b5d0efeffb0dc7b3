/*
 * Shows the first-run guide as four full-screen ViewPager pages, where a tap on the last page
 * records that the guide was seen and opens MainActivity. onCreate sets the layout, and
 * onCreateOver builds the pages through initViews and attaches GuidePageAdapter, which adds and
 * removes the shared page views as the pager asks. setGuided writes isFirstIn=false to first_pref,
 * which StartFlash reads to choose between this guide and the ad or main screen; goHome then
 * starts MainActivity and finishes.
 */
package com.lanvitor.hnc.controller.ui.homepage.flash;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Parcelable;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.WindowManager;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.StartBaseActivity;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;
import java.util.List;

public class GuideViewActivity extends StartBaseActivity {

    /**
     * Must match the preferences name StartFlash reads isFirstIn from, or the stored flag would
     * not stop the guide on later launches.
     */
    private static final String SHAREDPREFERENCES_NAME = "first_pref";
    private ViewPager guide_viewpager;
    private List<View> views;
    private int currentIndex = 0;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        HncApplication.getInstance().addActivity(this);
        //第一个参数是我们要设置的特性，第二个是要屏蔽同时也是最后设置的参数
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏

        setContentView(R.layout.guide_view);
    }


    /**
     * Consumes every key release, so keys that Activity handles on release, such as back, do
     * nothing on this screen.
     */
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) {
        return true;
    }

    // 初始化页面
    private void initViews() {
        // Pages are inflated once with no parent and kept in views, so the adapter reuses the same
        // four View objects; list order is page order, and the last entry is the exit page.
        LayoutInflater inflater = LayoutInflater.from(this);
        views = new ArrayList<View>();
        views.add(inflater.inflate(R.layout.guide_item01, null));
        views.add(inflater.inflate(R.layout.guide_item02, null));
        views.add(inflater.inflate(R.layout.guide_item03, null));
        views.add(inflater.inflate(R.layout.guide_item04, null));

        guide_viewpager = (ViewPager) findViewById(R.id.guide_viewpager);
        guide_viewpager.setCurrentItem(views.size() * 100);
        guide_viewpager.setAdapter(new GuidePageAdapter());
    }

    @Override
    public void onCreateOver() {
        initViews();
    }

    // 指引页面Adapter
    class GuidePageAdapter extends PagerAdapter {

        /**
         * Reports zero once setGuided has set views to null, so the pager sees no pages after the
         * guide is done.
         */
        public int getCount() {
            return views == null ? 0 : views.size();
        }

        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        public void destroyItem(View container, int position, Object object) {
            ((ViewPager) container).removeView(views.get(position));
        }

        /**
         * Each page is added at index 0 of the container, and only the last position gets a click
         * listener here.
         */
        public Object instantiateItem(View container, int position) {
            ((ViewPager) container).addView(views.get(position), 0);
            // 点击最后一页进入主页
            if (position == views.size() - 1) {
                views.get(position).setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        setGuided();
                        goHome();
                    }
                });
            }
            return views.get(position);
        }

        public void finishUpdate(View container) {
        }

        public void restoreState(Parcelable state, ClassLoader loader) {
        }

        /**
         * The adapter keeps no state of its own, so there is nothing to save or restore.
         */
        public Parcelable saveState() {
            return null;
        }

        public void startUpdate(View container) {
        }

        private void goHome() {

            // 跳转
            Intent intent = new Intent(GuideViewActivity.this, MainActivity.class);
            startActivity(intent);
            finish();
        }

        /**
         * Commits synchronously so the flag is stored before goHome leaves. It then blanks the
         * content view, drops the pager and pages, and clears the image loader's memory cache.
         */
        private void setGuided() {
            // 记录用户首次登陆
            SharedPreferences preferences = getSharedPreferences(SHAREDPREFERENCES_NAME, MODE_PRIVATE);
            SharedPreferences.Editor editor = preferences.edit();
            // 存入值
            editor.putBoolean("isFirstIn", false);
            editor.commit();
            //主动释放掉内存
            View view = new View(GuideViewActivity.this);
            setContentView(view);
            guide_viewpager = null;
            views.clear();
            views = null;
            ImageLoader.getInstance().clearMemoryCache();
            System.gc();
        }
    }
}
