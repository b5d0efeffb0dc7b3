package com.lanvitor.hnc.controller.ui.homepage;

import static org.robolectric.Shadows.shadowOf;

import android.os.*;
import android.view.*;
import android.widget.*;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.core.AppCart;
import com.lanvitor.hnc.model.enity.CartInfo;
import com.vellalor.fragment.DFragment;

import java.time.Duration;
import java.util.concurrent.Callable;

import host.AppDriver;

/** What a person does on the home page, for the home tests. */
public final class HomeSteps {

    public static HomePageFragment home(MainActivity main) {
        return (HomePageFragment) main.getManager().getMainFragment();
    }

    public static DFragment top(MainActivity main) {
        return main.getManager().getCurrentFragment();
    }

    public static LinearLayout strip(MainActivity main) {
        return (LinearLayout) home(main).findViewById(R.id.ll_activity_tabbar_content);
    }

    public static View openTab(MainActivity main, int i) throws Exception {
        AppDriver.waitFor(() -> strip(main).getChildCount() > i, 5000);
        strip(main).getChildAt(i).performClick();
        AppDriver.settle(300);
        return home(main).getCurrentPager().getView();
    }

    public static void login(MainActivity main, String phone) {
        ((EditText) main.findViewById(R.id.login_login_phone)).setText(phone);
        ((EditText) main.findViewById(R.id.login_login_pwd)).setText("123456");
        AppDriver.click(main, R.id.login_login_login);
    }

    public static int rows(AdapterView<?> list) {
        return list.getAdapter() == null ? -1 : ((WrapperListAdapter) list.getAdapter()).getWrappedAdapter().getCount();
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    /** AppDriver.waitFor, but the main thread's clock moves on too, so what the app posts with a delay runs. */
    public static boolean until(Callable<Boolean> condition, long millis) throws Exception {
        for (long waited = 0; waited <= millis; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            if (condition.call()) return true;
            Thread.sleep(20);
        }
        return false;
    }

    /** A finger drags down (refresh) or up (load more) across a pull-to-refresh layout and lets go. */
    public static void pull(View layout, boolean down) {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, dy = down ? 500 : -500;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, y + dy * Math.min(i, 10) / 10, 0));
        }
        AppDriver.settle(100);
    }

    /** To the bottom of the last row, where a person pulls up from. */
    public static void toEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        AppDriver.settle(300);
        list.scrollListBy(100000);
        AppDriver.settle(300);
    }

    /** The cart count that the server now answers to the app's /Help/CartInfoById for the user logged in. */
    public static int serverCart(MainActivity main) throws Exception {
        int[] n = {-1};
        new AppCart(main, o -> n[0] = ((CartInfo) o[0]).number).postCart();
        AppDriver.waitFor(() -> n[0] >= 0, 5000);
        return n[0];
    }
}
