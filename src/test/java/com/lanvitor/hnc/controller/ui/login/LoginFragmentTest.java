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
import android.widget.EditText;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.util.Constance;
import com.lanvitor.hnc.widget.LoginViewPager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class LoginFragmentTest {

    /** A phone number no other test uses. */
    public static String freshPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    static View top(MainActivity main) {
        return main.getManager().getCurrentFragment().getContentView();
    }

    static String tag(MainActivity main) {
        return main.getManager().getCurrentFragment().getTag();
    }

    static void type(View page, int id, String text) {
        ((EditText) page.findViewById(id)).setText(text);
    }

    /** Taps a view of the screen on top and returns the toast it gave (null if none). */
    static String tap(View page, int id) {
        ShadowToast.reset();
        page.findViewById(id).performClick();
        AppDriver.settle(300);
        return ShadowToast.shownToastCount() == 0 ? null : ShadowToast.getTextOfLatestToast();
    }

    /** From the login screen: swipes to the register page, gets a code for the phone and registers with it. */
    public static View register(MainActivity main, String phone, String pwd) throws Exception {
        ((LoginViewPager) top(main).findViewById(R.id.viewpager)).setCurrentItem(1);
        AppDriver.settle(200);
        View page = top(main);
        type(page, R.id.login_regist_phone, phone);
        tap(page, R.id.login_regist_get_check);
        AppDriver.waitFor(() -> AppDriver.server().code(phone, "Add") != null, 3000);
        type(page, R.id.login_regist_check, AppDriver.server().code(phone, "Add"));
        type(page, R.id.login_regist_pwd, pwd);
        type(page, R.id.login_regist_nikename, "新人" + phone.substring(7));
        page.findViewById(R.id.login_regist_show_pwd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        page.findViewById(R.id.login_regist_regist).performClick();
        AppDriver.waitFor(() -> "homepage".equals(tag(main)), 5000);
        return page;
    }

    /** My tab → settings → log out → confirm. */
    static void logout(MainActivity main) {
        AppDriver.click(main, R.id.fragment_my);
        top(main).findViewById(R.id.setup).performClick();
        AppDriver.settle(300);
        top(main).findViewById(R.id.btn_logout).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_positive).performClick();
        AppDriver.settle(300);
    }

    /** Message tab while logged out → login; a seed user is stored, the cart badge set, the chat client logged in,
     *  the screen closed; after logging out, the my tab opens login again with the last phone filled in. */
    @Test
    public void loginStoresUserAndFillsPhoneNextVisit() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_message_ll);
        assertEquals("loginFragment", tag(main));
        View page = top(main);
        assertEquals("", ((EditText) page.findViewById(R.id.login_login_phone)).getText().toString());
        type(page, R.id.login_login_phone, "13800000001");
        type(page, R.id.login_login_pwd, "123456");
        page.findViewById(R.id.login_login_login).performClick();
        assertTrue(AppDriver.waitFor(() -> !"loginFragment".equals(tag(main)), 5000));
        AppDriver.waitFor(() -> EMClient.getInstance().isLoggedInBefore() && HncApplication.getInstance().getCartCount() > 0, 3000);

        DbHelper db = DbHelper.getInstance(main);
        assertEquals("1", db.get("userid"));
        assertEquals("13800000001", db.get("username"));
        assertFalse(db.get("password").isEmpty());
        assertEquals(db.get("password"), HncApplication.getInstance().getPassword());
        TextView badge = (TextView) main.findViewById(R.id.homepage_right_count);
        assertEquals(View.VISIBLE, badge.getVisibility());
        assertEquals(String.valueOf(HncApplication.getInstance().getCartCount()), badge.getText().toString());
        assertTrue(EMClient.getInstance().isLoggedInBefore());

        logout(main);
        AppDriver.click(main, R.id.fragment_my);
        assertEquals("loginFragment", tag(main));
        assertNotSame(page, top(main));
        assertEquals("13800000001", ((EditText) top(main).findViewById(R.id.login_login_phone)).getText().toString());
    }

    /** Empty phone, empty and short passwords are refused before sending; a wrong password shows the server's message. */
    @Test
    public void loginRefusals() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_message_ll);
        View page = top(main);
        assertEquals("手机号不能为空", tap(page, R.id.login_login_login));
        type(page, R.id.login_login_phone, "13800000002");
        assertEquals("密码不能为空", tap(page, R.id.login_login_login));
        type(page, R.id.login_login_pwd, "12345");
        assertEquals("密码长度不能少于6位", tap(page, R.id.login_login_login));
        type(page, R.id.login_login_pwd, "654321");
        ShadowToast.reset();
        page.findViewById(R.id.login_login_login).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0, 5000));
        assertEquals("用户名或密码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("loginFragment", tag(main));
        assertNull(DbHelper.getInstance(main).get("password"));
    }

    /** Swipe to register: the code counts down, "no inviter" fills 系统默认, the agreement opens from this machine,
     *  and registering with the texted code logs the new user in and returns home. */
    @Test
    public void registerLogsInAndReturnsHome() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_my);
        ((LoginViewPager) top(main).findViewById(R.id.viewpager)).setCurrentItem(1);
        AppDriver.settle(200);
        top(main).findViewById(R.id.login_regist_protocol).performClick();
        AppDriver.settle(300);
        assertTrue(main.getManager().getCurrentFragment() instanceof WebFragment);
        assertTrue(Constance.URL.startsWith("http://127.0.0.1:"));
        assertEquals(Constance.URL + "/index.php/app/passport-license.html",
                shadowOf((WebView) top(main).findViewById(R.id.web_view)).getLastLoadedUrl());
        main.getManager().back();
        AppDriver.settle(200);

        String phone = freshPhone();
        View page = register(main, phone, "abc123");
        assertEquals("系统默认", ((EditText) page.findViewById(R.id.login_regist_invit_code)).getText().toString());
        assertEquals("注册成功", ShadowToast.getTextOfLatestToast());
        assertEquals("homepage", tag(main));
        DbHelper db = DbHelper.getInstance(main);
        assertEquals(phone, db.get("username"));
        assertFalse(db.get("password").isEmpty());
        assertTrue(AppDriver.waitFor(() -> EMClient.getInstance().isLoggedInBefore(), 3000));
    }

    /** Each check of the register page refuses with its toast; the server's refusals are shown too. */
    @Test
    public void registerRefusals() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_message_ll);
        top(main).findViewById(R.id.login_regist_rl).performClick();
        View page = top(main);
        TextView code = (TextView) page.findViewById(R.id.login_regist_get_check);

        assertEquals("手机号不能为空", tap(page, R.id.login_regist_get_check));
        type(page, R.id.login_regist_phone, "2380000000");
        assertEquals("手机号不符合规范", tap(page, R.id.login_regist_get_check));
        type(page, R.id.login_regist_phone, "13800000003");
        ShadowToast.reset();
        code.performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0, 3000));
        assertEquals("该手机号已注册", ShadowToast.getTextOfLatestToast());
        assertTrue(code.isEnabled());

        String phone = freshPhone();
        type(page, R.id.login_regist_phone, phone);
        code.performClick();
        assertTrue(AppDriver.waitFor(() -> !code.isEnabled(), 3000));
        assertTrue(code.getText().toString().matches("\\d+秒"));

        assertEquals("手机号或密码不能为空", tap(page, R.id.login_regist_regist));
        type(page, R.id.login_regist_pwd, "abc12");
        assertEquals("密码长度不能少于6位", tap(page, R.id.login_regist_regist));
        type(page, R.id.login_regist_pwd, "abc123");
        assertEquals("验证码不能为空", tap(page, R.id.login_regist_regist));
        type(page, R.id.login_regist_check, "x" + AppDriver.server().code(phone, "Add"));
        assertEquals("请输入正确的邀请人账号", tap(page, R.id.login_regist_regist));
        type(page, R.id.login_regist_invit_code, "1380000000");
        assertEquals("请输入正确的邀请人账号", tap(page, R.id.login_regist_regist));
        type(page, R.id.login_regist_invit_code, phone);
        assertEquals("昵称不能为空", tap(page, R.id.login_regist_regist));
        type(page, R.id.login_regist_nikename, "小新");
        assertEquals("手机号不能与推荐人账号相同", tap(page, R.id.login_regist_regist));
        type(page, R.id.login_regist_phone, "13800000009");
        assertEquals("验证码和手机号不匹配", tap(page, R.id.login_regist_regist));
        type(page, R.id.login_regist_phone, phone);
        type(page, R.id.login_regist_invit_code, "13800000001");

        CheckBox agree = (CheckBox) page.findViewById(R.id.checkBox);
        agree.setChecked(false);
        assertFalse(page.findViewById(R.id.login_regist_regist).isEnabled());
        assertNull(tap(page, R.id.login_regist_regist));
        agree.setChecked(true);
        ShadowToast.reset();
        page.findViewById(R.id.login_regist_regist).performClick();
        assertTrue(AppDriver.waitFor(() -> ShadowToast.shownToastCount() > 0, 5000));
        assertEquals("验证码错误", ShadowToast.getTextOfLatestToast());
        assertEquals("loginFragment", tag(main));
        assertNull(DbHelper.getInstance(main).get("password"));
    }
}
