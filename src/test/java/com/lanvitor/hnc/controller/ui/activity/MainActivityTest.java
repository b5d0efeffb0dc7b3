package com.lanvitor.hnc.controller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.chat.MessageFragment;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.controller.ui.login.RetrievePwdFragment;
import com.lanvitor.hnc.controller.ui.my.MyFragment;
import com.lanvitor.hnc.controller.ui.shequwo.ShequWoFragment;
import com.lanvitor.hnc.controller.ui.sort.SortFragment;
import com.vellalor.fragment.DFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.security.Permission;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MainActivityTest {

    static boolean selected(MainActivity main, int nameId) {
        return ((TextView) main.findViewById(nameId)).getCurrentTextColor() == main.getResources().getColor(R.color.sortNameCheckColor);
    }

    /** Sort and community switch and highlight; message and my ask for login while no password is stored
     *  (the tab stays as it was) and open once one is. Back on the tabs says "press again"; a second press after
     *  3 s says it again, one within 3 s closes the app. */
    @Test
    public void tabsSwitchAskForLoginAndBackTwiceExits() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_sort);
        assertTrue(Steps.top(main) instanceof SortFragment);
        assertTrue(selected(main, R.id.fragment_sort_name));
        AppDriver.click(main, R.id.fragment_shequ);
        assertTrue(Steps.top(main) instanceof ShequWoFragment);
        assertTrue(selected(main, R.id.fragment_shequ_name));
        AppDriver.click(main, R.id.fragment_message_ll);
        assertTrue(Steps.top(main) instanceof LoginFragment);
        assertTrue(selected(main, R.id.fragment_shequ_name));
        Steps.back(main);
        assertTrue(Steps.top(main) instanceof ShequWoFragment);
        AppDriver.click(main, R.id.fragment_my);
        assertTrue(Steps.top(main) instanceof LoginFragment);
        assertFalse(selected(main, R.id.fragment_my_name));

        main = AppDriver.startApp("2", "13800000002", "123456");
        AppDriver.click(main, R.id.fragment_message_ll);
        assertTrue(Steps.top(main) instanceof MessageFragment);
        assertTrue(selected(main, R.id.fragment_message_name));
        AppDriver.click(main, R.id.fragment_my);
        assertTrue(Steps.top(main) instanceof MyFragment);
        assertTrue(selected(main, R.id.fragment_my_name));
        AppDriver.click(main, R.id.fragment_home);
        assertTrue(Steps.top(main) instanceof HomePageFragment);
        assertTrue(selected(main, R.id.fragment_home_name));

        Steps.back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        AppDriver.settle(3100);
        ShadowToast.reset();
        Steps.back(main);
        assertEquals("再按一次退出", ShadowToast.getTextOfLatestToast());
        assertFalse(main.isFinishing());

        final int[] exit = {-1};
        SecurityManager before = System.getSecurityManager();
        System.setSecurityManager(new SecurityManager() { // the app ends the process: keep the test JVM
            @Override
            public void checkPermission(Permission perm) {
            }

            @Override
            public void checkExit(int status) {
                exit[0] = status;
                throw new SecurityException("exit blocked by the test");
            }
        });
        try {
            Steps.back(main);
            assertTrue(main.isFinishing());
            Steps.until(() -> exit[0] == 0);
        } finally {
            System.setSecurityManager(before);
        }
    }

    /** The screen queue: a tab chosen while a screen is stacked over another tab (the tab bar's handler) shows
     *  that tab alone, highlighted; a replace without cache by a tag already queued changes nothing, so back still
     *  reaches the screen below; a screen asked for once the activity's queue is cleared (as at its end) opens
     *  nothing. */
    @Test
    public void screenQueue() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_sort);
        DFragment sort = Steps.top(main);
        AppDriver.click(main, R.id.fragment_message_ll);
        AppDriver.click(main, R.id.fragment_shequ);
        assertTrue(Steps.top(main) instanceof ShequWoFragment);
        assertTrue(selected(main, R.id.fragment_shequ_name));
        assertEquals(View.GONE, sort.getContentView().getVisibility());

        AppDriver.click(main, R.id.fragment_message_ll);
        DFragment login = Steps.top(main);
        main.getManager().replaceNoCach(new LoginFragment(), "loginFragment");
        assertSame(login, Steps.top(main));
        Steps.tap(Steps.view(main, R.id.login_login_forget));
        DFragment retrieve = Steps.waitTop(main, RetrievePwdFragment.class);
        main.getManager().replaceNoCach(new RetrievePwdFragment(), "setPasswordFragment");
        assertSame(retrieve, Steps.top(main));
        Steps.back(main);
        assertSame(login, Steps.top(main));

        main.getManager().finish();
        assertTrue(main.isLogin());
        assertNull(Steps.top(main));
    }
}
