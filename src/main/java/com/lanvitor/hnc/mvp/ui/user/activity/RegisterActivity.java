package com.lanvitor.hnc.mvp.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.mvp.base.MvpBaseActivity;
import com.lanvitor.hnc.mvp.ui.user.iview.IloginView;
import com.lanvitor.hnc.mvp.ui.user.presenter.LoginPresenter;

/**
 * Shows the registration layout with a title bar, on the shared MVP base activity typed to
 * LoginPresenter and IloginView. The two static starters launch it, one with a target phone number
 * under the TAGRT_PHONE extra key and one with no extras. Its presenter hook returns null, and the
 * other hooks do nothing.
 */
public class RegisterActivity extends MvpBaseActivity<LoginPresenter> implements IloginView{

    /**
     * The intent extra key that carries the phone number passed in from the login screen.
     */
    private static final String TAGRT_PHONE = "targetphone";


    @Override
    protected int initContentView() {
        return R.layout.activity_register;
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
    protected boolean isShowTitleBar() {
        // Returning true asks the base activity to show its title bar on this screen.
        return true;
    }

    @Override
    public void onError(String msg) {

    }

    public static void startRegisterActivity(Context context,String targetPhone){
        // The phone string is stored as given, including null or empty. setClass then points the
        // intent at this activity.
        Intent intent = new Intent();
        intent.putExtra(TAGRT_PHONE,targetPhone);
        intent.setClass(context,RegisterActivity.class);
        context.startActivity(intent);
    }

    public static void startRegisterActivity(Context context){
        // This overload adds no phone extra, so any lookup of TAGRT_PHONE on the resulting intent
        // finds nothing.
        Intent intent = new Intent(context,RegisterActivity.class);
        context.startActivity(intent);
    }
}
