/*
 * Registration page shown at index 1 of the login pager. Sending a code validates the phone,
 * remembers it in currentPhone and asks LoginCore to send a code. The countdown button starts only
 * once pushData reports that the send succeeded. Registering runs a chain of local checks,
 * including that the phone still matches the one the code went to, before calling
 * LoginCore.regist, and the outcome again arrives through pushData. The agreement checkbox enables
 * or disables the register button, and a dialog can fill the referrer field with a default value.
 */
package com.lanvitor.hnc.controller.ui.login;

import android.content.Context;
import android.os.Bundle;
import android.text.InputType;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.PagerView;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.LoginCore;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.button.TimeButton;
import com.lanvitor.hnc.widget.dialog.LoginDialog;

public class LoginRegistPager extends PagerView<LoginCore> implements View.OnClickListener, CompoundButton.OnCheckedChangeListener, TimeButton.TimeEndListener, View.OnTouchListener {

    private EditText phone;
    private EditText check;
    private EditText pwd;
    private EditText invitCode;
    private EditText nikeName;
    private TimeButton sendCheck;
    private View showPwd;
    private View regist;
    private CheckBox checkBox;
    private TextView protocol;
    /**
     * Holds the phone the last code was requested for. It stays empty until the send-code button
     * passes the phone check, and it is set at that point whether or not the send later succeeds.
     */
    private String currentPhone = "";

    public LoginRegistPager(Context context) {
        super(context);
    }

    @Override
    public void initView() {
        phone = (EditText) findViewById(R.id.login_regist_phone);
        check = (EditText) findViewById(R.id.login_regist_check);
        pwd = (EditText) findViewById(R.id.login_regist_pwd);
        invitCode = (EditText) findViewById(R.id.login_regist_invit_code);
        nikeName = (EditText) findViewById(R.id.login_regist_nikename);
        sendCheck = (TimeButton) findViewById(R.id.login_regist_get_check);
        showPwd = findViewById(R.id.login_regist_show_pwd);
        regist = findViewById(R.id.login_regist_regist);
        protocol = (TextView) findViewById(R.id.login_regist_protocol);
        checkBox = (CheckBox) findViewById(R.id.checkBox);
    }

    @Override
    public void initData() {
        sendCheck.setTextAfter("秒");
        sendCheck.setTextBefore("获取验证码");
        // 60 * 1000 * 2 gives 120000 as the countdown length.
        sendCheck.setLenght(60 * 1000 * 2);
    }

    @Override
    public void initListener() {
        regist.setOnClickListener(this);
        sendCheck.setOnClickListener(this);
        showPwd.setOnClickListener(this);
        protocol.setOnClickListener(this);
        checkBox.setOnCheckedChangeListener(this);
        sendCheck.setTimeEndListener(this);
        nikeName.setOnTouchListener(this);
    }

    @Override
    public int getLayoutId() {
        return R.layout.login_regist_pager;
    }

    @Override
    public void onClick(View view) {
        if (view == regist) {
            String phoneStr = phone.getText().toString();
            String pwdStr = pwd.getText().toString();
            String nikeNameStr = nikeName.getText().toString();
            String tjStr = invitCode.getText().toString();
            String checkStr = check.getText().toString();
            // && stops at the first failing check, so at most one toast appears per tap. The
            // checkbox test comes last and shows no message; onCheckedChanged also disables the
            // button whenever the box is unticked.
            if (checkPhone(phoneStr) && checkPwd(pwdStr) && checkCode(checkStr) && checkTjUserName(tjStr) && checkNickName(nikeNameStr) && checkCurrentPhone(phoneStr) && checkPhoneAndTjUser(phoneStr, tjStr) && checkBox.isChecked()) {
                getmCore().regist(phoneStr, pwdStr, nikeNameStr, tjStr, checkStr);
            }
        } else if (view == sendCheck) {
            String phoneStr = phone.getText().toString();
            if (checkPhone(phoneStr)) {
                // Stored before the request so that checkCurrentPhone can later reject a
                // registration whose phone differs from the one the code was sent to.
                currentPhone = phoneStr;
                getmCore().sendCode(HncApplication.getInstance().getCurrentUserId(), phoneStr, "Add");
            }
        } else if (view == showPwd) {
            final LoginDialog dialog = new LoginDialog(getContext());
            dialog.setPosOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Fills the referrer field with the exact text that checkTjUserName accepts
                    // without further checks.
                    invitCode.setText("系统默认");
                    dialog.dismiss();
                }
            });
            dialog.setNavOnClick(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    dialog.dismiss();
                }
            });
            dialog.dismiss();
            dialog.show();
        } else if (view == protocol) {
            WebFragment webFragment = new WebFragment();
            Bundle bundle = new Bundle();
            bundle.putString("url", com.lanvitor.hnc.util.Constance.URL + "/index.php/app/passport-license.html");
            bundle.putString("title", "示例平台用户协议");
            webFragment.setArguments(bundle);
            getManager().replace(webFragment, "webFragment");
        }
    }

    /**
     * A valid phone has exactly 11 characters and starts with "1": "12345678901" passes, and
     * "2345678901" (10 characters) fails. An empty field also calls sendCheck.clear().
     */
    public boolean checkPhone(String phoneStr) {
        boolean can = false;
        if (phoneStr.length() == 0) {
            sendCheck.clear();
            ToastUtils.show(getContext(), "手机号不能为空");
        } else if (phoneStr.length() != 11 || !phoneStr.startsWith("1")) {
            ToastUtils.show(getContext(), "手机号不符合规范");
        } else {
            can = true;
        }
        return can;
    }

    /**
     * Empty fails and fewer than six characters fails, so "abc12" fails and "abc123" passes.
     */
    public boolean checkPwd(String pwdStr) {
        boolean can = false;
        if (pwdStr.length() == 0) {
            ToastUtils.show(getContext(), "手机号或密码不能为空");
        } else if (pwdStr.length() < 6) {
            ToastUtils.show(getContext(), "密码长度不能少于6位");
        } else {
            can = true;
        }
        return can;
    }

    public boolean checkCode(String code) {
        boolean can = false;

        if (code.length() > 0) {
            can = true;
        } else {
            ToastUtils.show(getContext(), "验证码不能为空");
        }
        return can;
    }

    /**
     * The default-referrer text set by the dialog passes as it is. Anything else must be 11
     * characters starting with "1", so an empty field fails.
     */
    public boolean checkTjUserName(String tjUserName) {
        boolean can = true;
        if (!tjUserName.equals("系统默认")) {
            if (tjUserName.length() == 0) {
                can = false;
                ToastUtils.show(getContext(), "请输入正确的邀请人账号");
            } else if (tjUserName.length() != 11 || !tjUserName.startsWith("1")) {

                ToastUtils.show(getContext(), "请输入正确的邀请人账号");
                can = false;
            }
        }
        return can;
    }

    public boolean checkNickName(String nickName) {
        boolean can = false;
        if (nickName.length() == 0) {
            ToastUtils.show(getContext(), "昵称不能为空");
        } else {
            can = true;
        }
        return can;
    }

    /**
     * Passes when no code has been requested yet (currentPhone is empty) or when the phone equals
     * the one the code went to. For example, a code sent to 12345678901 with the field now reading
     * 12345678902 fails.
     */
    public boolean checkCurrentPhone(String phoneStr) {
        boolean can = true;
        if (!currentPhone.equals("") && !currentPhone.equals(phoneStr)) {
            ToastUtils.show(getContext(), "验证码和手机号不匹配");
            can = false;
        }
        return can;
    }

    /**
     * The comparison is exact string equality, so a phone and referrer with the same number fail.
     */
    public boolean checkPhoneAndTjUser(String phone, String tjUser) {
        boolean can = false;
        if (!phone.equals(tjUser)) {
            can = true;
        } else {
            ToastUtils.show(getContext(), "手机号不能与推荐人账号相同");
        }
        return can;
    }

    public boolean checkCheckBox() {
        boolean can = false;
        if (checkBox.isChecked()) {
            can = true;
        } else {
            ToastUtils.show(getContext(), "注册需要同意示例平台用户协议");
        }
        return can;
    }

    @Override
    public Object pushData(Object... obj) {
        // obj[0] is the tag. For SENDCODE_CODE obj[1] is a boolean, and for REGIST_CODE it is an
        // int result code; each cast throws if the value has another type.
        int type = (int) obj[0];
        if (type == LoginCore.SENDCODE_CODE) {
            boolean sent = (boolean) obj[1];
            if (sent){
                // The countdown and grey background start only after the core reports the code was
                // sent, so a failed send leaves the button usable.
                sendCheck.start();
                sendCheck.setBackgroundResource(R.drawable.login_check_gray);
            }
        }
        if (type == LoginCore.REGIST_CODE) {
            int isRegist = (int) obj[1];
            if (isRegist == LoginCore.LOGIN_SU) {
                ToastUtils.show(getContext(), "注册成功");
                // Unlike login, a successful registration switches to the main screen through the
                // manager instead of finishing the login fragment.
                getManager().replaceToMain();
            } else {
                ToastUtils.show(getContext(), "注册失败");
            }
        }
        return super.pushData(obj);
    }

    @Override
    public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
        // Ticking the agreement box is the only place the register button is enabled; unticking
        // disables it and sets the other background.
        if (isChecked) {
            regist.setBackgroundResource(R.drawable.reg_btn_shape);
            regist.setEnabled(true);
        } else {
            regist.setBackgroundResource(R.drawable.login_regist_check);
            regist.setEnabled(false);
        }
    }

    @Override
    public void timeEnd() {
        // Restores the clickable look once the countdown ends; the grey look was set in pushData
        // when the countdown started.
        sendCheck.setBackgroundResource(R.drawable.reg_code_btn_shape);
    }

    @Override
    public boolean onTouch(View view, MotionEvent motionEvent) {
        // switch the touched field to plain text input
        ((EditText) view).setInputType(InputType.TYPE_CLASS_TEXT);
        // Returning false leaves the touch unconsumed, so the field still handles the event as
        // usual.
        return false;
    }
}
