// Stand-in for the chat SDK and its chat server, which cannot be had here: login state, conversations and
// unread counts are kept in memory; deliver() plays an incoming message.
package com.hyphenate.chat;

import com.hyphenate.EMMessageListener;

import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class EMChatManager {
    private final Map<String, EMConversation> conversations = new LinkedHashMap<>();
    private final List<EMMessageListener> listeners = new ArrayList<>();

    public synchronized int getUnreadMsgsCount() {
        int count = 0;
        for (EMConversation conversation : conversations.values()) {
            count += conversation.unread;
        }
        return count;
    }

    public synchronized Map<String, EMConversation> getAllConversations() {
        return new LinkedHashMap<>(conversations);
    }

    public void loadAllConversations() {
    }

    public synchronized void addMessageListener(EMMessageListener listener) {
        listeners.add(listener);
    }

    /** What the chat server does when a message reaches the logged-in user. */
    public void deliver(String from, String text) {
        EMMessage message = new EMMessage(from, text);
        List<EMMessageListener> targets;
        synchronized (this) {
            if (!EMClient.getInstance().isLoggedInBefore()) {
                return;
            }
            EMConversation conversation = conversations.get(from);
            if (conversation == null) {
                conversation = new EMConversation(from);
                conversations.put(from, conversation);
            }
            conversation.unread++;
            targets = new ArrayList<>(listeners);
        }
        for (EMMessageListener listener : targets) {
            listener.onMessageReceived(Collections.singletonList(message));
        }
    }

    synchronized void clear() {
        conversations.clear();
    }
}
