// Stand-in for the push SDK, which cannot be had here: the registration id is kept in the app's preferences,
// the handlers are kept, and deliver()/click() hand a pushed message to them as the SDK would.
package com.umeng.message;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.umeng.message.entity.UMessage;

import java.util.UUID;

public class PushAgent {
    private static PushAgent instance;

    private final Context context;
    private UmengMessageHandler messageHandler = new UmengMessageHandler();
    private UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler();
    private boolean enabled;

    private PushAgent(Context context) {
        this.context = context.getApplicationContext();
    }

    public static synchronized PushAgent getInstance(Context context) {
        if (instance == null || instance.context != context.getApplicationContext()) {
            instance = new PushAgent(context);
        }
        return instance;
    }

    public void setDebugMode(boolean debug) {
    }

    public void setMessageHandler(UmengMessageHandler handler) {
        messageHandler = handler;
    }

    public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
        clickHandler = handler;
    }

    public void setNotificationPlaySound(int mode) {
    }

    public void onAppStart() {
    }

    public void enable() {
        enable(null);
    }

    public void enable(final IUmengRegisterCallback callback) {
        enabled = true;
        String id = UmengRegistrar.getRegistrationId(context);
        if (id.length() == 0) {
            id = UUID.randomUUID().toString().replace("-", "");
            context.getSharedPreferences(UmengRegistrar.PREFS, Context.MODE_PRIVATE).edit()
                    .putString("registration_id", id).commit();
        }
        final String registrationId = id;
        if (callback != null) {
            new Handler(Looper.getMainLooper()).post(new Runnable() {
                @Override
                public void run() {
                    callback.onRegistered(registrationId);
                }
            });
        }
    }

    /** A pushed message arrives: custom messages go to the handler, notifications are built and shown. */
    public void deliver(UMessage msg, boolean custom) {
        if (!enabled) {
            return;
        }
        if (custom) {
            messageHandler.dealWithCustomMessage(context, msg);
            return;
        }
        Notification notification = messageHandler.getNotification(context, msg);
        if (notification != null) {
            NotificationManager manager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            manager.notify(msg.hashCode(), notification);
        }
    }

    /** The user taps a notification whose action is custom. */
    public void click(UMessage msg) {
        clickHandler.dealWithCustomAction(context, msg);
    }
}
