/*
 * Login page shown at index 0 of the login pager. It prefills the phone field with the last stored
 * username, checks both fields locally and asks the shared LoginCore to log in. The result comes
 * back through pushData. On success it refreshes the application's cart totals in the background
 * and closes the login fragment at once; on failure it only shows a toast.
 */
package com.lanvitor.hnc.controller.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;
import com.lanvitor.hnc.model.core.AppCart;
import com.lanvitor.hnc.model.core.LoginCore;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.model.enity.CartInfo;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.ToastUtils;
import com.hyphenate.chat.EMClient;

public class LoginPager extends PagerView<LoginCore> implements View.OnClickListener {
    private TextView forgetPwd;
    private EditText phone;
    private EditText pwd;
    private View login;

    public LoginPager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        forgetPwd = (TextView) findViewById(R.id.login_login_forget);
        phone = (EditText) findViewById(R.id.login_login_phone);
        pwd = (EditText) findViewById(R.id.login_login_pwd);
        login = findViewById(R.id.login_login_login);

    }

    @Override
    public void initData() {
        // Prefills the field with the username stored under "last_username"; when none is stored,
        // the field stays empty.
        String username = DbHelper.getInstance(getContext()).get("last_username");
        if (username != null)
            phone.setText(username);
    }

    @Override
    public void initListener() {
        forgetPwd.setOnClickListener(this);
        login.setOnClickListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_login_pager;
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onClick(View view) {
        if (view == forgetPwd) {
            RetrievePwdFragment retrievePwdFragment = new RetrievePwdFragment();
            Bundle b = new Bundle();
            b.putInt("tag", 0);
            retrievePwdFragment.setArguments(b);
            getManager().replace(retrievePwdFragment, "setPasswordFragment");
        } else if (view == login) {
            String phoneStr = phone.getText().toString();
            String pwdStr = pwd.getText().toString();
            // The checks run left to right and stop at the first failure, so only one toast is
            // shown. The phone check only rejects an empty string, and the password needs at least
            // six characters: "12345" fails and "123456" passes.
            if (checkPhone(phoneStr) && checkPwd(pwdStr))
                getmCore().login(phoneStr, pwdStr);
        }
    }

    public boolean checkPhone(String phoneStr) {
        boolean can = false;
        if (phoneStr.length() == 0) {
            ToastUtils.show(getContext(), "手机号不能为空");
        } else {
            can = true;
        }
        return can;
    }

    public boolean checkPwd(String pwdStr) {
        boolean can = false;
        if (pwdStr.length() == 0) {
            ToastUtils.show(getContext(), "密码不能为空");
        } else if (pwdStr.length() < 6) {
            ToastUtils.show(getContext(), "密码长度不能少于6位");
        } else {
            can = true;
        }
        return can;
    }

    @Override
    public Object pushData(Object... objects) {
        // objects[0] is the request tag, and for login results objects[1] is the result code
        // compared with LOGIN_SU.
        int tag = (int) objects[0];
        if (tag == LoginCore.LOGIN_CODE) {
            int code = (int) objects[1];
            if (code == LoginCore.LOGIN_SU) {
                // The cart request is asynchronous. Its callback copies the count, link and total
                // price into the application and refreshes the home toolbar, which assumes the
                // manager's main fragment is a HomePageFragment; a null or empty result leaves
                // them unchanged.
                new AppCart(getContext(), new IAsycExcuter() {
                    @Override
                    public void excuteFinish(Object[] obj) {
                        if (obj != null && obj.length > 0) {
                            CartInfo cartInfo = (CartInfo) obj[0];
                            HncApplication.getInstance().setCartCount(cartInfo.number);
                            HncApplication.getInstance().setCartUrl(cartInfo.gotoUrl);
                            HncApplication.getInstance().setCartPrice(cartInfo.totalPrice);
                            ((HomePageFragment)getManager().getMainFragment()).updateToolBar();
                        }
                    }
                }).postCart();
                // The fragment is finished right after the cart request starts, without waiting
                // for its callback.
                getFragment().finish();
            } else {
                ToastUtils.show(getContext(), "登录失败");
            }
            // Runs for every login result, success or failure, and loads the chat conversations
            // through the EMClient chat manager.
            EMClient.getInstance().chatManager().loadAllConversations();
        }
        // Every call, whatever its tag, ends with the base class's pushData, whose return value is
        // passed back.
        return super.pushData(objects);
    }
}
