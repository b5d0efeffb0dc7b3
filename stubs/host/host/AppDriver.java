// The host's part of Android for a Robolectric run of the app: starts the stand-in server, launches
// activities, starts each activity the app starts as the system would, runs the main thread while the
// network answers, and takes pictures of screens. Used by the start command (AppHost) and the tests.
package host;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.os.Looper;
import android.view.View;

import com.hyphenate.chat.EMClient;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.flash.Adverti;
import com.lanvitor.hnc.controller.ui.homepage.flash.StartFlash;
import com.lanvitor.hnc.model.db.DbHelper;

import org.robolectric.Robolectric;
import org.robolectric.RuntimeEnvironment;

import java.io.File;
import java.io.FileOutputStream;
import java.util.concurrent.Callable;

import stubserver.StubServer;

public final class AppDriver {

    private AppDriver() {
    }

    /** The stand-in server that AppRunner started. */
    public static StubServer server() {
        return StubServer.running;
    }

    /** The launcher icon on a later run: a fresh store (the app's singletons outlive a test) holding the login
     *  {userid, phone, password} that an earlier run stored, if one is given, the guide already seen, then
     *  StartFlash and the activity it routes to (MainActivity, past the ad page if the server has an ad). */
    public static MainActivity startApp(String... login) throws Exception {
        DbHelper db = DbHelper.getInstance(RuntimeEnvironment.getApplication());
        db.clear();
        EMClient.getInstance().logout(true, null);
        if (login.length == 3) {
            db.put("userid", login[0]);
            db.put("username", login[1]);
            db.put("password", login[2]);
        }
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        Activity next = next(launch(StartFlash.class, new Intent(Intent.ACTION_MAIN)), 3000);
        if (next instanceof Adverti) {
            click(next, R.id.countdown); // the server has an ad: the person taps skip
            next = next(next, 3000);
        }
        return (MainActivity) next;
    }

    public static <T extends Activity> T launch(Class<T> type, Intent intent) {
        T activity = Robolectric.buildActivity(type, intent).setup().get();
        settle(300);
        return activity;
    }

    /** Runs the main thread for about the given time, so replies from the network are handled. */
    public static void settle(long millis) {
        long end = System.currentTimeMillis() + millis;
        do {
            shadowOf(Looper.getMainLooper()).idle();
            sleep(20);
        } while (System.currentTimeMillis() < end);
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** Runs the main thread until the condition holds, for at most the given time. */
    public static boolean waitFor(Callable<Boolean> condition, long millis) throws Exception {
        long end = System.currentTimeMillis() + millis;
        while (true) {
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.call()) {
                return true;
            }
            if (System.currentTimeMillis() > end) {
                return false;
            }
            sleep(20);
        }
    }

    /** The intent of the next activity the app started, from the activity or the application; null if none came. */
    public static Intent nextIntent(Activity from, long millis) throws Exception {
        final Intent[] found = new Intent[1];
        waitFor(() -> {
            found[0] = shadowOf(from).getNextStartedActivity();
            if (found[0] == null) {
                found[0] = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedActivity();
            }
            return found[0] != null;
        }, millis);
        return found[0];
    }

    /** Starts the activity the app asked for, as the system would; null if it asked for none. */
    @SuppressWarnings("unchecked")
    public static Activity next(Activity from, long millis) throws Exception {
        Intent intent = nextIntent(from, millis);
        if (intent == null || intent.getComponent() == null) {
            return null;
        }
        Class<? extends Activity> type = (Class<? extends Activity>) Class.forName(intent.getComponent().getClassName());
        return launch(type, intent);
    }

    public static void click(Activity activity, int id) {
        activity.findViewById(id).performClick();
        settle(300);
    }

    /** Saves a picture of the activity's window under target/screens (needs native graphics). */
    public static File picture(Activity activity, String name) throws Exception {
        View root = activity.getWindow().getDecorView();
        Bitmap bitmap = Bitmap.createBitmap(Math.max(1, root.getWidth()), Math.max(1, root.getHeight()), Bitmap.Config.ARGB_8888);
        root.draw(new Canvas(bitmap));
        File file = new File("target/screens/" + name + ".png");
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
        }
        System.out.println("screen: " + file.getAbsolutePath());
        return file;
    }

    private static void sleep(long millis) {
        try {
            Thread.sleep(millis);
        } catch (InterruptedException e) {
            Thread.currentThread().interrupt();
        }
    }
}
