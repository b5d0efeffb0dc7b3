/*
 * Walks one new user through the settings pages in the order the app needs. The password change
 * ends at the login screen, so the test logs in again with the new password before it reaches the
 * cache, chat settings and log-out steps. Confirm dialogs are answered through the latest shown
 * dialog. Each submit or confirm is followed by a short settle, so toasts and labels are current
 * when they are asserted.
 */
package com.lanvitor.hnc.controller.ui.my.set;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;

import com.hyphenate.chat.EMClient;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.model.db.DbHelper;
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

    /** Missing fields, a short password and a wrong code are refused; the right code sets the password. Cache size
     *  before and after clearing; chat settings; log out (store cleared, chat out, login asked). */
    @Test
    public void changePasswordClearCacheChatSettingsLogOut() throws Exception {
        MainActivity main = AppDriver.startApp();
        String phone = Steps.newUser(main);
        openSettings(main).findViewById(R.id.my_xgmima).performClick();
        MyModifyPassword page = Steps.waitTop(main, MyModifyPassword.class);
        // Each row is {password, code, expected toast}: an empty password, an empty code, then a
        // 4-character password with a 6-digit code.
        String[][] wrong = {{"", "123456", main.getString(R.string.my_qsrxmima)}, {"654321", "", main.getString(R.string.my_qsrxyanzma)},
                {"6543", "123456", main.getString(R.string.my_qsrxyanzcdu)}};
        for (String[] c : wrong) {
            submit(page, c[0], c[1]);
            assertEquals(c[2], Steps.toast());
        }

        page.findViewById(R.id.my_hqyanzma).performClick();
        Steps.until(() -> AppDriver.server().code(phone, "Update") != null);
        String code = AppDriver.server().code(phone, "Update");
        // A code sure to differ from the real one: if the server issued 000000 the wrong one is
        // 111111, otherwise it is 000000.
        submit(page, "654321", code.equals("000000") ? "111111" : "000000");
        Steps.until(() -> "验证码错误".equals(Steps.toast()));
        submit(page, "654321", code);
        Steps.waitTop(main, LoginFragment.class);
        assertEquals("修改成功", Steps.toast());
        assertNull(Steps.login(main, phone, "654321"));

        // Log-out later asserts that the chat client is out, so the test first waits until it
        // counts as logged in after the new login.
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore());
        File cached = new File(Constance.IMAGE_PATH, "cached-picture");
        try (FileOutputStream out = new FileOutputStream(cached)) {
            // 300 KB of zeros make the shown cache size end in KB; after clearing, it reads 0B and
            // the file is gone.
            out.write(new byte[300 * 1024]);
        }
        MySettingFragment set = openSettings(main);
        assertTrue(Steps.text(set.getContentView(), R.id.my_huancdaxiao).endsWith("KB"));
        set.findViewById(R.id.my_qchuhuanc).performClick();
        confirm("确定清除缓存？");
        assertEquals("0B", Steps.text(set.getContentView(), R.id.my_huancdaxiao));
        assertFalse(cached.exists());

        set.findViewById(R.id.my_xiaoxsz).performClick();
        ChatSettingFragment chat = Steps.waitTop(main, ChatSettingFragment.class);
        chat.findViewById(R.id.rl_switch_notification).performClick();
        assertEquals(View.GONE, chat.findViewById(R.id.rl_switch_sound).getVisibility());
        Steps.back(main);
        assertEquals("退出登录(" + phone + ")", Steps.text(set.getContentView(), R.id.btn_logout));
        set.findViewById(R.id.btn_logout).performClick();
        confirm("确定退出登录？");
        // After log-out the stored password is empty while last_username still holds the phone and
        // the main fragment is on top; tapping the My tab then asks for login.
        assertEquals("", DbHelper.getInstance(main).get("password"));
        assertEquals(phone, DbHelper.getInstance(main).get("last_username"));
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        assertSame(main.getManager().getMainFragment(), Steps.top(main));
        AppDriver.click(main, R.id.fragment_my);
        Steps.waitTop(main, LoginFragment.class);
    }

    private static MySettingFragment openSettings(MainActivity main) throws Exception {
        Steps.openMy(main).findViewById(R.id.setup).performClick();
        return Steps.waitTop(main, MySettingFragment.class);
    }

    private static void confirm(String message) {
        // Checks the message of the most recent dialog before pressing its positive button, so a
        // wrong dialog fails here instead of being confirmed.
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(message, Steps.text(dialog.getWindow().getDecorView(), R.id.dialog_custom_message));
        dialog.findViewById(R.id.dialog_custom_positive).performClick();
        AppDriver.settle(500);
    }

    /**
     * Both fields are set even when empty, so each case starts from exactly its own values rather
     * than what the previous case left.
     */
    private static void submit(MyModifyPassword page, String password, String code) {
        ((EditText) page.findViewById(R.id.my_editmima)).setText(password);
        ((EditText) page.findViewById(R.id.my_qsryanzma)).setText(code);
        page.findViewById(R.id.my_tjiaomima).performClick();
        AppDriver.settle(300);
    }
}
