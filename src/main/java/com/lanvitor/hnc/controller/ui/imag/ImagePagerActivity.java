/*
 * Full-screen image viewer driven by the launching intent. onCreate reads the URL list and start
 * index and normalizes both, then gives the ViewPager an inner adapter that builds one ImageView
 * per URL on demand. A page-change listener, plus a direct call after setCurrentItem, keeps the
 * "n/total" indicator in step with the page on screen. Tapping any page finishes the activity.
 */
package com.lanvitor.hnc.controller.ui.imag;

import android.app.Activity;
import android.os.Bundle;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.view.WindowManager;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.nostra13.universalimageloader.core.ImageLoader;

import java.util.ArrayList;

/**
 * Full-screen image viewer. Extras: "image_urls" (ArrayList of String) and "image_index", the page
 * to start on (clamped to the list). Tapping an image or back closes it.
 */
public class ImagePagerActivity extends Activity {

    public static final String EXTRA_IMAGE_INDEX = "image_index";
    public static final String EXTRA_IMAGE_URLS = "image_urls";

    private ViewPager mPager;
    private TextView mIndicator;
    private ArrayList<String> urls;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);// 全屏
        setContentView(R.layout.activity_image_pager);

        urls = getIntent().getStringArrayListExtra(EXTRA_IMAGE_URLS);
        // A missing list becomes an empty one so getCount and updateIndicator never see null; the
        // pager then shows no pages and the indicator stays blank.
        if (urls == null) {
            urls = new ArrayList<String>();
        }
        int index = getIntent().getIntExtra(EXTRA_IMAGE_INDEX, 0);
        // Clamping example: with 3 URLs, index 7 becomes 2, the last page, and index -4 becomes 0.
        // With an empty list the first step gives -1 and the second step lifts it to 0.
        if (index >= urls.size()) {
            index = urls.size() - 1;
        }
        if (index < 0) {
            index = 0;
        }

        mPager = (ViewPager) findViewById(R.id.image_pager);
        mIndicator = (TextView) findViewById(R.id.image_indicator);
        mPager.setAdapter(new ImagePagerAdapter());
        mPager.addOnPageChangeListener(new ViewPager.SimpleOnPageChangeListener() {
            @Override
            public void onPageSelected(int position) {
                updateIndicator(position);
            }
        });
        mPager.setCurrentItem(index);
        // setCurrentItem on the page that is already current, such as index 0, fires no
        // onPageSelected, so the indicator is filled directly here.
        updateIndicator(index);
    }

    private void updateIndicator(int position) {
        if (urls.isEmpty()) {
            mIndicator.setText("");
        } else {
            // Pages count from 1 for display, so position 0 of 5 shows "1/5".
            mIndicator.setText((position + 1) + "/" + urls.size());
        }
    }

    private class ImagePagerAdapter extends PagerAdapter {

        @Override
        public int getCount() {
            return urls.size();
        }

        @Override
        public boolean isViewFromObject(View view, Object object) {
            return view == object;
        }

        @Override
        public Object instantiateItem(ViewGroup container, int position) {
            ImageView imageView = new ImageView(ImagePagerActivity.this);
            imageView.setScaleType(ImageView.ScaleType.FIT_CENTER);
            imageView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    finish();
                }
            });
            container.addView(imageView, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
            ImageLoader.getInstance().displayImage(urls.get(position), imageView);
            return imageView;
        }

        @Override
        public void destroyItem(ViewGroup container, int position, Object object) {
            container.removeView((View) object);
        }
    }
}
