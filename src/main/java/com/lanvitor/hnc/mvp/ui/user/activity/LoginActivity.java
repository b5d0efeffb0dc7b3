/*
 * Login screen. Its view fields are filled by ID binding, and throttled click streams handle back,
 * password visibility, login, forgot-password and the new-user link. setupComponent builds a
 * user-work subcomponent from the application and injects the presenter, which createPresenter
 * then hands back, so injection has to happen before that call. The login button only forwards to
 * the presenter, and the new-user link opens registration with the phone number the user typed.
 */
package com.lanvitor.hnc.mvp.ui.user.activity;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.Bind;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.mvp.base.MvpBaseActivity;
import com.lanvitor.hnc.mvp.di.HasComponent;
import com.lanvitor.hnc.mvp.di.component.UserWorkComponent;
import com.lanvitor.hnc.mvp.di.module.UserWorkModule;
import com.lanvitor.hnc.mvp.ui.user.iview.IloginView;
import com.lanvitor.hnc.mvp.ui.user.presenter.LoginPresenter;
import com.jakewharton.rxbinding.view.RxView;

import java.util.concurrent.TimeUnit;

import javax.inject.Inject;

public class LoginActivity extends MvpBaseActivity<LoginPresenter> implements
        HasComponent<UserWorkComponent>, IloginView, View.OnClickListener{

    @Bind(R.id.login_phone)
    EditText loginPhone;
    @Bind(R.id.login_pwd)
    EditText loginPwd;
    @Bind(R.id.ib_pwd_see)
    ImageButton ibPwdSee;
    @Bind(R.id.rl_pwd_see)
    RelativeLayout rlPwdSee;
    @Bind(R.id.btn_login)
    Button btnLogin;
    @Bind(R.id.tv_newuser)
    TextView tvNewuser;
    @Bind(R.id.tv_forget_pwd)
    TextView tvForgetPwd;
    @Bind(R.id.ib_back)
    ImageButton back;

    /**
     * True while the password is shown in plain text. It starts false, and each tap that gets
     * through on rlPwdSee flips it.
     */
    private boolean isSee = false;


   /**
    * Filled by getComponent().inject(this) in setupComponent. It stays null until then.
    */
   @Inject
    LoginPresenter presenter;

    @Override
    protected int initContentView() {
        return R.layout.activity_login;
    }

    @Override
    protected void initUiAndListener() {
        // Every stream uses throttleFirst over 500 ms: the first tap passes and any tap within the
        // next 500 ms is dropped. For taps at 0, 200 and 600 ms, actions run at 0 and 600. The
        // isFinishing check keeps finish from being called on an activity that is already closing.
        RxView.clicks(back).throttleFirst(500, TimeUnit.MILLISECONDS).subscribe(
                (aVoid) -> {if(!isFinishing()) finish();}
        );

        RxView.clicks(rlPwdSee).throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe((aVoid ->
                {
                    if(isSee){
                        // Both branches keep TYPE_CLASS_TEXT and swap only the password variation,
                        // so the field stays a text field while switching between masked and
                        // visible. The input type, the icon and isSee change together, so they
                        // stay in step.
                        loginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |
                                InputType.TYPE_CLASS_TEXT);
                        ibPwdSee.setBackground(getResources().
                                getDrawable(R.drawable.pwd_not_see));
                        isSee = false;
                    }else{
                        loginPwd.setInputType(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD |
                                InputType.TYPE_CLASS_TEXT);
                        ibPwdSee.setBackground(getResources().
                                getDrawable(R.drawable.pwd_see));
                        isSee = true;
                    }
                }));

        RxView.clicks(btnLogin).throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> presenter.tologin());

        RxView.clicks(tvForgetPwd).throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> {
                });

        RxView.clicks(tvNewuser).throttleFirst(500,TimeUnit.MILLISECONDS)
                .subscribe(aVoid -> RegisterActivity.startRegisterActivity(this,loginPhone.getText()
                        .toString().trim()));
    }

    @Override
    protected void handlerIntent(Bundle extras) {

    }

    @Nullable
    @Override
    protected LoginPresenter createPresenter() {
        // Returns the injected field, so it gives null if it runs before setupComponent.
        return presenter;
    }

    @Override
    public void setupComponent() {
        // Builds a child of the application's user component, using a UserWorkModule that wraps
        // this activity. It then injects this activity's @Inject fields, which is where presenter
        // gets its value.
        mActivityComponent = getHncApplication().getUserCommanager()
                .plus(new UserWorkModule(this));
        getComponent().inject(this);
    }

    @Override
    public UserWorkComponent getComponent() {
        // The cast throws ClassCastException if the base class's component field holds a different
        // component type.
        return (UserWorkComponent) mActivityComponent;
    }



    public static void startLoginActivity(Context context){
        // Starts the screen with no extras. No FLAG_ACTIVITY_NEW_TASK is added, so callers should
        // pass an Activity context.
        Intent intent =new Intent(context,LoginActivity.class);
        context.startActivity(intent);
    }

    @Override
    public void onError(String msg) {

    }

    @Override
    public void onClick(View view) {
    }
}
