// Stand-in for the chat SDK and its chat server, which cannot be had here: login state, conversations and
// unread counts are kept in memory; deliver() plays an incoming message.
package com.hyphenate;

public interface EMCallBack {
    void onSuccess();

    void onError(int code, String error);

    void onProgress(int progress, String status);
}
