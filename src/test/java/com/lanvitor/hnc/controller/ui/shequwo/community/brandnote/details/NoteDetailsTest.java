/*
 * User "3" opens a note that user "2" published with two images and exercises its detail list: the
 * image pager, the like and follow toggles, comments and the item page. After going back, the test
 * opens the note again and reads its counters back. This shows whether the server kept the last
 * state of each toggle. The two helpers read a text from the list and post a comment through the
 * input bar.
 */
package com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.support.v4.view.ViewPager;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.imag.ImagePagerActivity;
import com.lanvitor.hnc.controller.ui.shequwo.community.brandnote.details.evaluate.ShequEvaluateFragment;
import com.lanvitor.hnc.controller.ui.web.WebFragment;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.shadows.ShadowToast;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class NoteDetailsTest {

    /**
     * Reads a text view found through Steps.inList with false, the lookup this test uses for the
     * content, like, comment and button views.
     */
    private static String footer(ListView list, int id) {
        return ((TextView) Steps.inList(list, false, id)).getText().toString();
    }

    private static void comment(MainActivity main, String text) {
        Steps.tap(Steps.view(main, R.id.evaluate));
        ((EditText) Steps.view(main, R.id.note_mEditText)).setText(text);
        // The toast record is cleared before sending, so an empty comment can be checked by the
        // absence of any toast.
        ShadowToast.reset();
        Steps.tap(Steps.view(main, R.id.note_sendIv));
        AppDriver.settle(600);
    }

    /** images, like/unlike and follow/unfollow kept by the server, comments (not when empty), all comments, the item. */
    @Test
    public void noteDetailsActions() throws Exception {
        MainActivity main = AppDriver.startApp("3", "13800000003", "123456");
        Steps.publish(main, "2", "105", "详情笔记", 2);
        ListView list = Steps.openNewest(main);
        assertEquals("详情笔记", footer(list, R.id.note_content));
        // Four rows for a note with two images; tapping row 2 opens the pager at image 1, one less
        // than the row.
        assertEquals(4, list.getAdapter().getCount());
        Steps.tapItem(list, 2);
        Activity pager = AppDriver.next(main, 2000);
        assertTrue(pager instanceof ImagePagerActivity);
        assertEquals(1, ((ViewPager) pager.findViewById(R.id.image_pager)).getCurrentItem());
        pager.finish();

        Steps.tap(Steps.view(main, R.id.note_dianlike));
        // A first like shows a count of 1; the second tap toggles it back, which is checked
        // through its toast.
        assertEquals("1喜欢", footer(list, R.id.note_like));
        assertEquals("已喜欢", Steps.toast());
        Steps.tap(Steps.view(main, R.id.note_dianlike));
        assertEquals("已取消喜欢", Steps.toast());
        TextView follow = Steps.inList(list, true, R.id.note_follow);
        Steps.tap(follow);
        assertEquals("已关注", Steps.toast());
        Steps.tap(follow);
        assertEquals("已取消关注", Steps.toast());

        // An empty comment shows no toast at all, while a real one is expected to raise the
        // comment footer to one.
        comment(main, "");
        assertNull(ShadowToast.getTextOfLatestToast());
        comment(main, "好用吗");
        assertEquals("评论成功", Steps.toast());
        assertEquals("查看全部1条评论", footer(list, R.id.note_bijfbusjian));
        Steps.tap(Steps.inList(list, false, R.id.note_see_evaluate));
        Steps.waitTop(main, ShequEvaluateFragment.class);
        ListView comments = Steps.view(main, R.id.community_evaluate_list);
        Steps.until(() -> comments.getAdapter().getCount() == 1);
        Steps.tap(Steps.view(main, R.id.my_fanh));

        Steps.tap(Steps.inList(list, false, R.id.button_qkankan));
        WebFragment web = Steps.waitTop(main, WebFragment.class);
        // The item page URL ends in the item id 105 that the note was published with.
        assertTrue(web.getArguments().getString("url").endsWith("/page/item105.html"));
        web.finish();
        AppDriver.settle(300);
        Steps.tap(Steps.view(main, R.id.my_fanh));

        // Opened again: the server kept the unlike and the unfollow, each sent with the id the last reply gave.
        list = Steps.openNewest(main);
        // Read from a fresh list: like count 0, follow label reset and the one comment still
        // counted.
        assertEquals("0喜欢", footer(list, R.id.note_like));
        assertEquals("+关注", ((TextView) Steps.inList(list, true, R.id.note_follow)).getText().toString());
        assertEquals("查看全部1条评价", footer(list, R.id.note_bijfbusjian));
    }
}
