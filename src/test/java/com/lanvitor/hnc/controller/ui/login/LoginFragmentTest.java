/*
 * Covers the login and register pages reached from the tabs: a seed user logging in and out, a new
 * user registering with a texted code, and every refusal. Outcomes are read from the DbHelper
 * store, HncApplication, the chat client's login state and ShadowToast. Steps.until is used
 * wherever the app answers after a server reply. The refusal test fixes one field at a time in the
 * order the page checks them, so each fix brings up the next message. Its offline part turns the
 * network back on in finally.
 */
package com.lanvitor.hnc.controller.ui.login;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.view.View;
import android.webkit.WebView;
import android.widget.CheckBox;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.chat.MessageFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.widget.LoginViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class LoginFragmentTest {

    /** Message tab while logged out → login; a seed user is stored, the cart badge set, the chat client logged in
     *  (an incoming message then shows the message tab's unread dot), the screen closed; after logging out, the my
     *  tab opens login again with the last phone filled in. */
    @Test
    public void loginStoresUserAndFillsPhoneNextVisit() throws Exception {
        MainActivity main = AppDriver.startApp();
        // The chat client must start logged out, so the later wait shows the login itself signed
        // it in.
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        AppDriver.click(main, R.id.fragment_message_ll);
        assertTrue(Steps.top(main) instanceof LoginFragment);
        View page = Steps.page(main);
        // On a first run no phone is remembered yet, so the field is empty.
        assertEquals("", Steps.text(page, R.id.login_login_phone));
        // Steps.login gives null on success and the refusal text otherwise, as the refusal test
        // compares it.
        assertNull(Steps.login(main, "13800000001", "123456"));
        // The chat login and the cart count arrive after the login reply, so both are waited for.
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore() && HncApplication.getInstance().getCartCount() > 0);

        DbHelper db = DbHelper.getInstance(main);
        assertEquals("1", db.get("userid"));
        assertEquals("13800000001", db.get("username"));
        // The stored password is checked only for being non-empty and for matching the
        // application's copy, not against the typed text.
        assertFalse(db.get("password").isEmpty());
        assertEquals(db.get("password"), HncApplication.getInstance().getPassword());
        TextView badge = (TextView) main.findViewById(R.id.homepage_right_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        // The badge shows the server cart's number.
        assertEquals("" + Steps.serverCart(main).number, badge.getText().toString());
        View dot = main.findViewById(R.id.messageCount);
        // The dot must start hidden, so its later showing comes from the delivered message.
        assertEquals(View.GONE, dot.getVisibility());
        EMClient.getInstance().chatManager().deliver("admin", "您的订单已发货");
        Steps.until(() -> dot.getVisibility() == View.VISIBLE);
        AppDriver.click(main, R.id.fragment_message_ll);
        assertTrue(Steps.top(main) instanceof MessageFragment);
        assertEquals(View.VISIBLE, dot.getVisibility());

        Steps.logout(main);
        AppDriver.click(main, R.id.fragment_my);
        assertTrue(Steps.top(main) instanceof LoginFragment);
        // A new login page is built instead of the old one being reused, yet it still shows the
        // last phone.
        assertNotSame(page, Steps.page(main));
        assertEquals("13800000001", Steps.text(Steps.page(main), R.id.login_login_phone));
    }

    /** Swipe to register: the code counts down, "no inviter" fills 系统默认, the agreement opens from this machine,
     *  and registering with the texted code logs the new user in and returns home. */
    @Test
    public void registerLogsInAndReturnsHome() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_my);
        ((LoginViewPager) Steps.view(main, R.id.viewpager)).setCurrentItem(1);
        AppDriver.settle(200);
        Steps.tap(Steps.view(main, R.id.login_regist_protocol));
        assertTrue(Steps.top(main) instanceof WebFragment);
        // The agreement is loaded from the local server's base address.
        assertEquals(AppDriver.server().base + "/index.php/app/passport-license.html",
                shadowOf((WebView) Steps.view(main, R.id.web_view)).getLastLoadedUrl());
        // Goes back to the register page before filling it in.
        main.getManager().back();
        AppDriver.settle(200);

        // A phone the register flow accepts, unlike the fixed number the refusal test finds
        // already registered.
        String phone = Steps.freshPhone();
        View page = Steps.register(main, phone, "abc123");
        assertEquals("系统默认", Steps.text(page, R.id.login_regist_invit_code));
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        DbHelper db = DbHelper.getInstance(main);
        assertEquals(phone, db.get("username"));
        assertFalse(db.get("password").isEmpty());
        // The chat login follows the register reply, so it is waited for.
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore());
    }

    /** Each check of the login and the register page refuses with its toast; the server's refusals (a wrong
     *  password among them) are shown too, and nothing is stored; offline, register and login say they failed. */
    @Test
    public void loginAndRegisterRefusals() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_message_ll);
        View page = Steps.page(main);
        // Steps.tap gives the toast text of the tap, so each assertion names the first check that
        // fails.
        assertEquals("手机号不能为空", Steps.tap(page.findViewById(R.id.login_login_login)));
        Steps.type(page, R.id.login_login_phone, "13800000002");
        assertEquals("密码不能为空", Steps.tap(page.findViewById(R.id.login_login_login)));
        Steps.type(page, R.id.login_login_pwd, "12345");
        assertEquals("密码长度不能少于6位", Steps.tap(page.findViewById(R.id.login_login_login)));
        // These inputs pass the local checks, so this refusal comes from the server.
        assertEquals("用户名或密码错误", Steps.login(main, "13800000002", "654321"));

        // Switches to registering; the register fields are still found through page.
        Steps.view(main, R.id.login_regist_rl).performClick();
        TextView code = (TextView) page.findViewById(R.id.login_regist_get_check);
        View regist = page.findViewById(R.id.login_regist_regist);

        assertEquals("手机号不能为空", Steps.tap(code));
        // Ten digits starting with 2 fail the phone format check.
        Steps.type(page, R.id.login_regist_phone, "2380000000");
        assertEquals("手机号不符合规范", Steps.tap(code));
        Steps.type(page, R.id.login_regist_phone, "13800000003");
        // Reset so that the wait below sees only the server's reply.
        ShadowToast.reset();
        code.performClick();
        Steps.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        // A refused code request leaves the button enabled; with a fresh phone it is disabled and
        // shows a countdown in seconds.
        assertTrue(code.isEnabled());

        String phone = Steps.freshPhone();
        Steps.type(page, R.id.login_regist_phone, phone);
        code.performClick();
        Steps.until(() -> !code.isEnabled());
        assertTrue(code.getText().toString().matches("\\d+秒"));

        assertEquals("手机号或密码不能为空", Steps.tap(regist));
        Steps.type(page, R.id.login_regist_pwd, "abc12");
        assertEquals("密码长度不能少于6位", Steps.tap(regist));
        Steps.type(page, R.id.login_regist_pwd, "abc123");
        assertEquals("验证码不能为空", Steps.tap(regist));
        // The texted code with an x in front, so the code is wrong but still passes the empty
        // check; the inviter check comes next.
        Steps.type(page, R.id.login_regist_check, "x" + AppDriver.server().code(phone, "Add"));
        assertEquals("请输入正确的邀请人账号", Steps.tap(regist));
        // A ten-digit inviter is refused like an empty one.
        Steps.type(page, R.id.login_regist_invit_code, "1380000000");
        assertEquals("请输入正确的邀请人账号", Steps.tap(regist));
        // The own phone as inviter passes the format check; next the nickname is required, then
        // the same-phone rule applies.
        Steps.type(page, R.id.login_regist_invit_code, phone);
        assertEquals("昵称不能为空", Steps.tap(regist));
        Steps.type(page, R.id.login_regist_nikename, "小新");
        assertEquals("手机号不能与推荐人账号相同", Steps.tap(regist));
        // Any phone other than the one the code was sent to gets the mismatch message.
        Steps.type(page, R.id.login_regist_phone, "13800000009");
        assertEquals("验证码和手机号不匹配", Steps.tap(regist));
        Steps.type(page, R.id.login_regist_phone, phone);
        // Puts back the phone and a registered inviter, so only the wrong code is left.
        Steps.type(page, R.id.login_regist_invit_code, "13800000001");

        CheckBox agree = (CheckBox) page.findViewById(R.id.checkBox);
        // With the agreement unchecked the button is disabled, and a tap gives no toast.
        agree.setChecked(false);
        assertFalse(regist.isEnabled());
        assertNull(Steps.tap(regist));
        agree.setChecked(true);
        ShadowToast.reset();
        // performClick and a wait instead of tap, because the refusal arrives with the server's
        // reply.
        regist.performClick();
        Steps.until(() -> ShadowToast.shownToastCount() > 0);
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertTrue(Steps.top(main) instanceof LoginFragment);
        // A refused register stores no password.
        assertNull(DbHelper.getInstance(main).get("password"));

        // Offline, both register and login fail; finally turns the network back on so later tests
        // have it.
        Steps.online(false);
        try {
            assertEquals("注册失败", Steps.tap(regist));
            assertEquals("登录失败", Steps.login(main, "13800000002", "123456"));
        } finally {
            Steps.online(true);
        }
    }
}
