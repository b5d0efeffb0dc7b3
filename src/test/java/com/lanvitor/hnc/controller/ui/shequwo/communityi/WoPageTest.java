/*
 * Tests the mine page and another user's page against the server's own replies, fetched through
 * Steps.server. Follow state is read back from SNSListOthers as user "1" after each tap, so every
 * toggle is checked on the server and not only on screen. The counters test publishes and likes
 * eleven notes. It then walks four counter pages through parallel arrays of counter ids, list ids
 * and server paths. Along the way it adds a follow-back check on the fans list and a load-more
 * check on the liked list.
 */
package com.lanvitor.hnc.controller.ui.shequwo.communityi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;

import android.view.View;
import android.widget.AbsListView;
import android.widget.GridView;
import android.widget.ListView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.model.core.shequwo.community.brandnote.details.ShequNoteDetailsCore;
import com.lanvitor.hnc.model.enity.shequwo.FansListBy;

import org.json.JSONArray;
import org.json.JSONObject;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class WoPageTest {

    /**
     * Returns the userInfo of user "1"'s view of the other user; in these assertions a followFlag
     * of "0" is treated as not followed.
     */
    private static JSONObject userInfo(String other) throws Exception {
        return ((JSONObject) Steps.server("SNSListOthers", "userId", "1", "otherUserId", other, "pageIndex", "1")).getJSONObject("userInfo");
    }

    /** own name, counters and notes as the server has them; a note's author: follow and unfollow kept by the server, their notes open. */
    @Test
    public void minePageAndOtherUsersPage() throws Exception {
        MainActivity main = AppDriver.startApp("1", "13800000001", "123456");
        Steps.publish(main, "2", "107", "阿杰的笔记", 1);
        Steps.community(main);
        Steps.tap(Steps.view(main, R.id.head_my));
        View mine = Steps.page(main);
        Steps.until(() -> Steps.text(mine, R.id.my_hy).length() > 0);
        JSONObject self = (JSONObject) Steps.server("SNSListSelf", "userId", "1", "pageIndex", "1");
        assertEquals("小鹿", Steps.text(mine, R.id.my_hy));
        // All four counters are compared as one string, in the order fans, follow, like, comt
        // against the matching text views.
        assertEquals(self.getString("fans") + self.getString("follow") + self.getString("like") + self.getString("comt"),
                Steps.text(mine, R.id.wo_fs) + Steps.text(mine, R.id.wo_guanzhu) + Steps.text(mine, R.id.wo_xihuan) + Steps.text(mine, R.id.wo_pjia));
        assertEquals(self.getJSONArray("mysnslist").length(), ((GridView) Steps.view(main, R.id.wo_gridview)).getAdapter().getCount());

        Steps.tap(Steps.view(main, R.id.head_community));
        ListView note = Steps.openNewest(main);
        // The network is off while the other user's page opens, so the page stays empty; the
        // follow tap that follows leaves followFlag at 0.
        Steps.online(false);
        Steps.tap(Steps.inList(note, true, R.id.note_name));
        View other = Steps.waitTop(main, WoOthersnNoteFragment.class).getContentView();
        Steps.online(true);
        Steps.tap(Steps.view(main, R.id.othersn_masfbu)); // not loaded yet: nothing is sent
        assertEquals("0", userInfo("2").getString("followFlag"));
        // Only after this refresh are the name, the fan count and the follow label filled in.
        Steps.pull(Steps.view(main, R.id.refresh_view), true);
        Steps.until(() -> Steps.text(other, R.id.othersn_name).length() > 0);
        assertEquals("阿杰", Steps.text(other, R.id.othersn_name));
        assertEquals(userInfo("2").getString("fansCount") + "粉丝", Steps.text(other, R.id.othersn_fs));
        assertEquals("+关注", Steps.text(other, R.id.othersn_masfbu));
        Steps.tap(Steps.view(main, R.id.othersn_masfbu));
        assertEquals("关注成功", Steps.toast());
        assertNotEquals("0", userInfo("2").getString("followFlag"));
        Steps.tap(Steps.view(main, R.id.othersn_masfbu));
        assertEquals("已取消关注", Steps.toast());
        assertEquals("0", userInfo("2").getString("followFlag"));
        // Cell 0 of the other user's notes opens details with the name argument the test expects
        // for another user's note.
        Steps.tapItem((GridView) Steps.view(main, R.id.othersn_grid), 0);
        assertEquals("他人笔记", Steps.waitTop(main, ShequNoteDetailsFragment.class).getArguments().getString("name"));
    }

    /** the counters open the lists the server has; a fan followed back and unfollowed; load-more adds each liked note once. */
    @Test
    public void countersOpenListsWithoutRepeats() throws Exception {
        MainActivity main = Steps.openMine();
        // Each pass publishes a note and likes the first snslist entry of SNSCate page 1 through
        // the core, giving eleven liked notes for the like list to page through.
        ShequNoteDetailsCore core = new ShequNoteDetailsCore(main);
        for (int i = 0; i < 11; i++) {
            Steps.publish(main, "2", "107", "纸尿裤 " + i, 1);
            JSONObject cate = (JSONObject) Steps.server("SNSCate", "userId", "1", "pageIndex", "1");
            core.love("0", "1", cate.getJSONArray("snslist").getJSONObject(0).getString("SNSId"));
        }
        // Gives the likes time to settle before the counts are compared.
        AppDriver.settle(1000);

        // Parallel arrays by k: 0 fans, 1 follows, 2 likes, 3 comments; three of them use
        // wo_fanslist and likes use brandnote_grid.
        int[] counters = {R.id.wo_dinajfs, R.id.wo_dinajgzhu, R.id.wo_dinajxh, R.id.wo_dinajpj};
        int[] lists = {R.id.wo_fanslist, R.id.wo_fanslist, R.id.brandnote_grid, R.id.wo_fanslist};
        String[] paths = {"FansListBy", "FollowListBy", "LikeSNSListBy", "ComtSNSListBy"};
        for (int k = 0; k < 4; k++) {
            Steps.tap(Steps.view(main, counters[k]));
            int rows = ((JSONArray) Steps.server(paths[k], "userId", "1", "pageIndex", "1")).length(), id = lists[k];
            // Waits until the list exists and holds exactly the rows of server page 1, so the
            // checks below index a loaded list.
            Steps.until(() -> Steps.view(main, id) != null && ((AbsListView) Steps.view(main, id)).getAdapter().getCount() == rows);
            AbsListView list = Steps.view(main, id);
            if (k == 0) {
                int row = 0;
                while (!"2".equals(((FansListBy) list.getAdapter().getItem(row)).getUserId())) row++;
                View button = list.getChildAt(row).findViewById(R.id.fans_fsguanz);
                Steps.tap(button);
                assertNotEquals("0", userInfo("2").getString("followFlag"));
                // The label is read from a fresh getView of the same row, so it reflects the
                // adapter's data after the tap.
                assertEquals("已关注", Steps.text(list.getAdapter().getView(row, null, list), R.id.fans_fsguanz));
                Steps.tap(button);
                assertEquals("0", userInfo("2").getString("followFlag"));
            }
            if (k == 2) {
                // Selects the last row, then pulls with false: the count must grow by exactly page
                // 2's length, e.g. 10 and 1 give 11, so a repeated row breaks the equality.
                list.setSelection(rows - 1);
                AppDriver.settle(300);
                Steps.pull(Steps.view(main, R.id.refresh_view), false);
                assertEquals(rows + ((JSONArray) Steps.server(paths[k], "userId", "1", "pageIndex", "2")).length(), list.getAdapter().getCount());
            }
            // Goes back to the mine page so that the next counter is tapped there.
            Steps.tap(Steps.view(main, R.id.my_fanh));
        }
    }

    /** The mine page opens at its top: its notes' grid does not take the scroll when laid out. */
    @Test
    @GraphicsMode(GraphicsMode.Mode.NATIVE)
    public void minePageOpensAtItsTop() throws Exception {
        MainActivity main = Steps.openMine();
        AppDriver.settle(1000);
        assertEquals(0, ((View) Steps.view(main, R.id.wo_gridview).getParent().getParent()).getScrollY());
    }
}
