package com.lanvitor.hnc.controller.ui.homepage;

import static com.lanvitor.hnc.controller.ui.homepage.HomeSteps.*;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.*;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.*;
import org.junit.runner.RunWith;

import host.*;

@RunWith(AppRunner.class)
public class AllPagerTest {

    private static String opened(MainActivity main) {
        String url = top(main).getArguments().getString("url");
        main.getManager().back();
        AppDriver.settle(300);
        return url;
    }

    private static int children(View page, int id) {
        return ((ViewGroup) page.findViewById(id)).getChildCount();
    }

    /** Banner, modules, countdown, countries, subjects, best/guess lists; a pull rebuilds them (not added twice);
     *  banner and module taps open their pages. */
    @Test
    public void indexPageShowsItsSectionsReloadsAndTapsOpenPages() throws Exception {
        MainActivity main = AppDriver.startApp();
        View page = home(main).getCurrentPager().getView();
        ListView list = (ListView) page.findViewById(R.id.homepage_list);
        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        for (int pass = 0; pass < 2; pass++) {
            assertTrue(until(() -> rows(list) == 5 && layout.getState() == 0, 5000));
            assertEquals(1, children(page, R.id.homepage_modle_parent));
            assertEquals(2, children(page, R.id.homepage_modle_country));
            assertEquals(1 + 2 * 3, children(page, R.id.homepage_modle_projects));
            assertTrue(text(page, R.id.homepage_all_hour).matches("0[0-5]") && text(page, R.id.homepage_all_sec).matches("[0-5][0-9]"));
            if (pass == 0) pull(layout, true);
        }
        ViewGroup banner = (ViewGroup) page.findViewById(R.id.topbanner);
        assertEquals(3, ((ViewGroup) banner.getChildAt(1)).getChildCount());
        ((ViewGroup) ((ViewGroup) banner.getChildAt(0)).getChildAt(0)).getChildAt(0).performClick(); // the page's image
        AppDriver.settle(300);
        assertTrue(opened(main).matches(".*/page/Index-banner[123]\\.html"));
        ((ViewGroup) ((ViewGroup) page.findViewById(R.id.homepage_modle_parent)).getChildAt(0)).getChildAt(1).performClick();
        AppDriver.settle(300);
        assertTrue(opened(main).endsWith("/page/module1.html"));

        // "Guess you like": two per row.
        page.findViewById(R.id.homepage_list_title_gest).performClick();
        AppDriver.settle(300);
        assertEquals(4, rows(list));
    }
}
