// Stand-in for the push SDK, which cannot be had here: the registration id is kept in the app's preferences,
// the handlers are kept, and deliver()/click() hand a pushed message to them as the SDK would.
package com.umeng.message;

import android.app.Notification;
import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UmengMessageHandler {
    public void dealWithCustomMessage(Context context, UMessage msg) {
    }

    public Notification getNotification(Context context, UMessage msg) {
        return null;
    }
}
