// Stand-in for the push SDK, which cannot be had here: the registration id is kept in the app's preferences,
// the handlers are kept, and deliver()/click() hand a pushed message to them as the SDK would.
package com.umeng.message;

public interface IUmengRegisterCallback {
    void onRegistered(String registrationId);
}
