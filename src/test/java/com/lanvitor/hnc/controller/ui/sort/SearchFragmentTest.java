/*
 * Tests the results screen reached by a keyword or by a brand from the sort tab. label() reads the
 * brand follow button's text. openBrand() goes from the sort tab to the brand pager, waits for the
 * brand adapter, taps each row whose name matches, and expects a SearchFragment on top. The first
 * test is one chain covering no result, paging, price order, layout switching, an item's page, an
 * empty brand and an offline brand, and each step starts from the screen the last one left. The
 * second test uses separate app starts with a stored login to see what the server keeps.
 */
package com.lanvitor.hnc.controller.ui.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.adapter.sort.SearchListAdapter;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.lanvitor.hnc.model.enity.sort.Brand;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class SearchFragmentTest {

    static String label(MainActivity main) {
        return Steps.text(Steps.page(main), R.id.search_brand_fav);
    }

    static void openBrand(MainActivity main, String name) throws Exception {
        AppDriver.click(main, R.id.fragment_sort);
        AppDriver.click(main, R.id.brand_pager);
        ListView brands = (ListView) Steps.view(main, R.id.pager_brand_list);
        // The brand list loads from the network, so rows can only be compared once the adapter is
        // set.
        Steps.until(() -> brands.getAdapter() != null);
        for (int i = 0; i < brands.getCount(); i++)
            if (name.equals(((Brand) brands.getItemAtPosition(i)).getBandName())) Steps.tapItem(brands, i);
        assertTrue(Steps.top(main) instanceof SearchFragment);
    }

    /** No result (keyword and brand), and offline: a toast or nothing, the empty view, and a pull on the empty grid
     *  closes again. Keyword results: the cell prices, load more, the price sort both ways, list/grid switch,
     *  refresh (also at once after a switch), and an item opens its page. */
    @Test
    public void keywordResultsNoResultAndOffline() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_sort);
        AppDriver.click(main, R.id.sort_search);
        Steps.search(main, "没有这种商品");
        Steps.until(() -> Steps.view(main, R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());
        // With no results, the grid is left without an adapter and the empty view and toast are
        // shown.
        assertNull(((GridView) Steps.view(main, R.id.search_grid)).getAdapter());
        // Pulls down on the empty grid; the content frame must come back to translation 0, which
        // means the refresh header closed.
        Steps.pull(Steps.view(main, R.id.pullToRefreshLayout), true);
        assertEquals(0f, Steps.view(main, R.id.framelayout).getTranslationY(), 0.1f);
        AppDriver.click(main, R.id.search_back);

        Steps.search(main, "花语");
        GridView grid = (GridView) Steps.view(main, R.id.search_grid);
        assertEquals(10, Steps.titles(main).size());
        // Keyword results start in grid mode with two columns, and each cell shows the current
        // price and the original price, each with a ￥ prefix.
        assertEquals(2, grid.getNumColumns());
        View cell = grid.getAdapter().getView(0, null, grid);
        assertEquals("花语丝绒口红 #02", Steps.text(cell, R.id.search_grid_title));
        assertEquals("￥129", Steps.text(cell, R.id.search_grid_current_price));
        assertEquals("￥199", Steps.text(cell, R.id.search_grid_price));

        // Scrolling to the last of the first 10 rows makes the upward pull load more; the page
        // grows to 11, so this keyword has 11 matches.
        grid.setSelection(9);
        AppDriver.settle(300);
        Steps.pull(Steps.view(main, R.id.pullToRefreshLayout), false);
        assertEquals(11, Steps.titles(main).size());

        // The first price tap reloads from the first page of 10 with 香槟金 first. The second tap
        // reverses the order, so after loading more, 香槟金 ends at index 10.
        AppDriver.click(main, R.id.search_price);
        Steps.until(() -> Steps.titles(main).get(0).equals("花语单色眼影 香槟金"));
        assertEquals(10, Steps.titles(main).size());
        AppDriver.click(main, R.id.search_price);
        Steps.until(() -> Steps.titles(main).get(0).equals("花语哑光口红礼盒"));
        grid.setSelection(9);
        AppDriver.settle(300);
        Steps.pull(Steps.view(main, R.id.pullToRefreshLayout), false);
        List<String> byPrice = Steps.titles(main);
        assertEquals(11, byPrice.size());
        assertEquals("花语单色眼影 香槟金", byPrice.get(10));

        // Switching to the list layout gives one column and a SearchListAdapter, and keeps the
        // same 11 titles in the same order.
        AppDriver.click(main, R.id.search_sort);
        assertEquals(1, grid.getNumColumns());
        assertTrue(grid.getAdapter() instanceof SearchListAdapter);
        assertEquals(byPrice, Steps.titles(main));
        View row = grid.getAdapter().getView(0, null, grid);
        assertEquals("￥299", Steps.text(row, R.id.search_list_current_price));
        assertEquals("已售88件", Steps.text(row, R.id.search_list_sold));

        // A refresh drops back to the first page of 10 but keeps the current price order.
        Steps.pull(Steps.view(main, R.id.pullToRefreshLayout), true);
        assertEquals(byPrice.subList(0, 10), Steps.titles(main));
        AppDriver.click(main, R.id.search_sort);
        assertEquals(2, grid.getNumColumns());
        assertEquals(byPrice.subList(0, 10), Steps.titles(main));
        Steps.view(main, R.id.search_sort).performClick(); // to the list, and a pull at once, before it is laid out
        // The pull comes straight after the unsettled click, and it must still give the same first
        // 10 titles.
        Steps.pull(Steps.view(main, R.id.pullToRefreshLayout), true);
        assertEquals(byPrice.subList(0, 10), Steps.titles(main));
        AppDriver.click(main, R.id.search_sort);

        // Item 0 in the descending order opens a WebFragment whose arguments carry the item's page
        // address and its title.
        Steps.tapItem(grid, 0);
        assertTrue(Steps.top(main) instanceof WebFragment);
        assertTrue(Steps.top(main).getArguments().getString("url").endsWith("/page/item122.html"));
        assertEquals("花语哑光口红礼盒", Steps.top(main).getArguments().getString("title"));
        Steps.back(main);
        // Backs out of the results and the search entry screen, so that openBrand starts again
        // from the tabs.
        AppDriver.click(main, R.id.search_back);
        AppDriver.click(main, R.id.all_search_back);

        // Clearing the toasts makes sure the toast checked next comes from this brand.
        ShadowToast.reset();
        openBrand(main, "7号小铺");
        Steps.until(() -> Steps.view(main, R.id.empty_view).getVisibility() == View.VISIBLE);
        assertEquals("暂无相关数据", ShadowToast.getTextOfLatestToast());
        // The brand header still shows the name and remark when the brand has no products.
        assertEquals("7号小铺", Steps.text(Steps.page(main), R.id.search_brand_name));
        assertEquals("暂无上架商品", Steps.text(Steps.page(main), R.id.search_brand_remark));
        AppDriver.click(main, R.id.search_back);

        // While offline, the brand still opens with its header and the empty view but shows no
        // toast. The finally block turns the network back on even when an assertion fails.
        Steps.online(false);
        try {
            ShadowToast.reset();
            openBrand(main, "Bloom 花语");
            assertEquals(View.VISIBLE, Steps.view(main, R.id.empty_view).getVisibility());
            assertNull(ShadowToast.getTextOfLatestToast());
            assertEquals("Bloom 花语", Steps.text(Steps.page(main), R.id.search_brand_name));
        } finally {
            Steps.online(true);
        }
        // Back online, a pull to refresh loads the brand's first page of 10.
        Steps.pull(Steps.view(main, R.id.pullToRefreshLayout), true);
        assertEquals(10, Steps.titles(main).size());
    }

    /** Brand follow and unfollow: a guest is sent to the login; a user's taps flip the label each time, and
     *  the brand opened again shows what the server now holds. */
    @Test
    public void brandFollowAndUnfollow() throws Exception {
        MainActivity guest = AppDriver.startApp();
        openBrand(guest, "Tundra 冻原");
        AppDriver.settle(500);
        Steps.view(guest, R.id.search_brand_fav).performClick();
        AppDriver.settle(300);
        // A guest who taps follow gets the fragment tagged loginFragment on top.
        assertEquals("loginFragment", Steps.top(guest).getTag());

        // The three strings are stored as userid, phone and password before launch, so this start
        // is logged in.
        MainActivity main = AppDriver.startApp("3", "13800000003", "123456");
        openBrand(main, "Tundra 冻原");
        AppDriver.settle(500);
        // The starting label depends on what earlier runs left on the server. The test takes the
        // label it finds and treats the other of 已关注 and + 关注 as its flip.
        String first = label(main), other = first.equals("已关注") ? "+ 关注" : "已关注";
        Steps.view(main, R.id.search_brand_fav).performClick();
        Steps.until(() -> label(main).equals(other));
        Steps.view(main, R.id.search_brand_fav).performClick();
        Steps.until(() -> label(main).equals(first));
        // Three taps, an odd number, leave the label flipped from where it started.
        Steps.view(main, R.id.search_brand_fav).performClick();
        Steps.until(() -> label(main).equals(other));

        // The next start reads the brand list from the server again.
        MainActivity again = AppDriver.startApp("3", "13800000003", "123456");
        openBrand(again, "Tundra 冻原");
        AppDriver.settle(500);
        // A fresh start shows the flipped label, so the server kept the third tap. The last tap
        // restores the label the test first found.
        assertEquals(other, label(again));
        Steps.view(again, R.id.search_brand_fav).performClick();
        Steps.until(() -> label(again).equals(first));
    }
}
