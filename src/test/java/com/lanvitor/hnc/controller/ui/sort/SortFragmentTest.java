package com.lanvitor.hnc.controller.ui.sort;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Adapter;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.sort.Area;
import com.lanvitor.hnc.model.enity.sort.Brand;
import com.lanvitor.hnc.model.enity.sort.Sort;
import com.lanvitor.hnc.model.enity.sort.SortContent;
import com.vellalor.fragment.DFragment;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.util.ArrayList;
import java.util.List;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class SortFragmentTest {

    static DFragment top(MainActivity main) {
        return main.getManager().getCurrentFragment();
    }

    static View view(MainActivity main, int id) {
        return top(main).getContentView().findViewById(id);
    }

    /** Taps the row of an AdapterView as a finger would (the row's own view, the adapter's item). */
    static void tapRow(AdapterView<?> list, int position) {
        View row = list.getAdapter().getView(position, null, list);
        list.performItemClick(row, position, list.getAdapter().getItemId(position));
        AppDriver.settle(300);
    }

    /** The titles a search result screen shows, in order. */
    static List<String> titles(MainActivity main) throws Exception {
        GridView grid = (GridView) view(main, R.id.search_grid);
        AppDriver.waitFor(() -> grid.getAdapter() != null || view(main, R.id.empty_view).getVisibility() == View.VISIBLE, 5000);
        List<String> l = new ArrayList<>();
        Adapter a = grid.getAdapter();
        for (int i = 0; a != null && i < a.getCount(); i++) l.add(((Area) a.getItem(i)).getTitle());
        return l;
    }

    /** Tab 分类: top categories, the selected one's children on two levels; a third-level child and a
     *  second-level header each open the results of their category. */
    @Test
    public void categoriesOpenCategoryResults() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_sort);
        assertTrue(top(main) instanceof SortFragment);
        ListView cates = (ListView) view(main, R.id.sort_pager_cate_list);
        ListView contents = (ListView) view(main, R.id.sort_pager_content_list);
        AppDriver.waitFor(() -> cates.getCount() == 3 && contents.getCount() == 2, 5000);
        assertEquals("美妆个护", ((Sort) cates.getItemAtPosition(0)).getCateName());
        assertEquals("彩妆", ((SortContent) contents.getItemAtPosition(1)).getSort().getCateName());

        tapRow(cates, 1);
        AppDriver.waitFor(() -> "奶粉辅食".equals(((SortContent) contents.getItemAtPosition(0)).getSort().getCateName()), 5000);
        SortContent milk = (SortContent) contents.getItemAtPosition(0);
        assertEquals("婴儿奶粉", milk.getSortList().get(0).getCateName());
        assertEquals(3, milk.getSortList().get(0).getLevel());

        View row = contents.getAdapter().getView(0, null, contents);
        tapRow((GridView) row.findViewById(R.id.sort_content_grid), 0);
        assertTrue(top(main) instanceof SearchFragment);
        assertEquals("婴儿奶粉", ((TextView) view(main, R.id.search_name)).getText().toString());
        List<String> found = titles(main);
        assertEquals(2, found.size());
        assertTrue(found.get(0).startsWith("奇异婴儿奶粉"));

        AppDriver.click(main, R.id.search_back);
        assertTrue(top(main) instanceof SortFragment);
        row = contents.getAdapter().getView(1, null, contents);
        row.findViewById(R.id.sort_content_rl).performClick();
        AppDriver.settle(300);
        assertEquals("尿裤湿巾", ((TextView) view(main, R.id.search_name)).getText().toString());
        assertEquals(2, titles(main).size());
    }

    /** Tab 品牌: brands grouped under letter headers (A-Z, else #); the side bar jumps to a letter; a brand
     *  opens its results with the brand header. */
    @Test
    public void brandsByLetterOpenBrandResults() throws Exception {
        MainActivity main = AppDriver.startApp();
        AppDriver.click(main, R.id.fragment_sort);
        AppDriver.click(main, R.id.brand_pager);
        ListView brands = (ListView) view(main, R.id.pager_brand_list);
        AppDriver.waitFor(() -> brands.getAdapter() != null, 5000);
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < brands.getCount(); i++) {
            Brand b = (Brand) brands.getItemAtPosition(i);
            rows.add((b.getType() == 1 ? "=" : "") + b.getBandName());
        }
        assertEquals("[=#, 7号小铺, =A, Aurora 极光, =B, Bloom 花语, =K, Kiwi 奇异, =M, Maple 枫叶, =S, Sakura 樱花, "
                + "=T, Tundra 冻原, =X, 橡树家居]", rows.toString());

        View bar = view(main, R.id.pager_brand_quickSideBarView);
        assertTrue(bar.getHeight() > 0);
        float y = bar.getHeight() * (1 + 0.5f) / 27; // "B"
        long t = SystemClock.uptimeMillis();
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 5, y, 0));
        bar.dispatchTouchEvent(MotionEvent.obtain(t, t + 50, MotionEvent.ACTION_UP, 5, y, 0));
        AppDriver.settle(200);
        assertEquals(4, brands.getFirstVisiblePosition());

        tapRow(brands, 5);
        assertTrue(top(main) instanceof SearchFragment);
        assertEquals(View.VISIBLE, view(main, R.id.search_brand_view).getVisibility());
        assertEquals("Bloom 花语", ((TextView) view(main, R.id.search_brand_name)).getText().toString());
        assertEquals("日系彩妆", ((TextView) view(main, R.id.search_brand_remark)).getText().toString());
        assertEquals("+ 关注", ((TextView) view(main, R.id.search_brand_fav)).getText().toString());
        List<String> found = titles(main);
        assertEquals(10, found.size());
        for (String s : found) assertTrue(s, s.startsWith("花语"));
    }
}
