// Stand-in for the push SDK, which cannot be had here: the registration id is kept in the app's preferences,
// the handlers are kept, and deliver()/click() hand a pushed message to them as the SDK would.
package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

public class UTrack {
    private static final UTrack INSTANCE = new UTrack();

    public static UTrack getInstance(Context context) {
        return INSTANCE;
    }

    public void trackMsgClick(UMessage msg) {
    }

    public void trackMsgDismissed(UMessage msg) {
    }
}
