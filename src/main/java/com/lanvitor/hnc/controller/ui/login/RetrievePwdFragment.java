/*
 * Runs the two-step password reset, with the "tag" argument choosing the step. Step 0 takes a
 * phone number and an SMS code, and a countdown button resends the code. Step 1 takes the new
 * password twice. In step 0, OK asks PassWordCore to check the code. When excuteFinish receives
 * that result, it opens a new instance with tag 1 and the phone as "userName". Step 1 calls forget
 * with that stored phone, and a FORGET result whose obj[1] is 0 returns to "loginFragment".
 * initView must run before initData and initListener, because both read the views and the tag it
 * sets.
 */
package com.lanvitor.hnc.controller.ui.login;

import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.base.BaseFragment;
import com.lanvitor.hnc.model.core.PassWordCore;
import com.lanvitor.hnc.model.interf.IAsycExcuter;
import com.lanvitor.hnc.util.ToastUtils;
import com.lanvitor.hnc.widget.button.TimeButton;

public class RetrievePwdFragment extends BaseFragment<PassWordCore> implements IAsycExcuter, View.OnClickListener, TimeButton.TimeEndListener {
    private TimeButton sendCheck;
    private ImageView back;
    private TextView title;
    private EditText editText1, editText2;
    private Button ok;
    /**
     * Picks the step: 0 for the phone/code step, 1 for the new-password step. A value other than 0
     * or 1 sets no hints and makes OK do nothing.
     */
    private int tag = 0;//0主页面 1第二页
    @Override
    public PassWordCore initCore() {
        return new PassWordCore(getActivity(), this);
    }

    @Override
    public void excuteFinish(Object... obj) {

        // obj[0] holds the result code for every callback. An empty array or a non-Integer first
        // element throws here.
        int code = (Integer) obj[0];
        if (code == PassWordCore.FORGET_CODE) {
            // Only an obj[1] of 0 navigates back to the login fragment. Any other value leaves
            // this screen showing.
            int isLogin = (int) obj[1];
            if (isLogin == 0) {
                getManager().replaceByTag("loginFragment");
            }
        }
        if(code == PassWordCore.COECHECK_CODE){
            String phone=editText1.getText().toString();
            String codeStr=editText2.getText().toString();
            // Reads the fields again when the callback arrives, so their validation toasts can
            // show again. The phone passed on is whatever editText1 holds now, not what it held
            // when the request was sent.
            if(checkPhone(phone) && checkCode(codeStr) ){
                RetrievePwdFragment retrievePwdFragment=new RetrievePwdFragment();
                Bundle b = new Bundle();
                b.putInt("tag", 1);
                b.putString("userName", editText1.getText().toString());
                retrievePwdFragment.setArguments(b);
                getManager().replace(retrievePwdFragment,"okRetrievePwdFragment");
            }
        }
        // A raw result code of 404 shows the wrong-code toast. This check runs on its own, apart
        // from the two branches above.
        if(code == 404){
            ToastUtils.show(getActivity(),"验证码错误");
        }

    }

    @Override
    public void initView() {
        // getArguments() must not be null, or this line throws. A bundle without "tag" falls back
        // to step 0.
        tag = getArguments().getInt("tag",0);
        back = (ImageView) findViewById(R.id.chat_top_back);
        title = (TextView) findViewById(R.id.chat_top_title);
        editText1 = (EditText) findViewById(R.id.retrieve_ed1);
        editText2 = (EditText) findViewById(R.id.retrieve_ed2);
        ok= (Button) findViewById(R.id.retrieve_ok);
        sendCheck = (TimeButton) findViewById(R.id.retrieve_btn_check);


    }

    @Override
    public void initData() {
        if(tag==0){
            editText1.setHint("手机号");
            editText2.setHint("短信验证码");
            sendCheck.setVisibility(View.VISIBLE);
            ok.setText("设置新密码");
            sendCheck.setTimeEndListener(this);
        }
        else if(tag==1) {
            editText1.setHint("新密码");
            // Combining the text class with the password variation masks the input. Without
            // TYPE_CLASS_TEXT the field would not use the password variation.
            editText1.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD|InputType.TYPE_CLASS_TEXT);
            editText2.setHint("再次确认新密码");

            editText2.setInputType(InputType.TYPE_TEXT_VARIATION_PASSWORD |InputType.TYPE_CLASS_TEXT);
            sendCheck.setVisibility(View.GONE);
            ok.setText("保存");



        }

        title.setText("找回密码");
    }

    @Override
    public void initListener() {
        back.setOnClickListener(this);
        sendCheck.setOnClickListener(this);
        ok.setOnClickListener(this);
        sendCheck.setTextAfter("秒");
        sendCheck.setTextBefore("获取验证码");
        // Passes 120 * 1000 = 120000 as the countdown length. The labels set above frame the
        // remaining count while the countdown runs.
        sendCheck.setLenght(120 * 1000);
    }

    @Override
    public int getContentViewId() {
        return R.layout.fragment_retrieve;

    }

    @Override
    public void onClick(View v) {
        switch (v.getId()) {
            case R.id.chat_top_back://返回
                finish();
                break;
            case R.id.retrieve_btn_check:
                String phoneStr = editText1.getText().toString();
                if(checkPhone(phoneStr))
                {
                    // Starts the countdown and greys the button. timeEnd restores the normal
                    // background once the countdown ends.
                    sendCheck.start();
                    mCore.sendCode(HncApplication.getInstance().getCurrentUserId(), phoneStr, "Forget");
                    sendCheck.setBackgroundResource(R.drawable.login_check_gray);
                }
                break;
            case R.id.retrieve_ok://设置新密码
                if(tag==0){
                    String phone=editText1.getText().toString();
                    String code=editText2.getText().toString();
                    if(checkPhone(phone)&&checkCode(code)){




                        // Codes of 5 characters or fewer are dropped silently, beyond checkCode's
                        // non-empty rule. "12345" sends nothing and shows no toast, while "123456"
                        // calls CodeCheck.
                        if(code.length()>5){
                            mCore.CodeCheck("0",phone,code);
                        }
                    }
                }
                else if(tag==1){
                    String pwd1 = editText1.getText().toString();
                    String pwd2 = editText2.getText().toString();


                    if(checkTwoPwd(pwd1,pwd2)){
                        String userId = HncApplication.getInstance().getCurrentUserId();
                        Bundle data = getArguments();
                        if(data!=null){
                            String userName = data.getString("userName");

                            // Re-checks the phone carried over from step 0 as "userName". If the
                            // bundle has no such key, getString returns null and the length call
                            // in checkPhone throws.
                            if (checkPhone(userName)) {
                                mCore.forget(userId, userName, pwd2);
                            }}
                    }
                }
                break;
        }
    }

    /**
     * Accepts exactly 11 characters starting with "1" and does not test for digits. "13800000000"
     * passes. A 10-character string or one starting with "2" gets the format toast, and an empty
     * string gets the empty toast.
     */
    public boolean checkPhone(String phoneStr) {
        boolean isPhone = false;
        if (phoneStr.length() == 0) {
            ToastUtils.show(getActivity(), "手机号不能为空");
        } else if (phoneStr.length() == 11 && phoneStr.startsWith("1")) {
            isPhone = true;
        } else {
            ToastUtils.show(getActivity(), "手机号不符合规范");
        }
        return isPhone;
    }

    /**
     * An empty string gets the empty toast, and 1 to 5 characters get the length toast. Six or
     * more characters pass.
     */
    public boolean checkPwd(String pwdStr) {
        boolean isPwd = false;
        if (pwdStr.length() == 0) {
            ToastUtils.show(getActivity(), "密码不能为空");
        } else if (pwdStr.length() >= 6) {
            isPwd = true;
        } else {
            ToastUtils.show(getActivity(), "密码长度不能少于6位");
        }
        return isPwd;
    }

    public boolean checkCode(String code) {
        boolean istrue = false;
        if (code.length() > 0) {
            istrue = true;
        } else {
            ToastUtils.show(getActivity(), "验证码不能为空");
        }
        return istrue;
    }
    public boolean checkTwoPwd(String pwd1, String pwd2) {
        boolean isPwd = false;
        // Every failure shows the same mismatch toast, so "abc" twice is rejected with a
        // "different passwords" message. A pair passes only when both strings are equal and at
        // least 6 characters long.
        if (!pwd1.equals(pwd2) || pwd1.length() < 6 || pwd2.length() < 6) {
            ToastUtils.show(getActivity(), "两次输入密码不同");
        } else {
            isPwd = true;
        }
        return isPwd;
    }
    @Override
    public void timeEnd() {
        // Runs when the countdown ends and undoes the grey background set in onClick.
        sendCheck.setBackgroundResource(R.drawable.reg_code_btn_shape);
    }
}
