package com.lanvitor.hnc.controller.ui.my.collection;

import static com.lanvitor.hnc.controller.ui.my.MyDriver.*;
import static org.junit.Assert.*;

import android.view.View;
import android.widget.GridView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MyCollectionFragmentTest {

    /** Paging, a cell's page, edit mode deleting the chosen cell on the server, and a pull offline. */
    @Test
    public void collectionPagesOpensAndDeletes() throws Exception {
        MainActivity main = AppDriver.startApp("1", "13800000001", "123456");
        openMy(main);
        MyCollectionFragment c = open(main);
        PullToRefreshLayout1 pull = (PullToRefreshLayout1) c.findViewById(R.id.my_refresh_view);
        int before = count(c);
        c.onLoadMore(pull);
        waitToast("没有更多数据了");
        c.onRefresh(pull);
        AppDriver.settle(1500);
        assertEquals(before, count(c));
        grid(c).performItemClick(cell(c), 0, 0);
        assertTrue(web(main, "url").matches(".*/page/item\\d+\\.html"));
        back(main, c);

        c.findViewById(R.id.my_set_right).performClick();
        cell(c).findViewById(R.id.my_sccheck).performClick();
        c.findViewById(R.id.my_tjiaomima).performClick();
        AppDriver.settle(1500);
        assertEquals(before - 1, count(c));
        c.findViewById(R.id.my_fanh).performClick();
        c = open(main);
        assertEquals(before - 1, count(c));
        offline(main);
        c.onRefresh((PullToRefreshLayout1) c.findViewById(R.id.my_refresh_view));
        assertEquals("网络错误,请稍后重试!", toast());
    }

    private static MyCollectionFragment open(MainActivity main) throws Exception {
        tapRow(main, "收藏");
        MyCollectionFragment c = waitTop(main, MyCollectionFragment.class);
        AppDriver.waitFor(() -> grid(c).getAdapter() != null || c.findViewById(R.id.linear_zhanw).isShown(), 5000);
        return c;
    }

    private static GridView grid(MyCollectionFragment c) {
        return (GridView) c.findViewById(R.id.my_scgrid);
    }

    private static int count(MyCollectionFragment c) {
        return grid(c).getAdapter() == null ? 0 : grid(c).getAdapter().getCount();
    }

    private static View cell(MyCollectionFragment c) {
        AppDriver.settle(100);
        return grid(c).getChildAt(0);
    }
}
