// Stand-in for the chat SDK and its chat server, which cannot be had here: login state, conversations and
// unread counts are kept in memory; deliver() plays an incoming message.
package com.hyphenate;

public interface EMConnectionListener {
    void onConnected();

    void onDisconnected(int error);
}
