package com.lanvitor.hnc.controller.ui.homepage;

import static com.lanvitor.hnc.controller.ui.homepage.HomeSteps.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.*;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;

import org.junit.*;
import org.junit.runner.RunWith;

import host.*;

@RunWith(AppRunner.class)
public class ProjectDetailFragmentTest {

    /** A block's image opens the subject; pull up appends page 2, past the end nothing changes, pull down starts
     *  at page 1, a server failure keeps the grid and closes the spinner; an item opens its web page. */
    @Test
    public void subjectDetailPagesRefreshesAndOpensItems() throws Exception {
        MainActivity main = AppDriver.startApp();
        ListView blocks = (ListView) openTab(main, 4).findViewById(R.id.homepage_direct_mail_list);
        assertTrue(until(() -> rows(blocks) == 10, 5000));
        blocks.setSelection(blocks.getHeaderViewsCount());
        AppDriver.settle(300);
        blocks.getChildAt(0).findViewById(R.id.project_topimg).performClick();
        AppDriver.settle(300);
        assertTrue(top(main) instanceof ProjectDetailFragment);
        View page = top(main).getContentView();
        GridView grid = (GridView) page.findViewById(R.id.homepage_project_grid);
        assertTrue(until(() -> rows(grid) == 10, 5000));
        assertEquals("全场精选", text(page, R.id.homepage_project_name));
        assertEquals("十四件好物 一次逛完", text(page, R.id.homepage_project_detail));

        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        for (int i = 0; i < 2; i++) {
            toEnd(grid);
            pull(layout, false);
            assertTrue(until(() -> layout.getState() == 0 && rows(grid) == 14, 5000));
        }
        grid.setSelection(0);
        AppDriver.settle(300);
        pull(layout, true);
        assertTrue(until(() -> layout.getState() == 0 && rows(grid) == 10, 5000));
        String old = AppDriver.server().seed("subjects.4.id", "99"); // the subject is gone: a failure reply
        pull(layout, true);
        assertTrue(until(() -> layout.getState() == 0, 5000));
        AppDriver.server().seed("subjects.4.id", old);
        assertEquals(10, rows(grid));

        View item = grid.findViewById(R.id.homepage_project_item_img);
        while (item.getParent() != grid) item = (View) item.getParent();
        item.performClick();
        AppDriver.settle(300);
        assertTrue(top(main) instanceof WebFragment);
        assertTrue(top(main).getArguments().getString("url").endsWith("/page/item101.html"));
    }
}
