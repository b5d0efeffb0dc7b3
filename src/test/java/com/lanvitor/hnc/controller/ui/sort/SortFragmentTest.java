/*
 * Checks the sort tab's two pagers against the server's catalogue: categories with two child
 * levels, and brands under letter headers with a quick side bar. Each step opens a SearchFragment
 * and returns with search_back, so the next step starts from the SortFragment again.
 */
package com.lanvitor.hnc.controller.ui.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.sort.Brand;
import com.lanvitor.hnc.model.enity.sort.Sort;
import com.lanvitor.hnc.model.enity.sort.SortContent;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class SortFragmentTest {

    /** Tab 分类: top categories, the selected one's children on two levels; a third-level child and a
     *  second-level header each open the results of their category. Tab 品牌: brands grouped under letter headers
     *  (A-Z, else #); the side bar jumps to a letter; a brand opens its results with the brand header. */
    @Test
    public void categoriesAndBrandsOpenTheirResults() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_sort);
        assertTrue(Steps.top(main) instanceof SortFragment);
        ListView cates = (ListView) Steps.view(main, R.id.sort_pager_cate_list);
        ListView contents = (ListView) Steps.view(main, R.id.sort_pager_content_list);
        // Both lists load from the network. The wait is for 3 top categories and the 2
        // second-level groups of the selected first one.
        Steps.until(() -> cates.getCount() == 3 && contents.getCount() == 2);
        assertEquals("美妆个护", ((Sort) cates.getItemAtPosition(0)).getCateName());
        assertEquals("彩妆", ((SortContent) contents.getItemAtPosition(1)).getSort().getCateName());

        // Tapping the second top category replaces the content list with its own groups, led by
        // 奶粉辅食.
        Steps.tapItem(cates, 1);
        Steps.until(() -> "奶粉辅食".equals(((SortContent) contents.getItemAtPosition(0)).getSort().getCateName()));
        SortContent milk = (SortContent) contents.getItemAtPosition(0);
        assertEquals("婴儿奶粉", milk.getSortList().get(0).getCateName());
        assertEquals(3, milk.getSortList().get(0).getLevel());

        // The row is built from the adapter to reach its inner grid of level-3 children; tapping
        // item 0 searches 婴儿奶粉.
        View row = contents.getAdapter().getView(0, null, contents);
        Steps.tapItem((GridView) row.findViewById(R.id.sort_content_grid), 0);
        assertTrue(Steps.top(main) instanceof SearchFragment);
        assertEquals("婴儿奶粉", Steps.text(Steps.page(main), R.id.search_name));
        List<String> found = Steps.titles(main);
        assertEquals(2, found.size());
        assertTrue(found.get(0).startsWith("奇异婴儿奶粉"));

        AppDriver.click(main, R.id.search_back);
        assertTrue(Steps.top(main) instanceof SortFragment);
        row = contents.getAdapter().getView(1, null, contents);
        // Tapping the header part of the second group's row opens results for the level-2 category
        // itself.
        row.findViewById(R.id.sort_content_rl).performClick();
        AppDriver.settle(300);
        assertEquals("尿裤湿巾", Steps.text(Steps.page(main), R.id.search_name));
        assertEquals(2, Steps.titles(main).size());

        AppDriver.click(main, R.id.search_back);
        Steps.view(main, R.id.brand_pager).performClick(); // back and forth before the brands come: two loads
        Steps.view(main, R.id.sort_pager).performClick();
        AppDriver.click(main, R.id.brand_pager);
        AppDriver.settle(500);
        ListView brands = (ListView) Steps.view(main, R.id.pager_brand_list);
        Steps.until(() -> brands.getAdapter() != null);
        List<String> rows = new ArrayList<>();
        // Header rows have type 1 and get an "=" prefix, so the expected string shows each letter
        // header right before its brands, with # first.
        for (int i = 0; i < brands.getCount(); i++) {
            Brand b = (Brand) brands.getItemAtPosition(i);
            rows.add((b.getType() == 1 ? "=" : "") + b.getBandName());
        }
        assertEquals("[=#, 7号小铺, =A, Aurora 极光, =B, Bloom 花语, =K, Kiwi 奇异, =M, Maple 枫叶, =S, Sakura 樱花, "
                + "=T, Tundra 冻原, =X, 橡树家居]", rows.toString());

        View bar = Steps.view(main, R.id.pager_brand_quickSideBarView);
        assertTrue(bar.getHeight() > 0);
        // The bar is divided into 27 equal slots, and (1 + 0.5) / 27 of its height is the middle
        // of slot 1, which the test marks as B.
        float y = bar.getHeight() * (1 + 0.5f) / 27; // "B"
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
        AppDriver.settle(200);
        // The B header is at position 4 (#, 7号小铺, A, Aurora 极光, B), so the jump puts that header
        // at the top.
        assertEquals(4, brands.getFirstVisiblePosition());

        // Position 5 is Bloom 花语, right under its header. Opening it shows the brand header, a
        // guest's + 关注 label, and 10 results that all start with 花语.
        Steps.tapItem(brands, 5);
        assertTrue(Steps.top(main) instanceof SearchFragment);
        assertEquals(View.VISIBLE, Steps.view(main, R.id.search_brand_view).getVisibility());
        assertEquals("Bloom 花语", Steps.text(Steps.page(main), R.id.search_brand_name));
        assertEquals("日系彩妆", Steps.text(Steps.page(main), R.id.search_brand_remark));
        assertEquals("+ 关注", Steps.text(Steps.page(main), R.id.search_brand_fav));
        found = Steps.titles(main);
        assertEquals(10, found.size());
        for (String s : found) assertTrue(s, s.startsWith("花语"));
    }
}
