// The start command's host (README): runs the app from its launcher under Robolectric against the stand-in
// server, starts each activity the app starts in turn, and saves a picture of each screen it reaches; then it starts
// the app again (a later run).
package host;

import android.app.Activity;
import android.content.Intent;
import android.support.v4.view.ViewPager;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.flash.Adverti;
import com.lanvitor.hnc.controller.ui.homepage.flash.GuideViewActivity;
import com.lanvitor.hnc.controller.ui.homepage.flash.StartFlash;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.GraphicsMode;

@RunWith(AppRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
@Config(qualifiers = "w360dp-h640dp-xhdpi")
public class AppHost {

    @Test
    public void start() throws Exception {
        System.out.println("stand-in server: " + AppDriver.server().base);
        Activity activity = AppDriver.launch(StartFlash.class, new Intent(Intent.ACTION_MAIN));
        int step = 0;
        boolean laterRun = false;
        while (activity != null) {
            AppDriver.settle(1500);
            String name = (++step) + "-" + activity.getClass().getSimpleName();
            AppDriver.picture(activity, name);
            if (activity instanceof GuideViewActivity) {
                // The person swipes through the guide and taps its last page.
                ViewPager pager = (ViewPager) activity.findViewById(R.id.guide_viewpager);
                for (int page = 1; page < pager.getAdapter().getCount(); page++) {
                    pager.setCurrentItem(page, false);
                    AppDriver.settle(300);
                    AppDriver.picture(activity, name + "-page" + (page + 1));
                }
                for (int i = 0; i < pager.getChildCount(); i++) {
                    if (pager.getChildAt(i).hasOnClickListeners()) {
                        pager.getChildAt(i).performClick();
                        break;
                    }
                }
            } else if (activity instanceof Adverti) {
                // A later run with an ad on the server: the person taps skip.
                activity.findViewById(R.id.countdown).performClick();
            } else if (activity instanceof MainActivity && !laterRun) {
                // The person taps each of the five tabs.
                int[] tabs = {R.id.fragment_sort, R.id.fragment_shequ, R.id.fragment_message_ll, R.id.fragment_my, R.id.fragment_home};
                String[] names = {"sort", "community", "message", "my", "home"};
                for (int i = 0; i < tabs.length; i++) {
                    AppDriver.click(activity, tabs[i]);
                    AppDriver.settle(1500);
                    AppDriver.picture(activity, name + "-" + names[i]);
                }
            }
            activity = AppDriver.next(activity, 3000);
            if (activity == null && !laterRun) {
                // The person starts the app again: a later run.
                laterRun = true;
                activity = AppDriver.launch(StartFlash.class, new Intent(Intent.ACTION_MAIN));
            }
        }
    }
}
