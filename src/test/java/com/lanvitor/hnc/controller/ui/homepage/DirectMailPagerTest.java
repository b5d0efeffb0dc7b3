package com.lanvitor.hnc.controller.ui.homepage;

import static com.lanvitor.hnc.controller.ui.homepage.HomeSteps.*;
import static org.junit.Assert.*;

import android.view.*;
import android.widget.ListView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.sort.Brand;

import org.junit.*;
import org.junit.runner.RunWith;

import host.*;

@RunWith(AppRunner.class)
public class DirectMailPagerTest {

    private static String newFinds(View page) {
        String s = "";
        ViewGroup tiles = (ViewGroup) page.findViewById(R.id.project_child_parent);
        for (int i = 0; tiles != null && i < tiles.getChildCount(); i++) {
            if (tiles.getChildAt(i).getVisibility() == View.VISIBLE) s += text(tiles.getChildAt(i), R.id.title) + "|";
        }
        return s;
    }

    /** The new-finds strip and a row per brand; a refresh keeps the strip; a brand row opens its search. */
    @Test
    public void newFindsAndBrandRowsThenBrandOpensItsSearch() throws Exception {
        MainActivity main = AppDriver.startApp();
        View page = openTab(main, 1);
        ListView list = (ListView) page.findViewById(R.id.homepage_direct_mail_list);
        String finds = "枫叶复合维生素 120粒|枫叶鱼油软胶囊 90粒|奇异婴儿奶粉 1段 900g|极光补水面膜 10片|";
        assertTrue(until(() -> rows(list) == 6 && newFinds(page).equals(finds), 5000));
        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        pull(layout, true);
        until(() -> false, 1500);
        assertEquals(0, layout.getState());
        assertEquals(finds, newFinds(page));

        list.setSelection(2);
        AppDriver.settle(300);
        assertEquals("Kiwi 奇异", text(list, R.id.homepage_direct_mail_item_brandname));
        list.findViewById(R.id.homepage_direct_mail_item_click).performClick();
        AppDriver.settle(300);
        assertEquals("loadbyBandid", top(main).getArguments().getString("opentype"));
        assertEquals("3", top(main).getArguments().getString("bandid"));
        assertTrue(((Brand) top(main).getArguments().getSerializable("brand")).getIcon().endsWith("/img/brand3.png"));
    }
}
