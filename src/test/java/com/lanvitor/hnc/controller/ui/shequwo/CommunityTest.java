package com.lanvitor.hnc.controller.ui.shequwo;

import static com.lanvitor.hnc.controller.ui.shequwo.Social.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.support.v4.view.ViewPager;
import android.view.*;
import android.widget.*;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.login.LoginFragment;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.ShequBrandNoteFragment;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.ShequNoteDetailsFragment;

import org.json.*;
import org.junit.Test;
import org.junit.runner.RunWith;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class CommunityTest {

	/** Job 17: tiles and a page of notes; load-more adds the next page once, refresh keeps one; a tile opens its notes. */
	@Test
	public void tabShowsTilesAndNotesPagesThenCategory() throws Exception {
		MainActivity main = AppDriver.startApp("2", "13800000002", "123456");
		for (int i = 0; i < 11; i++) publish(main, "2", "105", "奶粉笔记 " + i, 1);
		community(main);
		GridView grid = view(main, R.id.coomunity_grid);
		until(() -> grid.getAdapter().getCount() > 0);
		assertEquals(10, grid.getAdapter().getCount());
		ViewGroup tiles = view(main, R.id.community_pzshh);
		JSONArray cates = ((JSONObject) server("SNSCate", "userId", "2", "pageIndex", "1")).getJSONArray("qualitylift");
		assertEquals(cates.length(), tiles.getChildCount());

		ScrollView scroll = view(main, R.id.search_result_grid);
		scroll.scrollTo(0, 100000);
		pull(view(main, R.id.refresh_view), false);
		assertEquals(10 + ((JSONArray) server("SNSCate", "userId", "2", "pageIndex", "2")).length(), grid.getAdapter().getCount());
		scroll.scrollTo(0, 0);
		pull(view(main, R.id.refresh_view), true);
		assertEquals(10, grid.getAdapter().getCount());

		tap(tiles.getChildAt(1));
		waitTop(main, ShequBrandNoteFragment.class);
		GridView notes = view(main, R.id.brandnote_grid);
		until(() -> notes.getAdapter().getCount() > 0);
		assertEquals(cates.getJSONObject(1).getString("cateName"), text(main, R.id.my_setbiaoti));
		assertEquals(10, notes.getAdapter().getCount());
		notes.setSelection(9);
		settle(300);
		pull(view(main, R.id.refresh_view), false);
		String cate = cates.getJSONObject(1).getString("cateId");
		assertEquals(10 + ((JSONArray) server("SNSListByCateId", "userId", "2", "pageIndex", "2", "cateId", cate)).length(), notes.getAdapter().getCount());
	}

	/** Logged out, like and "mine" (swiped to) open the login screen; offline, a note is not shown. */
	@Test
	public void needsLoginAndNetwork() throws Exception {
		MainActivity main = AppDriver.startApp();
		ListView list = openNewest(main);
		TextView likes = inList(list, false, R.id.note_like);
		String before = likes.getText().toString();
		tap(view(main, R.id.note_dianlike));
		assertTrue(top(main) instanceof LoginFragment);
		assertEquals(before, likes.getText().toString());
		top(main).finish();
		settle(300);
		tap(view(main, R.id.my_fanh));

		ViewPager pager = view(main, R.id.viewpager);
		pager.setCurrentItem(1);
		settle(300);
		assertTrue(top(main) instanceof LoginFragment);
		assertEquals(0, pager.getCurrentItem());
		top(main).finish();
		settle(300);

		online(false);
		try {
			tapItem((GridView) view(main, R.id.coomunity_grid), 0);
			waitTop(main, ShequNoteDetailsFragment.class);
			assertEquals("网络错误,请稍后重试!", toast());
			assertEquals(View.GONE, view(main, R.id.note_touch).getVisibility());
		} finally {
			online(true);
		}
	}
}
