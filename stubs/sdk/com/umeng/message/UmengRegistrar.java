// Stand-in for the push SDK, which cannot be had here: the registration id is kept in the app's preferences,
// the handlers are kept, and deliver()/click() hand a pushed message to them as the SDK would.
package com.umeng.message;

import android.content.Context;

public class UmengRegistrar {
    static final String PREFS = "push_registrar";

    public static String getRegistrationId(Context context) {
        return context.getSharedPreferences(PREFS, Context.MODE_PRIVATE).getString("registration_id", "");
    }
}
