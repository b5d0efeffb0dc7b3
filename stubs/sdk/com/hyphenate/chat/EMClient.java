// Stand-in for the chat SDK and its chat server, which cannot be had here: login state, conversations and
// unread counts are kept in memory; deliver() plays an incoming message, loginOnOtherDevice() a login of the same
// account elsewhere.
package com.hyphenate.chat;

import com.hyphenate.EMCallBack;
import com.hyphenate.EMConnectionListener;

import java.util.ArrayList;
import java.util.List;

public class EMClient {
    private static final EMClient INSTANCE = new EMClient();

    private final EMChatManager chatManager = new EMChatManager();
    private final List<EMConnectionListener> connectionListeners = new ArrayList<>();
    private volatile String currentUser;
    private volatile String nick;

    public static EMClient getInstance() {
        return INSTANCE;
    }

    public EMChatManager chatManager() {
        return chatManager;
    }

    public boolean isLoggedInBefore() {
        return currentUser != null;
    }

    public void login(final String user, final String pwd, final EMCallBack callBack) {
        new Thread(new Runnable() {
            @Override
            public void run() {
                if (user == null || user.length() == 0 || pwd == null) {
                    callBack.onError(202, "invalid user or password");
                    return;
                }
                currentUser = user;
                callBack.onSuccess();
                for (EMConnectionListener listener : listeners()) {
                    listener.onConnected();
                }
            }
        }).start();
    }

    public void logout(boolean unbindToken, EMCallBack callBack) {
        currentUser = null;
        nick = null;
        chatManager.clear();
        if (callBack != null) {
            callBack.onSuccess();
        }
    }

    public boolean updateCurrentUserNick(String nickname) {
        if (currentUser == null) {
            return false;
        }
        nick = nickname;
        return true;
    }

    /** What the chat server does when the logged-in account logs in on another device: it tells this client's
     *  connection listeners error 206 (signed in elsewhere). */
    public void loginOnOtherDevice(String user) {
        if (user.equals(currentUser)) {
            for (EMConnectionListener listener : listeners()) {
                listener.onDisconnected(206);
            }
        }
    }

    public synchronized void addConnectionListener(EMConnectionListener listener) {
        connectionListeners.add(listener);
    }

    public synchronized void removeConnectionListener(EMConnectionListener listener) {
        connectionListeners.remove(listener);
    }

    private synchronized List<EMConnectionListener> listeners() {
        return new ArrayList<>(connectionListeners);
    }
}
