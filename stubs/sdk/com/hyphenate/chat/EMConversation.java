// Stand-in for the chat SDK and its chat server, which cannot be had here: login state, conversations and
// unread counts are kept in memory; deliver() plays an incoming message.
package com.hyphenate.chat;

public class EMConversation {
    private final String userName;
    int unread;

    EMConversation(String userName) {
        this.userName = userName;
    }

    public String getUserName() {
        return userName;
    }

    public void markAllMessagesAsRead() {
        unread = 0;
    }
}
