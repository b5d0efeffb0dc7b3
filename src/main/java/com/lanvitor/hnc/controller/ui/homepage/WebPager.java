/*
 * Shows one category's web address inside a home-page pager. The layout supplies the WebView, and
 * initData turns on JavaScript and keeps followed links in that same view. The address given
 * through setUrl is loaded on the first onResume that finds the view still empty, so setUrl has to
 * run before that resume or nothing loads until a later one.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import android.content.Context;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.util.StringUtils;

/**
 * 网页分类（type 为 1）：在页面内显示分类的网页地址。
 */
public class WebPager extends PagerView {
    private WebView webView;
    //网页地址，由HomePageFragment.initPagers给出
    private String url;

    public WebPager(Context context) {
        super(context);
    }

    @Override
    public int getLayoutId() {
        return R.layout.homepage_web_page;
    }

    @Override
    public void initView() {
        webView = (WebView) findViewById(R.id.homepage_web);
    }

    @Override
    public void initData() {
        webView.getSettings().setJavaScriptEnabled(true);
        // Links open inside the pager instead of leaving the app.
        webView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                view.loadUrl(url);
                // Returning true tells the WebView that the override handled the URL, since
                // loadUrl has already been called on the same view.
                return true;
            }
        });
    }

    @Override
    public void initListener() {
    }

    public void setUrl(String url) {
        this.url = url;
    }

    /**
     * The page is loaded the first time the tab is shown.
     */
    @Override
    public void onResume() {
        super.onResume();
        ((MainActivity) getContext()).dissMissNodata();
        // getUrl() stays null until a load starts, so later resumes keep the current page and its
        // scroll position; a null or empty url also skips loading.
        if (webView.getUrl() == null && !StringUtils.isEmpty(url)) {
            webView.loadUrl(url);
        }
    }

    @Override
    public void toTop() {
        super.toTop();
        webView.scrollTo(0, 0);
    }
}
