/*
 * Posts status-bar notifications through one stored context. showNotification opens MainActivity
 * with title, text, url and an isNotif flag, always under the same notification id and request
 * code, so each call replaces the previous one. showMessage opens NoticeActivity and picks a
 * notification id from the coder string, so each known coder keeps its own slot.
 */
package com.lanvitor.hnc.util;

import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.support.v4.app.NotificationCompat;

import com.lanvitor.hnc.R;
import com.lanvitor.hnc.controller.ui.activity.MainActivity;
import com.lanvitor.hnc.controller.ui.chat.NoticeActivity;

/**
 * 消息通知类
 * 
 *
 */
public class Notifier {

	private static final int NOTIFICATION_ID_1 = 0;
	private static final int NOTIFICATION_ID_2 = 1;
	private static final int NOTIFICATION_ID_3 = 3;
	private static final int NOTIFICATION_ID_4 = 4;

	/**
	 * Created lazily; the context from the first getInstance call is kept, and context arguments
	 * of later calls are ignored.
	 */
	private static Notifier instance;
	private Context mContext;

	public static Notifier getInstance(Context context) {
		if (instance == null) {
			instance = new Notifier(context);
		}
		return instance;
	}

	public Notifier(Context context) {
		this.mContext = context;
	}

	public NotificationManager getNotificationManager(Context context) {
		return (NotificationManager) context
				.getSystemService(Context.NOTIFICATION_SERVICE);
	}
	/**
	 * 通知
	 * @param contentTitle
	 * @param contentText
	 * @param contentUrl
	 */
	public void showNotification(String contentTitle, String contentText,
			String contentUrl) {
		Intent intent = new Intent();
		intent.setClass(mContext, MainActivity.class);
		intent.putExtra("title", contentTitle);
		intent.putExtra("text", contentText);
		intent.putExtra("url", contentUrl);
		intent.putExtra("isNotif", true);

		// The fixed request code 0 with FLAG_UPDATE_CURRENT reuses one pending intent and
		// overwrites its extras, so it always carries the latest title, text and url.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, 0,
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(
				mContext);
		notifyBuilder.setSmallIcon(R.drawable.logo);
		notifyBuilder.setTicker(contentTitle);
		notifyBuilder.setContentTitle(contentTitle);
		notifyBuilder.setContentText(contentText);
		notifyBuilder.setAutoCancel(true);
		notifyBuilder.setWhen(System.currentTimeMillis());
		notifyBuilder.setDefaults(Notification.DEFAULT_ALL); 
		notifyBuilder.setContentIntent(contentIntent);
		getNotificationManager(mContext).notify(NOTIFICATION_ID_1, notifyBuilder.build());
	}
	/**
	 * 消息
	 * @param contentTitle
	 * @param contentText
	 * @param coder
	 */
	public void showMessage(String contentTitle, String contentText,
			String coder) {
		Intent intent = new Intent();
		intent.setClass(mContext, NoticeActivity.class);
		intent.putExtra("title", contentTitle);
		intent.putExtra("text", contentText);
		intent.putExtra("coder", coder);
		intent.putExtra("isMessage", true);

		// coder must be non-null because hashCode and equals are called on it; its hash as request
		// code keeps a separate pending intent per coder, so "systemNotice" and "moneyNotice" do
		// not overwrite each other's extras unless the hashes collide.
		PendingIntent contentIntent = PendingIntent.getActivity(mContext, coder.hashCode(),
				intent, PendingIntent.FLAG_UPDATE_CURRENT);
		NotificationCompat.Builder notifyBuilder = new NotificationCompat.Builder(mContext);
			
		notifyBuilder.setSmallIcon(R.drawable.logo);
		notifyBuilder.setTicker(contentTitle);
		notifyBuilder.setContentTitle(contentTitle);
		notifyBuilder.setContentText(contentText);
		notifyBuilder.setAutoCancel(true);
		notifyBuilder.setWhen(System.currentTimeMillis());
		notifyBuilder.setDefaults(Notification.DEFAULT_ALL); 
		notifyBuilder.setContentIntent(contentIntent);
		// Only "systemNotice", "moneyNotice" and "selfNotice" map to ids 1, 3 and 4; any other
		// coder builds a notification but posts nothing.
		if (coder.equals("systemNotice")) {
			getNotificationManager(mContext).notify(NOTIFICATION_ID_2, notifyBuilder.build());

		} else if (coder.equals("moneyNotice")) {
			getNotificationManager(mContext).notify(NOTIFICATION_ID_3, notifyBuilder.build());

		} else if (coder.equals("selfNotice")) {
			getNotificationManager(mContext).notify(NOTIFICATION_ID_4, notifyBuilder.build());

		}

	}
	
}
