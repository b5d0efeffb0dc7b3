package com.lanvitor.hnc.controller.ui.homepage;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.model.enity.sort.Brand;

import org.junit.Test;
import org.junit.runner.RunWith;

import java.time.Duration;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class DirectMailPagerTest {

    private static String newFinds(View page) {
        String s = "";
        ViewGroup tiles = (ViewGroup) page.findViewById(R.id.project_child_parent);
        for (int i = 0; tiles != null && i < tiles.getChildCount(); i++) {
            if (tiles.getChildAt(i).getVisibility() == View.VISIBLE) s += Steps.text(tiles.getChildAt(i), R.id.title) + "|";
        }
        return s;
    }

    /** A failed first load is fetched again when the tab is next opened; the new-finds strip and a row per brand; a
     *  refresh keeps the strip; a brand row opens its search. */
    @Test
    public void newFindsAndBrandRowsThenBrandOpensItsSearch() throws Exception {
        MainActivity main = AppDriver.startApp();
        Steps.until(() -> Steps.rows(Steps.view(main, R.id.homepage_list)) == 5); // the first tab shown
        String banners = AppDriver.server().seed("tabs.1.banners", "x"); // the first load fails
        Steps.openTab(main, 1);
        Steps.until(() -> "网络错误，请稍候重试".equals(Steps.toast()));
        AppDriver.server().seed("tabs.1.banners", banners);
        Steps.openTab(main, 0);
        View page = Steps.openTab(main, 1); // loaded again, though the server's data is no newer
        ListView list = (ListView) page.findViewById(R.id.homepage_direct_mail_list);
        String finds = "枫叶复合维生素 120粒|枫叶鱼油软胶囊 90粒|奇异婴儿奶粉 1段 900g|极光补水面膜 10片|";
        Steps.until(() -> { // the strip and the rows come half a second after the reply: the main thread's clock moves on
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
            return Steps.rows(list) == 6 && newFinds(page).equals(finds);
        });
        PullToRefreshLayout1 layout = (PullToRefreshLayout1) page.findViewById(R.id.homepage_project_refresh_view);
        Steps.pull(layout, true);
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(1500)); // the reply's rows, again half a second later
        assertEquals(0, layout.getState());
        assertEquals(finds, newFinds(page));

        list.setSelection(2);
        AppDriver.settle(300);
        assertEquals("Kiwi 奇异", Steps.text(list, R.id.homepage_direct_mail_item_brandname));
        list.findViewById(R.id.homepage_direct_mail_item_click).performClick();
        AppDriver.settle(300);
        assertEquals("loadbyBandid", Steps.top(main).getArguments().getString("opentype"));
        assertEquals("3", Steps.top(main).getArguments().getString("bandid"));
        assertTrue(((Brand) Steps.top(main).getArguments().getSerializable("brand")).getIcon().endsWith("/img/brand3.png"));
    }
}
