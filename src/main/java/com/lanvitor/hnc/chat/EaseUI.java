/*
 * Chat setup singleton. init registers one message listener with the chat client, and each batch
 * it receives is handed to the main thread. There, every message from a notice account raises a
 * notification, and the whole batch is passed to the current IMessage. The context and IMessage
 * can change between calls; the listener reads them when it runs.
 */
package com.lanvitor.hnc.chat;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import com.hyphenate.EMMessageListener;
import com.hyphenate.chat.EMClient;
import com.hyphenate.chat.EMMessage;
import com.lanvitor.hnc.model.interf.IMessage;
import com.lanvitor.hnc.util.Notifier;

import java.util.List;

/**
 * 聊天初始化：监听新消息，在主线程通知 IMessage，并为通知类账号弹出系统通知
 */
public class EaseUI {

    private static EaseUI instance;
    private Context appContext;
    private IMessage iMessage;
    private boolean sdkInited;
    private Handler handler = new Handler(Looper.getMainLooper());

    private EaseUI() {
    }

    public static synchronized EaseUI getInstance() {
        if (instance == null) {
            instance = new EaseUI();
        }
        return instance;
    }

    /**
     * 初始化，只注册一次消息监听
     *
     * @param context 应用 context
     * @param options 聊天参数，可为 null
     */
    public synchronized void init(Context context, Object options) {
        // The application context is taken on every call, even after the listener exists, so later
        // notifications use the latest one.
        appContext = context.getApplicationContext();
        if (sdkInited) {
            return;
        }
        EMClient.getInstance().chatManager().addMessageListener(new EMMessageListener() {
            @Override
            public void onMessageReceived(final List<EMMessage> messages) {
                // Posting to the main looper lets notifications and the IMessage callback touch
                // the UI, whatever thread delivers the batch.
                handler.post(new Runnable() {
                    @Override
                    public void run() {
                        for (EMMessage message : messages) {
                            notifyNotice(message);
                        }
                        if (iMessage != null) {
                            iMessage.sendCount(messages);
                        }
                    }
                });
            }
        });
        sdkInited = true;
    }

    public void setIMessage(IMessage iMessage) {
        this.iMessage = iMessage;
    }

    /**
     * 通知类账号：admin 系统通知、hncgoextension 红包提醒、hncgoself 订单提醒
     */
    private void notifyNotice(EMMessage message) {
        String from = message.getFrom();
        String title;
        String coder;
        // Only these three sender ids raise a notification; a message from any other sender
        // returns here.
        if ("admin".equals(from)) {
            title = "系统通知";
            coder = "systemNotice";
        } else if ("hncgoextension".equals(from)) {
            title = "红包提醒";
            coder = "moneyNotice";
        } else if ("hncgoself".equals(from)) {
            title = "订单提醒";
            coder = "selfNotice";
        } else {
            return;
        }
        Notifier.getInstance(appContext).showMessage(title, message.getText(), coder);
    }
}
