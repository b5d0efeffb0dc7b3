package com.lanvitor.hnc.controller.ui.homepage.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.homepage.HomePageFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import java.time.Duration;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class StartFlowTest {

    /** A first run goes from the splash to the 4-page guide; a tap on its last page saves the flag and opens the tabs. */
    @Test
    public void firstRunShowsGuideThenMain() throws Exception {
        Activity splash = AppDriver.launch(StartFlash.class, new Intent(Intent.ACTION_MAIN));
        Activity guide = AppDriver.next(splash, 3000);
        assertTrue(guide instanceof GuideViewActivity);

        ViewPager pager = (ViewPager) guide.findViewById(R.id.guide_viewpager);
        assertEquals(4, pager.getAdapter().getCount());
        pager.setCurrentItem(3, false);
        AppDriver.settle(200);
        View last = null;
        for (int i = 0; i < pager.getChildCount(); i++) {
            if (pager.getChildAt(i).hasOnClickListeners()) {
                last = pager.getChildAt(i);
            }
        }
        last.performClick();

        Activity main = AppDriver.next(guide, 3000);
        assertTrue(main instanceof MainActivity);
        assertFalse(RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .getBoolean("isFirstIn", true));
        TextView home = (TextView) main.findViewById(R.id.fragment_home_name);
        TextView sort = (TextView) main.findViewById(R.id.fragment_sort_name);
        assertEquals(main.getResources().getColor(R.color.sortNameCheckColor), home.getCurrentTextColor());
        assertEquals(main.getResources().getColor(R.color.gray), sort.getCurrentTextColor());
        assertEquals(View.VISIBLE, main.findViewById(R.id.banner).getVisibility());
    }

    /** A later run: the guide already seen, the launcher starts the splash, which routes to the next screen. */
    static Activity laterRun() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        return AppDriver.next(AppDriver.launch(StartFlash.class, new Intent(Intent.ACTION_MAIN)), 3000);
    }

    static Intent ad() {
        return new Intent().putExtra("picurl", AppDriver.server().base + "/img/ad-spring.png")
                .putExtra("gotourl", AppDriver.server().base + "/page/ad-spring.html");
    }

    /** A later run with an ad on the server ("spring") shows the ad page with its addresses, every time; its countdown
     *  is labelled skip; a tap on skip or the end of the 5 s countdown opens the tabs, a tap on the ad image opens
     *  them at the ad's page (back returns home). With no ad, the splash goes straight to the tabs. */
    @Test
    public void laterRunShowsAdThatGoesToMain() throws Exception {
        Activity adverti = laterRun();
        assertTrue(adverti instanceof Adverti);
        assertEquals(ad().getStringExtra("picurl"), adverti.getIntent().getStringExtra("picurl"));
        assertEquals(ad().getStringExtra("gotourl"), adverti.getIntent().getStringExtra("gotourl"));
        TextView skip = (TextView) adverti.findViewById(R.id.countdown);
        assertEquals("跳过", skip.getText().toString());
        skip.performClick();
        Intent next = AppDriver.nextIntent(adverti, 1000);
        assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
        assertNull(next.getStringExtra("avdUrl"));
        assertTrue(adverti.isFinishing());

        adverti = laterRun();
        assertTrue(adverti instanceof Adverti);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5100));
        assertEquals(MainActivity.class.getName(), AppDriver.nextIntent(adverti, 1000).getComponent().getClassName());

        adverti = laterRun();
        adverti.findViewById(R.id.advertisingimage).performClick();
        MainActivity main = (MainActivity) AppDriver.next(adverti, 1000);
        Steps.until(() -> Steps.top(main) instanceof WebFragment);
        assertEquals(ad().getStringExtra("gotourl"), Steps.top(main).getArguments().getString("url"));
        Steps.back(main);
        assertTrue(Steps.top(main) instanceof HomePageFragment);

        String old = AppDriver.server().seed("ad", null);
        try {
            assertTrue(laterRun() instanceof MainActivity);
        } finally {
            AppDriver.server().seed("ad", old);
        }
    }
}
