package com.lanvitor.hnc.controller.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.TextUtils;
import android.view.View;
import android.widget.TextView;

import com.hyphenate.chat.EMClient;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.model.db.DbHelper;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowDialog;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class ChatLoginTest {

    /** An app login logs the chat client in; an incoming message then shows the message tab's unread dot. */
    @Test
    public void appLoginLogsChatInAndMessageShowsDot() throws Exception {
        MainActivity main = AppDriver.startApp();
        assertFalse(EMClient.getInstance().isLoggedInBefore());
        AppDriver.click(main, R.id.fragment_message_ll);
        assertNull(Steps.login(main, "13800000002", "123456"));
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore());

        View dot = main.findViewById(R.id.messageCount);
        assertEquals(View.GONE, dot.getVisibility());
        EMClient.getInstance().chatManager().deliver("admin", "您的订单已发货");
        Steps.until(() -> dot.getVisibility() == View.VISIBLE);
        AppDriver.click(main, R.id.fragment_message_ll);
        assertTrue(main.getManager().getCurrentFragment() instanceof MessageFragment);
        assertEquals(View.VISIBLE, dot.getVisibility());
    }

    /** On the next start the stored login logs the chat client in again (ChatLoginService). */
    @Test
    public void storedLoginLogsChatInOnNextStart() throws Exception {
        HncApplication.isLogin = false; // as in a new process
        AppDriver.startApp("2", "13800000002", "123456");
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore());
        assertTrue(HncApplication.isLogin);
    }

    /** The account signs in on another device: the app says so, and its OK logs out (store cleared, My asks for login). */
    @Test
    public void loginOnOtherDeviceLogsOut() throws Exception {
        HncApplication.isLogin = false; // as in a new process
        MainActivity main = AppDriver.startApp("2", "13800000002", "123456");
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore());
        EMClient.getInstance().loginOnOtherDevice("13800000002");
        AppDriver.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.connect_conflict), ((TextView) dialog.findViewById(R.id.dialog_custom_message)).getText().toString());
        dialog.findViewById(R.id.dialog_custom_positive).performClick();
        Steps.until(() -> TextUtils.isEmpty(DbHelper.getInstance(main).get("password")));
        AppDriver.click(main, R.id.fragment_my);
        assertTrue(Steps.top(main) instanceof LoginFragment);
    }
}
