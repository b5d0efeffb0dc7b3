/*
 * Drives the collection grid of user "1" end to end: load-more and refresh leave the row count
 * alone, a cell opens an item web page, and edit mode deletes the ticked first cell. A reopen then
 * shows that the server kept the deletion, and the test ends with a server-failed pull and an
 * offline refresh. Each check re-finds the grid through the helpers below, so it always reads the
 * fragment currently in hand, including the one a reopen returns.
 */
package com.lanvitor.hnc.controller.ui.my.collection;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.widget.GridView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MyCollectionFragmentTest {

    /** Paging, a cell's page, edit mode deleting the chosen cell on the server, a pull the server fails and one offline. */
    @Test
    public void collectionPagesOpensAndDeletes() throws Exception {
        MainActivity main = AppDriver.startApp("1", "13800000001", "123456");
        Steps.openMy(main);
        MyCollectionFragment c = openCollection(main);
        PullToRefreshLayout1 pull = (PullToRefreshLayout1) c.findViewById(R.id.my_refresh_view);
        int before = Steps.rows(grid(c));
        // Load-more is expected to end in the end-of-list toast, so the row count taken before
        // stays valid for the refresh check.
        c.onLoadMore(pull);
        Steps.until(() -> "没有更多数据了".equals(Steps.toast()));
        c.onRefresh(pull);
        AppDriver.settle(1500);
        assertEquals(before, Steps.rows(grid(c)));
        Steps.tapItem(grid(c), 0);
        assertTrue(Steps.web(main, "url").matches(".*/page/item\\d+\\.html"));
        Steps.back(main);

        // Edit mode, tick cell 0, confirm: one row fewer, e.g. 8 rows become 7. Leaving and
        // reopening must show the same count, so the deletion holds after a fresh load and not
        // only in the adapter.
        c.findViewById(R.id.my_set_right).performClick();
        Steps.row(grid(c), 0).findViewById(R.id.my_sccheck).performClick();
        c.findViewById(R.id.my_tjiaomima).performClick();
        AppDriver.settle(1500);
        assertEquals(before - 1, Steps.rows(grid(c)));
        c.findViewById(R.id.my_fanh).performClick();
        c = openCollection(main);
        assertEquals(before - 1, Steps.rows(grid(c)));
        String item = AppDriver.server().seed("collects.0.item", "0"); // the server fails on the list
        Steps.pull(c.findViewById(R.id.my_refresh_view), true);
        // seed returns the earlier value, which is put back right after the pull so the later
        // steps see a working list again.
        AppDriver.server().seed("collects.0.item", item);
        assertEquals(0, ((PullToRefreshLayout1) c.findViewById(R.id.my_refresh_view)).getState()); // the spinner ended
        Steps.online(false);
        c.onRefresh((PullToRefreshLayout1) c.findViewById(R.id.my_refresh_view));
        assertEquals("网络错误,请稍后重试!", Steps.toast());
    }

    private static MyCollectionFragment openCollection(MainActivity main) throws Exception {
        Steps.tapMyRow(main, "收藏");
        MyCollectionFragment c = Steps.waitTop(main, MyCollectionFragment.class);
        // Either a filled adapter or the shown placeholder counts as loaded, so an empty
        // collection doesn't stall the wait.
        Steps.until(() -> grid(c).getAdapter() != null || c.findViewById(R.id.linear_zhanw).isShown());
        return c;
    }

    private static GridView grid(MyCollectionFragment c) {
        return (GridView) c.findViewById(R.id.my_scgrid);
    }
}
