package com.lanvitor.hnc.controller.ui.homepage.flash;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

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

    /** Once the guide has been seen, the splash goes straight to the tabs. */
    @Test
    public void laterRunGoesStraightToMain() throws Exception {
        RuntimeEnvironment.getApplication().getSharedPreferences("first_pref", Context.MODE_PRIVATE)
                .edit().putBoolean("isFirstIn", false).commit();
        Activity splash = AppDriver.launch(StartFlash.class, new Intent(Intent.ACTION_MAIN));
        assertTrue(AppDriver.next(splash, 3000) instanceof MainActivity);
    }
}
