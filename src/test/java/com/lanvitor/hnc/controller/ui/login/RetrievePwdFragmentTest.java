/*
 * Registers a fresh user and logs out, then walks the forgot-password flow. The first step is
 * phone and code, tagged setPasswordFragment; the second is the new password twice, tagged
 * okRetrievePwdFragment; then it returns to login. Codes are read from the local server by phone
 * and purpose, and a wrong code is made by putting x before the real one. The closing logins show
 * the server took the new password.
 */
package com.lanvitor.hnc.controller.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;

import android.view.View;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class RetrievePwdFragmentTest {

    /** Forgot password: texted code, code check, the new password twice, back to login, where the new password
     *  logs in and the old one no longer does. Each step's checks refuse with their toasts first. */
    @Test
    public void retrieveSetsNewPassword() throws Exception {
        String phone = Steps.freshPhone();
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_message_ll);
        Steps.register(main, phone, "old123");
        Steps.logout(main);
        AppDriver.click(main, R.id.fragment_message_ll);

        Steps.tap(Steps.view(main, R.id.login_login_forget));
        // The step is identified by its fragment tag.
        assertEquals("setPasswordFragment", Steps.top(main).getTag());
        View step0 = Steps.page(main);
        assertEquals("找回密码", Steps.text(step0, R.id.chat_top_title));
        assertEquals("手机号不能为空", Steps.tap(step0.findViewById(R.id.retrieve_btn_check)));
        Steps.type(step0, R.id.retrieve_ed1, "1380000000");
        assertEquals("手机号不符合规范", Steps.tap(step0.findViewById(R.id.retrieve_btn_check)));
        Steps.type(step0, R.id.retrieve_ed1, phone);
        Steps.tap(step0.findViewById(R.id.retrieve_btn_check));
        // The button is disabled as soon as the request starts; the code reaches the server later,
        // hence the wait.
        assertFalse(step0.findViewById(R.id.retrieve_btn_check).isEnabled());
        Steps.until(() -> AppDriver.server().code(phone, "Forget") != null);
        assertEquals("验证码不能为空", Steps.tap(step0.findViewById(R.id.retrieve_ok)));
        // A wrong code that is not empty, so the server is the one to refuse it.
        Steps.type(step0, R.id.retrieve_ed2, "x" + AppDriver.server().code(phone, "Forget"));
        Steps.tap(step0.findViewById(R.id.retrieve_ok));
        // The refusal arrives with the server's reply, so the latest toast is polled.
        Steps.until(() -> "验证码错误".equals(ShadowToast.getTextOfLatestToast()));
        Steps.type(step0, R.id.retrieve_ed2, AppDriver.server().code(phone, "Forget"));
        step0.findViewById(R.id.retrieve_ok).performClick();
        // The right code moves on to the password step.
        Steps.until(() -> "okRetrievePwdFragment".equals(Steps.top(main).getTag()));

        View step1 = Steps.page(main);
        Steps.type(step1, R.id.retrieve_ed1, "new456");
        Steps.type(step1, R.id.retrieve_ed2, "new457");
        assertEquals("两次输入密码不同", Steps.tap(step1.findViewById(R.id.retrieve_ok)));
        // Two equal passwords of five characters get the same mismatch message, so a short
        // password is reported by that toast too.
        Steps.type(step1, R.id.retrieve_ed1, "new45");
        Steps.type(step1, R.id.retrieve_ed2, "new45");
        assertEquals("两次输入密码不同", Steps.tap(step1.findViewById(R.id.retrieve_ok)));
        Steps.type(step1, R.id.retrieve_ed1, "new456");
        Steps.type(step1, R.id.retrieve_ed2, "new456");
        // Reset so the success toast is the latest one read.
        ShadowToast.reset();
        step1.findViewById(R.id.retrieve_ok).performClick();
        Steps.until(() -> Steps.top(main) instanceof LoginFragment);
        assertEquals("密码修改成功", ShadowToast.getTextOfLatestToast());

        // The server refuses the old password and accepts the new one, and the stored username
        // stays the phone.
        assertEquals("用户名或密码错误", Steps.login(main, phone, "old123"));
        assertNull(Steps.login(main, phone, "new456"));
        assertEquals(phone, DbHelper.getInstance(main).get("username"));
    }
}
