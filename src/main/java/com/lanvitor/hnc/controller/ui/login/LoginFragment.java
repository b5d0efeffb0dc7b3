/*
 * Hosts a two-tab login screen: a swipeable pager holds a login page at index 0 and a registration
 * page at index 1, with two tab rows above it. A single LoginCore is created with this fragment as
 * its result callback and is handed to both pages. Page clicks start requests, and excuteFinish
 * routes each result by tag to the page that asked. Tab taps go through onClick and swipes through
 * onPageSelected, and both set the current pager and swap the tab backgrounds, so the selected
 * page and the highlighted tab stay in step.
 */
package com.lanvitor.hnc.controller.ui.login;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.ScrollView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.adapter.HomePageViewPagerAdapter;
import com.lanvitor.hnc.model.core.LoginCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.widget.LoginViewPager;

public class LoginFragment extends BaseFragment<LoginCore> implements View.OnClickListener, IAsycExcuter, ViewPager.OnPageChangeListener {

    private LoginViewPager viewPager;
    private View logintText;
    private View registText;
    private ImageView loginBack;
    private HomePageViewPagerAdapter adapter;

    private LoginPager loginPager;
    private LoginRegistPager registPager;
    private RelativeLayout registRl;
    private RelativeLayout loginRl;
    ScrollView parent;

    @Override
    public LoginCore initCore() {
        // Passing this fragment as the callback is what makes LoginCore results arrive in
        // excuteFinish below.
        return new LoginCore(getActivity(), this);
    }

    @Override
    public void initView() {
        viewPager = (LoginViewPager) findViewById(R.id.viewpager);
        parent = (ScrollView) findViewById(R.id.parent);
        logintText = findViewById(R.id.login_login_text);
        registText = findViewById(R.id.login_regist_text);
        registRl = (RelativeLayout) findViewById(R.id.login_regist_rl);
        loginRl = (RelativeLayout) findViewById(R.id.login_login_rl);
        loginBack = (ImageView) findViewById(R.id.imageView1);
        // Registers this fragment for page changes, so swipes reach onPageSelected.
        viewPager.addOnPageChangeListener(this);
        // Asks the pager's parent views not to intercept its touch events, so the surrounding
        // layout does not take the gesture from the pager.
        viewPager.requestDisallowInterceptTouchEvent(true);
    }

    @Override
    public void initData() {
        initPagers();
    }

    @Override
    public void initListener() {
        loginRl.setOnClickListener(this);
        registRl.setOnClickListener(this);
        loginBack.setOnClickListener(this);
    }


    /**
     * Order matters: both pages are added before the adapter is built from getPagers(), so
     * position 0 is login and position 1 is registration, which the indices in onClick and
     * onPageSelected rely on.
     */
    private void initPagers() {
        loginPager = new LoginPager(getActivity());
        addPager(loginPager);
        registPager = new LoginRegistPager(getActivity());
        addPager(registPager);
        adapter = new HomePageViewPagerAdapter(getPagers());
        viewPager.setAdapter(adapter);
        setCurrentPager(getPagerById(0));
        // Both pages share the fragment's core, so a request from either page is answered through
        // this fragment's excuteFinish.
        loginPager.setmCore(mCore);
        registPager.setmCore(mCore);
        viewPager.setCurrentItem(0);
    }

    @Override
    public int getContentViewId() {
        return R.layout.login_fragment;
    }

    @Override
    public void onClick(View view) {
        if (view == loginRl) {
            setCurrentPager(getPagerById(0));
            viewPager.setCurrentItem(0);
            loginRl.setBackgroundResource(R.drawable.bg_selected_1);
            registRl.setBackgroundResource(R.drawable.bg_dark_defoult);
        } else if (view == registRl) {
            setCurrentPager(getPagerById(1));
            viewPager.setCurrentItem(1);
            registRl.setBackgroundResource(R.drawable.bg_selected_1);
            loginRl.setBackgroundResource(R.drawable.bg_dark_defoult);
        } else if (view == loginBack) {
            finish();
        }
    }

    @Override
    public void excuteFinish(Object... obj) {
        // obj[0] is the request tag, and anything other than LOGIN_CODE, such as a send-code or
        // registration result, goes to the registration page; a null or non-Integer first element
        // throws here.
        int tag = (int) obj[0];
        if (tag == LoginCore.LOGIN_CODE) {
            loginPager.pushData(obj);
        } else {
            registPager.pushData(obj);
        }
    }

    @Override
    public void onPageScrollStateChanged(int state) {

    }

    @Override
    public void onPageScrolled(int position, float positionOffset, int positionOffsetPixels) {
    }

    /**
     * Keeps the current pager (with its manager) and the tab backgrounds in step when the page
     * changes by a swipe rather than a tab tap.
     */
    @Override
    public void onPageSelected(int position) {
        setCurrentPager(getPagerById(position));
        // Positions other than 0 and 1 only change the current pager and leave the tab backgrounds
        // as they were.
        if (position == 0) {
            loginRl.setBackgroundResource(R.drawable.bg_selected_1);
            registRl.setBackgroundResource(R.drawable.bg_dark_defoult);
        } else if (position == 1) {
            registRl.setBackgroundResource(R.drawable.bg_selected_1);
            loginRl.setBackgroundResource(R.drawable.bg_dark_defoult);
        }
    }

    @Override
    public void onResume() {
        ((MainActivity) getActivity()).displayButtom();
        super.onResume();
    }
}
