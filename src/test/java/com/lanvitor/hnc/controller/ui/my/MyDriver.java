package com.lanvitor.hnc.controller.ui.my;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.core.LoginCore;
import com.vellalor.fragment.DFragment;

import org.robolectric.shadows.ShadowToast;

import java.util.concurrent.Callable;

import host.AppDriver;

/** Steps the tests of the My and message tabs share. */
public final class MyDriver {

    /** Registers and logs in a new phone (a user no other test touches) through the app's LoginCore. */
    public static String newUser(MainActivity main) throws Exception {
        String n = String.valueOf(System.nanoTime()), phone = "137" + n.substring(n.length() - 8);
        LoginCore core = new LoginCore(main, args -> { });
        core.sendCode("0", phone, "Add");
        until(() -> AppDriver.server().code(phone, "Add") != null);
        core.regist(phone, "123456", "新人" + phone.substring(7), "系统默认", AppDriver.server().code(phone, "Add"));
        until(() -> phone.equals(HncApplication.getInstance().getUserName()));
        return phone;
    }

    public static void until(Callable<Boolean> condition) throws Exception {
        if (!AppDriver.waitFor(condition, 8000)) throw new AssertionError("timed out");
    }

    public static String toast() {
        return ShadowToast.getTextOfLatestToast();
    }

    public static void waitToast(String text) throws Exception {
        until(() -> text.equals(toast()));
    }

    public static void offline(MainActivity main) {
        shadowOf((ConnectivityManager) main.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(null);
    }

    public static DFragment top(MainActivity main) {
        return main.getManager().getCurrentFragment();
    }

    @SuppressWarnings("unchecked")
    public static <T extends DFragment> T waitTop(MainActivity main, Class<T> type) throws Exception {
        until(() -> type.isInstance(top(main)));
        AppDriver.settle(300);
        return (T) top(main);
    }

    public static String web(MainActivity main, String key) throws Exception {
        return waitTop(main, com.lanvitor.hnc.controller.ui.web.WebFragment.class).getArguments().getString(key);
    }

    public static void back(MainActivity main, DFragment to) throws Exception {
        main.getManager().back();
        until(() -> top(main) == to);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static View row(ListView list, int position) {
        AppDriver.settle(100);
        return list.getChildAt(position - list.getFirstVisiblePosition());
    }

    public static MyFragment openMy(MainActivity main) throws Exception {
        AppDriver.click(main, R.id.fragment_my);
        MyFragment my = waitTop(main, MyFragment.class);
        until(() -> list(my).getAdapter() != null && list(my).getAdapter().getCount() > 1);
        return my;
    }

    public static ListView list(MyFragment my) {
        return (ListView) my.findViewById(R.id.search_result_grid);
    }

    /** Taps the My tab's row whose name holds the text (row 0 is the header). */
    public static void tapRow(MainActivity main, String name) throws Exception {
        ListView list = list(waitTop(main, MyFragment.class));
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            View row = list.getAdapter().getView(i, null, list);
            if (text(row, R.id.my_modle_text).contains(name)) {
                list.performItemClick(row, i, i);
                AppDriver.settle(500);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }
}
