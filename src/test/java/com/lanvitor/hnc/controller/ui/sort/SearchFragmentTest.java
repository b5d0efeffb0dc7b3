package com.lanvitor.hnc.controller.ui.sort;

import static com.lanvitor.hnc.controller.ui.sort.SortFragmentTest.tapRow;
import static com.lanvitor.hnc.controller.ui.sort.SortFragmentTest.titles;
import static com.lanvitor.hnc.controller.ui.sort.SortFragmentTest.top;
import static com.lanvitor.hnc.controller.ui.sort.SortFragmentTest.view;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.adapter.sort.SearchListAdapter;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.enity.sort.Brand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.List;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class SearchFragmentTest {

    /** A finger dragging the results down (refresh) or up (load more), then the time the bar needs to close. */
    static void pull(MainActivity main, boolean down) {
        View layout = view(main, R.id.pullToRefreshLayout);
        long t = SystemClock.uptimeMillis();
        float x = layout.getWidth() / 2f, y = layout.getHeight() / 2f, dy = down ? 500 : -500;
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, x, y, 0));
        for (int i = 1; i <= 10; i++)
            layout.dispatchTouchEvent(MotionEvent.obtain(t, t + i * 16, MotionEvent.ACTION_MOVE, x, y + dy * i / 10, 0));
        layout.dispatchTouchEvent(MotionEvent.obtain(t, t + 200, MotionEvent.ACTION_UP, x, y + dy, 0));
        AppDriver.settle(800);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1100)); // the result shows 800 ms, then slides back
    }

    static String text(View cell, int id) {
        return ((TextView) cell.findViewById(id)).getText().toString();
    }

    static String label(MainActivity main) {
        return ((TextView) view(main, R.id.search_brand_fav)).getText().toString();
    }

    static void openBrand(MainActivity main, String name) throws Exception {
        AppDriver.click(main, R.id.fragment_sort);
        AppDriver.click(main, R.id.brand_pager);
        ListView brands = (ListView) view(main, R.id.pager_brand_list);
        AppDriver.waitFor(() -> brands.getAdapter() != null, 5000);
        for (int i = 0; i < brands.getCount(); i++)
            if (name.equals(((Brand) brands.getItemAtPosition(i)).getBandName())) tapRow(brands, i);
        assertTrue(top(main) instanceof SearchFragment);
    }

    /** Keyword results: the cell prices, load more, the price sort both ways, list/grid switch, refresh,
     *  and an item opens its page. */
    @Test
    public void keywordResultsSortSwitchRefreshLoadMore() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_sort);
        AppDriver.click(main, R.id.sort_search);
        SearchAllFragmentTest.submit(main, "花语");
        GridView grid = (GridView) view(main, R.id.search_grid);
        assertEquals(10, titles(main).size());
        assertEquals(2, grid.getNumColumns());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("花语丝绒口红 #02", text(cell, R.id.search_grid_title));
        assertEquals("￥129", text(cell, R.id.search_grid_current_price));
        assertEquals("￥199", text(cell, R.id.search_grid_price));

        grid.setSelection(9);
        AppDriver.settle(300);
        pull(main, false);
        assertEquals(11, titles(main).size());

        AppDriver.click(main, R.id.search_price);
        AppDriver.waitFor(() -> titles(main).get(0).equals("花语单色眼影 香槟金"), 5000);
        assertEquals(10, titles(main).size());
        AppDriver.click(main, R.id.search_price);
        AppDriver.waitFor(() -> titles(main).get(0).equals("花语哑光口红礼盒"), 5000);
        grid.setSelection(9);
        AppDriver.settle(300);
        pull(main, false);
        List<String> byPrice = titles(main);
        assertEquals(11, byPrice.size());
        assertEquals("花语单色眼影 香槟金", byPrice.get(10));

        AppDriver.click(main, R.id.search_sort);
        assertEquals(1, grid.getNumColumns());
        assertTrue(grid.getAdapter() instanceof SearchListAdapter);
        assertEquals(byPrice, titles(main));
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("￥299", text(row, R.id.search_list_current_price));
        assertEquals("已售88件", text(row, R.id.search_list_sold));

        pull(main, true);
        assertEquals(byPrice.subList(0, 10), titles(main));
        AppDriver.click(main, R.id.search_sort);
        assertEquals(2, grid.getNumColumns());
        assertEquals(byPrice.subList(0, 10), titles(main));

        tapRow(grid, 0);
        assertTrue(top(main) instanceof WebFragment);
        assertTrue(top(main).getArguments().getString("url").endsWith("/page/item122.html"));
        assertEquals("花语哑光口红礼盒", top(main).getArguments().getString("title"));
    }

    /** Brand follow and unfollow: a guest is sent to the login; a user's taps flip the label each time, and
     *  the brand opened again shows what the server now holds. */
    @Test
    public void brandFollowAndUnfollow() throws Exception {
        MainActivity guest = AppDriver.startApp();
        openBrand(guest, "Tundra 冻原");
        AppDriver.settle(500);
        view(guest, R.id.search_brand_fav).performClick();
        AppDriver.settle(300);
        assertEquals("loginFragment", top(guest).getTag());

        MainActivity main = AppDriver.startApp("3", "13800000003", "123456");
        openBrand(main, "Tundra 冻原");
        AppDriver.settle(500);
        String first = label(main), other = first.equals("已关注") ? "+ 关注" : "已关注";
        view(main, R.id.search_brand_fav).performClick();
        assertTrue(AppDriver.waitFor(() -> label(main).equals(other), 5000));
        view(main, R.id.search_brand_fav).performClick();
        assertTrue(AppDriver.waitFor(() -> label(main).equals(first), 5000));
        view(main, R.id.search_brand_fav).performClick();
        assertTrue(AppDriver.waitFor(() -> label(main).equals(other), 5000));

        // The next start reads the brand list from the server again.
        MainActivity again = AppDriver.startApp("3", "13800000003", "123456");
        openBrand(again, "Tundra 冻原");
        AppDriver.settle(500);
        assertEquals(other, label(again));
        view(again, R.id.search_brand_fav).performClick();
        assertTrue(AppDriver.waitFor(() -> label(again).equals(first), 5000));
    }

    /** No result (keyword and brand), and offline: a toast or nothing, the empty view, and a pull on the
     *  empty grid closes again. */
    @Test
    public void noResultAndOfflineShowEmptyView() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_sort);
        AppDriver.click(main, R.id.sort_search);
        SearchAllFragmentTest.submit(main, "没有这种商品");
        assertTrue(AppDriver.waitFor(() -> view(main, R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());
        assertNull(((GridView) view(main, R.id.search_grid)).getAdapter());
        pull(main, true);
        assertEquals(0f, view(main, R.id.framelayout).getTranslationY(), 0.1f);
        AppDriver.click(main, R.id.search_back);
        AppDriver.click(main, R.id.all_search_back);

        ShadowToast.reset();
        openBrand(main, "7号小铺");
        assertTrue(AppDriver.waitFor(() -> view(main, R.id.empty_view).getVisibility() == View.VISIBLE, 5000));
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());
        assertEquals("7号小铺", ((TextView) view(main, R.id.search_brand_name)).getText().toString());
        assertEquals("暂无上架商品", ((TextView) view(main, R.id.search_brand_remark)).getText().toString());
        AppDriver.click(main, R.id.search_back);

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication().getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo online = cm.getActiveNetworkInfo();
        shadowOf(cm).setActiveNetworkInfo(null);
        try {
            ShadowToast.reset();
            openBrand(main, "Bloom 花语");
            assertEquals(View.VISIBLE, view(main, R.id.empty_view).getVisibility());
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("Bloom 花语", ((TextView) view(main, R.id.search_brand_name)).getText().toString());
        } finally {
            shadowOf(cm).setActiveNetworkInfo(online);
        }
        pull(main, true);
        assertEquals(10, titles(main).size());
    }
}
