/*
 * Shows a page in a WebView and ties it into the activity's back handling. onCreate finds the
 * views, then reads the url and title arguments, sets up the WebView and loads the page. The
 * WebViewClient keeps http and https links in the view and sends other schemes to the system. The
 * WebChromeClient drives the progress bar and, when no title argument was given, the header text.
 * From onResume to onPause the activity's back handler walks WebView history before closing.
 */
package com.lanvitor.hnc.controller.ui.web;

import android.annotation.SuppressLint;
import android.content.Intent;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.vellalor.fragment.DFragment;
import com.vellalor.fragment.interf.IFragmentBack;

/**
 * Shows the "url" argument in a WebView inside the app. The "title" argument, when given, is the
 * page title; otherwise the title the page reports is shown. Back goes through the WebView history
 * first, then closes the page.
 */
public class WebFragment extends DFragment implements View.OnClickListener {

    private ImageView mBack;
    private TextView mTitle;
    private ProgressBar mProgress;
    private WebView mWebView;
    private String url;
    private String title;

    /**
     * onResume registers this handler. Back first pops WebView history, then closes the page. The
     * null check covers a back press after onDestroy has cleared mWebView; that press simply
     * closes.
     */
    private IFragmentBack webBack = new IFragmentBack() {
        @Override
        public void onFragmentBack(boolean isInterrupt) {
            if (mWebView != null && mWebView.canGoBack()) {
                mWebView.goBack();
            } else {
                finish();
            }
        }
    };

    /**
     * The framework needs a public no-argument constructor to recreate a fragment, so data comes
     * in through the arguments Bundle.
     */
    public WebFragment() {
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_web;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // initData dereferences mTitle, mProgress and mWebView, so initView must look them up
        // first.
        initView();
        initData();
    }

    private void initView() {
        mBack = (ImageView) findViewById(R.id.web_back);
        mTitle = (TextView) findViewById(R.id.web_title);
        mProgress = (ProgressBar) findViewById(R.id.web_progress);
        mWebView = (WebView) findViewById(R.id.web_view);
        mBack.setOnClickListener(this);
    }

    @SuppressLint("SetJavaScriptEnabled")
    private void initData() {
        Bundle bundle = getArguments();
        if (bundle != null) {
            url = bundle.getString("url");
            title = bundle.getString("title");
        }
        // A non-empty title argument is set once here, and onReceivedTitle then leaves the header
        // alone.
        if (!TextUtils.isEmpty(title)) {
            mTitle.setText(title);
        }
        WebSettings settings = mWebView.getSettings();
        settings.setJavaScriptEnabled(true);
        settings.setDomStorageEnabled(true);
        // Wide viewport lets a page's viewport meta tag set the layout width. Overview mode starts
        // the page zoomed out to fit the screen width.
        settings.setUseWideViewPort(true);
        settings.setLoadWithOverviewMode(true);
        mWebView.setWebViewClient(new WebViewClient() {
            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                // Web pages stay in the app; other schemes (tel:, mailto: ...) go to the system.
                if (url.startsWith("http://") || url.startsWith("https://")) {
                    return false;
                }
                // startActivity throws when no app handles the intent. The catch keeps the page
                // open instead of crashing.
                try {
                    getActivity().startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
                } catch (Exception e) {
                    e.printStackTrace();
                }
                // True tells the WebView not to load a non-web link itself, even when no app
                // opened it.
                return true;
            }

            @Override
            public void onPageStarted(WebView view, String url, Bitmap favicon) {
                super.onPageStarted(view, url, favicon);
                mProgress.setVisibility(View.VISIBLE);
            }

            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);
                mProgress.setVisibility(View.GONE);
            }
        });
        mWebView.setWebChromeClient(new WebChromeClient() {
            @Override
            public void onProgressChanged(WebView view, int newProgress) {
                // newProgress runs from 0 to 100, the ProgressBar's default range.
                mProgress.setProgress(newProgress);
            }

            @Override
            public void onReceivedTitle(WebView view, String pageTitle) {
                // The mTitle check guards against a title that arrives after onDestroy has nulled
                // the field.
                if (TextUtils.isEmpty(title) && mTitle != null) {
                    mTitle.setText(pageTitle);
                }
            }
        });
        if (!TextUtils.isEmpty(url)) {
            mWebView.loadUrl(url);
        } else {
            // With no URL nothing loads, so no onPageFinished would ever hide the bar.
            mProgress.setVisibility(View.GONE);
        }
    }

    @Override
    public void onResume() {
        // 隐藏底部主菜单
        if (getActivity() instanceof MainActivity) {
            ((MainActivity) getActivity()).displayButtom();
        }
        super.onResume();
        getActivity().setOnFragmentBack(webBack);
    }

    @Override
    public void onPause() {
        super.onPause();
        // Clears only its own handler, so a handler set by a fragment resumed in between is not
        // removed.
        if (getActivity().getOnFragmentBack() == webBack) {
            getActivity().setOnFragmentBack(null);
        }
    }

    @Override
    public void onDestroy() {
        // The WebView is held in a local so the fields can be nulled before it is stopped and
        // destroyed. Later callbacks then see null mWebView and mTitle.
        WebView webView = mWebView;
        super.onDestroy();
        mWebView = null;
        mTitle = null;
        if (webView != null) {
            webView.stopLoading();
            webView.destroy();
        }
    }

    @Override
    public void onClick(View v) {
        // The header button closes the page outright and skips WebView history, unlike system
        // back.
        if (v.getId() == R.id.web_back) {
            finish();
        }
    }
}
