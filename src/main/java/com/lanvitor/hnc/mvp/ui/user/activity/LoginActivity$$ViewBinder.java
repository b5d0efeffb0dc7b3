/*
 * Binds LoginActivity's eight view fields from a root, and clears them again. bind looks up each
 * id and casts the view to the field's type. unbind sets every field back to null, so the activity
 * no longer holds references to the views.
 */
package com.lanvitor.hnc.mvp.ui.user.activity;

import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.ButterKnife;

import com.lanvitor.hnc.R;

public class LoginActivity$$ViewBinder<T extends com.lanvitor.hnc.mvp.ui.user.activity.LoginActivity> implements ButterKnife.ViewBinder<T> {
  @Override
  public void bind(final ButterKnife.Finder finder, final T target, Object source) {
    View view;
    // findRequiredView throws if the id is missing from the source, and the quoted string names
    // the field in that error. castView then casts the view to the field's declared type, for
    // example EditText for loginPhone.
    view = finder.findRequiredView(source, R.id.login_phone, "field 'loginPhone'");
    target.loginPhone = finder.castView(view, R.id.login_phone, "field 'loginPhone'");
    view = finder.findRequiredView(source, R.id.login_pwd, "field 'loginPwd'");
    target.loginPwd = finder.castView(view, R.id.login_pwd, "field 'loginPwd'");
    view = finder.findRequiredView(source, R.id.ib_pwd_see, "field 'ibPwdSee'");
    target.ibPwdSee = finder.castView(view, R.id.ib_pwd_see, "field 'ibPwdSee'");
    view = finder.findRequiredView(source, R.id.btn_login, "field 'btnLogin'");
    target.btnLogin = finder.castView(view, R.id.btn_login, "field 'btnLogin'");
    view = finder.findRequiredView(source, R.id.tv_newuser, "field 'tvNewuser'");
    target.tvNewuser = finder.castView(view, R.id.tv_newuser, "field 'tvNewuser'");
    view = finder.findRequiredView(source, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    target.tvForgetPwd = finder.castView(view, R.id.tv_forget_pwd, "field 'tvForgetPwd'");
    view = finder.findRequiredView(source, R.id.ib_back, "field 'back'");
    target.back = finder.castView(view, R.id.ib_back, "field 'back'");
    view = finder.findRequiredView(source, R.id.rl_pwd_see, "field 'rlPwdSee'");
    target.rlPwdSee = finder.castView(view, R.id.rl_pwd_see, "field 'rlPwdSee'");
  }

  @Override
  public void unbind(T target) {
    // This clears the same eight fields that bind sets. A field added to bind but not to this list
    // would keep holding its view after unbind.
    target.loginPhone = null;
    target.loginPwd = null;
    target.ibPwdSee = null;
    target.btnLogin = null;
    target.tvNewuser = null;
    target.tvForgetPwd = null;
    target.back = null;
    target.rlPwdSee = null;
  }
}
