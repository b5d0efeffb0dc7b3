package com.lanvitor.hnc.controller.ui.login;

import static com.lanvitor.hnc.controller.ui.login.LoginFragmentTest.tag;
import static com.lanvitor.hnc.controller.ui.login.LoginFragmentTest.tap;
import static com.lanvitor.hnc.controller.ui.login.LoginFragmentTest.top;
import static com.lanvitor.hnc.controller.ui.login.LoginFragmentTest.type;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class RetrievePwdFragmentTest {

    /** Logs in from the login page on top; returns the toast, or null once logged in. */
    private static String login(MainActivity main, String phone, String pwd) throws Exception {
        View page = top(main);
        type(page, R.id.login_login_phone, phone);
        type(page, R.id.login_login_pwd, pwd);
        ShadowToast.reset();
        page.findViewById(R.id.login_login_login).performClick();
        AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0 || !"loginFragment".equals(tag(main)), 5000);
        return "loginFragment".equals(tag(main)) ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** Forgot password: texted code, code check, the new password twice, back to login, where the new password
     *  logs in and the old one no longer does. Each step's checks refuse with their toasts first. */
    @Test
    public void retrieveSetsNewPassword() throws Exception {
        String phone = LoginFragmentTest.freshPhone();
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_message_ll);
        LoginFragmentTest.register(main, phone, "old123");
        LoginFragmentTest.logout(main);
        AppDriver.click(main, R.id.fragment_message_ll);

        top(main).findViewById(R.id.login_login_forget).performClick();
        AppDriver.settle(300);
        assertEquals("setPasswordFragment", tag(main));
        View step0 = top(main);
        assertEquals("找回密码", ((TextView) step0.findViewById(R.id.chat_top_title)).getText().toString());
        assertEquals("手机号不能为空", tap(step0, R.id.retrieve_btn_check));
        type(step0, R.id.retrieve_ed1, "1380000000");
        assertEquals("手机号不符合规范", tap(step0, R.id.retrieve_btn_check));
        type(step0, R.id.retrieve_ed1, phone);
        tap(step0, R.id.retrieve_btn_check);
        assertFalse(step0.findViewById(R.id.retrieve_btn_check).isEnabled());
        assertTrue(AppDriver.waitFor(() -> AppDriver.server().code(phone, "Forget") != null, 3000));
        assertEquals("验证码不能为空", tap(step0, R.id.retrieve_ok));
        type(step0, R.id.retrieve_ed2, "x" + AppDriver.server().code(phone, "Forget"));
        tap(step0, R.id.retrieve_ok);
        assertTrue(AppDriver.waitFor(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()), 3000));
        type(step0, R.id.retrieve_ed2, AppDriver.server().code(phone, "Forget"));
        step0.findViewById(R.id.retrieve_ok).performClick();
        assertTrue(AppDriver.waitFor(() -> "okRetrievePwdFragment".equals(tag(main)), 3000));

        View step1 = top(main);
        type(step1, R.id.retrieve_ed1, "new456");
        type(step1, R.id.retrieve_ed2, "new457");
        assertEquals("两次输入密码不同", tap(step1, R.id.retrieve_ok));
        type(step1, R.id.retrieve_ed1, "new45");
        type(step1, R.id.retrieve_ed2, "new45");
        assertEquals("两次输入密码不同", tap(step1, R.id.retrieve_ok));
        type(step1, R.id.retrieve_ed1, "new456");
        type(step1, R.id.retrieve_ed2, "new456");
        ShadowToast.reset();
        step1.findViewById(R.id.retrieve_ok).performClick();
        assertTrue(AppDriver.waitFor(() -> "loginFragment".equals(tag(main)), 5000));
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        assertEquals("用户名或密码错误", login(main, phone, "old123"));
        assertEquals(null, login(main, phone, "new456"));
        assertEquals(phone, DbHelper.getInstance(main).get("username"));
    }
}
