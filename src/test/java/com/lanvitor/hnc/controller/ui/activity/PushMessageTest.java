/*
 * Drives the app's push handling under Robolectric by feeding messages straight into the push
 * agent's deliver and click, then reading the result from the toast shadow, the notification
 * manager's shadow and the web screen on top of MainActivity. The activity started first stays
 * running through the whole test, so it can later receive the notification's intent through
 * onNewIntent. The notification's saved intent is used twice: once to start a second MainActivity
 * and once to reach the running one.
 */
package com.lanvitor.hnc.controller.ui.activity;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Instrumentation;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;

import com.lanvitor.hnc.Steps;
import com.lanvitor.hnc.controller.ui.web.WebFragment;
import com.umeng.message.PushAgent;
import com.umeng.message.entity.UMessage;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

import host.AppDriver;
import host.AppRunner;

@RunWith(AppRunner.class)
public class PushMessageTest {

    /** A custom message, and a tap on a notification with a custom action, show the message as a toast. A
     *  notification message posts one notification a device accepts (small icon); its tap brings MainActivity with
     *  isNotif/url, which opens the page, whether MainActivity starts with it or already runs (onNewIntent). */
    @Test
    public void customMessageShowsToastAndNotificationTapOpensItsPage() throws Exception {
        MainActivity running = AppDriver.startApp();
        UMessage custom = new UMessage();
        custom.custom = "今晚八点秒杀开始";
        // The flag is true here and false for the notification message below; these are the two
        // delivery paths the test compares.
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(custom, true);
        AppDriver.settle(200);
        assertEquals(custom.custom, ShadowToast.getTextOfLatestToast());
        // The toast is cleared so the next assertion proves that click itself shows the text, not
        // the toast left over from deliver.
        ShadowToast.reset();
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).click(custom);
        assertEquals(custom.custom, ShadowToast.getTextOfLatestToast());

        NotificationManager nm = (NotificationManager) RuntimeEnvironment.getApplication().getSystemService(Context.NOTIFICATION_SERVICE);
        // The count is taken before delivery so the new notification's index is known: if app
        // start had already posted one, the new one sits at index 1.
        int before = shadowOf(nm).size();
        UMessage msg = new UMessage();
        msg.title = "新品上架";
        msg.text = "春季新品八折";
        msg.url = AppDriver.server().base + "/page/spring.html";
        PushAgent.getInstance(RuntimeEnvironment.getApplication()).deliver(msg, false);
        AppDriver.settle(200);

        List<Notification> all = shadowOf(nm).getAllNotifications();
        assertEquals(before + 1, all.size());
        Notification n = all.get(before);
        assertEquals(msg.title, shadowOf(n).getContentTitle().toString());
        assertNotNull(n.getSmallIcon());
        // getSavedIntent reads the intent inside the PendingIntent without sending it, so the test
        // can hand that same intent to both a cold start and a running activity.
        Intent tap = shadowOf(n.contentIntent).getSavedIntent();
        assertTrue(tap.getBooleanExtra("isNotif", false));

        MainActivity started = AppDriver.launch(MainActivity.class, tap);
        assertEquals(msg.url, ((WebFragment) Steps.top(started)).getArguments().getString("url"));
        // The running activity gets the intent through onNewIntent, and the settle lets it open
        // the web screen.
        new Instrumentation().callActivityOnNewIntent(running, tap);
        AppDriver.settle(300);
        assertEquals(msg.url, ((WebFragment) Steps.top(running)).getArguments().getString("url"));
    }
}
