/*
 * Tests the home screen's index page: its sections are counted after start and again after a pull,
 * which shows that a reload rebuilds the sections and does not add them twice. The banner and
 * module taps are checked through opened, which reads the url of the screen the tap opened and
 * goes back to the index page. The title tap for the guess list checks the two-per-row layout.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class AllPagerTest {

    /**
     * Returns the url argument of the screen on top, then backs out and settles so the next tap
     * starts again from the index page.
     */
    private static String opened(MainActivity main) {
        String url = Steps.top(main).getArguments().getString("url");
        main.getManager().back();
        AppDriver.settle(300);
        return url;
    }

    /**
     * Counts the direct children of a view on the page; the view must be a ViewGroup or the cast
     * fails.
     */
    private static int children(View page, int id) {
        return ((ViewGroup) page.findViewById(id)).getChildCount();
    }

    /** Banner, modules, countdown, countries, subjects, best/guess lists; a pull rebuilds them (not added twice);
     *  banner and module taps open their pages. */
    @Test
    public void indexPageShowsItsSectionsReloadsAndTapsOpenPages() throws Exception {
        MainActivity main = AppDriver.startApp();
        View page = Steps.home(main).getCurrentPager().getView();
        ListView list = (ListView) page.findViewById(R.id.homepage_list);
        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        // Pass 0 checks the first load and then pulls; pass 1 repeats the same counts after the
        // reload, so sections appended twice would fail.
        for (int pass = 0; pass < 2; pass++) {
            // The test treats layout state 0 as the pull having finished.
            Steps.until(() -> Steps.rows(list) == 5 && layout.getState() == 0);
            assertEquals(1, children(page, R.id.homepage_modle_parent));
            assertEquals(2, children(page, R.id.homepage_modle_country));
            // The expected count is written as 1 + 2 * 3, which gives 7 children.
            assertEquals(1 + 2 * 3, children(page, R.id.homepage_modle_projects));
            // The countdown's hour field must be 00 to 05 and its seconds 00 to 59, so the test
            // holds at any moment the countdown shows.
            assertTrue(Steps.text(page, R.id.homepage_all_hour).matches("0[0-5]") && Steps.text(page, R.id.homepage_all_sec).matches("[0-5][0-9]"));
            if (pass == 0) Steps.pull(layout, true);
        }
        ViewGroup banner = (ViewGroup) page.findViewById(R.id.topbanner);
        // Three children in the banner's second child match the three banner pages whose urls the
        // check below accepts.
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick(); // the page's image
        AppDriver.settle(300);
        // Any of the three banner urls is accepted because the page on show when the image is
        // tapped is not fixed.
        assertTrue(opened(main).matches(".*/page/Index-banner[123]\\.html"));
        ((ViewGroup) ((ViewGroup) page.findViewById(R.id.homepage_modle_parent)).getChildAt(0)).getChildAt(1).performClick();
        AppDriver.settle(300);
        assertTrue(opened(main).endsWith("/page/module1.html"));

        // "Guess you like": two per row.
        page.findViewById(R.id.homepage_list_title_gest).performClick();
        AppDriver.settle(300);
        // With two items per row, the list has 4 rows where the best list had 5.
        assertEquals(4, Steps.rows(list));
    }
}
