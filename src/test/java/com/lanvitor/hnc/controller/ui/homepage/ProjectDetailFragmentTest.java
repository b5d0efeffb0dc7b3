/*
 * Opens a subject from the first block of the tab at index 4 and checks its detail page: name and
 * blurb, then a grid of ten items. It then pages up to fourteen and pulls down back to ten. A
 * failed refresh must keep the grid, and an item tap opens a web page. One seed is changed for a
 * single refresh and restored right after it.
 */
package com.lanvitor.hnc.controller.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class ProjectDetailFragmentTest {

    /** A block's image opens the subject; pull up appends page 2, past the end nothing changes, pull down starts
     *  at page 1, a server failure keeps the grid and closes the spinner; an item opens its web page. */
    @Test
    public void subjectDetailPagesRefreshesAndOpensItems() throws Exception {
        MainActivity main = AppDriver.startApp();
        ListView blocks = (ListView) Steps.openTab(main, 4).findViewById(R.id.homepage_direct_mail_list);
        Steps.until(() -> Steps.rows(blocks) == 10);
        // Selecting the position equal to the header count scrolls the first block to the top, so
        // child 0 is that block and not a header.
        blocks.setSelection(blocks.getHeaderViewsCount());
        AppDriver.settle(300);
        blocks.getChildAt(0).findViewById(R.id.project_topimg).performClick();
        AppDriver.settle(300);
        assertTrue(Steps.top(main) instanceof ProjectDetailFragment);
        View page = Steps.page(main);
        GridView grid = (GridView) page.findViewById(R.id.homepage_project_grid);
        // Waits for the subject's first page before reading the name and blurb.
        Steps.until(() -> Steps.rows(grid) == 10);
        assertEquals("全场精选", Steps.text(page, R.id.homepage_project_name));
        assertEquals("十四件好物 一次逛完", Steps.text(page, R.id.homepage_project_detail));

        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        // The first round grows the grid from ten to fourteen; the second finds nothing more and
        // must keep fourteen, and it passes only once the spinner state is back at 0.
        for (int i = 0; i < 2; i++) {
            Steps.toEnd(grid);
            Steps.pull(layout, false);
            Steps.until(() -> layout.getState() == 0 && Steps.rows(grid) == 14);
        }
        grid.setSelection(0);
        AppDriver.settle(300);
        // true pulls down; the grid is scrolled to the top first, and the refresh drops the grid
        // back to the ten rows of page 1.
        Steps.pull(layout, true);
        Steps.until(() -> layout.getState() == 0 && Steps.rows(grid) == 10);
        // seed returns the old id, which is restored once the spinner closes so the subject is
        // there again afterwards.
        String old = AppDriver.server().seed("subjects.4.id", "99"); // the subject is gone: a failure reply
        Steps.pull(layout, true);
        Steps.until(() -> layout.getState() == 0);
        AppDriver.server().seed("subjects.4.id", old);
        // The failed refresh left the ten rows from before in place.
        assertEquals(10, Steps.rows(grid));

        // Walks up from the item's image to the grid's direct child, so the click lands on the
        // whole item cell.
        View item = grid.findViewById(R.id.homepage_project_item_img);
        while (item.getParent() != grid) item = (View) item.getParent();
        item.performClick();
        AppDriver.settle(300);
        assertTrue(Steps.top(main) instanceof WebFragment);
        assertTrue(Steps.top(main).getArguments().getString("url").endsWith("/page/item101.html"));
    }
}
