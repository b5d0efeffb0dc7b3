package com.lanvitor.hnc.controller.ui.shequwo;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.os.*;
import android.view.*;
import android.widget.*;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.model.core.shequwo.release.ShequReleaseNoteCore;
import com.vellalor.fragment.DFragment;

import org.json.JSONObject;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowNetworkInfo;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.net.*;
import java.nio.file.Files;
import java.time.Duration;
import java.util.*;
import java.util.concurrent.Callable;

import host.AppDriver;

/** What a person does on the community screens, for this area's tests. */
public final class Social {

	public static boolean until(Callable<Boolean> condition) throws Exception {
		return AppDriver.waitFor(condition, 5000);
	}

	public static void settle(long millis) {
		AppDriver.settle(millis);
	}

	public static DFragment top(MainActivity main) {
		return main.getManager().getCurrentFragment();
	}

	public static <T extends DFragment> T waitTop(MainActivity main, Class<T> type) throws Exception {
		until(() -> type.isInstance(top(main)));
		settle(300);
		return type.cast(top(main));
	}

	@SuppressWarnings("unchecked")
	public static <T extends View> T view(MainActivity main, int id) {
		return (T) top(main).findViewById(id);
	}

	public static String text(MainActivity main, int id) {
		return ((TextView) view(main, id)).getText().toString();
	}

	/** A view in a list's header or footer, also while scrolled away. */
	@SuppressWarnings("unchecked")
	public static <T extends View> T inList(ListView list, boolean header, int id) {
		return (T) list.getAdapter().getView(header ? 0 : list.getAdapter().getCount() - 1, null, list).findViewById(id);
	}

	public static void tap(View v) {
		v.performClick();
		settle(400);
	}

	public static void tapItem(AdapterView<?> list, int position) {
		list.performItemClick(list.getChildAt(position - list.getFirstVisiblePosition()), position, position);
		settle(400);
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
		until(() -> text(main, R.id.my_hy).length() > 0);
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

	/** A finger pulling down (refresh) or up (load-more); then the reply and the bar sliding back. */
	public static void pull(View layout, boolean down) {
		long t = SystemClock.uptimeMillis();
		float x = layout.getWidth() / 2f, y = down ? 10 : layout.getHeight() - 10, step = down ? 20 : -20;
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
		for (int i = 1; i <= 30; i++) layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 10, MotionEvent.ACTION_MOVE, x, y + step * i, 0));
		layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 400, MotionEvent.ACTION_UP, x, y + step * 30, 0));
		settle(1500);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
	}

	public static void online(boolean on) {
		Context app = RuntimeEnvironment.getApplication();
		shadowOf((ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE)).setActiveNetworkInfo(on
				? ShadowNetworkInfo.newInstance(null, ConnectivityManager.TYPE_WIFI, 0, true, true) : null);
	}

	public static String toast() {
		settle(200);
		return ShadowToast.getTextOfLatestToast();
	}

	/** The "datas" the stand-in server answers now on /Community/path to the parameters key, value, ... */
	public static Object server(String path, String... kv) throws Exception {
		JSONObject p = new JSONObject();
		for (int i = 0; i < kv.length; i += 2) p.put(kv[i], kv[i + 1]);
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
		for (int i = 0; i < pictures; i++) files.add(file(main.getCacheDir(), "n" + System.nanoTime() + ".jpg").getPath());
		ShadowToast.reset();
		new ShequReleaseNoteCore(main).addsns(params, files);
		until(() -> ShadowToast.getTextOfLatestToast() != null);
	}
}
