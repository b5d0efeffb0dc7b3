/*
 * Drives the tab opened at index 4 and checks its ten-row list, the first tile's price and its
 * four icon labels. It then checks pull-up paging, the labels after a switch to another tab and
 * back, and the category search opened by an icon. The price seed is changed only for the first
 * load and put back as soon as that load is in.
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
import com.lanvitor.hnc.controller.ui.sort.SearchFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class HomepageCommondPagerTest {

    /** Icons and subject blocks, a price with its fraction; pull up appends page 2, past the end nothing changes;
     *  another tab and back shows this tab's page 1; an icon opens the search by category. */
    @Test
    public void commonTabShowsIconsAndBlocksAndLoadsMore() throws Exception {
        // seed returns the value it replaces; it is kept in old so it can be restored once the
        // list has read the new price.
        String old = AppDriver.server().seed("products.0.price", "89.5"); // the first block's first item
        MainActivity main = AppDriver.startApp();
        View page = Steps.openTab(main, 4);
        ListView list = (ListView) page.findViewById(R.id.homepage_direct_mail_list);
        // The wait has to come before the seed is restored, or the first load could still read the
        // old price.
        Steps.until(() -> Steps.rows(list) == 10);
        AppDriver.server().seed("products.0.price", old);
        // findViewById gives the first matching view inside the list, so tiles belongs to the
        // first block shown.
        ViewGroup tiles = (ViewGroup) list.findViewById(R.id.project_child_parent);
        Steps.until(() -> tiles.getChildCount() > 0);
        assertEquals("89.5", Steps.text(tiles.getChildAt(0), R.id.text));
        String[] icons = {"奶粉辅食", "尿裤湿巾", "婴儿奶粉", "纸尿裤"};
        int[] ids = {R.id.homepage_commond_top_text1, R.id.homepage_commond_top_text2, R.id.homepage_commond_top_text3, R.id.homepage_commond_top_text4};
        for (int i = 0; i < 4; i++) assertEquals(icons[i], Steps.text(page, ids[i]));

        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        // Two rounds: the first pull appends page 2 and reaches eleven rows, and the second must
        // leave it at eleven; each wait also needs getState() back at 0 before the next round.
        for (int i = 0; i < 2; i++) {
            Steps.toEnd(list);
            Steps.pull(layout, false);
            Steps.until(() -> Steps.rows(list) == 11 && layout.getState() == 0);
        }
        Steps.openTab(main, 3);
        // The same page view now shows the other tab's first label, so the wait after returning
        // proves this tab's labels are written again.
        Steps.until(() -> "面部护理".equals(Steps.text(page, ids[0])));
        Steps.openTab(main, 4);
        Steps.until(() -> "奶粉辅食".equals(Steps.text(page, ids[0])));

        ((ViewGroup) page.findViewById(ids[1]).getParent()).getChildAt(0).performClick();
        // Lets the fragment change finish before the top fragment is read.
        AppDriver.settle(300);
        assertTrue(Steps.top(main) instanceof SearchFragment);
        assertEquals(22, Steps.top(main).getArguments().getInt("cateid"));
        assertEquals("loadbyCateid", Steps.top(main).getArguments().getString("opentype"));
    }
}
