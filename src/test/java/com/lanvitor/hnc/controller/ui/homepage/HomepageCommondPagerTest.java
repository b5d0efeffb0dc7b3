package com.lanvitor.hnc.controller.ui.homepage;

import static com.lanvitor.hnc.controller.ui.homepage.HomeSteps.*;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.ListView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.sort.SearchFragment;

import org.junit.*;
import org.junit.runner.RunWith;

import host.*;

@RunWith(AppRunner.class)
public class HomepageCommondPagerTest {

    /** Icons and subject blocks; pull up appends page 2, past the end nothing changes; another tab and back shows
     *  this tab's page 1; an icon opens the search by category. */
    @Test
    public void commonTabShowsIconsAndBlocksAndLoadsMore() throws Exception {
        MainActivity main = AppDriver.startApp();
        View page = openTab(main, 4);
        ListView list = (ListView) page.findViewById(R.id.homepage_direct_mail_list);
        assertTrue(until(() -> rows(list) == 10, 5000));
        String[] icons = {"奶粉辅食", "尿裤湿巾", "婴儿奶粉", "纸尿裤"};
        int[] ids = {R.id.homepage_commond_top_text1, R.id.homepage_commond_top_text2, R.id.homepage_commond_top_text3, R.id.homepage_commond_top_text4};
        for (int i = 0; i < 4; i++) assertEquals(icons[i], text(page, ids[i]));

        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        for (int i = 0; i < 2; i++) {
            toEnd(list);
            pull(layout, false);
            assertTrue(until(() -> rows(list) == 11 && layout.getState() == 0, 5000));
        }
        openTab(main, 3);
        assertTrue(until(() -> "面部护理".equals(text(page, ids[0])), 5000));
        openTab(main, 4);
        assertTrue(until(() -> "奶粉辅食".equals(text(page, ids[0])), 5000));

        ((ViewGroup) page.findViewById(ids[1]).getParent()).getChildAt(0).performClick();
        AppDriver.settle(300);
        assertTrue(top(main) instanceof SearchFragment);
        assertEquals(22, top(main).getArguments().getInt("cateid"));
        assertEquals("loadbyCateid", top(main).getArguments().getString("opentype"));
    }
}
