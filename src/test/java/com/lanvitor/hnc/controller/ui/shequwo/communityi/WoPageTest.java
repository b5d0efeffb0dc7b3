package com.lanvitor.hnc.controller.ui.shequwo.communityi;

import static com.lanvitor.hnc.controller.ui.shequwo.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertTrue;

import android.view.*;
import android.widget.*;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;
import com.lanvitor.hnc.model.core.shequwo.community.brandnote.details.ShequNoteDetailsCore;
import com.lanvitor.hnc.model.enity.shequwo.FansListBy;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.annotation.GraphicsMode;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class WoPageTest {

	private static JSONObject userInfo(String other) throws Exception {
		return ((JSONObject) server("SNSListOthers", "userId", "1", "otherUserId", other, "pageIndex", "1")).getJSONObject("userInfo");
	}

	/** Job 19: own name, counters and notes as the server has them; a note's author: follow and unfollow kept by the server, their notes open. */
	@Test
	public void minePageAndOtherUsersPage() throws Exception {
		MainActivity main = AppDriver.startApp("1", "13800000001", "123456");
		publish(main, "2", "107", "阿杰的笔记", 1);
		community(main);
		tap(view(main, R.id.head_my));
		until(() -> text(main, R.id.my_hy).length() > 0);
		JSONObject self = (JSONObject) server("SNSListSelf", "userId", "1", "pageIndex", "1");
		assertEquals("小鹿", text(main, R.id.my_hy));
		assertEquals(self.getString("fans") + self.getString("follow") + self.getString("like") + self.getString("comt"),
				text(main, R.id.wo_fs) + text(main, R.id.wo_guanzhu) + text(main, R.id.wo_xihuan) + text(main, R.id.wo_pjia));
		assertEquals(self.getJSONArray("mysnslist").length(), ((GridView) view(main, R.id.wo_gridview)).getAdapter().getCount());

		tap(view(main, R.id.head_community));
		tap(inList(openNewest(main), true, R.id.note_name));
		waitTop(main, WoOthersnNoteFragment.class);
		until(() -> text(main, R.id.othersn_name).length() > 0);
		assertEquals("阿杰", text(main, R.id.othersn_name));
		assertEquals(userInfo("2").getString("fansCount") + "粉丝", text(main, R.id.othersn_fs));
		assertEquals("+关注", text(main, R.id.othersn_masfbu));
		tap(view(main, R.id.othersn_masfbu));
		assertEquals("关注成功", toast());
		assertNotEquals("0", userInfo("2").getString("followFlag"));
		tap(view(main, R.id.othersn_masfbu));
		assertEquals("已取消关注", toast());
		assertEquals("0", userInfo("2").getString("followFlag"));
		tapItem((GridView) view(main, R.id.othersn_grid), 0);
		assertEquals("他人笔记", waitTop(main, ShequNoteDetailsFragment.class).getArguments().getString("name"));
	}

	/** Job 20: the counters open the lists the server has; a fan followed back and unfollowed; load-more adds each liked note once. */
	@Test
	public void countersOpenListsWithoutRepeats() throws Exception {
		MainActivity main = openMine();
		ShequNoteDetailsCore core = new ShequNoteDetailsCore(main);
		for (int i = 0; i < 11; i++) {
			publish(main, "2", "107", "纸尿裤 " + i, 1);
			JSONObject cate = (JSONObject) server("SNSCate", "userId", "1", "pageIndex", "1");
			core.love("0", "1", cate.getJSONArray("snslist").getJSONObject(0).getString("SNSId"));
		}
		settle(1000);

		int[] counters = {R.id.wo_dinajfs, R.id.wo_dinajgzhu, R.id.wo_dinajxh, R.id.wo_dinajpj};
		int[] lists = {R.id.wo_fanslist, R.id.wo_fanslist, R.id.brandnote_grid, R.id.wo_fanslist};
		String[] paths = {"FansListBy", "FollowListBy", "LikeSNSListBy", "ComtSNSListBy"};
		for (int k = 0; k < 4; k++) {
			tap(view(main, counters[k]));
			int rows = ((JSONArray) server(paths[k], "userId", "1", "pageIndex", "1")).length(), id = lists[k];
			assertTrue(until(() -> view(main, id) != null && ((AbsListView) view(main, id)).getAdapter().getCount() == rows));
			AbsListView list = view(main, id);
			if (k == 0) {
				int row = 0;
				while (!"2".equals(((FansListBy) list.getAdapter().getItem(row)).getUserId())) row++;
				View button = list.getChildAt(row).findViewById(R.id.fans_fsguanz);
				tap(button);
				assertNotEquals("0", userInfo("2").getString("followFlag"));
				tap(button);
				assertEquals("0", userInfo("2").getString("followFlag"));
			}
			if (k == 2) {
				list.setSelection(rows - 1);
				settle(300);
				pull(view(main, R.id.refresh_view), false);
				assertEquals(rows + ((JSONArray) server(paths[k], "userId", "1", "pageIndex", "2")).length(), list.getAdapter().getCount());
			}
			tap(view(main, R.id.my_fanh));
		}
	}

	/** The mine page opens at its top: its notes' grid does not take the scroll when laid out. */
	@Test
	@GraphicsMode(GraphicsMode.Mode.NATIVE)
	public void minePageOpensAtItsTop() throws Exception {
		MainActivity main = openMine();
		settle(1000);
		assertEquals(0, ((View) view(main, R.id.wo_gridview).getParent().getParent()).getScrollY());
	}
}
