/*
 * Checks the community tab's paging and its login and network gates. The first test publishes
 * eleven notes. It then compares the grids with the server's own SNSCate and SNSListByCateId
 * replies: ten rows at first, ten plus page two after a pull at the bottom, and ten again after a
 * pull at the top. The second test starts offline and logged out, and shows how refresh, like, the
 * mine page and note details each react to login or to the network.
 */
package com.lanvitor.hnc.controller.ui.shequwo;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.View;
import android.view.ViewGroup;
import android.widget.GridView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.ShequBrandNoteFragment;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class CommunityTest {

    /** tiles and a page of notes; load-more adds the next page once, refresh keeps one; a tile opens its notes. */
    @Test
    public void tabShowsTilesAndNotesPagesThenCategory() throws Exception {
        MainActivity main = AppDriver.startApp("2", "13800000002", "123456");
        // Eleven notes, one more than the ten the first page is expected to hold.
        for (int i = 0; i < 11; i++) Steps.publish(main, "2", "105", "奶粉笔记 " + i, 1);
        Steps.community(main);
        GridView grid = Steps.view(main, R.id.coomunity_grid);
        Steps.until(() -> grid.getAdapter().getCount() > 0);
        assertEquals(10, grid.getAdapter().getCount());
        ViewGroup tiles = Steps.view(main, R.id.community_pzshh);
        JSONArray cates = ((JSONObject) Steps.server("SNSCate", "userId", "2", "pageIndex", "1")).getJSONArray("qualitylift");
        assertEquals(cates.length(), tiles.getChildCount());

        ScrollView scroll = Steps.view(main, R.id.search_result_grid);
        // Scrolled to the bottom before pulling with false, the load-more case; e.g. with 3 notes
        // on page 2, the grid goes from 10 to 13.
        scroll.scrollTo(0, 100000);
        Steps.pull(Steps.view(main, R.id.refresh_view), false);
        assertEquals(10 + ((JSONArray) Steps.server("SNSCate", "userId", "2", "pageIndex", "2")).length(), grid.getAdapter().getCount());
        // Back at the top, a pull with true is expected to drop the extra page and leave 10 rows.
        scroll.scrollTo(0, 0);
        Steps.pull(Steps.view(main, R.id.refresh_view), true);
        assertEquals(10, grid.getAdapter().getCount());

        // Tile 1 is matched to cates entry 1, both for the page title and for the cateId of the
        // page-2 request.
        Steps.tap(tiles.getChildAt(1));
        Steps.waitTop(main, ShequBrandNoteFragment.class);
        GridView notes = Steps.view(main, R.id.brandnote_grid);
        Steps.until(() -> notes.getAdapter().getCount() > 0);
        assertEquals(cates.getJSONObject(1).getString("cateName"), Steps.text(Steps.page(main), R.id.my_setbiaoti));
        assertEquals(10, notes.getAdapter().getCount());
        // Row 9 is the last of the ten, selected so that the next pull with false loads more.
        notes.setSelection(9);
        AppDriver.settle(300);
        Steps.pull(Steps.view(main, R.id.refresh_view), false);
        String cate = cates.getJSONObject(1).getString("cateId");
        assertEquals(10 + ((JSONArray) Steps.server("SNSListByCateId", "userId", "2", "pageIndex", "2", "cateId", cate)).length(), notes.getAdapter().getCount());
    }

    /** Opened offline, a refresh shows the notes; logged out, like and "mine" (swiped to) open the login screen; offline, a note is not shown. */
    @Test
    public void needsLoginAndNetwork() throws Exception {
        MainActivity main = AppDriver.startApp();
        Steps.online(false);
        Steps.community(main); // nothing stored yet: the placeholder shows until a refresh brings notes
        Steps.online(true);
        // Back online, this refresh is what must make the grid visible.
        Steps.pull(Steps.view(main, R.id.refresh_view), true);
        assertEquals(View.VISIBLE, Steps.view(main, R.id.coomunity_grid).getVisibility());
        ListView list = Steps.openNewest(main);
        TextView likes = Steps.inList(list, false, R.id.note_like);
        String before = likes.getText().toString();
        Steps.tap(Steps.view(main, R.id.note_dianlike));
        assertTrue(Steps.top(main) instanceof LoginFragment);
        // A logged-out tap opens login and must leave the like count as it was.
        assertEquals(before, likes.getText().toString());
        Steps.top(main).finish();
        AppDriver.settle(300);
        Steps.tap(Steps.view(main, R.id.my_fanh));

        ViewPager pager = Steps.view(main, R.id.viewpager);
        // Swiping to page 1 opens login, and the pager is expected to be back on page 0.
        pager.setCurrentItem(1);
        AppDriver.settle(300);
        assertTrue(Steps.top(main) instanceof LoginFragment);
        assertEquals(0, pager.getCurrentItem());
        Steps.top(main).finish();
        AppDriver.settle(300);

        Steps.online(false);
        // The network is switched back on in finally, so a failed assertion doesn't leave it off.
        try {
            Steps.tapItem((GridView) Steps.view(main, R.id.coomunity_grid), 0);
            Steps.waitTop(main, ShequNoteDetailsFragment.class);
            assertEquals("网络错误,请稍后重试!", Steps.toast());
            assertEquals(View.GONE, Steps.view(main, R.id.note_touch).getVisibility());
        } finally {
            Steps.online(true);
        }
    }
}
