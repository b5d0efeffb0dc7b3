package com.lanvitor.hnc.controller.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Dialog;
import android.text.TextUtils;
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

    /** On the next start the stored login logs the chat client in again (ChatLoginService); the account then signs
     *  in on another device: the app says so, and its OK logs out (store cleared, My asks for login). */
    @Test
    public void storedLoginLogsChatInThenOtherDeviceLogsOut() throws Exception {
        HncApplication.isLogin = false; // as in a new process
        MainActivity main = AppDriver.startApp("2", "13800000002", "123456");
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore());
        assertTrue(HncApplication.isLogin);
        EMClient.getInstance().loginOnOtherDevice("13800000002");
        AppDriver.settle(200);
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertEquals(main.getString(R.string.connect_conflict), ((TextView) dialog.findViewById(R.id.dialog_custom_message)).getText().toString());
        dialog.findViewById(R.id.dialog_custom_positive).performClick();
        Steps.until(() -> TextUtils.isEmpty(DbHelper.getInstance(main).get("password")));
        AppDriver.click(main, R.id.fragment_my);
        assertTrue(Steps.top(main) instanceof LoginFragment);
    }

    /** The tabs screen is made again (turned): the screen that went is no longer told of a sign-in elsewhere. */
    @Test
    public void recreatedMainNoLongerListensToChat() throws Exception {
        HncApplication.isLogin = false; // as in a new process
        MainActivity main = AppDriver.startApp("2", "13800000002", "123456");
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore());
        main.recreate();
        AppDriver.settle(300);
        EMClient.getInstance().loginOnOtherDevice("13800000002");
        AppDriver.settle(200);
        assertFalse(main.isConflictDialogShow);
    }
}
