/*
 * Listener that is handed a list of Hyphenate EMMessage objects through sendCount.
 */
package com.lanvitor.hnc.model.interf;

import com.hyphenate.chat.EMMessage;

import java.util.List;

/**
 * 消息方面相关的接口
 */
public interface IMessage {

    void sendCount(List<EMMessage> messages);
}
