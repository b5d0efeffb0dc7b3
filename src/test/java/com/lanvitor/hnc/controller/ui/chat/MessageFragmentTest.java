/*
 * Checks the message tab and the notice screens against the test server's data. The first test
 * works inside MainActivity: it waits for the four categories, pages a notice list to its end, and
 * checks that the unread dot clears once the list is left. The second signs the chat client in,
 * delivers chat messages from two senders, and starts NoticeActivity from a notification's saved
 * intent and from a plain intent with a coder extra. Waits use Steps.until because lists, toasts
 * and read marks update after server replies.
 */
package com.lanvitor.hnc.controller.ui.chat;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;

import com.hyphenate.chat.EMClient;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshLayout1;
import com.jingchen.pulltorefresh.pullableview.PullToRefreshListView;
import com.lanvitor.hnc.HncApplication;
import com.lanvitor.hnc.R;
import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class MessageFragmentTest {

    /** Categories with unread marks; a notice list paged to its end marks it read; rows open their pages. */
    @Test
    public void categoriesAndNoticeList() throws Exception {
        MainActivity main = AppDriver.startApp();
        Steps.newUser(main);
        AppDriver.click(main, R.id.fragment_message_ll);
        MessageFragment tab = Steps.waitTop(main, MessageFragment.class);
        ListView list = (ListView) tab.findViewById(R.id.message_list);
        // The adapter fills only after the server reply, so the test polls until the four category
        // rows are present.
        Steps.until(() -> list.getAdapter().getCount() == 4);
        assertEquals("系统通知", Steps.text(Steps.row(list, 0), R.id.message_name));
        // Only the first category has unread notices here, so its dot shows and the second's is
        // hidden.
        assertEquals(View.VISIBLE, Steps.row(list, 0).findViewById(R.id.message_dot).getVisibility());
        assertEquals(View.GONE, Steps.row(list, 1).findViewById(R.id.message_dot).getVisibility());

        Steps.tapItem(list, 0);
        NoticeFragment notices = Steps.waitTop(main, NoticeFragment.class);
        PullToRefreshListView items = (PullToRefreshListView) notices.findViewById(R.id.chat_notice_list);
        Steps.until(() -> items.getAdapter() != null && items.getAdapter().getCount() == 2);
        // onLoadMore is called directly in place of a drag; the "no more" toast then marks the end
        // of paging, after which the list refuses to pull up.
        notices.onLoadMore((PullToRefreshLayout1) notices.findViewById(R.id.notice_refresh_layout));
        Steps.until(() -> "没有更多了".equals(Steps.toast()));
        assertFalse(items.canPullUp());
        Steps.tapItem(items, 0);
        assertEquals("春季护肤节开始啦", Steps.web(main, "title"));
        Steps.back(main);
        notices.findViewById(R.id.chat_top_back).performClick();
        // The read state is refreshed only after returning, so both conditions are polled
        // together: the tab is back on top and the first row's dot is gone.
        Steps.until(() -> Steps.top(main) == tab && Steps.row(list, 0).findViewById(R.id.message_dot).getVisibility() == View.GONE);
        Steps.tapItem(list, 3);
        assertEquals("活动消息", Steps.web(main, "title"));
    }

    /** Notices of two types post two notifications; a tap on the older one opens its own type's list. Started with
     *  a coder, NoticeActivity shows that list; its back closes it. */
    @Test
    public void olderNoticeNotificationOrCoderOpensItsList() throws Exception {
        // The static flag is reset so that startApp logs the chat client in again from the stored
        // login, as on a cold start.
        HncApplication.isLogin = false; // as in a new process
        AppDriver.startApp("1", "13800000001", "123456");
        Steps.until(() -> EMClient.getInstance().isLoggedInBefore());
        // Each sender produces its own notification, which gives two notifications with different
        // titles.
        EMClient.getInstance().chatManager().deliver("admin", "系统维护通知");
        EMClient.getInstance().chatManager().deliver("hncgoextension", "红包到账");
        AppDriver.settle(200);
        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        Notification older = null;
        // The loop keeps the last notification whose title matches; if none matches, older stays
        // null and the launch below fails the test.
        for (Notification n : shadowOf(nm).getAllNotifications()) {
            if ("系统通知".equals(shadowOf(n).getContentTitle().toString())) {
                older = n;
            }
        }
        Activity activity = AppDriver.launch(NoticeActivity.class, shadowOf(older.contentIntent).getSavedIntent());
        assertEquals("系统通知", Steps.text(activity.getWindow().getDecorView(), R.id.chat_top_title));

        // The coder extra alone chooses which list NoticeActivity shows, with no notification
        // involved.
        activity = AppDriver.launch(NoticeActivity.class,
                new Intent(RuntimeEnvironment.getApplication(), NoticeActivity.class).putExtra("coder", "moneyNotice"));
        ListView items = (ListView) activity.findViewById(R.id.chat_notice_list);
        Steps.until(() -> items.getAdapter() != null && items.getAdapter().getCount() == 1);
        assertEquals("红包提醒", Steps.text(activity.getWindow().getDecorView(), R.id.chat_top_title));
        activity.findViewById(R.id.chat_top_back).performClick();
        // Back on this screen finishes the activity instead of popping a fragment.
        assertTrue(activity.isFinishing());
    }
}
