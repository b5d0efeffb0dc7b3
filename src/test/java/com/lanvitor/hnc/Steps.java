package com.lanvitor.hnc;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.Looper;
import android.os.SystemClock;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AbsListView;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.GridView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.WrapperListAdapter;

import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.controller.ui.my.MyFragment;
import com.lanvitor.hnc.controller.ui.shequwo.ShequWoFragment;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.core.AppCart;
import com.lanvitor.hnc.model.core.shequwo.release.ShequReleaseNoteCore;
import com.lanvitor.hnc.model.enity.CartInfo;
import com.lanvitor.hnc.model.enity.sort.Area;
import com.lanvitor.hnc.widget.LoginViewPager;
import com.vellalor.fragment.DFragment;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.file.Files;
import java.time.Duration;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Scanner;
import java.util.concurrent.Callable;

import host.AppDriver;

/** What a person does on the app's screens, for the tests of every area. */
public final class Steps {

    public static DFragment top(MainActivity main) {
        return main.getManager().getCurrentFragment();
    }

    /** The view of the screen on top. */
    public static View page(MainActivity main) {
        return top(main).getContentView();
    }

    /** The screen on top, once it is of that type. */
    public static <T extends DFragment> T waitTop(MainActivity main, Class<T> type) throws Exception {
        until(() -> type.isInstance(top(main)));
        AppDriver.settle(300);
        return type.cast(top(main));
    }

    /** A view of the screen on top. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T view(MainActivity main, int id) {
        return (T) top(main).findViewById(id);
    }

    public static String text(View parent, int id) {
        return ((TextView) parent.findViewById(id)).getText().toString();
    }

    public static void type(View parent, int id, String text) {
        ((EditText) parent.findViewById(id)).setText(text);
    }

    /** Runs the main thread until the condition holds; fails the test after 8 s. */
    public static void until(Callable<Boolean> condition) throws Exception {
        if (!AppDriver.waitFor(condition, 8000)) {
            throw new AssertionError("timed out");
        }
    }

    /** Taps the view; the toast the app then gave, or null. */
    public static String tap(View view) {
        ShadowToast.reset();
        view.performClick();
        AppDriver.settle(400);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The latest toast, a moment after the step that gave it. */
    public static String toast() {
        AppDriver.settle(200);
        return ShadowToast.getTextOfLatestToast();
    }

    /** The row of a list or grid at that position: the one shown, or one its adapter makes while it is away. */
    public static View row(AdapterView<?> list, int position) {
        AppDriver.settle(100);
        View shown = list.getChildAt(position - list.getFirstVisiblePosition());
        return shown != null ? shown : list.getAdapter().getView(position, null, list);
    }

    /** Taps the row at that position, as a finger would. */
    public static void tapItem(AdapterView<?> list, int position) {
        list.performItemClick(row(list, position), position, list.getItemIdAtPosition(position));
        AppDriver.settle(400);
    }

    /** The rows of a list or grid's own adapter (headers and footers aside); -1 before it has one. */
    public static int rows(AdapterView<?> list) {
        Adapter adapter = list.getAdapter();
        if (adapter instanceof WrapperListAdapter) {
            adapter = ((WrapperListAdapter) adapter).getWrappedAdapter();
        }
        return adapter == null ? -1 : adapter.getCount();
    }

    /** To the bottom of the last row, where a person pulls up from. */
    public static void toEnd(AbsListView list) {
        list.setSelection(list.getCount() - 1);
        AppDriver.settle(300);
        list.scrollListBy(100000);
        AppDriver.settle(300);
    }

    /** A finger drags down (refresh) or up (load more) across a pull-to-refresh layout and lets go; then, the
     *  main thread's clock moving on too, the reply and the bar showing the result and sliding back. */
    public static void pull(View layout, boolean down) throws Exception {
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, dy = down ? 600 : -600;
        for (int i = 0; i <= 11; i++) {
            int action = i == 0 ? MotionEvent.ACTION_DOWN : i == 11 ? MotionEvent.ACTION_UP : MotionEvent.ACTION_MOVE;
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, action, x, y + dy * Math.min(i, 10) / 10, 0));
        }
        View bar = ((ViewGroup) layout).getChildAt(0);
        for (int waited = 0; waited < 8000 && bar.getTranslationY() != 0; waited += 20) {
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            Thread.sleep(20);
        }
    }

    /** The back key, as MainActivity receives it (on key-up). */
    public static void back(MainActivity main) {
        main.onKeyUp(KeyEvent.KEYCODE_BACK, new KeyEvent(KeyEvent.ACTION_UP, KeyEvent.KEYCODE_BACK));
        AppDriver.settle(200);
    }

    /** The device on wifi, or offline. */
    public static void online(boolean on) {
        Context app = RuntimeEnvironment.getApplication();
        shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
                ? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
    }

    /** An argument of the web page, once it is on top. */
    public static String web(MainActivity main, String key) throws Exception {
        return waitTop(main, WebFragment.class).getArguments().getString(key);
    }

    /** A phone number no other test uses. */
    public static String freshPhone() {
        return "139" + String.format("%08d", (System.nanoTime() / 1000) % 100000000);
    }

    /** Logs in on the login screen on top; the toast it gave, or null once the screen has closed. */
    public static String login(MainActivity main, String phone, String password) throws Exception {
        View page = page(main);
        type(page, R.id.login_login_phone, phone);
        type(page, R.id.login_login_pwd, password);
        ShadowToast.reset();
        page.findViewById(R.id.login_login_login).performClick();
        until(() -> ShadowToast.shownToastCount() > 0 || !(top(main) instanceof LoginFragment));
        AppDriver.settle(300); // the replies to what a login asks for (the cart)
        return top(main) instanceof LoginFragment ? ShadowToast.getTextOfLatestToast() : null;
    }

    /** From the login screen: swipes to the register page, gets a code for the phone, registers with it and
     *  "no inviter", and is back home; the register page. */
    public static View register(MainActivity main, String phone, String password) throws Exception {
        ((LoginViewPager) view(main, R.id.viewpager)).setCurrentItem(1);
        AppDriver.settle(200);
        View page = page(main);
        type(page, R.id.login_regist_phone, phone);
        tap(page.findViewById(R.id.login_regist_get_check));
        until(() -> AppDriver.server().code(phone, "Add") != null);
        type(page, R.id.login_regist_check, AppDriver.server().code(phone, "Add"));
        type(page, R.id.login_regist_pwd, password);
        type(page, R.id.login_regist_nikename, "新人" + phone.substring(7));
        page.findViewById(R.id.login_regist_show_pwd).performClick();
        ShadowDialog.getLatestDialog().findViewById(R.id.btn_pos).performClick();
        page.findViewById(R.id.login_regist_regist).performClick();
        until(() -> "homepage".equals(top(main).getTag()));
        return page;
    }

    /** A new user, registered from the My tab and logged in; the phone. */
    public static String newUser(MainActivity main) throws Exception {
        String phone = freshPhone();
        AppDriver.click(main, R.id.fragment_my);
        register(main, phone, "123456");
        return phone;
    }

    /** My tab, settings, log out, confirmed. */
    public static void logout(MainActivity main) {
        AppDriver.click(main, R.id.fragment_my);
        tap(view(main, R.id.setup));
        tap(view(main, R.id.btn_logout));
        ShadowDialog.getLatestDialog().findViewById(R.id.dialog_custom_positive).performClick();
        AppDriver.settle(300);
    }

    public static HomePageFragment home(MainActivity main) {
        return (HomePageFragment) main.getManager().getMainFragment();
    }

    /** The home page's tab strip. */
    public static LinearLayout strip(MainActivity main) {
        return (LinearLayout) home(main).findViewById(R.id.ll_activity_tabbar_content);
    }

    /** The home page's tab i, opened; its page. */
    public static View openTab(MainActivity main, int i) throws Exception {
        until(() -> strip(main).getChildCount() > i);
        strip(main).getChildAt(i).performClick();
        AppDriver.settle(300);
        return home(main).getCurrentPager().getView();
    }

    /** The cart that the server now answers to the app's /Help/CartInfoById for the user logged in. */
    public static CartInfo serverCart(MainActivity main) throws Exception {
        CartInfo[] cart = {null};
        new AppCart(main, o -> cart[0] = (CartInfo) o[0]).postCart();
        until(() -> cart[0] != null);
        return cart[0];
    }

    /** Types the word on the search entry screen and searches. */
    public static void search(MainActivity main, String word) {
        type(page(main), R.id.all_search_name, word);
        AppDriver.click(main, R.id.all_search_cancel);
    }

    /** The titles the search result screen on top shows, in order (none once its empty view shows). */
    public static List<String> titles(MainActivity main) throws Exception {
        GridView grid = view(main, R.id.search_grid);
        until(() -> grid.getAdapter() != null || view(main, R.id.empty_view).getVisibility() == View.VISIBLE);
        List<String> titles = new ArrayList<>();
        for (int i = 0; grid.getAdapter() != null && i < grid.getAdapter().getCount(); i++) {
            titles.add(((Area) grid.getAdapter().getItem(i)).getTitle());
        }
        return titles;
    }

    /** The My tab, once its rows are shown. */
    public static MyFragment openMy(MainActivity main) throws Exception {
        AppDriver.click(main, R.id.fragment_my);
        MyFragment my = waitTop(main, MyFragment.class);
        ListView list = view(main, R.id.search_result_grid);
        until(() -> list.getAdapter() != null && list.getAdapter().getCount() > 1);
        return my;
    }

    /** Taps the My tab's row whose name holds the text (row 0 is the header). */
    public static void tapMyRow(MainActivity main, String name) throws Exception {
        waitTop(main, MyFragment.class);
        ListView list = view(main, R.id.search_result_grid);
        for (int i = 1; i < list.getAdapter().getCount(); i++) {
            if (text(list.getAdapter().getView(i, null, list), R.id.my_modle_text).contains(name)) {
                tapItem(list, i);
                return;
            }
        }
        throw new AssertionError("no row " + name);
    }

    public static void community(MainActivity main) throws Exception {
        AppDriver.click(main, R.id.fragment_shequ);
        waitTop(main, ShequWoFragment.class);
    }

    /** User 1 logged in, on the community tab's "mine" page once the profile is shown. */
    public static MainActivity openMine() throws Exception {
        MainActivity main = AppDriver.startApp("1", "13800000001", "123456");
        community(main);
        tap(view(main, R.id.head_my));
        until(() -> text(page(main), R.id.my_hy).length() > 0);
        return main;
    }

    /** The community tab's newest note, opened: its list (author header, images, footer). */
    public static ListView openNewest(MainActivity main) throws Exception {
        community(main);
        GridView grid = view(main, R.id.coomunity_grid);
        until(() -> grid.getAdapter().getCount() > 0);
        tapItem(grid, 0);
        waitTop(main, ShequNoteDetailsFragment.class);
        ListView list = view(main, R.id.note_imag);
        until(() -> list.getAdapter().getCount() > 2);
        return list;
    }

    /** A view in a list's header or footer, also while scrolled away. */
    @SuppressWarnings("unchecked")
    public static <T extends View> T inList(ListView list, boolean header, int id) {
        return (T) list.getAdapter().getView(header ? 0 : list.getAdapter().getCount() - 1, null, list).findViewById(id);
    }

    /** The "datas" the stand-in server answers now on /Community/path to the parameters key, value, ... */
    public static Object server(String path, String... kv) throws Exception {
        JSONObject p = new JSONObject();
        for (int i = 0; i < kv.length; i += 2) {
            p.put(kv[i], kv[i + 1]);
        }
        HttpURLConnection c = (HttpURLConnection) new URL(AppDriver.server().base + "/Community/" + path).openConnection();
        c.setDoOutput(true);
        c.getOutputStream().write(new JSONObject().put("parameter", p).toString().getBytes("UTF-8"));
        try (Scanner in = new Scanner(c.getInputStream(), "UTF-8").useDelimiter("\\A")) {
            return new JSONObject(in.next()).opt("datas");
        }
    }

    /** A picture file (its name is its content). */
    public static File file(File dir, String name) throws Exception {
        dir.mkdirs();
        return Files.write(new File(dir, name).toPath(), name.getBytes("UTF-8")).toFile();
    }

    /** A note published through the app's own upload with that many pictures, once its toast came. */
    public static void publish(MainActivity main, String userId, String itemId, String content, int pictures) throws Exception {
        Map<String, String> params = new HashMap<>();
        params.put("userId", userId);
        params.put("itemId", itemId);
        params.put("content", content);
        List<String> files = new ArrayList<>();
        for (int i = 0; i < pictures; i++) {
            files.add(file(main.getCacheDir(), "n" + System.nanoTime() + ".jpg").getPath());
        }
        ShadowToast.reset();
        new ShequReleaseNoteCore(main).addsns(params, files);
        until(() -> ShadowToast.getTextOfLatestToast() != null);
    }
}
