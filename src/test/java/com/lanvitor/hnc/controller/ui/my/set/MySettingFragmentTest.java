package com.lanvitor.hnc.controller.ui.my.set;

import static com.lanvitor.hnc.controller.ui.my.MyDriver.*;
import static org.junit.Assert.*;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.model.db.DbHelper;
import com.lanvitor.hnc.util.CharUtil;
import com.lanvitor.hnc.util.Constance;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import java.io.File;
import java.io.FileOutputStream;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MySettingFragmentTest {

    /** Cache size before and after clearing; chat settings; log out (store cleared, chat out, login asked). */
    @Test
    public void clearCacheChatSettingsLogOut() throws Exception {
        MainActivity main = AppDriver.startApp();
        String phone = newUser(main);
        until(() -> EMClient.getInstance().isLoggedInBefore());
        File cached = new File(Constance.IMAGE_PATH, "cached-picture");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            out.write(new byte[300 * 1024]);
        }
        MySettingFragment set = open(main);
        assertTrue(text(set.getContentView(), R.id.my_huancdaxiao).endsWith("KB"));
        set.findViewById(R.id.my_qchuhuanc).performClick();
        confirm("确定清除缓存？");
        assertEquals(CharUtil.getFormatSize(0), text(set.getContentView(), R.id.my_huancdaxiao));
        assertFalse(cached.exists());

        set.findViewById(R.id.my_xiaoxsz).performClick();
        ChatSettingFragment chat = waitTop(main, ChatSettingFragment.class);
        chat.findViewById(R.id.rl_switch_notification).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.rl_switch_sound).getVisibility());
        back(main, set);
        assertEquals("退出登录(" + phone + ")", text(set.getContentView(), R.id.btn_logout));
        set.findViewById(R.id.btn_logout).performClick();
        confirm("确定退出登录？");
        assertEquals("", DbHelper.getInstance(main).get("password"));
        assertEquals(phone, DbHelper.getInstance(main).get("last_username"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertSame(main.getManager().getMainFragment(), top(main));
        AppDriver.click(main, R.id.fragment_my);
        waitTop(main, LoginFragment.class);
    }

    /** Missing fields, a short password and a wrong code are refused; the right code sets the password. */
    @Test
    public void changePassword() throws Exception {
        MainActivity main = AppDriver.startApp();
        String phone = newUser(main);
        open(main).findViewById(R.id.my_xgmima).performClick();
        MyModifyPassword page = waitTop(main, MyModifyPassword.class);
        String[][] wrong = {{"", "123456", main.getString(R.string.my_qsrxmima)}, {"654321", "", main.getString(R.string.my_qsrxyanzma)},
                {"6543", "123456", main.getString(R.string.my_qsrxyanzcdu)}};
        for (String[] c : wrong) {
            submit(page, c[0], c[1]);
            assertEquals(c[2], toast());
        }

        page.findViewById(R.id.my_hqyanzma).performClick();
        until(() -> AppDriver.server().code(phone, "Update") != null);
        String code = AppDriver.server().code(phone, "Update");
        submit(page, "654321", code.equals("000000") ? "111111" : "000000");
        waitToast("验证码错误");
        submit(page, "654321", code);
        LoginFragment login = waitTop(main, LoginFragment.class);
        assertEquals("修改成功", toast());
        View v = login.getContentView(); // log in with the new password
        ((EditText) v.findViewById(R.id.login_login_phone)).setText(phone);
        ((EditText) v.findViewById(R.id.login_login_pwd)).setText("654321");
        v.findViewById(R.id.login_login_login).performClick();
        until(() -> top(main) != login);
    }

    private static MySettingFragment open(MainActivity main) throws Exception {
        openMy(main).findViewById(R.id.setup).performClick();
        return waitTop(main, MySettingFragment.class);
    }

    private static void confirm(String message) {
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, text(dialog.getWindow().getDecorView(), R.id.dialog_custom_message));
        dialog.findViewById(R.id.dialog_custom_positive).performClick();
        AppDriver.settle(500);
    }

    private static void submit(MyModifyPassword page, String password, String code) {
        ((EditText) page.findViewById(R.id.my_editmima)).setText(password);
        ((EditText) page.findViewById(R.id.my_qsryanzma)).setText(code);
        page.findViewById(R.id.my_tjiaomima).performClick();
        AppDriver.settle(300);
    }
}
