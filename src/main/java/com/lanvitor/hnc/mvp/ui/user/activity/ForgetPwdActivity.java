/*
 * Shows the forgot-password layout on the shared MVP base activity, typed to LoginPresenter and
 * IloginView. Its presenter hook returns null, and the other lifecycle hooks and the error
 * callback do nothing.
 */
package com.lanvitor.hnc.mvp.ui.user.activity;

import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.mvp.base.MvpBaseActivity;
import com.lanvitor.hnc.mvp.ui.user.iview.IloginView;
import com.lanvitor.hnc.mvp.ui.user.presenter.LoginPresenter;

public class ForgetPwdActivity extends MvpBaseActivity<LoginPresenter> implements IloginView{
    @Override
    protected int initContentView() {
        return R.layout.activity_forget_pwd;
    }

    @Override
    protected void initUiAndListener() {

    }

    @Override
    protected void handlerIntent(Bundle extras) {

    }

    @Nullable
    @Override
    protected LoginPresenter createPresenter() {
        return null;
    }

    @Override
    public void setupComponent() {

    }

    @Override
    public void onError(String msg) {

    }
}
