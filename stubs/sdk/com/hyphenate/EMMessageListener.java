// Stand-in for the chat SDK and its chat server, which cannot be had here: login state, conversations and
// unread counts are kept in memory; deliver() plays an incoming message.
package com.hyphenate;

import com.hyphenate.chat.EMMessage;

import java.util.List;

public interface EMMessageListener {
    void onMessageReceived(List<EMMessage> messages);
}
