package com.lanvitor.hnc.mvp.ui.user.activity;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.text.InputType;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class LoginActivityTest {

    private static LoginActivity openLogin() {
        return AppDriver.launch(LoginActivity.class, new Intent(RuntimeEnvironment.getApplication(), LoginActivity.class));
    }

    private static int seeIcon(LoginActivity a) {
        return shadowOf(a.findViewById(R.id.ib_pwd_see).getBackground()).getCreatedFromResId();
    }

    private static String firstText(Activity activity) {
        ViewGroup form = (ViewGroup) ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0);
        return ((TextView) form.getChildAt(0)).getText().toString();
    }

    /** Taps login and returns the toast that comes back from the server through WebResultSubscriber. */
    private static String tapLogin(LoginActivity a) throws Exception {
        ShadowToast.reset();
        AppDriver.click(a, R.id.btn_login);
        Steps.until(() -> ShadowToast.shownToastCount() > 0);
        return ShadowToast.getTextOfLatestToast();
    }

    /** "New user" opens RegisterActivity with the typed phone; ForgetPwdActivity shows its form. The form toggles the
     *  password's visibility; login goes through the presenter, UserRepertory and Retrofit (api/User/Login) with the
     *  presenter's fixed account: the server's refusal shows while that account does not exist, and the success text
     *  once it has been registered through the app. */
    @Test
    public void formOpensRegisterTogglesPasswordAndLogsInThroughRetrofit() throws Exception {
        LoginActivity a = openLogin();
        ((EditText) a.findViewById(R.id.login_phone)).setText("13800000005");
        AppDriver.click(a, R.id.tv_newuser);
        Intent intent = AppDriver.nextIntent(a, 2000);
        assertEquals(RegisterActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("13800000005", intent.getStringExtra("targetphone"));
        assertEquals("注册", firstText(AppDriver.launch(RegisterActivity.class, intent)));
        assertEquals("忘记密码", firstText(AppDriver.launch(ForgetPwdActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), ForgetPwdActivity.class))));

        EditText pwd = (EditText) a.findViewById(R.id.login_pwd);
        assertEquals(R.drawable.pwd_not_see, seeIcon(a));
        AppDriver.click(a, R.id.rl_pwd_see);
        assertEquals(InputType.TYPE_TEXT_VARIATION_VISIBLE_PASSWORD | InputType.TYPE_CLASS_TEXT, pwd.getInputType());
        assertEquals(R.drawable.pwd_see, seeIcon(a));
        AppDriver.settle(400);
        AppDriver.click(a, R.id.rl_pwd_see);
        assertEquals(InputType.TYPE_TEXT_VARIATION_PASSWORD | InputType.TYPE_CLASS_TEXT, pwd.getInputType());
        assertEquals(R.drawable.pwd_not_see, seeIcon(a));

        assertEquals("用户不存在", tapLogin(a));

        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_message_ll);
        Steps.register(main, "13800000000", "YOUR_PASSWORD");
        AppDriver.settle(400);
        assertEquals("haha", tapLogin(a));
    }
}
